/*
 * Shows one alarm record from a device: the device name, time, alarm label, an optional DVR
 * version, a map with the car and user markers plus a reverse-geocoded address, and a front pane
 * and an optional rear pane that each show a picture or a video. The initIntent factories pack the
 * extras, and initView reads them, fills the labels, draws the car location and builds each pane
 * from fileType and the front and rear URLs. Both players share flag fields, one end timer and the
 * full-screen helpers. Starting either pane through a click pauses the other one. The lifecycle
 * callbacks forward events to the map view and pause, resume or release both players.
 */
package com.ixbebex.recorder2021.corelink.page.activity.remote;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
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
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.request.RequestOptions;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.AlarmData;
import com.ixbebex.recorder2021.corelink.page.activity.BaseActivity;
import com.ixbebex.recorder2021.corelink.page.activity.DisplayPictureActivity;
import com.ixbebex.recorder2021.corelink.page.widget.PlayerView;
import com.ixbebex.recorder2021.corelink.utils.ConstantsUtils;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.DpPxUtils;
import com.ixbebex.recorder2021.corelink.utils.GlideHelper;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitClient;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitFactory;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.SimpleSubscriber;
import com.ixbebex.recorder2021.corelink.utils.net.service.ServiceImpl;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GPSUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.videolan.libvlc.MediaPlayer;

/**
 * The view fields below are ButterKnife bindings into the layout returned by getContentViewId. The
 * other fields hold intent data, per-pane play and full-screen state, and map objects shared by
 * the location helpers.
 */
public class WarningMessageActivity extends BaseActivity {

    @BindView(R.id.player_front_camera_video)
    protected PlayerView frontCameraVideoPlayer;
    @BindView(R.id.player_back_camera_video)
    protected PlayerView backCameraVideoPlayer;
    /**
     * The max of each seek bar is set in milliseconds from the player length in onNewLayout, and
     * its progress is the player time, so one step equals one millisecond.
     */
    @BindView(R.id.seek_bar_front_progress)
    protected SeekBar frontProgressSeekBar;
    @BindView(R.id.seek_bar_back_progress)
    protected SeekBar backProgressSeekBar;
    @BindView(R.id.tv_front_cur_duration)
    protected TextView frontCurDurationTv;
    /**
     * The current and total duration labels are filled through msSp, so they show minutes and
     * seconds only.
     */
    @BindView(R.id.tv_front_total_duration)
    protected TextView frontTotalDurationTv;
    @BindView(R.id.iv_front_play_icon)
    protected ImageView frontPlayIconIv;
    @BindView(R.id.iv_back_play_icon)
    protected ImageView backPlayIconIv;
    @BindView(R.id.map_view)
    protected TextureMapView mMapView;
    @BindView(R.id.iv_front_full_screen_toggle)
    protected ImageView frontFullScreenToggleIv;
    @BindView(R.id.iv_back_full_screen_toggle)
    protected ImageView backFullScreenToggleIv;
    @BindView(R.id.iv_front_camera_picture)
    protected ImageView frontCameraPictureIv;
    @BindView(R.id.iv_back_camera_picture)
    protected ImageView backCameraPictureIv;
    @BindView(R.id.iv_front_camera_video_play)
    protected ImageView frontCameraVideoPlayIv;
    @BindView(R.id.iv_back_camera_video_play)
    protected ImageView backCameraVideoPlayIv;
    @BindView(R.id.fl_front_camera_player)
    protected FrameLayout frontCameraPlayerFl;
    @BindView(R.id.fl_back_camera_player)
    protected FrameLayout backCameraPlayerFl;
    @BindView(R.id.fl_front_camera)
    protected FrameLayout frontCameraFl;
    @BindView(R.id.fl_back_camera)
    protected FrameLayout backCameraFl;
    @BindView(R.id.tv_front_camera_title)
    protected TextView frontCameraTitleTv;
    @BindView(R.id.tv_back_camera_title)
    protected TextView backCameraTitleTv;
    @BindView(R.id.tv_back_cur_duration)
    protected TextView backCurDurationTv;
    @BindView(R.id.tv_back_total_duration)
    protected TextView backTotalDurationTv;
    @BindView(R.id.tv_title)
    protected TextView titleTv;
    @BindView(R.id.tv_device_name)
    protected TextView deviceNameTv;
    @BindView(R.id.tv_time)
    protected TextView timeTv;
    @BindView(R.id.tv_alarm)
    protected TextView alarmTypeTv;
    @BindView(R.id.tv_location)
    protected TextView locationTv;
    /**
     * The map container is hidden by changeWindow and shown again by revertWindow, so the
     * full-screen pane can take the whole window.
     */
    @BindView(R.id.rl_warning_msg_map)
    protected RelativeLayout rl_warning_msg_map;
    @BindView(R.id.tv_dvr_version)
    protected TextView dvrVersionTv;

    private String deviceName = null;
    private String dvrVersion = null;
    private String time = null;
    private AlarmData alarmData = null;
    private String batchId;
    /**
     * Both sizes are taken from the display rectangle the first time a full-screen toggle is
     * pressed, and the front and rear toggles share them. changeWindow uses them swapped: a 1080
     * by 2340 portrait rectangle gives a pane 2340 wide and 1080 high for landscape.
     */
    private int originalWid = 0;
    private int originHei = 0;//横屏获取高度

    /**
     * Read from AlarmData in initView and left at 0 when no AlarmData is passed. It decides which
     * sections are hidden, whether the find-car entry appears, which label is shown and which
     * camera titles are set.
     */
    private int alarmType;

    /**
     * fileExt is consulted only when alarmType is 100, to pick between the picture and video
     * labels.
     */
    private String fileExt = null;
    /**
     * url and rearUrl are the raw URLs from AlarmData, while fileUrl and rearFileUrl are what the
     * panes actually load. initView copies the raw URLs straight across, and getFileUrl and
     * getBackFileUrl replace them with a server response.
     */
    private String url = null;
    private String rearUrl = null;
    private String fileUrl = null;
    private String rearFileUrl = null;

    /**
     * Captured in initData from the front player container and the front player, with MATCH_PARENT
     * variants built next to them.
     */
    private FrameLayout.LayoutParams parentOriginalParams = null;
    private FrameLayout.LayoutParams videoOriginalParams = null;
    private FrameLayout.LayoutParams parentScreenParams = null;
    private FrameLayout.LayoutParams videoScreenParams = null;
    /**
     * isPlaying is set true by the front onPlaying callback and false by the pause clicks and the
     * end reset. onResume and onPause use it to decide whether to restart or pause the front
     * player.
     */
    private boolean isFrontFullScreen = false;
    /**
     * When true, the next front onNewLayout starts playback and clears the flag.
     */
    private boolean hasStart = false;
    private boolean isPlaying = false;

