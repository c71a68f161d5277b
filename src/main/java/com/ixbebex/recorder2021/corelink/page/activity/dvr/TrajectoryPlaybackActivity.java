/*
 * Plays back one bound device's recorded route for a chosen day on an AMap map. initView sets up
 * the window and map and builds the calendar popup and device picker; initData sets the date to
 * today and asks the presenter for the user's bound devices. When they arrive,
 * showDeviceListByUserId selects the first one and calls getTrailData, which sorts the points and
 * passes them to drawLine and move to animate a car icon while a once-a-second timer advances the
 * seek bar. deviceName and selectDate key every trail fetch and deletion. carMarkerOption and
 * userMarker are re-added after each map clear, and isSmoothMarker blocks the locate buttons while
 * a playback runs.
 */
package com.ixbebex.recorder2021.corelink.page.activity.dvr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.haibin.calendarview.Calendar;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.TrailEntity;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.page.activity.BaseActivity;
import com.ixbebex.recorder2021.corelink.page.widget.adapter.DeviceNameListAdapter;
import com.ixbebex.recorder2021.corelink.page.widget.dialog.BaseDialogBuilder;
import com.ixbebex.recorder2021.corelink.page.widget.popupwindow.BasePopupWindow;
import com.ixbebex.recorder2021.corelink.page.widget.popupwindow.TrailPlaybackCalendarPopupWindowBuilder;
import com.ixbebex.recorder2021.corelink.utils.ConstantsUtils;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.DpPxUtils;
import com.ixbebex.recorder2021.corelink.utils.ItemDecorationUtil;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.corelink.utils.ViewSettingUtil;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitClient;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitFactory;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.SimpleSubscriber;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.DeviceInfoContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.NewCarMonitorContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceListEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BoxDeviceInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceAlarmInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceInfoBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.GPSEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PageResponseEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.DeviceInfoPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.NewCarMonitorPresenter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import org.simple.eventbus.Subscriber;

/**
 * Acts as the view for both presenters created in initData; only the device-list and
 * device-location callbacks do any work here.
 */
public class TrajectoryPlaybackActivity extends BaseActivity implements NewCarMonitorContract.IView, DeviceInfoContract.IView {
    @BindView(R.id.rl_bottom_bar)
    protected RelativeLayout bottomBar;
    @BindView(R.id.map_view)
    protected MapView mMapView;
    @BindView(R.id.seek_bar_progress)
    protected SeekBar progressBar;
    @BindView(R.id.tv_info)
    protected TextView infoTv;

    /**
     * Built once in initCalendarPopupWindow; picking a day changes selectDate and reloads that
     * day's route for the current device.
     */
    protected BasePopupWindow calenderPopupWindow;

    /**
     * userMarker is the phone's position; carMarker and carMarkerOption are the device's last
     * reported position. The options are kept so that drawLine can re-add the marker after
     * map.clear and the locate buttons can recentre on it.
     */
    private Marker userMarker;
    private Marker carMarker;
    private MarkerOptions carMarkerOption;
    private AMap map;
    private Timer timer;
    /**
     * True from the start of move until progress reaches max or drawLine cancels the timer; while
     * true, the locate buttons only show a toast.
     */
    private boolean isSmoothMarker;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Seconds per route segment. Both the animation duration and the seek bar max are this times
     * (points - 1), and the timer ticks once a second, so progress / this value is the index of
     * the point just reached. With 5 points, both are 12, and progress 6 maps to point 2.
     */
    private int moveToEachPointDuration = 3;
    private int bottomBarHeight;
    /**
     * Day string as "yyyy-MM-dd", built only by setSelectDate and sent with trail fetches and
     * single-day deletes.
     */
    private String selectDate;
    /**
     * Holds the selected device's box IMEI (see showDeviceListByUserId); trail and delete requests
     * use it.
     */
    private String deviceName;
    private BaseDialogBuilder.BaseDialog bindDeviceListDialog;
    private DeviceNameListAdapter deviceNameListAdapter;
    /**
     * The adapter shares this same list instance, so changing entries and calling
     * notifyDataSetChanged is what refreshes the picker dialog.
     */
    private List<DeviceInfoBean> deviceInfoBeanList = new ArrayList<>();
    private BaseDialogBuilder.BaseDialog moreMethodDialog;

