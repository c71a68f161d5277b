/*
 * Shows a device's travel footprint on an AMap map: the server's per-city visit counts become blue
 * circle markers sized by count, next to markers for the device's latest position and the phone
 * user's own location. getCityVisitCount clears the map, resets both counters to 0 and fetches the
 * city list. Each city name is geocoded asynchronously, its points are collected in
 * markerOptionList, and setPoint draws them. The same response sets flag1 and asks the presenter
 * for the device position. That position arrives in showDeviceLocation and, when no cities came
 * back, is also drawn as a single footprint point. map must exist (initView) and mPresenter must
 * be set (initData) before a city count is requested.
 */
package com.ixbebex.recorder2021.corelink.page.fragment.location.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.CityVisitCountEntity;
import com.ixbebex.recorder2021.corelink.entity.TrailEntity;
import com.ixbebex.recorder2021.corelink.page.fragment.BaseFragment;
import com.ixbebex.recorder2021.corelink.utils.ConstantsUtils;
import com.ixbebex.recorder2021.corelink.utils.DpPxUtils;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitClient;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitFactory;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.SimpleSubscriber;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.DeviceInfoContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BoxDeviceInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceAlarmInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.GPSEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PageResponseEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.DeviceInfoPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 车辆足迹
 */

public class VehicleFootprintFragment extends BaseFragment implements DeviceInfoContract.IView {

    /**
     * Needs the fragment lifecycle forwarded to it; see init, onResume, onPause,
     * onSaveInstanceState and onDestroy.
     */
    protected TextureMapView mMapView;
    private TextView cityCountTv;
    private TextView footprintTv;
    private AMap map;
    /**
     * Replaced by a new instance for every city geocoded; each instance carries its own listener
     * for that city.
     */
    private GeocodeSearch geocoderSearch;
    /**
     * Footprint markers waiting to be drawn: addLatLonPoint fills the list, setPoint draws it, and
     * getCityVisitCount empties it on every reload.
     */
    private ArrayList<MarkerOptions> markerOptionList = new ArrayList<>();
    /**
     * Kept so that a later location result can remove the previous user marker before adding the
     * new one.
     */
    private Marker userMarker;
    /**
     * Last car marker options; the car button centers on its position, and shows an error toast
     * while it is still null.
     */
    private MarkerOptions carMarkerOption;
    private Marker carMarker;
    private String deviceName;

    public static VehicleFootprintFragment getInstance(String deviceName) {
        VehicleFootprintFragment vehicleFootprintFragment = new VehicleFootprintFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceName", deviceName);
        vehicleFootprintFragment.setArguments(bundle);
        return vehicleFootprintFragment;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        mMapView = (TextureMapView) view.findViewById(R.id.map_view);
        cityCountTv = view.findViewById(R.id.tv_city_count);
        footprintTv = view.findViewById(R.id.tv_footprint);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // map stays null until here, and getCityVisitCount returns early while it is null, so a
        // name set before the view exists starts no request from setDeviceName; initData makes the
        // first one.
        map = mMapView.getMap();
        map.getUiSettings().setScaleControlsEnabled(true);
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter must exist before getCityVisitCount runs, because its success callback
        // calls getDeviceGps and so mPresenter.getDeviceLocation.
        mPresenter = new DeviceInfoPresenter(this);
        getCityVisitCount();
        // false places the user marker without moving the camera.
        getUserLocation(false);
    }

    /**
     * Stores the name and, if the fragment is attached, reloads the whole footprint for it;
     * otherwise initData loads it later with the stored name.
     */
    public void setDeviceName(String deviceName, String iotId) {
        this.deviceName = deviceName;
        if (isAdded()) {
            getCityVisitCount();
        }
    }

