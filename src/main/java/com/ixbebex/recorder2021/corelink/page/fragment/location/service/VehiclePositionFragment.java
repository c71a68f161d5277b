/*
 * Shows the device's latest GPS position and the phone user's own position on an AMap map, with
 * buttons that center the camera on either one. The map's my-location updates drive
 * putUserLocation, which keeps a single user marker. The device position is requested through the
 * presenter with the stored device name, first when data loads and again each time the fragment is
 * shown. showDeviceLocation turns the response into a TrailEntity, and fillGspInfo then replaces
 * the car marker, recenters on it and shows the report time, altitude and speed. Requests need
 * setDeviceName to have supplied a non-empty name.
 */
package com.ixbebex.recorder2021.corelink.page.fragment.location.service;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.TrailEntity;
import com.ixbebex.recorder2021.corelink.page.fragment.BaseFragment;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.DeviceInfoContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BoxDeviceInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceAlarmInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.GPSEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PageResponseEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.DeviceInfoPresenter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @描述: 车辆定位
 */

public class VehiclePositionFragment extends BaseFragment implements DeviceInfoContract.IView {


    protected TextureMapView mMapView;
    protected TextView infoTv;
    private AMap map;
    /**
     * Null until setDeviceName is called; getDeviceGps makes no request while it is empty.
     */
    private String deviceName = null;
    private Marker userMarker;
    /**
     * Last user marker options; the user button centers on them, or shows an error toast while no
     * location has come in.
     */
    private MarkerOptions userMarkerOption;

    public static VehiclePositionFragment getInstance(String iotId) {
        VehiclePositionFragment vehiclePositionFragment = new VehiclePositionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("iotId", iotId);
        vehiclePositionFragment.setArguments(bundle);
        return vehiclePositionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, and also in setDeviceName if that runs first, so the presenter exists
        // whichever call comes first.
        mPresenter = new DeviceInfoPresenter(this);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        mMapView = (TextureMapView) view.findViewById(R.id.map_view);
        infoTv = view.findViewById(R.id.tv_info);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The map and its settings are set up once for each map view, even if initView runs again.
        if (map != mMapView.getMap()) {
            map = mMapView.getMap();
            map.getUiSettings().setScaleControlsEnabled(true);
        }
        // Runs on every initView; setting the listener again replaces the previous one.
        getMyLocation();
    }