    private NewCarMonitorContract.IPresenter mPresenter = null;
    private DeviceInfoContract.IPresenter mPresenter1 = null;
    private UserEntity mUserEntity = null;
    /**
     * Device list paging: one request for the first page of up to 30 records; offset is only read,
     * never advanced.
     */
    private int limit = 30;
    private int offset = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.hz_trajectory_playback_activity;
    }

    @Override
    protected void initView() {
        super.initView();

        // Goes full screen with dark status bar icons before the window flags below are applied.
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);

        initWindow();

        // Without a logged-in user the method returns before map and the dialogs are created;
        // initData then skips the user location because map stays null.
        mUserEntity = UserInfoHelper.getLoginUserInfo();
        if (mUserEntity == null) {
            return;
        }

        // The seek bar is display only; the timer in move advances it and the user cannot drag it.
        progressBar.setEnabled(false);

        map = mMapView.getMap();
        map.getUiSettings().setScaleControlsEnabled(true);

        initCalendarPopupWindow();
        initDeviceListDialog();
    }

    private void initWindow() {
        Window window = getWindow();

        // Keeps the screen on while a route plays.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // On SDK 12 to 18 the decor view gets a visibility flag directly; on 19 and above,
        // hide-navigation plus immersive flags go through the window attributes instead.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;

            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.systemUiVisibility = uiFlags;
            window.setAttributes(attributes);
        }
    }

    private void initCalendarPopupWindow() {
        // Measures the bottom bar with unspecified specs so its natural height is known before
        // layout, which the popup size below needs.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bottomBar.measure(spec, spec);
        bottomBarHeight = bottomBar.getMeasuredHeight();

        TrailPlaybackCalendarPopupWindowBuilder calendarPopupWindowBuilder = new TrailPlaybackCalendarPopupWindowBuilder(this);
        calendarPopupWindowBuilder.setOnCalendarSelectedListener(new TrailPlaybackCalendarPopupWindowBuilder.OnCalendarSelectedListener() {
            @Override
            public void onSelected(Calendar calendar) {
                // setSelectDate expects a 1-based month, as initData shows by adding 1 to
                // java.util.Calendar's month.
                setSelectDate(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                // false: a date change only redraws the route, and on failure the camera returns
                // to the last known device position rather than fetching it again.
                getTrailData(false);
                calenderPopupWindow.dismiss();
            }
        }).animStyle(R.style.AnimationBottomFade).addViewOnclick(R.id.iv_placeholder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calenderPopupWindow.dismiss();
            }
        }).cancelTouchOut(true).heightPx(DeviceTools.getWindowHeight() - bottomBarHeight - DeviceTools.getStatusBarHeight(this)).widthPx(DeviceTools.getWindowWidth());

        calenderPopupWindow = calendarPopupWindowBuilder.build();
    }

    private void initDeviceListDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.hz_bind_device_list_dialog, null);
        RecyclerView rv = (RecyclerView) contentView.findViewById(R.id.rv_content);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(ItemDecorationUtil.getHorDivider(ContextCompat.getColor(this, R.color.gray_f0f0f0), 1));

        deviceNameListAdapter = new DeviceNameListAdapter(this, deviceInfoBeanList);
        deviceNameListAdapter.setOnItemClickListener(new DeviceNameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeviceInfoBean deviceInfoBean) {
                // Tapping the device that is already selected only closes the dialog, with no
                // reload.
                if (deviceInfoBean.getDeviceName().equals(deviceName)) {
                    bindDeviceListDialog.dismiss();
                    return;
                }
                deviceName = deviceInfoBean.getDeviceName();

                // Leaves exactly the tapped device selected; getDeviceGps later looks for the
                // selected entry to choose whose position to fetch.
                for (DeviceInfoBean deviceInfoBean1 : deviceInfoBeanList) {
                    if (deviceInfoBean.getDeviceName().equals(deviceInfoBean1.getDeviceName())) {
                        deviceInfoBean1.setSelected(true);
                    } else {
                        deviceInfoBean1.setSelected(false);
                    }
                }
                deviceNameListAdapter.notifyDataSetChanged();
                // true: a new device also needs its current position fetched after the route
                // loads.
                getTrailData(true);
                bindDeviceListDialog.dismiss();
            }
        });

        rv.setAdapter(deviceNameListAdapter);

        bindDeviceListDialog = new BaseDialogBuilder(this).setContentView(contentView).setWidth(DpPxUtils.dip2px(290))
                .build();
    }

    private void showMoreMethodDialog() {
        // Built lazily on first use and reused. Taps are dispatched by comparing the tapped title
        // with the string resources rather than by position.
        if (moreMethodDialog == null) {
            List<String> list = Arrays.asList(getString(R.string.share_this_track), getString(R.string.delete_this_track), getString(R.string.delete_all_track));
            moreMethodDialog = ViewSettingUtil.initDialog(getActivity(), list, new OnRecyclerItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    String title = list.get(pos);
                    if (getString(R.string.share_this_track).equals(title)) {
                        shareTrail();
                    } else if (getString(R.string.delete_this_track).equals(title)) {
                        deleteTrail(false);
                    } else if (getString(R.string.delete_all_track).equals(title)) {
                        deleteTrail(true);
                    }
                }
            });
        }

        moreMethodDialog.show();
    }

    private void deleteTrail(boolean deleteAll) {
        LoadingUtil.showLoadingDialog();
        (deleteAll ? RetrofitFactory.getTrajectoryPlaybackService().deleteAllTrail(deviceName) : RetrofitFactory.getTrajectoryPlaybackService().deleteTrail(deviceName, selectDate))
                .compose(RetrofitClient.schedulersTransformer()).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onSuccess(String data) {
                LoadingUtil.hideLoadingDialog();
                ToastUtil.toast(getString(R.string.Command_Succeeded));
                // Clears the route and all markers, recentres on the last device position, and
                // restores the user marker without moving the camera.
                map.clear();
                if (carMarkerOption != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(carMarkerOption.getPosition(), 15, 0, 0));
                    map.moveCamera(cameraUpdate);
                }

                getUserLocation(false);
            }

            @Override
            public boolean onFail(String message) {
                LoadingUtil.hideLoadingDialog();
                return true;
            }
        });
    }

    private void shareTrail() {
        // Only the two-argument callback does work. It writes the map image to the app directory
        // as trail.png and shares it through a FileProvider content URI with read permission
        // granted to the receiving app.
        map.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                try {
                    File file = ConstantsUtils.saveBitmap(bitmap, DeviceTools.getAppDirectory(getActivity()), "trail.png");
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("image/*");
                    Uri imageUri = FileProvider.getUriForFile(getActivity(), "com.ixbebex.recorder2021.provider", file);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(sendIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter = new NewCarMonitorPresenter(this);
        mPresenter1 = new DeviceInfoPresenter(this);

        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // java.util.Calendar months are zero-based, so 1 is added; month index 2 with day 5
        // becomes "-03-05" in selectDate.
        setSelectDate(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH) + 1, calendar.get(java.util.Calendar.DATE));
        // The trail is not fetched here; it waits until the device list arrives and a device is
        // chosen.
        getDeviceList();

        // map is null only when initView returned early for a missing user.
        if (map != null) {
            getUserLocation(false);
        }
    }

    private void setSelectDate(int year, int month, int date) {
        // Zero-pads month and day to two digits, so (3, 5) gives "03" and "05", while 11 or 28
        // stay unchanged.
        selectDate = year + "-" + (month < 10 ? "0" : "") + month + "-" + (date < 10 ? "0" : "") + date;
    }

    private void getDeviceList() {
        // Asks only when the user has a non-empty id; the reply comes back through
        // showDeviceListByUserId.
        if (mUserEntity != null && !TextUtils.isEmpty(mUserEntity.getId())) {
            mPresenter.getDeviceListByUserId(mUserEntity.getId(), "1", String.valueOf(limit), String.valueOf(offset));
        }
    }

    /**
     * getLocation true also fetches the selected device's current position once the trail request
     * ends, whether it succeeded or failed.
     */
    private void getTrailData(boolean getLocation) {
        LoadingUtil.showLoadingDialog();
        RetrofitFactory.getTrajectoryPlaybackService().getTrailData(deviceName, selectDate).compose(RetrofitClient.schedulersTransformer()).subscribe(new SimpleSubscriber<List<TrailEntity>>() {
            @Override
            public void onSuccess(List<TrailEntity> data) {
                // The TreeSet sorts the points by TrailEntity's natural ordering and drops any
                // that compare equal. drawLine therefore receives ordered, unique points, and
                // TrailEntity must be Comparable for addAll to work on a non-empty list.
                TreeSet treeSet = new TreeSet<>();
                treeSet.addAll(data);

                List<TrailEntity> aList = new ArrayList<>();
                aList.addAll(treeSet);

                drawLine(aList);
                LoadingUtil.hideLoadingDialog();

                if (getLocation) {
                    getDeviceGps(data.isEmpty());
                }
            }

            @Override
            public boolean onFail(String message) {
                LoadingUtil.hideLoadingDialog();
                if (getLocation) {
                    getDeviceGps(true);
                } else {
                    // Without a location refresh, a failed load still recentres on the last known
                    // device position when one exists.
                    if (carMarkerOption != null) {
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(carMarkerOption.getPosition(), 15, 0, 0));
                        map.moveCamera(cameraUpdate);
                    }
                }
                return true;
            }
        });
    }

    private void drawLine(List<TrailEntity> list) {
        // The whole map is cleared, so the saved car and user markers are re-added from their
        // options, and any playback that is running is cancelled first.
        map.clear();
        infoTv.setText("");

        if (isSmoothMarker) {
            timer.cancel();
            isSmoothMarker = false;
        }
        if (carMarkerOption != null) {
            map.addMarker(carMarkerOption);
        }
        if (userMarker != null) {
            map.addMarker(userMarker.getOptions());
        }

        // An empty route leaves only the markers shown, with no polyline and no playback started.
        if (list.isEmpty()) {
            return;
        }

        List<LatLng> latLngList = new ArrayList<>();
        for (TrailEntity e : list) {
            // Coordinates arrive as strings and are parsed into LatLng, keeping the sorted order.
            latLngList.add(new LatLng(Double.parseDouble(e.getLat()), Double.parseDouble(e.getLng())));
        }

        // Centres on the first point at zoom 15 with no tilt or bearing.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLngList.get(0), 15, 0, 0));
        map.moveCamera(cameraUpdate);

        PolylineOptions options = new PolylineOptions().addAll(latLngList).width(10).color(Color.argb(255, 1, 1, 1));
        map.addPolyline(options);

        move(latLngList, list);
    }

    private void move(List<LatLng> latLngList, List<TrailEntity> trailEntityList) {
        SmoothMoveMarker smoothMarker = new SmoothMoveMarker(map);
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.hz_playback_car_icon));
        // Snap the start point onto the route and play back from the nearest point
        LatLng drivePoint = latLngList.get(0);
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(latLngList, drivePoint);
        latLngList.set(pair.first, drivePoint);
        // subList is a view backed by latLngList, so the point written just above is part of what
        // the marker follows.
        List<LatLng> subList = latLngList.subList(pair.first, latLngList.size());
        smoothMarker.setPoints(subList);
        // Duration is computed from the full list size, and moveToEachPointDuration is in seconds
        // here; for example, 10 points give 27 seconds.
        smoothMarker.setTotalDuration(moveToEachPointDuration * (latLngList.size() - 1));

        // Using the same seconds value as max lets one timer tick per second mirror the animation.
        progressBar.setMax(moveToEachPointDuration * (latLngList.size() - 1));
        progressBar.setProgress(0);

        smoothMarker.startSmoothMove();

        // A new Timer for each playback. TimerTask runs on a background thread, so the seek bar
        // and text updates are posted to the UI thread.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A progress value divisible by the segment duration means a point was
                        // reached. Progress 9 with 3 seconds per segment shows entry 3: its time
                        // point formatted as a date, plus its altitude and speed.
                        if (progressBar.getProgress() % moveToEachPointDuration == 0) {
                            int index = progressBar.getProgress() / moveToEachPointDuration;
                            TrailEntity e = trailEntityList.get(index);
                            Date date = new Date(e.getTimePoint());
                            infoTv.setText(simpleDateFormat.format(date) + "  " + String.format(getString(R.string.trajectory_info), e.getAltitude(), e.getSpeed()));
                        }
                        // Stops the timer once progress reaches max; ProgressBar clamps the
                        // following increment to max.
                        if (progressBar.getProgress() == progressBar.getMax()) {
                            isSmoothMarker = false;
                            timer.cancel();
                        }
                        progressBar.setProgress(progressBar.getProgress() + 1);
                    }
                });
            }
        };
        // Starts immediately, so the first point's info appears at once, then repeats every 1000
        // ms.
        timer.schedule(task, 0, 1000);
        isSmoothMarker = true;
    }

    private void getDeviceGps(boolean getLocation) {
        // With no bound devices there is no position to request.
        if (deviceInfoBeanList == null || deviceInfoBeanList.size() <= 0) {
            return;
        }
        DeviceInfoBean deviceInfoBean = null;
        for (DeviceInfoBean deviceInfoBean1 : deviceInfoBeanList) {
            if (deviceInfoBean1.isSelected()) {
                deviceInfoBean = deviceInfoBean1;
                break;
            }
        }
        // Falls back to the first device when none is marked selected.
        if (deviceInfoBean == null) {
            deviceInfoBean = deviceInfoBeanList.get(0);
        }
        // The answer arrives in showDeviceLocation, which places the car marker and recentres.
        mPresenter1.getDeviceLocation(deviceInfoBean.getDeviceName());
    }

    /**
     * Replaces the previous device marker and stores its options, so later clears and the locate
     * button can reuse the position.
     */
    private void addLatLonPoint(String title, double lat, double lng) {
        if (carMarker != null) {
            carMarker.remove();
        }
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(lat, lng));
        // Snippet reads "title : lat,lng" using the raw double values.
        markerOption.title(title).snippet(title + " : " + lat + "," + lng);

        markerOption.draggable(false);
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.hz_playback_car_icon));

        carMarkerOption = markerOption;
        carMarker = map.addMarker(markerOption);
    }

    @OnClick({R.id.iv_back, R.id.iv_calendar, R.id.iv_location_user, R.id.iv_location_car, R.id.iv_more, R.id.iv_box_list})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_calendar:
                // Shown at the top of the decor view; its height stops short of the bottom bar.
                calenderPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
                break;
            case R.id.iv_location_user:
                if (!isSmoothMarker) {
                    getUserLocation(true);
                } else {
                    ToastUtil.toast(getString(R.string.is_smooth_marker));
                }
                break;
            case R.id.iv_location_car:
                if (!isSmoothMarker) {
                    if (carMarkerOption != null) {
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(carMarkerOption.getPosition(), 15, 0, 0));
                        map.moveCamera(cameraUpdate);
                    } else {
                        ToastUtil.toast(getString(R.string.find_car_location_error));
                    }
                } else {
                    ToastUtil.toast(getString(R.string.is_smooth_marker));
                }
                break;
            case R.id.iv_more:
                showMoreMethodDialog();
                break;
            case R.id.iv_box_list:
                bindDeviceListDialog.show();
                break;
        }
    }

    /**
     * Replaces any earlier user marker with the new fix. hasMoveTo is true only for the locate
     * button, so background refreshes leave the camera alone.
     */
    private void getUserLocation(boolean hasMoveTo) {
        ConstantsUtils.getUserLocation(this, new ConstantsUtils.OnGetLocationListener() {
            @Override
            public void onSuccess(MarkerOptions markerOptions) {
                if (userMarker != null) {
                    userMarker.remove();
                }
                userMarker = map.addMarker(markerOptions);
                if (hasMoveTo) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(markerOptions.getPosition(), 15, 0, 0));
                    map.moveCamera(cameraUpdate);
                }
            }
        });
    }

    /**
     * EventBus handler that refreshes the picker only once every device has a status name. The
     * refresh is posted to the UI thread because the event's thread is not fixed here.
     */
    @Subscriber(tag = "ON_DEVICE_STATE_GET_SUCCESS")
    protected void onDeviceStateGetSuccess(DeviceInfoBean deviceInfoBean) {
        boolean hasGet = true;
        for (DeviceInfoBean deviceInfoBean1 : deviceInfoBeanList) {
            if (TextUtils.isEmpty(deviceInfoBean1.getStatusName())) {
                hasGet = false;
                break;
            }
        }
        if (hasGet) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    deviceNameListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // AMap's MapView needs each activity lifecycle call forwarded, this one and the ones
        // below, to create, resume, pause, save and destroy its map.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Cancels any running playback so no timer ticks touch views after destroy.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void showDeviceListByUserId(boolean isSuccess, ResponeXLEntity<BindDeviceListEntity> response) {
        // Ignores late replies once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (isSuccess) {
            // A reply counts as usable only with the success flag, status 0 and a non-null data
            // body; anything else shows the failure toast.
            if (!response.isSuccess() || response.getStatus() != 0 || response.getData() == null) {
                Toast.makeText(this, R.string.tip_query_bind_device_fail, Toast.LENGTH_SHORT).show();
                return;
            }

            if (null != response.getData().getRecords()) {
                int count = response.getData().getRecords().size();

                String hasDeviceStr = getString(R.string.car_monitor_bind_device_title).replace("{0}", String.valueOf(count));

                // The shared list is emptied and refilled with one entry per record, keyed by the
                // box IMEI.
                deviceInfoBeanList.clear();
                List<DeviceInfoBean> aList = new ArrayList<>();
                for (BindDeviceEntity bindDeviceEntity : response.getData().getRecords()) {
                    DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
                    deviceInfoBean.setDeviceName(bindDeviceEntity.getBoxImei());

                    // State strings are matched without regard to case: online gives status 1,
                    // sleep 2 and offline 3. Any other state sets neither status nor status name.
                    if ("online".equalsIgnoreCase(bindDeviceEntity.getStates())) {
                        deviceInfoBean.setStatus(1);
                        deviceInfoBean.setStatusName("在线");
                    } else if ("offline".equalsIgnoreCase(bindDeviceEntity.getStates())) {
                        deviceInfoBean.setStatus(3);
                        deviceInfoBean.setStatusName("离线");
                    } else if ("sleep".equalsIgnoreCase(bindDeviceEntity.getStates())) {
                        deviceInfoBean.setStatus(2);
                        deviceInfoBean.setStatusName("休眠");
                    }
                    deviceInfoBean.setIdentityId(bindDeviceEntity.getIdentityId());
                    deviceInfoBean.setOwned(bindDeviceEntity.getIsAdmin());

                    aList.add(deviceInfoBean);
                }
                deviceInfoBeanList.addAll(aList);

                // Auto-selects the first device and loads its route for the current selectDate
                // along with its position.
                if (!deviceInfoBeanList.isEmpty()) {
                    deviceName = deviceInfoBeanList.get(0).getDeviceName();
                    deviceInfoBeanList.get(0).setSelected(true);
                    getTrailData(true);
                }
                deviceNameListAdapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(this, R.string.tip_query_bind_device_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showDeviceAlarmList(boolean isSuccess, ResponeXLEntity<PageResponseEntity<DeviceAlarmInfoEntity>> response) {

    }

    @Override
    public void showDeviceLocation(boolean isSuccess, ResponeXLEntity<GPSEntity> response) {
        // Drops replies that arrive after the activity is destroyed.
        if (isDestroyed()) {
            return;
        }
        if (isSuccess) {
            if (response == null || response.getData() == null) {
                return;
            }

            double lat = 0;
            double lng = 0;
            // A value that fails to parse keeps its 0 default, and the marker is still placed with
            // it.
            try {
                lat = Double.parseDouble(response.getData().getLat());
                lng = Double.parseDouble(response.getData().getLng());
            }catch (Exception e) {
            }

            // addLatLonPoint has just stored carMarkerOption, so the camera recentres on this new
            // position at zoom 15.
            addLatLonPoint("当前位置", lat, lng);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(carMarkerOption.getPosition(), 15, 0, 0));
            map.moveCamera(cameraUpdate);
        }
    }

    @Override
    public void showDeviceInfo(boolean isSuccess, ResponeXLEntity<BoxDeviceInfoEntity> response) {

    }

    @Override
    public void showDeviceWakeUpResult(boolean isSuccess, ResponeXLEntity<Object> response) {

    }

    @Override
    public void showShuoRuanCardinfo(boolean isSuccess, String result) {

    }
}