    /**
     * Resets the map and both counters before each load, so footprints of different devices are
     * not mixed; with an empty device name the counters stay at 0 and nothing is requested.
     */
    private void getCityVisitCount() {
        if (map==null){
            return;
        }
        // clear also removes the user and car markers, not only the city markers.
        map.clear();
        markerOptionList.clear();
        cityCountTv.setText(String.format(getString(R.string.city_count),"0"));
        footprintTv.setText(String.format(getString(R.string.foot_print),"0"));
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }
        RetrofitFactory.getTrajectoryPlaybackService().getCityVisitCount(deviceName).compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<List<CityVisitCountEntity>>() {
                    @Override
                    public void onSuccess(List<CityVisitCountEntity> cityVisitCountEntities) {
                        // The response can arrive after the fragment is detached, when getString
                        // and the views can no longer be used.
                        if (!isAdded()) {
                            return;
                        }
                        int totalCount = cityVisitCountEntities.size();
                        // Must be set before the device position arrives, because
                        // showDeviceLocation reads it to decide whether to add that position as a
                        // footprint point.
                        flag1 = cityVisitCountEntities.isEmpty();
                        getDeviceGps(flag1);
                        // No city history: both counters show 1, counting the device's current
                        // position as the only footprint.
                        if (cityVisitCountEntities.isEmpty()){
                            cityCountTv.setText(String.format(getString(R.string.city_count),String.valueOf(1)));
                            footprintTv.setText(String.format(getString(R.string.foot_print),String.valueOf(1)));
                        }else{
                            int footCount = 0;
                            // Example: cities with counts 4 and 2 give a city count of 2 and a
                            // footprint count of 6; each city is geocoded separately and drawn
                            // when its own result returns.
                            for (CityVisitCountEntity cityVisitCountEntity : cityVisitCountEntities) {
                                searchLocationByCity(cityVisitCountEntity.getCity(), cityVisitCountEntity.getCount());
                                footCount += cityVisitCountEntity.getCount();
                            }
                            cityCountTv.setText(String.format(getString(R.string.city_count),String.valueOf(totalCount)));
                            footprintTv.setText(String.format(getString(R.string.foot_print),String.valueOf(footCount)));
                        }
                    }

                    @Override
                    public boolean onFail(String message) {
                        return true;
                    }

                });

    }

    /**
     * 通过城市名进行地理编码查询
     */
    private void searchLocationByCity(String city, int totalCount) {

        // Each call builds its own search, so every city's result goes to a listener that captured
        // that city's name and count.
        geocoderSearch = new GeocodeSearch(getActivityForNotNull());
        GeocodeQuery query = new GeocodeQuery(city, "");
        geocoderSearch.getFromLocationNameAsyn(query);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                // 1000 表示查询成功
                if (i == 1000) {
                    // Every address returned for the name becomes a marker with the same count;
                    // setPoint then draws the list built so far.
                    List<GeocodeAddress> address = geocodeResult.getGeocodeAddressList();
                    for (GeocodeAddress address1 : address) {
                        addLatLonPoint(city, totalCount, address1.getLatLonPoint());
                    }
                    setPoint();
                }
            }
        });
    }

    /**
     * 自定义视图
     *
     * @param city
     * @param totalCount
     * @param point
     */
    private void addLatLonPoint(String city, int totalCount, LatLonPoint point) {

        // Builds the marker options only; nothing appears until setPoint passes markerOptionList
        // to the map.
        MarkerOptions markerOption = new MarkerOptions();
        LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
        markerOption.position(latLng);
        markerOption.title(city).snippet(city + " : " + point.getLatitude() + "," + point.getLongitude());
        //设置Marker是否可拖动
        markerOption.draggable(false);
        View view = new View(getActivityForNotNull());
        view.setBackgroundResource(R.drawable.hz_circle_blue);
        // The circle grows in steps of three visits through integer division: counts 0 to 2 give
        // one unit of dip2px(3), counts 3 to 5 give two, and a count of 7 gives 7 / 3 + 1 = 3
        // units.
        int size = DpPxUtils.dip2px(3) * (totalCount / 3 + 1);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        //将自定义视图转成bitmap
        markerOption.icon(BitmapDescriptorFactory.fromView(view));
        markerOptionList.add(markerOption);

    }

    /**
     * True when the last city-count response was empty; read in showDeviceLocation.
     */
    private boolean flag1 = false;

    /**
     * 设备位置信息
     */
    private void getDeviceGps( boolean isDataEmpty) {
        // Without a device name no request is made, so no car marker appears and the car button
        // keeps showing its error toast.
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }
        // The result comes back through showDeviceLocation.
        mPresenter.getDeviceLocation(deviceName);
    }

    private void locationPoint(String deviceName, double latitude, double longitude) {
        //创建Marker之前，remove以前的Marker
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
        // The stored options outlive map.clear, so the car button can still center on the last
        // position after a reload.
        carMarker = map.addMarker(markerOption);
    }

    private void setPoint() {
        // An empty list is skipped, so the camera does not zoom out when there is nothing to show.
        if (!markerOptionList.isEmpty()) {
            map.addMarkers(markerOptionList, false);
            // zoomTo changes only the zoom level, to 3.5, and keeps the current center, giving a
            // wide view over many cities.
            CameraUpdate update = CameraUpdateFactory.zoomTo(3.5f);
            map.moveCamera(update);

        }
    }

    @OnClick({R.id.iv_location_user, R.id.iv_location_car})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_location_user:
                // Fetches a fresh user location and centers on it, rather than reusing the last
                // marker.
                getUserLocation(true);
                break;
            case R.id.iv_location_car:
                if (carMarkerOption != null) {
                    // Centers on the last car position at zoom 15, with no tilt or bearing.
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
     * isClick decides whether the camera moves to the result: initData passes false and the user
     * button passes true.
     */
    private void getUserLocation(boolean isClick) {
        ConstantsUtils.getUserLocation(getActivityForNotNull(), new ConstantsUtils.OnGetLocationListener() {
            @Override
            public void onSuccess(MarkerOptions markerOptions) {
                // Removes the previous user marker, so repeated requests leave only one.
                if (userMarker!=null){
                    userMarker.remove();
                }
                userMarker = map.addMarker(markerOptions);
                if (isClick){
                    CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(markerOptions.getPosition(), 15, 0, 0));
                    map.moveCamera(update);
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.hz_vehicle_footprint_fragment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The map view needs the saved state in onCreate before it can draw; this uses mMapView,
        // so findViews must have run first.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each lifecycle call is forwarded to the map view so that it can pause, resume, save and
        // release its resources.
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
     * Created in initData; getDeviceGps relies on it being set.
     */
    private DeviceInfoContract.IPresenter mPresenter = null;

    @Override
    public void showDeviceLocation(boolean isSuccess, ResponeXLEntity<GPSEntity> data) {
        // Ignores responses that arrive after the fragment is removed or its view is gone.
        if (!isAdded() || getView() == null) {
            return;
        }
        // A failed or empty response leaves the previous car marker in place.
        if (isSuccess && data != null && data.getData() != null) {
            TrailEntity trailEntity = new TrailEntity();
            trailEntity.setLng(data.getData().getLng());
            trailEntity.setLat(data.getData().getLat());
            // Blank altitude and speed default to "0"; only the entity's lat and lng are used
            // below.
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
            double lat = 00.0;
            double lng = 0.0;
            // A coordinate that does not parse keeps its 0.0 default.
            try {
                lat = Double.parseDouble(trailEntity.getLat());
                lng = Double.parseDouble(trailEntity.getLng());
            } catch (Exception e) {
            }
            locationPoint("当前位置", lat, lng);
            // With no city history, the device position becomes the only footprint point, drawn
            // with count 1, which is one size unit.
            if (flag1) {
                addLatLonPoint("当前位置", 1, new LatLonPoint(lat, lng));
                setPoint();
            }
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