    /**
     * Rear twins of the front flags, read by onResume, onPause and the front click handlers, which
     * pause the rear player while it plays.
     */
    private boolean isBackFullScreen = false;
    private boolean hasBackStart = false;
    private boolean isBackPlaying = false;

    /**
     * 1 builds a picture pane and 2 builds a video pane with its seek bar. Any other value,
     * including 0 when AlarmData is missing, sets up neither.
     */
    private int fileType;

    /**
     * Formats millisecond positions wrapped in a Date. Example: 83500 ms gives "01:23". The
     * pattern has no hour field, so 3700000 ms shows as "01:40".
     */
    private SimpleDateFormat msSp = new SimpleDateFormat("mm:ss");

    /**
     * The map comes from mMapView in initView and must exist before drawLocation or
     * getUserLocation add markers to it.
     */
    private AMap map;
    /**
     * A new GeocodeSearch is created on each getLocationInfo call and kept here.
     */
    private GeocodeSearch geocodeSearch;
    /**
     * Only one user marker is kept: each location success removes the previous one before adding a
     * new one.
     */
    private Marker userMarker;
    private Marker carMarker;
    /**
     * Set by drawLocation or by the time lookup. The car button needs it to recenter the map and
     * shows an error toast while it is null.
     */
    private MarkerOptions carMarkerOption;
    /**
     * Read from extras with -1 as the default, or overwritten by getLocationByTime. These
     * coordinates feed the marker, the geocoder and the external navigation intents.
     */
    private double latitude;
    private double longitude;
    private String title;
    private XNaviView xnv_top = null;

    /**
     * Layout params of the front section and front player, saved on the first front full-screen
     * toggle and put back by revertWindow(1).
     */
    private ViewGroup.LayoutParams lp_parent_params = null;
    private ViewGroup.LayoutParams lp_video_params = null;

    /**
     * Rear counterparts, saved on the first rear toggle and put back by revertWindow(2).
     * onBackPressed checks them before reverting the rear pane.
     */
    private ViewGroup.LayoutParams lp_backparent_params = null;
    private ViewGroup.LayoutParams lp_backvideo_params = null;

    /**
     * Built only when alarmType is 2. It stays null otherwise, and every use checks for null
     * first.
     */
    private PopupWindow findCarWin = null;
    private MyOnClickListener myOnClickListener = null;
    @BindView(R.id.ll_open_map_find_car)
    protected LinearLayout ll_map_find_car;