    private void getMyLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();// 设置定位蓝点的Style
        myLocationStyle.myLocationType(6);
        // Location updates every 1000 ms.
        myLocationStyle.interval(1 * 1000L);
        // Hides the map's own dot; putUserLocation draws a custom marker instead.
        myLocationStyle.showMyLocation(false);
        map.setMyLocationStyle(myLocationStyle);
        // 设置默认定位按钮是否显示，非必需设置。
        map.getUiSettings().setMyLocationButtonEnabled(false);
        // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        map.setMyLocationEnabled(true);
        // Each update replaces the user marker, so the marker follows the phone about once a
        // second without moving the camera.
        map.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                putUserLocation(location.getLatitude(), location.getLongitude());
            }
        });
    }

    private void putUserLocation(double latitude, double longitude) {
        //创建Marker之前，remove以前的Marker
        if (userMarker != null) {
            userMarker.remove();
        }
        MarkerOptions markerOption = new MarkerOptions();
        LatLng latLng = new LatLng(latitude, longitude);
        markerOption.position(latLng);
        markerOption.title("当前位置").snippet("当前位置 : " + latitude + "," + longitude);
        //设置Marker是否可拖动
        markerOption.draggable(false);
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.hz_gps_track_icon_place));
        // Stored for the user button, which centers on it at zoom 15.
        userMarkerOption = markerOption;
        userMarker = map.addMarker(markerOption);
    }

    @Override
    protected void initData() {
        super.initData();
        // No request is made while the fragment is detached, or, inside getDeviceGps, while no
        // name is set.
        if (isAdded()) {
            getDeviceGps();
        }
    }


    /**
     * Only stores the name; the next initData or onHiddenChanged(false) uses it to request the
     * position.
     */
    public void setDeviceName(String deviceName, String iotId) {
        if (mPresenter == null) {
            mPresenter = new DeviceInfoPresenter(this);
        }
        this.deviceName = deviceName;
    }

    /**
     * 设备位置信息
     */
    private void getDeviceGps() {
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }
        mPresenter.getDeviceLocation(deviceName);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.hz_vehicle_position_fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the device position each time the fragment becomes visible again.
        if (!hidden) {
            getDeviceGps();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The map view needs the saved state before it can draw; this uses mMapView, so findViews
        // must have run first.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Shared formatter, used only inside the runOnUiThread block of fillGspInfo.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Parses lat and lng from the entity, which showDeviceLocation has checked are not empty, and
     * places the car marker; the text update is posted to the UI thread.
     */
    private void fillGspInfo(TrailEntity trailEntity, boolean hasMove) {
        addLatLonPoint("当前位置", Double.parseDouble(trailEntity.getLat()), Double.parseDouble(trailEntity.getLng()), hasMove);
        getActivityForNotNull().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // timePoint is read as milliseconds; a nowTime that did not parse gives 0, the
                // start of the epoch.
                Date date = new Date(trailEntity.getTimePoint());
                // trajectory_info is filled with altitude first, then speed; both are "0" when the
                // response left them blank.
                infoTv.setText(simpleDateFormat.format(date)+"  "+ String.format(getString(R.string.trajectory_info),
                        trailEntity.getAltitude(), trailEntity.getSpeed()));
            }
        });
    }

    /**
     * Last car marker and its options; the car button centers on the options' position.
     */
    private MarkerOptions carMarkerOption;
    private Marker carMarker;


    private void addLatLonPoint(String deviceName, double latitude, double longitude, boolean hasMove) {
        // Removes the previous car marker so that only the latest position is shown.
        if (carMarker != null) {
            carMarker.remove();
        }
        MarkerOptions markerOption = new MarkerOptions();
        LatLng latLng = new LatLng(latitude, longitude);
        markerOption.position(latLng);
        markerOption.title(deviceName).snippet(deviceName + " : " + latitude + "," + longitude);
        //设置Marker是否可拖动
        markerOption.draggable(false);
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.hz_playback_car_icon));
        carMarkerOption = markerOption;
        carMarker = map.addMarker(markerOption);
        CameraUpdate update;
        // hasMove true jumps to zoom 15 on the car; false, which showDeviceLocation passes, only
        // recenters and keeps the user's zoom.
        if (hasMove) {
            update = CameraUpdateFactory.newCameraPosition(new CameraPosition(carMarkerOption.getPosition(), 15, 0, 0));
        } else {
            update = CameraUpdateFactory.changeLatLng(latLng);
        }
        map.moveCamera(update);
    }

    @OnClick({R.id.iv_location_user, R.id.iv_location_car})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_location_user:
                // Centers on the last own-location marker at zoom 15, with no tilt or bearing.
                if (userMarkerOption != null) {
                    CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(userMarkerOption.getPosition(), 15, 0, 0));
                    map.moveCamera(update);
                } else {
                    ToastUtil.toast(getString(R.string.find_user_location_error));
                }
                break;
            case R.id.iv_location_car:
                // The same for the car; a null value means no device position has arrived yet.
                if (carMarkerOption != null) {
                    CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(carMarkerOption.getPosition(), 15, 0, 0));
                    map.moveCamera(update);
                } else {
                    ToastUtil.toast(getString(R.string.find_car_location_error));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created in onCreate or setDeviceName.
     */
    private DeviceInfoContract.IPresenter mPresenter = null;

    @Override
    public void showDeviceLocation(boolean isSuccess, ResponeXLEntity<GPSEntity> data) {
        // Ignores responses that arrive after the fragment is removed or its view is gone.
        if (!isAdded() || getView() == null) {
            return;
        }
        // Both coordinates must be non-empty, since fillGspInfo parses them directly; otherwise
        // the old car marker and text stay as they are.
        if (isSuccess && data != null && data.getData() != null
                && !TextUtils.isEmpty(data.getData().getLat()) && !TextUtils.isEmpty(data.getData().getLng())) {
            TrailEntity trailEntity = new TrailEntity();
            trailEntity.setLng(data.getData().getLng());
            trailEntity.setLat(data.getData().getLat());
            if (!TextUtils.isEmpty(data.getData().getAltitude())) {
                trailEntity.setAltitude(data.getData().getAltitude());
            } else {
                trailEntity.setAltitude("0");
            }
            if (!TextUtils.isEmpty(data.getData().getSpeed())) {
                trailEntity.setSpeed(data.getData().getSpeed());
            } else {
                trailEntity.setSpeed("0");
            }
            trailEntity.setBearing(data.getData().getBearing());
            trailEntity.setDistrict(data.getData().getDistrict());
            trailEntity.setGpsTime(data.getData().getGpstime());
            // A missing or non-numeric nowTime leaves timePoint at 0.
            long timePoint = 0;
            try {
                timePoint = Long.parseLong(data.getData().getNowTime());
            } catch (Exception e) {
            }
            trailEntity.setTimePoint(timePoint);
            fillGspInfo(trailEntity, false);
        }
    }

    /**
     * The remaining view callbacks are not used by this screen and do nothing.
     */
    @Override
    public void showDeviceInfo(boolean isSuccess, ResponeXLEntity<BoxDeviceInfoEntity> data) {
    }

    @Override
    public void showDeviceWakeUpResult(boolean isSuccess, ResponeXLEntity<Object> data) {
    }

    @Override
    public void showDeviceAlarmList(boolean isSuccess, ResponeXLEntity<PageResponseEntity<DeviceAlarmInfoEntity>> data) {
    }

    @Override
    public void showShuoRuanCardinfo(boolean isSuccess, String data) {
    }

}