    /**
     * Sets the user-controlled orientation before the layout id is handed back, so later landscape
     * and portrait requests from the full-screen helpers start from that mode.
     */
    @Override
    protected int getContentViewId() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        return R.layout.hz_warning_message_activity;
    }
    /**
     * Packs the extras that initView reads back under the same keys. This variant carries no
     * dvrVersion, so the version label stays hidden. AlarmData travels as a Serializable extra.
     */
    public static Intent initIntent(Context context, String deviceName, String time,
                                    AlarmData alarmData, String batchId, double latitude, double longitude, String title) {

        Intent intent = new Intent(context, WarningMessageActivity.class);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("time", time);
        intent.putExtra("batchId", batchId);
        intent.putExtra("alarmData", alarmData);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * Adds an iotId extra on top of the first variant. Nothing in this activity reads iotId back.
     */
    public static Intent initIntent(Context context, String gpsId, String deviceName, String time,
                                    AlarmData alarmData, String batchId, double latitude, double longitude, String title) {

        Intent intent = new Intent(context, WarningMessageActivity.class);
        intent.putExtra("iotId", gpsId);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("time", time);
        intent.putExtra("batchId", batchId);
        intent.putExtra("alarmData", alarmData);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("title", title);
        return intent;
    }


    /**
     * Also carries dvrVersion, which initView shows with its newlines removed.
     */
    public static Intent initIntent(Context context, String gpsId, String deviceName, String time,
                                    AlarmData alarmData, String batchId, double latitude, double longitude, String title, String dvrVersion) {

        Intent intent = new Intent(context, WarningMessageActivity.class);
        intent.putExtra("iotId", gpsId);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("time", time);
        intent.putExtra("batchId", batchId);
        intent.putExtra("alarmData", alarmData);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("title", title);
        intent.putExtra("dvrVersion", dvrVersion);
        return intent;
    }

    /**
     * The order matters: intent extras are read first, then the labels, then the map, and only
     * then the panes. drawLocation needs the map and the coordinates, and the pane builders need
     * fileType and the URLs.
     */
    @Override
    protected void initView() {
        super.initView();
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        xnv_top = findViewById(R.id.xnv_warning_msg_top);
        // Only the left button does anything: it closes the activity. The middle and right
        // callbacks are left empty.
        xnv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View view) {
                WarningMessageActivity.this.finish();
            }

            @Override
            public void onMiddleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });
        deviceName = getIntent().getStringExtra("deviceName");
        dvrVersion = getIntent().getStringExtra("dvrVersion");
        time = getIntent().getStringExtra("time");
        alarmData = (AlarmData) getIntent().getSerializableExtra("alarmData");
        batchId = getIntent().getStringExtra("batchId");

        // Without AlarmData, alarmType and fileType stay 0 and the URLs stay null. No pane is
        // built, no alarm label is set, and the rear section is skipped.
        if (alarmData != null) {
            alarmType = alarmData.getAlarmType();
            fileExt = alarmData.getFileExt();
            url = alarmData.getOssFileUrl();
            fileType = alarmData.getFileType();
            rearUrl = alarmData.getRearOSSFileUrl();
        }

        if (!TextUtils.isEmpty(dvrVersion)) {
            // Newlines are stripped so the version stays on one line. For example, "V1.2\nB3" is
            // shown as "V1.2B3".
            dvrVersionTv.setText(dvrVersion.replaceAll("\n", ""));
            dvrVersionTv.setVisibility(View.VISIBLE);
        } else {
            dvrVersionTv.setVisibility(View.GONE);
        }
        // -1 is the value used when an extra is missing. drawLocation then decides, from the
        // product of the two coordinates, whether anything is drawn.
        longitude = getIntent().getDoubleExtra("longitude", -1);
        latitude = getIntent().getDoubleExtra("latitude", -1);

        title = getIntent().getStringExtra("title");
        titleTv.setText(title);
        // A null title gives the navigation bar an empty left text instead of passing null on.
        if (title != null) {
            xnv_top.setLeftText(title);
        } else {
            xnv_top.setLeftText("");
        }

        map = mMapView.getMap();
        map.getUiSettings().setScaleControlsEnabled(true);
        deviceNameTv.setText(deviceName);
        timeTv.setText(time);
        // Alarm types 1 and 26 hide both camera sections entirely. Type 2 instead shows the
        // find-car entry and builds its popup. The rear section can be made visible again further
        // down if a rear URL is present.
        if (alarmData != null) {
            if (alarmType == 1) {
                frontCameraTitleTv.setVisibility(View.GONE);
                frontCameraFl.setVisibility(View.GONE);
                backCameraTitleTv.setVisibility(View.GONE);
                backCameraFl.setVisibility(View.GONE);
            } else if (alarmType == 2) {
                ll_map_find_car.setVisibility(View.VISIBLE);
                View inflate = LayoutInflater.from(this).inflate(R.layout.select_map_find_car_layout, null, false);
                // The popup fills the screen. Because it is outside-touchable and focusable, a
                // touch outside its content or the back key closes it. All three buttons share one
                // listener that dispatches on the view id.
                findCarWin = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                myOnClickListener = new MyOnClickListener();
                inflate.findViewById(R.id.tv_gaode_map_find_car).setOnClickListener(myOnClickListener);
                inflate.findViewById(R.id.tv_baidu_map_find_car).setOnClickListener(myOnClickListener);
                inflate.findViewById(R.id.tv_baidu_map_find_car_cancel).setOnClickListener(myOnClickListener);
                findCarWin.setContentView(inflate);
                findCarWin.setOutsideTouchable(true);
                findCarWin.setFocusable(true);
            } else if (alarmType == 26) {
                frontCameraTitleTv.setVisibility(View.GONE);
                frontCameraFl.setVisibility(View.GONE);
                backCameraTitleTv.setVisibility(View.GONE);
                backCameraFl.setVisibility(View.GONE);
            }
        }

        // Maps alarm codes to string resources for the label. Code 100 is added only when it is
        // the current type, with a picture or video string chosen from the file extension.
        HashMap<Integer, Integer> maps = new HashMap<>();
        maps.put(1, R.string.power_on);
        maps.put(2, R.string.power_off);
        maps.put(3, R.string.emergency);
        maps.put(4, R.string.tack_pic);
        maps.put(5, R.string.take_video);
        maps.put(26, R.string.voice_sd_error);
        maps.put(999, R.string.voice_video_camera);
        boolean isImage = false;
        if (alarmType == 100) {
            if (fileExt != null) {
                for (String suffix : Config.ImgSuffix) {
                    // This is a substring test of the extension inside each configured suffix,
                    // with case ignored. Example: suffix ".jpg" and fileExt "JPG" give
                    // ".jpg".lastIndexOf("jpg") = 1, so the label becomes voice_take_pic. A null
                    // fileExt skips the loop and selects the video label.
                    if (suffix.toLowerCase().lastIndexOf(fileExt.toLowerCase()) > -1) {
                        isImage = true;
                        break;
                    }
                }
            }
            if (isImage) {
                maps.put(100, R.string.voice_take_pic);
            } else {
                maps.put(100, R.string.voice_take_video);
            }
        }
        // Codes not in the map leave both the alarm label and the front title untouched. The front
        // title may still be replaced below when a rear URL exists.
        if (maps.containsKey(alarmType) && maps.get(alarmType) != null) {
            alarmTypeTv.setText(maps.get(alarmType));
            frontCameraTitleTv.setText(maps.get(alarmType));
        }
        // The car is drawn from the intent coordinates here, with no time lookup.
        drawLocation();
        // The panes load the raw URL as given. The server lookup in getFileUrl is not called on
        // this path.
        fileUrl = url;
        switch (fileType) {
            case 1:
                initPicture();
                break;
            case 2:
                initPlayer();
                initSeekBar();
                break;
        }
        // The rear section is shown only for a non-empty rear URL. For types 4 and 6 the titles
        // switch to the front and back picture strings, for 5 and 7 to the video strings, and
        // other types keep the earlier front title.
        if (!TextUtils.isEmpty(rearUrl)) {
            rearFileUrl = rearUrl;
            if (4 == alarmType) {
                frontCameraTitleTv.setText(getString(R.string.front_capture_pictrue));
                backCameraTitleTv.setText(getString(R.string.back_capture_pictrue));
            } else if (6 == alarmType) {
                frontCameraTitleTv.setText(getString(R.string.front_capture_pictrue));
                backCameraTitleTv.setText(getString(R.string.back_capture_pictrue));
            } else if (5 == alarmType) {
                frontCameraTitleTv.setText(getString(R.string.front_capture_video));
                backCameraTitleTv.setText(getString(R.string.back_capture_video));
            } else if (7 == alarmType) {
                frontCameraTitleTv.setText(getString(R.string.front_capture_video));
                backCameraTitleTv.setText(getString(R.string.back_capture_video));
            }
            backCameraTitleTv.setVisibility(View.VISIBLE);
            backCameraFl.setVisibility(View.VISIBLE);
            // The rear pane uses the same fileType as the front, so both are pictures or both are
            // videos.
            switch (fileType) {
                case 1:
                    initRearPicture();
                    break;
                case 2:
                    initBackPlayer();
                    initBackSeekBar();
                    break;
            }
        }
        // Adds the user marker without moving the camera, so the view stays centered on the car
        // drawn above.
        getUserLocation(false);
    }

    /**
     * Type 3 asks the service for the car position at the alarm time. Every other type draws from
     * the intent coordinates.
     */
    private void putLocation() {
        if (alarmType == 3) {       //emergency find car
            getLocationByTime();
        } else {
            drawLocation();
        }
    }

    /**
     * Snapshots the front container and player params as they are after layout inflation, and
     * builds MATCH_PARENT params for the full-screen case.
     */
    @Override
    protected void initData() {
        super.initData();
        parentOriginalParams = (FrameLayout.LayoutParams) frontCameraPlayerFl.getLayoutParams();
        videoOriginalParams = (FrameLayout.LayoutParams) frontCameraVideoPlayer.getLayoutParams();
        parentScreenParams = new FrameLayout.LayoutParams(
                (ViewGroup.LayoutParams.MATCH_PARENT),
                (ViewGroup.LayoutParams.MATCH_PARENT));
        videoScreenParams = new FrameLayout.LayoutParams(
                (ViewGroup.LayoutParams.MATCH_PARENT),
                (ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Does nothing without a batchId. Otherwise it sends the logged-in user id, batchId and device
     * name, and the subscriber ignores both success and failure.
     */
    @Deprecated
    private void setMessageRead() {
        if (TextUtils.isEmpty(batchId)) {
            return;
        }
        RetrofitFactory.getCarMonitorService()
                .setMsgRead(UserInfoHelper.getLoginUserInfo().getId(), batchId, deviceName)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onSuccess(String data) {

                    }

                    @Override
                    public boolean onFail(String msg) {
                        return true;
                    }
                });
    }

    /**
     * On success, this stores the returned coordinates, marker options and marker so the car
     * button and the navigation intents use them, then reverse geocodes the new point. On failure
     * it falls back to the intent coordinates through drawLocation.
     */
    private void getLocationByTime() {
        ServiceImpl.getLocationByTime(deviceName, time, map, new ServiceImpl.OnGetLocationListener() {
            @Override
            public void onGetLocationSuccess(double latitude, double longitude, MarkerOptions options, Marker carMarker) {
                WarningMessageActivity.this.latitude = latitude;
                WarningMessageActivity.this.longitude = longitude;
                carMarkerOption = options;
                WarningMessageActivity.this.carMarker = carMarker;
                getLocationInfo();
            }

            @Override
            public void onGetLocationFail() {
                drawLocation();
            }
        });
    }


    /**
     * Asks the server for a loadable address for url. The response replaces fileUrl, and the front
     * pane is built again the same way initView builds it.
     */
    private void getFileUrl() {
        RetrofitFactory.getCarMonitorService(Config.ApiUrl).getWarningMessageUrl(url)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onSuccess(String data) {
                        fileUrl = data;
                        switch (fileType) {
                            case 1:
                                initPicture();
                                break;
                            case 2:
                                initPlayer();
                                initSeekBar();
                                break;
                        }
                    }

                    @Override
                    public boolean onFail(String msg) {
                        return true;
                    }
                });
    }

    /**
     * Rear counterpart of getFileUrl. It resolves rearUrl, stores the result in rearFileUrl and
     * rebuilds the rear pane for the current fileType.
     */
    private void getBackFileUrl() {
        RetrofitFactory.getCarMonitorService(Config.ApiUrl).getWarningMessageUrl(rearUrl)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onSuccess(String data) {
                        rearFileUrl = data;
                        switch (fileType) {
                            case 1:
                                initRearPicture();
                                break;
                            case 2:
                                initBackPlayer();
                                initBackSeekBar();
                                break;
                        }
                    }

                    @Override
                    public boolean onFail(String msg) {
                        return true;
                    }
                });
    }

    /**
     * Shows the still image and hides both the player container and the play overlay. The tap
     * handler reads fileUrl when the tap happens, so a later URL replacement opens the new
     * picture.
     */
    private void initPicture() {
        frontCameraPictureIv.setVisibility(View.VISIBLE);
        frontCameraPlayerFl.setVisibility(View.GONE);
        frontCameraVideoPlayIv.setVisibility(View.GONE);
        GlideHelper.loadUrlImg(this, fileUrl, true, frontCameraPictureIv);
        frontCameraPictureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DisplayPictureActivity.initIntent(getActivity(), fileUrl));
            }
        });

    }

    /**
     * Rear copy of initPicture, bound to rearFileUrl and the rear image view.
     */
    private void initRearPicture() {
        backCameraPictureIv.setVisibility(View.VISIBLE);
        backCameraPlayerFl.setVisibility(View.GONE);
        backCameraVideoPlayIv.setVisibility(View.GONE);
        GlideHelper.loadUrlImg(this, rearFileUrl, true, backCameraPictureIv);
        backCameraPictureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DisplayPictureActivity.initIntent(getActivity(), rearFileUrl));
            }
        });

    }

    /**
     * The bar starts disabled, because its max is unknown until onNewLayout reads the video length
     * and turns it on.
     */
    private void initSeekBar() {
        frontProgressSeekBar.setEnabled(false);
        frontProgressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // This remembers whether a touch changed the progress since the last release. Only a
            // user drag seeks on release; progress pushed by onTimeChange alone does not.
            boolean isUser = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    isUser = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isUser) {
                    if (frontCameraVideoPlayer != null) {
                        frontCameraVideoPlayer.seek(seekBar.getProgress());
                    }
                    isUser = false;
                }
            }
        });
    }

    /**
     * Same scheme as the front bar: isUser records a drag, and the release seeks the rear player
     * only after a user change.
     */
    private void initBackSeekBar() {
        backProgressSeekBar.setEnabled(false);
        backProgressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            boolean isUser = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    isUser = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isUser) {
                    if (backCameraVideoPlayer != null) {
                        backCameraVideoPlayer.seek(seekBar.getProgress());
                    }
                    isUser = false;
                }
            }
        });
    }

    /**
     * The thumbnail and play overlay stay visible and the player container stays hidden until the
     * overlay is tapped. The player is prepared with fileUrl, and Glide loads a frame of the same
     * URL as the thumbnail.
     */
    private void initPlayer() {
        frontCameraPictureIv.setVisibility(View.VISIBLE);
        frontCameraPlayerFl.setVisibility(View.GONE);
        frontCameraVideoPlayIv.setVisibility(View.VISIBLE);

        frontCameraVideoPlayer.initPlayer(fileUrl);
        RequestOptions requestOptions = GlideHelper.loadVideoScreenshotRequestOptions(this, 1L).fitCenter();
        GlideHelper.loadUrlImg(this, fileUrl, requestOptions, frontCameraPictureIv);

        frontCameraVideoPlayer.setOnChangeListener(new PlayerView.OnChangeListener() {
            // Pins the bar and the current label to the end. A reset is then scheduled on the one
            // shared timer, and any pending reset is cancelled first, so the rear end handler and
            // this one never both have a reset waiting.
            @Override
            public void onEnd() {
                frontProgressSeekBar.setProgress(frontProgressSeekBar.getMax());
                frontCurDurationTv.setText(frontTotalDurationTv.getText().toString());
                if (mVideoFinishTimer != null) {
                    mVideoFinishTimer.cancel();
                    mVideoFinishTimer = null;
                }
                mVideoFinishTimer = new Timer();
                mVideoFinishTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on a timer thread, so the view changes are posted to the
                        // UI thread. The isFinishing check skips them once the activity is
                        // closing.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    frontCameraPictureIv.setVisibility(View.VISIBLE);
                                    frontCameraVideoPlayIv.setVisibility(View.VISIBLE);
                                    frontCameraPlayerFl.setVisibility(View.GONE);
                                    frontPlayIconIv.setImageResource(R.mipmap.hz_dvr_icon_play);
                                    ToastUtil.toast(getString(R.string.play_end));
                                    isPlaying = false;
                                    // If the video ends while in full screen, the flag, the toggle
                                    // state and the layout are put back to portrait so the pane
                                    // can be used again.
                                    if (isFrontFullScreen) {
                                        isFrontFullScreen = false;
                                        frontFullScreenToggleIv.setSelected(false);
                                        revertWindow(1);
                                    }
                                }
                            }
                        });
                    }
                }, 1000);
            }

            @Override
            public void onTimeChange(MediaPlayer.Event event) {
                frontProgressSeekBar.setProgress((int) frontCameraVideoPlayer.getTime());
                Date date = new Date(frontCameraVideoPlayer.getTime());
                frontCurDurationTv.setText(msSp.format(date));
            }

            @Override
            public void onNewLayout() {
                // In full screen, height and width are passed swapped for the landscape surface.
                // Otherwise the surface width is the window width minus twice dip2px(16): if that
                // call returns 48, a 1080 px window gives 984.
                if (isFrontFullScreen) {
                    frontCameraVideoPlayer.changeSurfaceSize(DeviceTools.getWindowHeight(), DeviceTools.getWindowWidth());
                } else {
                    frontCameraVideoPlayer.changeSurfaceSize(DeviceTools.getWindowWidth() - DpPxUtils.dip2px(16) * 2);
                }
                // Starts only when hasStart asked for it, reattaching the views first if they are
                // not ready, and clears the flag so later layouts do not start playback again.
                if (hasStart) {
                    if (!frontCameraVideoPlayer.isAttachViewsReady()) {
                        frontCameraVideoPlayer.resumePlay();
                    }
                    frontCameraVideoPlayer.start();
                    hasStart = false;
                }
                Date curDate = new Date(frontCameraVideoPlayer.getTime());
                Date totalDate = new Date(frontCameraVideoPlayer.getLength());
                frontCurDurationTv.setText(msSp.format(curDate));
                frontTotalDurationTv.setText(msSp.format(totalDate));
                // Sets the max before the progress, so a restored position is not clamped by an
                // older, smaller max. Example: a 90 s clip gives max 90000 and a total label of
                // "01:30".
                frontProgressSeekBar.setMax((int) frontCameraVideoPlayer.getLength());
                frontProgressSeekBar.setProgress((int) frontCameraVideoPlayer.getTime());
                frontProgressSeekBar.setEnabled(true);
            }

            @Override
            public void onPlaying() {
                isPlaying = true;
                frontCameraPictureIv.setVisibility(View.GONE);
                frontCameraVideoPlayIv.setVisibility(View.GONE);
                frontPlayIconIv.setImageResource(R.mipmap.hz_dvr_icon_pause);
            }

            @Override
            public void onPause() {
                frontPlayIconIv.setImageResource(R.mipmap.hz_dvr_icon_play);
            }

            @Override
            public void onBuffer(float buffering) {

            }
        });

        frontCameraVideoPlayer.requestFocus();
    }

    /**
     * Rear copy of initPlayer. It uses rearFileUrl, the rear views and isBackPlaying, and its end
     * reset reverts through revertWindow(2).
     */
    private void initBackPlayer() {
        backCameraPictureIv.setVisibility(View.VISIBLE);
        backCameraPlayerFl.setVisibility(View.GONE);
        backCameraVideoPlayIv.setVisibility(View.VISIBLE);
        backCameraVideoPlayer.initPlayer(rearFileUrl);

        RequestOptions requestOptions = GlideHelper.loadVideoScreenshotRequestOptions(this, 1L).fitCenter();
        GlideHelper.loadUrlImg(this, rearFileUrl, requestOptions, backCameraPictureIv);

        backCameraVideoPlayer.setOnChangeListener(new PlayerView.OnChangeListener() {
            @Override
            public void onEnd() {
                backProgressSeekBar.setProgress(backProgressSeekBar.getMax());
                backCurDurationTv.setText(backTotalDurationTv.getText().toString());
                // Uses the same timer field as the front end handler, so a rear end cancels a
                // pending front reset and replaces it.
                if (mVideoFinishTimer != null) {
                    mVideoFinishTimer.cancel();
                    mVideoFinishTimer = null;
                }
                mVideoFinishTimer = new Timer();
                mVideoFinishTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    backCameraPictureIv.setVisibility(View.VISIBLE);
                                    backCameraVideoPlayIv.setVisibility(View.VISIBLE);
                                    backCameraPlayerFl.setVisibility(View.GONE);
                                    backPlayIconIv.setImageResource(R.mipmap.hz_dvr_icon_play);
                                    ToastUtil.toast(getString(R.string.play_end));
                                    isBackPlaying = false;
                                    if (isBackFullScreen) {
                                        isBackFullScreen = false;
                                        backFullScreenToggleIv.setSelected(false);
                                        revertWindow(2);
                                    }
                                }
                            }
                        });
                    }
                }, 1000);
            }

            @Override
            public void onTimeChange(MediaPlayer.Event event) {
                backProgressSeekBar.setProgress((int) backCameraVideoPlayer.getTime());
                Date date = new Date(backCameraVideoPlayer.getTime());
                backCurDurationTv.setText(msSp.format(date));
            }

            @Override
            public void onNewLayout() {
                if (isBackFullScreen) {
                    backCameraVideoPlayer.changeSurfaceSize(DeviceTools.getWindowHeight(), DeviceTools.getWindowWidth());
                } else {
                    backCameraVideoPlayer.changeSurfaceSize(DeviceTools.getWindowWidth() - DpPxUtils.dip2px(16) * 2);
                }
                if (hasBackStart) {
                    if (!backCameraVideoPlayer.isAttachViewsReady()) {
                        backCameraVideoPlayer.resumePlay();
                    }
                    backCameraVideoPlayer.start();
                    hasStart = false;
                }
                Date curDate = new Date(backCameraVideoPlayer.getTime());
                Date totalDate = new Date(backCameraVideoPlayer.getLength());
                backCurDurationTv.setText(msSp.format(curDate));
                backTotalDurationTv.setText(msSp.format(totalDate));
                backProgressSeekBar.setMax((int) backCameraVideoPlayer.getLength());
                backProgressSeekBar.setProgress((int) backCameraVideoPlayer.getTime());
                backProgressSeekBar.setEnabled(true);
            }

            @Override
            public void onPlaying() {
                isBackPlaying = true;
                backCameraPictureIv.setVisibility(View.GONE);
                backCameraVideoPlayIv.setVisibility(View.GONE);
                backPlayIconIv.setImageResource(R.mipmap.hz_dvr_icon_pause);
            }

            @Override
            public void onPause() {
                backPlayIconIv.setImageResource(R.mipmap.hz_dvr_icon_play);
            }

            @Override
            public void onBuffer(float buffering) {

            }
        });

        backCameraVideoPlayer.requestFocus();
    }

    /**
     * Draws only when the coordinate product is positive. Example: 30 and 120 give 3600, so the
     * car is drawn. A zero coordinate, or a mix of signs such as -1 with 120, returns early and
     * leaves carMarkerOption null.
     */
    private void drawLocation() {
        if (latitude * longitude <= 0) {
            return;
        }
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(latitude, longitude));
        markerOption.draggable(false);
        markerOption.icon(BitmapDescriptorFactory.
                fromResource(R.mipmap.hz_playback_car_icon));
        carMarker = map.addMarker(markerOption);
        // Centers on the car at zoom 15 with no tilt or bearing, the same camera the car button
        // uses later.
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(markerOption.getPosition(), 15, 0, 0));
        map.moveCamera(update);
        carMarkerOption = markerOption;
        getLocationInfo();
    }

    /**
     * Reverse geocodes the current latitude and longitude asynchronously, and the result arrives
     * in the listener. The first area-of-interest name is preferred, and the formatted address is
     * the fallback. A null result or address leaves the location label as it was.
     */
    private void getLocationInfo() {
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int i) {
                if (result == null || result.getRegeocodeAddress() == null) {
                    return;
                }
                String locationInfo;
                if (result.getRegeocodeAddress().getAois().size() > 0) {
                    locationInfo = result.getRegeocodeAddress().getAois().get(0).getAoiName();
                } else {
                    locationInfo = result.getRegeocodeAddress().getFormatAddress();
                }
                locationTv.setText(locationInfo);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        // The query uses a radius of 200 and the AMAP coordinate type, so it expects coordinates
        // in the same system as the map markers.
        RegeocodeQuery geocodeQuery = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(geocodeQuery);
    }

    /**
     * One handler for every bound button, dispatching on the view id. The play cases keep at most
     * one pane playing by pausing the other player first.
     */
    @OnClick({R.id.iv_front_full_screen_toggle, R.id.iv_front_play_icon,
            R.id.iv_back_play_icon, R.id.iv_back_full_screen_toggle,
            R.id.iv_location_user, R.id.iv_location_car,
            R.id.iv_back, R.id.iv_front_camera_video_play, R.id.iv_back_camera_video_play, R.id.ll_open_map_find_car})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_front_play_icon://前滑窗 播放暂停
                // Pauses the rear player before touching the front one. If the front player is
                // already playing, this click only pauses it and returns. Otherwise the surface is
                // reattached when needed and playback starts.
                if (isBackPlaying) {
                    backCameraVideoPlayer.pausePlay(false);
                    isBackPlaying = false;
                }
                if (frontCameraVideoPlayer.isPlaying()) {
                    frontCameraVideoPlayer.pausePlay(false);
                    isPlaying = false;
                    return;
                }
                if (!frontCameraVideoPlayer.isAttachViewsReady()) {
                    frontCameraVideoPlayer.resumePlay();
                }
                frontCameraVideoPlayer.start();
                break;
            case R.id.iv_back_play_icon://后滑窗 播放暂停
                // Mirror of the front button: the front player is paused first, and a playing rear
                // player is only paused by this click.
                if (isPlaying) {
                    frontCameraVideoPlayer.pausePlay(false);
                    isPlaying = false;
                }
                if (backCameraVideoPlayer.isPlaying()) {
                    backCameraVideoPlayer.pausePlay(false);
                    isBackPlaying = false;
                    return;
                }
                if (!backCameraVideoPlayer.isAttachViewsReady()) {
                    backCameraVideoPlayer.resumePlay();
                }
                backCameraVideoPlayer.start();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_front_camera_video_play://前滑窗开始
                // The overlay tap is the first start. After pausing the rear player, it makes the
                // front player container visible; until then the container is hidden behind the
                // thumbnail.
                if (frontCameraVideoPlayer != null) {
                    if (isBackPlaying) {
                        backCameraVideoPlayer.pausePlay(false);
                        isBackPlaying = false;
                    }
                    if (!frontCameraVideoPlayer.isAttachViewsReady()) {
                        frontCameraVideoPlayer.resumePlay();
                    }
                    frontCameraVideoPlayer.start();
                    frontCameraPlayerFl.setVisibility(View.VISIBLE);
                }
                break;
                case R.id.iv_back_camera_video_play:
                if (backCameraVideoPlayer != null) {
                    if (isPlaying) {
                        frontCameraVideoPlayer.pausePlay(false);
                        isPlaying = false;
                    }
                    if (!backCameraVideoPlayer.isAttachViewsReady()) {
                        backCameraVideoPlayer.resumePlay();
                    }
                    backCameraVideoPlayer.start();
                    backCameraPlayerFl.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_front_full_screen_toggle:
                // Both saved params are null only before the first front toggle, so the portrait
                // layout and screen size are captured once. Every later revert then restores those
                // same params.
                if (lp_parent_params == null && lp_video_params == null) {
                    Rect rectangle = new Rect();
                    getWindowManager().getDefaultDisplay().getRectSize(rectangle);
                    originalWid = rectangle.width();
                    originHei = rectangle.height();
                    lp_parent_params = frontCameraFl.getLayoutParams();
                    lp_video_params = frontCameraVideoPlayer.getLayoutParams();
                }
                // Flips the state and mirrors it into the selected state of the toggle icon before
                // switching the layout.
                isFrontFullScreen = !isFrontFullScreen;
                frontFullScreenToggleIv.setSelected(isFrontFullScreen);
                if (isFrontFullScreen) {
                    changeWindow(1);
                } else {
                    revertWindow(1);
                }
                break;
            case R.id.iv_back_full_screen_toggle:

                // Captures the rear params once, the same way, but writes into the shared size
                // fields, so the last first-time capture of either pane sets the full-screen size.
                if (lp_backparent_params == null && lp_backvideo_params == null) {
                    Rect rectangle = new Rect();
                    getWindowManager().getDefaultDisplay().getRectSize(rectangle);
                    originalWid = rectangle.width();
                    originHei = rectangle.height();
                    lp_backparent_params = backCameraFl.getLayoutParams();
                    lp_backvideo_params  = backCameraVideoPlayer.getLayoutParams();
                }
                isBackFullScreen = !isBackFullScreen;
                backFullScreenToggleIv.setSelected(isBackFullScreen);
                if (isBackFullScreen) {
                    changeWindow(2);
                } else {
                    revertWindow(2);
                }
                break;
            case R.id.iv_location_car:
                // Recenters on the stored car position. If no position was ever stored, for
                // example because drawLocation returned early, a toast is shown instead.
                if (carMarkerOption != null) {
                    CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(carMarkerOption.getPosition(), 15, 0, 0));
                    map.moveCamera(update);
                } else {
                    ToastUtil.toast(getString(R.string.find_car_location_error));
                }
                break;
            case R.id.iv_location_user:
                // Passing true moves the camera to the new user marker as well as replacing it.
                getUserLocation(true);
                break;
            case R.id.ll_open_map_find_car:
                // Anchored to the top of the decor view, and only when the popup exists and is not
                // already showing, so repeated taps do not stack calls.
                if (findCarWin != null && !findCarWin.isShowing())
                    findCarWin.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
                break;
        }
    }

    /**
     * Collects the package names of installed packages and checks for an exact match. An empty or
     * null name gives false without querying the package manager.
     */
    private boolean isAppAvaiable(String appPackageName) {
        boolean flag = false;
        if (!TextUtils.isEmpty(appPackageName)) {
            PackageManager pm = this.getPackageManager();
            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
            List<String> packages = new ArrayList<String>();
            if (packageInfos != null) {
                for (int i = 0; i < packageInfos.size(); i++) {
                    packages.add(packageInfos.get(i).packageName);
                }
            }
            if (packages.contains(appPackageName)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Takes longitude before latitude but writes latitude first into the URI. Any exception from
     * building or starting the intent is printed and swallowed, so a failed launch leaves the
     * screen unchanged.
     */
    private void openBaiduMap(double longitude, double latitude, String locationDescribe) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setPackage("com.baidu.BaiduMap");
            String url = "baidumap://map/direction?mode=driving&&destination=latlng:" + latitude + "," + longitude + "|" + "name:" + locationDescribe;
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same argument order as openBaiduMap. The destination goes into dlat and dlon, and the
     * description is appended as dname without encoding. Launch failures are printed and
     * swallowed.
     */
    private void openGaoDeMap(double longitude, double latitude, String locationDescribe) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setPackage("com.autonavi.minimap");
            String uriString = "amapuri://route/plan?" +
                    "sourceApplication=" + "recorderapp" + "&dlat=" + latitude + "&dlon=" + longitude + "&dname=" + locationDescribe + "&dev=" + "0" + "&t=" + "0";
            intent.setData(Uri.parse(uriString));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each success replaces the old user marker, so the map never shows two. isUpdate decides
     * whether the camera follows the user or stays where it is.
     */
    private void getUserLocation(boolean isUpdate) {
        ConstantsUtils.getUserLocation(getActivity(), new ConstantsUtils.OnGetLocationListener() {
            @Override
            public void onSuccess(MarkerOptions markerOption) {
                if (userMarker != null) {
                    userMarker.remove();
                }
                userMarker = map.addMarker(markerOption);
                if (isUpdate) {
                    CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(markerOption.getPosition(), 15, 0, 0));
                    map.moveCamera(update);
                }
            }
        });
    }

    /**
     * Every choice closes the popup first. Each navigation option checks that its app package is
     * installed and shows a toast if not, before building its intent.
     */
    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_gaode_map_find_car) {
                if (findCarWin != null && findCarWin.isShowing()) {
                    findCarWin.dismiss();
                }
                if (isAppAvaiable("com.autonavi.minimap")) {
                    openGaoDeMap(longitude, latitude, getString(R.string.navigation_find_car_describe));
                } else {
                    ToastUtil.toast(R.string.uninstall_gaode_map);
                }
            } else if (v.getId() == R.id.tv_baidu_map_find_car) {
                if (findCarWin != null && findCarWin.isShowing()) {
                    findCarWin.dismiss();
                }
                if (isAppAvaiable("com.baidu.BaiduMap")) {
                    // The converted pair is indexed as latitude at 0 and longitude at 1, which is
                    // why index 1 is passed into the longitude parameter.
                    double[] doubles = GPSUtils.gaoDeToBaidu(latitude, longitude);
                    openBaiduMap(doubles[1], doubles[0], getString(R.string.navigation_find_car_describe));
                } else {
                    ToastUtil.toast(R.string.uninstall_baidu_map);
                }
            } else if (v.getId() == R.id.tv_baidu_map_find_car_cancel) {
                if (findCarWin != null && findCarWin.isShowing()) {
                    findCarWin.dismiss();
                }
            }
        }
    }

    /**
     * Pauses both players with the true argument no matter what the play flags say, which is what
     * onStop relies on.
     */
    private void stopVideo() {
        if (frontCameraVideoPlayer != null) {
            frontCameraVideoPlayer.pausePlay(true);
        }
        if (backCameraVideoPlayer != null) {
            backCameraVideoPlayer.pausePlay(true);
        }
    }

    /**
     * Only front full screen is handled here. It restores the front layout and also the rear
     * layout when a rear URL exists and rear params were saved, since revertWindow needs non-null
     * saved params. In every other state, including rear-only full screen, the default back
     * handling runs.
     */
    @Override
    public void onBackPressed() {
        // 两个区域放大后需要界面恢复
        if (isFrontFullScreen) {
            isFrontFullScreen = false;
            frontFullScreenToggleIv.setSelected(false);
            revertWindow(1);
            if (!TextUtils.isEmpty(rearUrl) && lp_backparent_params != null) {
                revertWindow(2);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // TextureMapView must receive the lifecycle callbacks of the activity, starting with
        // onCreate and the saved state. The other overrides below forward onResume, onPause,
        // onSaveInstanceState and onDestroy.
        super.init(savedInstanceState);
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the shared timer stops a pending end reset from running once the activity is
        // gone. After that, both players are released and the map is destroyed.
        if (mVideoFinishTimer != null) {
            mVideoFinishTimer.cancel();
            mVideoFinishTimer = null;
        }
        if (frontCameraVideoPlayer != null) {
            frontCameraVideoPlayer.releasePlayer();
        }
        if (backCameraVideoPlayer != null) {
            backCameraVideoPlayer.releasePlayer();
        }
        mMapView.onDestroy();
        // A popup still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (findCarWin != null && findCarWin.isShowing()) {
            findCarWin.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The play flags are left untouched by onPause, so a pane that was playing when the
        // activity was paused starts again here, after its views are reattached if needed.
        if (isPlaying) {
            if (frontCameraVideoPlayer != null) {
                if (!frontCameraVideoPlayer.isAttachViewsReady()) {
                    frontCameraVideoPlayer.resumePlay();
                }
                frontCameraVideoPlayer.start();
            }
        }

        if (isBackPlaying) {
            if (backCameraVideoPlayer != null) {
                if (!backCameraVideoPlayer.isAttachViewsReady()) {
                    backCameraVideoPlayer.resumePlay();
                }
                backCameraVideoPlayer.start();
            }
        }

        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // Only the panes flagged as playing are paused, and the flags keep their values so
        // onResume can restart the same panes.
        if (isPlaying) {
            if (frontCameraVideoPlayer != null) {
                frontCameraVideoPlayer.pausePlay(true);
            }
        }
        if (isBackPlaying) {
            if (backCameraVideoPlayer != null) {
                backCameraVideoPlayer.pausePlay(true);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both players are paused here even if onPause already paused them, because stopVideo does
        // not look at the flags.
        stopVideo();
    }

    /**
     * One timer shared by both end handlers. Scheduling a new end reset cancels the previous one,
     * and onDestroy cancels whatever is left.
     */
    private Timer mVideoFinishTimer = null;



    /**
     * Pauses the front player, shows the cancel-full-screen icon on the front toggle, sets the
     * window to full screen in landscape and hides every other section. num 1 enlarges the front
     * section and num 2 the rear section, each sized from the saved screen rectangle with width
     * and height swapped.
     */
    private void changeWindow(int num) {
        //1 pause
        frontCameraVideoPlayer.pausePlay(false);
        //2 img icon
        frontFullScreenToggleIv.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.community_icon_cancel_full_screen));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        xnv_top.setVisibility(View.GONE);
        deviceNameTv.setVisibility(View.GONE);
        dvrVersionTv.setVisibility(View.GONE);
        timeTv.setVisibility(View.GONE);
        alarmTypeTv.setVisibility(View.GONE);
        locationTv.setVisibility(View.GONE);
        rl_warning_msg_map.setVisibility(View.GONE);
        frontCameraTitleTv.setVisibility(View.GONE);
        backCameraTitleTv.setVisibility(View.GONE);

        if (num == 1) {
            frontCameraFl.setVisibility(View.VISIBLE);
            backCameraFl.setVisibility(View.GONE);
            frontCameraVideoPlayer.pausePlay(false);
            FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            frontCameraVideoPlayer.setLayoutParams(parentParams);
            // Height is used as width because the pane is laid out for landscape. A 1080 by 2340
            // capture gives a section 2340 wide and 1080 high.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(originHei, originalWid);
            frontCameraFl.setLayoutParams(params);
            FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            frontCameraVideoPlayer.setLayoutParams(videoParams);
            frontCameraVideoPlayer.resumePlay();
            // When a rear video exists, the hidden rear player is paused and then has resumePlay
            // called on it as well.
            if (!TextUtils.isEmpty(rearFileUrl)) {
                backCameraVideoPlayer.pausePlay(false);
                backCameraVideoPlayer.resumePlay();
            }
        } else if (num == 2) {
            frontCameraFl.setVisibility(View.GONE);
            backCameraFl.setVisibility(View.VISIBLE);
            backCameraVideoPlayer.pausePlay(false);
            // The rear branch gives the rear player WRAP_CONTENT params and sets the front player
            // to MATCH_PARENT, then pauses the front player and calls resumePlay on it.
            FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            backCameraVideoPlayer.setLayoutParams(parentParams);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(originHei, originalWid);
            backCameraFl.setLayoutParams(params);
            backCameraVideoPlayer.resumePlay();
            FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            frontCameraVideoPlayer.setLayoutParams(videoParams);
            frontCameraVideoPlayer.pausePlay(false);
            frontCameraVideoPlayer.resumePlay();
        }
    }

    /**
     * Undoes changeWindow: back to portrait, the window flag cleared, the front toggle icon reset
     * and the header, labels and map shown again. num 1 restores the saved front params, and any
     * other value restores the saved rear params. Those params must be non-null here, which the
     * toggles and the back handler ensure before calling.
     */
    private void revertWindow(int num) {
        frontCameraVideoPlayer.pausePlay(false);
        frontFullScreenToggleIv.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.community_icon_full_screen));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        xnv_top.setVisibility(View.VISIBLE);
        deviceNameTv.setVisibility(View.VISIBLE);
        // Follows the same rule as initView, so an empty version stays hidden after leaving full
        // screen.
        if (!TextUtils.isEmpty(dvrVersion)) {
            dvrVersionTv.setVisibility(View.VISIBLE);
        } else {
            dvrVersionTv.setVisibility(View.GONE);
        }
        timeTv.setVisibility(View.VISIBLE);
        alarmTypeTv.setVisibility(View.VISIBLE);
        locationTv.setVisibility(View.VISIBLE);
        rl_warning_msg_map.setVisibility(View.VISIBLE);
        frontCameraTitleTv.setVisibility(View.VISIBLE);
        frontCameraFl.setVisibility(View.VISIBLE);

        // The rear section comes back only when a rear URL exists, matching the visibility
        // initView gave it.
        if (!TextUtils.isEmpty(rearUrl)) {
            backCameraTitleTv.setVisibility(View.VISIBLE);
            backCameraFl.setVisibility(View.VISIBLE);
        }
        if (num == 1) {
            frontCameraFl.setLayoutParams(lp_parent_params);
            frontCameraVideoPlayer.setLayoutParams(lp_video_params);
            frontCameraVideoPlayer.resumePlay();
        } else {
            backCameraFl.setLayoutParams(lp_backparent_params);
            backCameraVideoPlayer.setLayoutParams(lp_backvideo_params);
            backCameraVideoPlayer.resumePlay();
        }
    }
}
