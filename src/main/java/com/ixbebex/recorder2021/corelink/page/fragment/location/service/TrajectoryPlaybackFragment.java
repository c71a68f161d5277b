/*
 * Shows a device's GPS trail for one chosen day on an AMap map and plays it back with a moving car
 * icon. The day comes from today's date, the calendar popup or setDeviceName. getGPSSection resets
 * the map, asks the server for that day's trail sections, builds one numbered button per section
 * and loads section 1 through getShowTrailData. Each loaded list of TrailEntity points goes to the
 * trace-correction client; its corrected points, or the raw ones if correction fails, fill
 * mPoints, are drawn and start the smooth move. A one-second Timer, the seek bar and the play
 * button share the isSmoothMarker flag and the bar's progress, which counts passed points, to keep
 * icon, bar and info text in step.
 */
package com.ixbebex.recorder2021.corelink.page.fragment.location.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.haibin.calendarview.Calendar;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.TrailEntity;
import com.ixbebex.recorder2021.corelink.page.fragment.BaseFragment;
import com.ixbebex.recorder2021.corelink.page.widget.dialog.BaseDialogBuilder;
import com.ixbebex.recorder2021.corelink.page.widget.popupwindow.BasePopupWindow;
import com.ixbebex.recorder2021.corelink.page.widget.popupwindow.TrailPlaybackCalendarPopupWindowBuilder;
import com.ixbebex.recorder2021.corelink.utils.ConstantsUtils;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.LogUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.ViewSettingUtil;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitClient;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitFactory;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.SimpleSubscriber;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.DeviceInfoContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BoxDeviceInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceAlarmInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.GPSEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PageResponseEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.TimeTrackSectionEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.DeviceInfoPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TimeUtil;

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

/**
 * 轨迹回放
 */
public class TrajectoryPlaybackFragment extends BaseFragment implements View.OnClickListener, DeviceInfoContract.IView {

    protected TextureMapView mMapView;
    protected RelativeLayout bottomBar;
    protected SeekBar progressBar;
    protected ImageView calendarIv;
    protected TextView infoTv;
    private ImageView carLocationIv;
    private ImageView userLocationIv;
    private ImageView moreIv;
    private ImageView playIconIv;
    /**
     * Natural height of the bottom bar, measured in initCalendarPopupWindow so the calendar popup
     * can fill the space above it.
     */
    private int bottomBarHeight;
    protected  BasePopupWindow calenderPopupWindow;

    private BaseDialogBuilder.BaseDialog moreMethodDialog;
    private String deviceName;

    private AMap map;
    /**
     * Marker for the device's live position; set back to null whenever the map is cleared, so
     * addCarMarkerOption adds it again instead of reusing a removed marker.
     */
    private Marker carMarker;
    /**
     * Options of the last known device position, kept so the car marker can be rebuilt after
     * map.clear() drops it.
     */
    private MarkerOptions carMarkerOption;
    /**
     * Animated car icon for playback; created once in initView and reused, with move() stopping
     * and removing its previous run first.
     */
    private SmoothMoveMarker smoothMarker;
    private Marker userMarker;

    /**
     * True while playback runs; the Timer advances the seek bar only while it is set, and the
     * user-location button is refused while it is set.
     */
    private boolean isSmoothMarker;

    /**
     * Fixed car marker that move() uses when only one point is left, since no animation can run
     * over a single point.
     */
    private Marker lastPointsMarker;
    /**
     * Ticks once a second for the view's lifetime; cancelled in onDestroyView.
     */
    private Timer timer;


    private LayoutInflater mInflater = null;
    private LinearLayout ll_section_list = null;
    private OnSectionItenClicklistener sectionItenClicklistener = null;

    /**
     * Raw points of the loaded section, used for the info text; its size can differ from mPoints
     * after correction, which is why showLocInfo maps between them by ratio.
     */
    private List<TrailEntity> trailEntityList; // 轨迹点
    /**
     * The seek bar counts in these units, so its max is (points − 1) times this value; with 1,
     * progress equals the number of points passed.
     */
    private int moveToEachPointDuration = 1; //每个点移动所用的时间单位，单为s

    /**
     * When set, move() jumps to zoom 15 at the first point; otherwise it only recentres at the
     * current zoom.
     */
    private boolean hasToChangeSize = true;

    /**
     * Points actually drawn and played: the corrected trace, or the raw coordinates if correction
     * failed. Progress / moveToEachPointDuration indexes into it.
     */
    private List<LatLng> mPoints = new ArrayList<>();

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * yyyy-MM-dd with zero-padded month and day; sent with trail and delete requests and matched
     * against section start times.
     */
    private String selectDate;
    private int sectionCount = 0;
    /**
     * Last valid day passed to getGPSSection; all three stay 0 until one is, which makes callers
     * fall back to today.
     */
    private int selectYear = 0;
    private int selectMonth = 0;
    private int selectDay = 0;
    private List<TimeTrackSectionEntity> dateSectionList = null;
    private SparseArray<TrailEntity> sectionTrail = null;
    /**
     * 1-based index of the section being shown, as the string the trail request takes.
     */
    private String selectIdx = "1";
    /**
     * Section buttons in display order; position k holds the button tagged k + 1.
     */
    private ArrayList<TextView> sectionViewList = null;
    private DeviceInfoContract.IPresenter mPresenter = null;

    /**
     * Puts the device name into the arguments bundle under the key deviceName.
     */
    public static TrajectoryPlaybackFragment getInstance(String deviceName) {
        TrajectoryPlaybackFragment fragment = new TrajectoryPlaybackFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceName", deviceName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        mMapView = rootView.findViewById(R.id.map_view);
        bottomBar = rootView.findViewById(R.id.rl_bottom_bar);
        progressBar = rootView.findViewById(R.id.seek_bar_progress);
        calendarIv = rootView.findViewById(R.id.iv_calendar);
        infoTv = rootView.findViewById(R.id.tv_info);
        carLocationIv = rootView.findViewById(R.id.iv_location_car);
        userLocationIv = rootView.findViewById(R.id.iv_location_user);
        moreIv = rootView.findViewById(R.id.iv_more);
        playIconIv = rootView.findViewById(R.id.iv_play_icon);
        ll_section_list = (LinearLayout) rootView.findViewById(R.id.ll_car_track_list);
        sectionViewList = new ArrayList<TextView>();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        map = mMapView.getMap();
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setScaleControlsEnabled(true);
        // One SmoothMoveMarker serves every playback on this map.
        smoothMarker = new SmoothMoveMarker(map);
        initCalendarPopupWindow();
        initProgressBar();
        calendarIv.setOnClickListener(this);
        carLocationIv.setOnClickListener(this);
        userLocationIv.setOnClickListener(this);
        moreIv.setOnClickListener(this);
        playIconIv.setOnClickListener(this);
        sectionTrail = new SparseArray<>();
        mInflater = LayoutInflater.from(getActivity());
        sectionItenClicklistener = new OnSectionItenClicklistener();
       // The task runs on the Timer's background thread every 1000 ms from the start, so each tick
       // hops to the UI thread before touching views.
       timer =  new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivityForNotNull().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once the activity is finishing, playback is marked stopped so later
                        // ticks do nothing.
                        if (getActivityForNotNull().isFinishing()) {
                            isSmoothMarker = false;
                            return;
                        }
                        if (isSmoothMarker) {
                            // Refreshes the info text only on whole point steps; with a duration
                            // of 1 every tick qualifies.
                            if (progressBar.getProgress() % moveToEachPointDuration == 0) {
                                // Ratio of progress to max; a max of 0 (one point or none) yields
                                // 0 rather than dividing by zero.
                                float progressRatio = progressBar.getMax() > 0 ? ((float) progressBar.getProgress()) * 1.0f / progressBar.getMax() : 0;
                                showLocInfo(progressRatio);
                            }
                            // At the end of the bar playback stops and the icon shows play; this
                            // check runs before the increment below, so that tick still sets
                            // progress one past max, which the SeekBar clamps back to max.
                            if (progressBar.getProgress() >= progressBar.getMax()) {
                                isSmoothMarker = false;
                                playIconIv.setImageResource(R.mipmap.hz_dvr_icon_play);
                            }
                            Log.e("android", "---   " + progressBar.getProgress());
                            // Advances one step per tick: with duration 1, progress 3 becomes 4.
                            // For 10 points (max 9) playback ends on the tick that finds progress
                            // 9.
                            progressBar.setProgress((progressBar.getProgress() + 1) * moveToEachPointDuration);

                        }
                    }
                });
            }
        }, 0, 1000l);

    }


    /**
     * Builds the calendar popup once; picking a day stores it, reloads that day's sections and
     * closes the popup.
     */
    private void initCalendarPopupWindow() {
        // Measuring with UNSPECIFIED specs gives the bottom bar's natural height even before it
        // has been laid out.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        //测量
        bottomBar.measure(w, h);
        //获取高度
        bottomBarHeight = bottomBar.getMeasuredHeight();
        TrailPlaybackCalendarPopupWindowBuilder builder = new TrailPlaybackCalendarPopupWindowBuilder(getActivityForNotNull());
        builder.setOnCalendarSelectedListener(new TrailPlaybackCalendarPopupWindowBuilder.OnCalendarSelectedListener() {
            @Override
            public void onSelected(Calendar calendar) {
                // selectDate must be set before getGPSSection, because the section count and the
                // trail request both read it.
                TrajectoryPlaybackFragment.this.setSelectDate(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                TrajectoryPlaybackFragment.this.getGPSSection(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                calenderPopupWindow.dismiss();
            }
        }).animStyle(R.style.AnimationBottomFade)
                .addViewOnclick(R.id.iv_placeholder, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        calenderPopupWindow.dismiss();
                    }
                }).cancelTouchOut(true)
                .heightPx(DeviceTools.getWindowHeight() - bottomBarHeight
                        - DeviceTools.getStatusBarHeight(getActivityForNotNull()))
                .widthPx(DeviceTools.getWindowWidth());
        calenderPopupWindow = builder.build();
    }

    private void initProgressBar() {
        // Only the end of a drag acts: releasing the thumb restarts playback from the new
        // position.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                resumeSmoothMove();
            }
        });
    }

    /*
     *重新开始平滑移动 并自动处理进度条问题
     */
    private void resumeSmoothMove() {
        // Needs at least two points; with none or one there is nothing to animate.
        if (mPoints == null || mPoints.size() <= 1) {
            return;
        }
        List<LatLng> curLatLngs = null;
        float progressRatio = 0;
        // Number of points already passed; a progress between steps is snapped down to the last
        // whole step, which changes nothing while the duration is 1.
        int passedPointCount = progressBar.getProgress() / moveToEachPointDuration;
        if (progressBar.getProgress() % moveToEachPointDuration != 0) {
            progressBar.setProgress(passedPointCount * moveToEachPointDuration);
        }
        // The remaining points start at the same fraction of mPoints as progress is of max.
        // Example: 11 points, max 10, progress 4 give ratio 0.4 and a start index of (int)(11 ×
        // 0.4) = 4.
        if (progressBar.getMax() != 0) {
            progressRatio = ((float) progressBar.getProgress()) * 1.0f / progressBar.getMax();
            // At the very end only the last point remains, so move() places a fixed car icon
            // there.
            if (progressRatio == 1) {
                curLatLngs = mPoints.subList(mPoints.size() - 1, mPoints.size());
            } else {
                curLatLngs = mPoints.subList((int) ((mPoints.size()) * progressRatio), mPoints.size());
            }
        } else {
            curLatLngs = new ArrayList<>();
        }
        move(curLatLngs);
        showLocInfo(progressRatio);
    }

    private void showLocInfo(float progressRatio) {
        if (trailEntityList == null || trailEntityList.size() <= 0) {
            return;
        }
        // Maps the ratio onto the raw entity list, whose length may differ from mPoints: with 5
        // entities and ratio 0.5 the index is round(4 × 0.5) = 2. Progress never exceeds max, so
        // the ratio stays within 0..1 and the index within the list.
        int index = Math.round((trailEntityList.size() - 1) * progressRatio);

        TrailEntity trailEntity = trailEntityList.get(index);
        fillInfoTv(trailEntity);
    }

    private void showMoreMethodDialog() {
        // The dialog is built once and reused; the clicked entry is matched by its text to choose
        // share, delete this or delete all.
        if (moreMethodDialog == null) {
            List<String> list = Arrays.asList(getString(R.string.share_this_track),
                    getString(R.string.delete_this_track),
                    getString(R.string.delete_all_track)
            );

            moreMethodDialog = ViewSettingUtil.initDialog(getActivityForNotNull(), list,
                    new OnRecyclerItemClickListener() {
                        @Override
                        public void onItemClick(View view, int pos) {
                            String content = list.get(pos);
                            if (getString(R.string.share_this_track).equals(content)) {
                                shareTrail();

                            } else if (getString(R.string.delete_this_track).equals(content)) {
                                deleteTrail(false);

                            } else if (getString(R.string.delete_all_track).equals(content)) {
                                deleteTrail(true);
                            }
                        }
                    });

        }
        moreMethodDialog.show();
    }

    /*
     * 删除当前轨迹
     */
    private void deleteTrail(boolean isAll) {
        // isAll picks deleteAllTrail for the device, otherwise deleteTrail for the device on
        // selectDate.
        LoadingUtil.showLoadingDialog();
        (isAll ? RetrofitFactory.getTrajectoryPlaybackService().deleteAllTrail(deviceName)
                : RetrofitFactory.getTrajectoryPlaybackService().deleteTrail(deviceName, selectDate))
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        LoadingUtil.hideLoadingDialog();
                        ToastUtil.toast(getString(R.string.Command_Succeeded));
                        // Clearing the map removes the track and every marker; the car marker
                        // reference is dropped so it is added again here.
                        map.clear();
                        carMarker = null;
                        addCarMarkerOption(true);
                        // Puts the user marker back without moving the camera.
                        getUserLocation(false);
                    }

                    @Override
                    public boolean onFail(String s) {
                        LoadingUtil.hideLoadingDialog();
                        return true;
                    }
                });
    }

    /*
     * 分享当前轨迹
     */
    private void shareTrail() {
        // Only the two-argument screenshot callback acts; the one-argument one is left empty.
        map.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {

            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {
                try {
                    // The screenshot is written as trail.png in the app directory and shared as the
                    // FileProvider's content Uri, since a file Uri may not leave the app from Android 7 on.
                    File image = ConstantsUtils.saveBitmap(bitmap, DeviceTools.getAppDirectory(getActivity()), "trail.png");
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    Uri uri = FileProvider.getUriForFile(getActivity(), "com.ixbebex.recorder2021.provider", image);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter answers getDeviceLocation through showDeviceLocation on this fragment.
        mPresenter = new DeviceInfoPresenter(this);

        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence + 1 to match the 1-based month used everywhere else
        // here.
        setSelectDate(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH) + 1, calendar.get(java.util.Calendar.DAY_OF_MONTH));
        // selectYear, selectMonth and selectDay are set only by getGPSSection, so on a first start
        // this takes the else branch, which also loads today.
        if (selectYear > 0 && selectMonth > 0 && selectDay > 0) {
            getGPSSection(selectYear, selectMonth, selectDay);
        } else {
            getGPSSection(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH) + 1, calendar.get(java.util.Calendar.DAY_OF_MONTH));
        }
        // Shows the user's position marker without moving the camera.
        getUserLocation(false);
    }

    private void setSelectDate(int year, int month, int day) {
        // Pads month and day to two digits: month 3 and day 7 become 03 and 07, while day 12 stays
        // 12.
        selectDate = year + "-" + (month < 10 ? "0" : "") +
                month + "-" + (day >= 10 ? "" : "0") + day;
    }

    /**
     * Stores the device and, once the fragment is attached, reloads sections for the last chosen
     * day or for today; before that, initData does the first load with whatever device is set.
     */
    public void setDeviceName(String deviceName, String workStatus) {
        this.deviceName = deviceName;
        if (isAdded()) { // 如果还没初始化完成，则不请求
            if (selectYear > 0 && selectMonth > 0 && selectDay > 0) {
                getGPSSection(selectYear, selectMonth, selectDay);
            } else {
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                getGPSSection(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH) + 1, calendar.get(java.util.Calendar.DAY_OF_MONTH));
            }
        }
    }

    /**
     * Loads the whole day's trail in one request, unlike getShowTrailData, which loads one
     * section.
     */
    @Deprecated
    private void getTrailData(boolean hasMoveTo) {
        map.clear();
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }
        if (isSmoothMarker) {
            isSmoothMarker = false;
            playIconIv.setImageResource(R.mipmap.hz_dvr_icon_play);
        }
        if (carMarker != null) {
            carMarker.remove();
            carMarker = null;
        }
        if (mPoints != null) {
            mPoints.clear();
        }
        LoadingUtil.showLoadingDialog();
        RetrofitFactory.getTrajectoryPlaybackService()
                .getTrailData(deviceName, selectDate)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<List<TrailEntity>>() {
                    @Override
                    public void onSuccess(List<TrailEntity> trailEntities) {
                        // The TreeSet orders entities by TrailEntity's own comparison and drops
                        // any that compare equal to one already added.
                        TreeSet<TrailEntity> sortSet = new TreeSet();
                        sortSet.addAll(trailEntities); // 排序
                        List<TrailEntity> sortList = new ArrayList<>();
                        sortList.addAll(sortSet);
                        trailEntityList = sortList;
                        fillTrailData();
                        infoTv.setText("");
                        // More than one entity enables seeking, with the bar's max set later by
                        // fillProgress once the trace is drawn; a single entity only fills the
                        // info text and disables the bar.
                        if (trailEntityList.size() > 1) {
                            progressBar.setEnabled(true);
                        } else if (trailEntityList.size() == 1) {
                            progressBar.setMax(0);
                            progressBar.setProgress(0);
                            fillInfoTv(trailEntityList.get(0));
                            progressBar.setEnabled(false);
                        } else {
                            progressBar.setMax(0);
                            progressBar.setProgress(0);
                        }
                        LoadingUtil.hideLoadingDialog();
                        if (hasMoveTo) {
                            getDeviceGps(trailEntityList.isEmpty());
                        }
                    }

                    @Override
                    public boolean onFail(String s) {
                        if (hasMoveTo) {
                            getDeviceGps(true);
                        } else if (carMarkerOption != null) {
                            addCarMarkerOption(true);
                        }

                        progressBar.setMax(0);
                        progressBar.setProgress(0);
                        LoadingUtil.hideLoadingDialog();
                        return true;
                    }
                });
    }

    /**
     * map.clear() also removes the user marker, so it is added again from its options before the
     * trail is drawn.
     */
    private void fillTrailData() {
        map.clear();
        //清空地图后重新添加用户位置标记
        if (userMarker != null) {
            map.addMarker(userMarker.getOptions());
        }

        // A non-empty list goes to trace correction, which draws the line later in its callback;
        // an empty list just shows the device marker.
        if (trailEntityList != null && !trailEntityList.isEmpty()) {
            queryProcessedTrace();
        } else {
            addCarMarkerOption(true);
        }
    }

    /**
     * Expects mPoints to hold at least one point. Draws the textured line plus start and end
     * markers, then starts playback over all points.
     */
    private void drawLine() {
        LatLng startLatLng = mPoints.get(0);
        LatLng endLatLng = mPoints.get(mPoints.size() - 1);
        map.addPolyline(new PolylineOptions().
                addAll(mPoints).width(10).setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.grasp_trace_line))
                .width(40));
        map.addMarker(new MarkerOptions().position(startLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
        map.addMarker(new MarkerOptions().position(endLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
        move(mPoints);
    }

    /**
     * Sends trailEntityList to the LBSTraceClient for correction; both callbacks fill mPoints,
     * draw it and set up the seek bar, and hide the loading dialog shown here.
     */
    private void queryProcessedTrace() {
        LoadingUtil.showLoadingDialog();
        LBSTraceClient mTraceClient = LBSTraceClient.getInstance(this.getActivityForNotNull());
        // 待纠偏的轨迹点
        List<TraceLocation> locationList = new ArrayList<>();
        // Each entity's lat, lng and speed must be numeric strings: parseDouble and parseFloat
        // throw NumberFormatException otherwise.
        for (TrailEntity ent : trailEntityList) {
            TraceLocation tempLocation = new TraceLocation();
            tempLocation.setLatitude(Double.parseDouble(ent.getLat()));
            tempLocation.setLongitude(Double.parseDouble(ent.getLng()));
            tempLocation.setSpeed(Float.parseFloat(ent.getSpeed()));
            tempLocation.setBearing(ent.getBearing());
            tempLocation.setTime(ent.getGpsTime());
            locationList.add(tempLocation);
        }
        TraceListener simpleTraceListener = new TraceListener() {
            @Override
            public void onRequestFailed(int reqId, String errInfo) {
                // 纠偏失败回调，直接使用原始坐标
                LogUtil.e("onRequestFailed:" + errInfo);
                // Falls back to the raw coordinates in their given order, so playback still works
                // without correction.
                List<LatLng> latLngList = new ArrayList<>();
                for (TrailEntity trailEntity : trailEntityList) {
                    latLngList.add(new LatLng(Double.parseDouble(trailEntity.getLat()),
                            Double.parseDouble(trailEntity.getLng())));
                }
                mPoints.clear();
                mPoints.addAll(latLngList);
                drawLine();
                // drawLine starts the move first; fillProgress then sets the bar's max from the
                // final mPoints size and resets it to 0.
                fillProgress();
                LoadingUtil.hideLoadingDialog();
            }

            @Override
            public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {
                //轨迹纠偏过程回调
            }

            @Override
            public void onFinished(int lineID, List<LatLng> linepoints, int distance, int waittime) {
                // 轨迹纠偏完成回调 linepoints为纠偏后的坐标点串，distance是此串坐标的距离，waittime是服务处理的时间
                mPoints.clear();
                mPoints.addAll(linepoints);
                drawLine();
                fillProgress();
                LoadingUtil.hideLoadingDialog();
            }
        };
        // Request id 1 is fixed, and the points are submitted as TYPE_AMAP coordinates.
        mTraceClient.queryProcessedTrace(1, locationList, LBSTraceClient.TYPE_AMAP, simpleTraceListener);
    }

    /**
     * 开始模拟平滑移动
     */
    private void move(List<LatLng> latLngList) {
        // Any running animation and leftover fixed marker are removed first, so consecutive calls
        // don't leave two car icons on the map.
        smoothMarker.stopMove();
        smoothMarker.removeMarker();
        if (lastPointsMarker != null) {
            lastPointsMarker.remove();
            lastPointsMarker = null;
        }
        // A single point gets a fixed car icon and no animation starts, so isSmoothMarker keeps
        // whatever value it had.
        if (latLngList.size() == 1) {
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(latLngList.get(0).latitude, latLngList.get(0).longitude));
            options.draggable(false);
            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.hz_playback_car_icon));
            lastPointsMarker = map.addMarker(options);
            return;  // 只有一个点时会画不出轨迹
        }
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.hz_playback_car_icon));
        LatLng newLatLng = latLngList.get(0);
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(latLngList, newLatLng);
        latLngList.set(pair.first, newLatLng);
        List<LatLng> curPoints = latLngList.subList(pair.first, latLngList.size());
        smoothMarker.setPoints(curPoints);
        //整个移动所需要的时间
        smoothMarker.setTotalDuration(moveToEachPointDuration * (latLngList.size() - 1));
        smoothMarker.startSmoothMove(); //开始轨迹回放
        // Setting the flag lets the Timer advance the bar in step with the animation.
        isSmoothMarker = true;
        playIconIv.setImageResource(R.mipmap.hz_dvr_icon_pause);
        CameraUpdate cameraUpdate = hasToChangeSize ?
                CameraUpdateFactory.newCameraPosition(new CameraPosition(latLngList.get(0), 15f, 0f, 0f)) :
                CameraUpdateFactory.changeLatLng(latLngList.get(0));
        map.moveCamera(cameraUpdate);
    }

    private void fillProgress() {
        // For n points max = (n − 1) × duration, so the last point is reached at max; 10 points
        // give max 9. Setting isSmoothMarker lets the Timer run the bar up from 0.
        if (mPoints != null && mPoints.size() >= 1) {
            progressBar.setMax((mPoints.size() - 1) * moveToEachPointDuration);
            progressBar.setProgress(0);
            isSmoothMarker = true;
        } else {
            // No points: an empty bar and no playback.
            progressBar.setMax(0);
            progressBar.setProgress(0);
            isSmoothMarker = false;
        }
    }

    /*
     * 填充信息
     */
    private void fillInfoTv(TrailEntity trailEntity) {
        // getTimePoint() is taken as milliseconds since the epoch and formatted as yyyy-MM-dd
        // HH:mm:ss ahead of the altitude and speed text.
        Date date = new Date(trailEntity.getTimePoint());
        String info = String.format(getString(R.string.trajectory_info),
                trailEntity.getAltitude(), trailEntity.getSpeed());
        infoTv.setText(simpleDateFormat.format(date) + "  " + info);
    }


    /**
     * Asks the presenter for the device's live position when a device is set; the answer arrives
     * in showDeviceLocation, which places the car marker and moves the camera.
     */
    private void getDeviceGps(boolean hasMoveTo) {
        if (!TextUtils.isEmpty(deviceName)) {
            mPresenter.getDeviceLocation(deviceName);
        }
    }

    /**
     * Replaces the car marker with one at the given coordinates, titled tip with a snippet of tip
     * and lat,lng, and keeps its options for re-adding after the map is cleared.
     */
    private void addLatLonPoint(boolean hasMoveTo, String tip, double latitude, double longitude) {
        if (carMarker != null) {
            carMarker.remove();
            carMarker = null;
        }
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(latitude, longitude));
        options.title(tip).snippet(tip + " : " + latitude + "," + longitude);
        options.draggable(false);
        carMarkerOption = options;
        addCarMarkerOption(hasMoveTo);
    }

    private void addCarMarkerOption(boolean hasMoveTo) {
        // Does nothing until a device position is known or when hasMoveTo is false; inside, an
        // existing carMarker is kept rather than duplicated and the camera centres on it at zoom
        // 15.
        if (carMarkerOption != null && hasMoveTo) {
            if (carMarker == null) {
                carMarker = map.addMarker(carMarkerOption);
            }
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(carMarkerOption.getPosition(), 15f, 0f, 0f));
            map.moveCamera(cameraUpdate);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the one-second Timer started in initView so no ticks reach a destroyed view.
        if (timer != null) {
            timer.cancel();
        }
        isSmoothMarker = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_calendar:
                calenderPopupWindow.showAtLocation(getActivityForNotNull().getWindow().getDecorView(), Gravity.TOP, 0, 0);
                break;
            case R.id.iv_location_car:
                // With no trail points, the button falls back to the device's live position, or a
                // toast if none is known.
                if (mPoints == null || mPoints.size() < 1) {
                    if (carMarkerOption != null) {
                        addCarMarkerOption(true);
                    } else {
                        ToastUtil.toast(getString(R.string.find_car_location_error));
                    }
                    return;
                }
                // Progress / duration is the number of passed points, at most max / duration =
                // size − 1, so it is a valid mPoints index.
                int index = progressBar.getProgress() / moveToEachPointDuration;
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(mPoints.get(index), 15f, 0f, 0f));
                map.moveCamera(cameraUpdate);
                break;
            case R.id.iv_location_user:
                // Centring on the user is refused while playback runs.
                if (!isSmoothMarker) {
                    getUserLocation(true);
                } else {
                    ToastUtil.toast(getString(R.string.is_smooth_marker));
                }
                break;
            case R.id.iv_more:
                showMoreMethodDialog();
                break;
            case R.id.iv_play_icon:
                if (isSmoothMarker) {
                    // Pausing stops the animation and clears the flag, which also halts the
                    // Timer's bar updates, so bar and icon stay together.
                    smoothMarker.stopMove();
                    isSmoothMarker = false;
                    playIconIv.setImageResource(R.mipmap.hz_dvr_icon_play);
                } else {
                    // At the end nothing restarts until the bar is dragged back.
                    if (progressBar.getProgress() == progressBar.getMax()) {
                        return;
                    }
                    // Resumes from the current bar position; move() inside sets the flag again.
                    resumeSmoothMove();
                    playIconIv.setImageResource(R.mipmap.hz_dvr_icon_pause);
                }
                break;
        }
    }

    private void getUserLocation(boolean hasMoveTo) {
        // Each fix replaces the previous user marker; the camera moves there only when hasMoveTo
        // is true.
        ConstantsUtils.getUserLocation(getActivityForNotNull(), new ConstantsUtils.OnGetLocationListener() {
            @Override
            public void onSuccess(MarkerOptions locMarker) {
                // 显示到地图上，并以地图中心展示出来
                if (userMarker != null) {
                    userMarker.remove();
                }
                userMarker = map.addMarker(locMarker);
                if (hasMoveTo) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                            new CameraPosition(locMarker.getPosition(), 15f, 0f, 0f));
                    map.moveCamera(cameraUpdate);
                }

            }
        });
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // TextureMapView needs the fragment's lifecycle forwarded to it: create happens here with
        // the saved state, and the methods below forward destroy, resume, pause and save.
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

    @Override
    public void showDeviceLocation(boolean success, ResponeXLEntity<GPSEntity> data) {
        // Answers that arrive after the fragment has lost its view are ignored.
        if (isDetached() || !isAdded() || getView() == null) {
            return;
        }
        if (success && data != null && data.getData() != null) {
            TrailEntity trailEntity = new TrailEntity();
            trailEntity.setLng(data.getData().getLng());
            trailEntity.setLat(data.getData().getLat());
            // Empty altitude or speed default to 0.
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

            // If a coordinate fails to parse, it stays 0 and the marker is placed with that value.
            double lat = 0;
            double lng = 0;
            try {
                lat = Double.parseDouble(trailEntity.getLat());
                lng = Double.parseDouble(trailEntity.getLng());
            } catch (Exception e) {
            }
            // Places the car marker and moves the camera there.
            addLatLonPoint(true, "当前位置", lat, lng);
        }

    }

    @Override
    public void showDeviceInfo(boolean success, ResponeXLEntity<BoxDeviceInfoEntity> data) {

    }

    @Override
    public void showDeviceAlarmList(boolean success, ResponeXLEntity<PageResponseEntity<DeviceAlarmInfoEntity>> data) {

    }

    @Override
    public void showDeviceWakeUpResult(boolean success, ResponeXLEntity<Object> data) {

    }

    @Override
    public void showShuoRuanCardinfo(boolean success, String data) {

    }

    /**
     * Any part that fails to parse, and the parts after it, stay 0, which makes the int version
     * clear the view without sending a request.
     */
    private void getGPSSection(String selectYear, String selectMonth, String selectDay) {
        int year = 0;
        int month = 0;
        int day = 0;
        try {
            year = Integer.valueOf(selectYear);
            month = Integer.valueOf(selectMonth);
            day = Integer.valueOf(selectDay);
        } catch (Exception e) {
        }
        getGPSSection(year, month, day);
    }

    /**
     * Resets everything for a new day before asking for its sections: section buttons, playback
     * flag, car marker, points and lists are cleared, then an empty map is redrawn.
     */
    private void getGPSSection(int year, int month, int day) {
        addSectionItem(0);
        if (isSmoothMarker) {
            isSmoothMarker = false;
            playIconIv.setImageResource(R.mipmap.hz_dvr_icon_play);
        }
        if (carMarker != null) {
            carMarker.remove();
            carMarker = null;
        }
        if (mPoints != null) {
            mPoints.clear();
        }
        if (dateSectionList != null) {
            dateSectionList.clear();
        }
        if (trailEntityList != null) {
            trailEntityList.clear();
        }
        // With trailEntityList now empty this only clears the map and re-adds the user and device
        // markers, moving the camera to the device if its position is known.
        fillTrailData();

        if (year > 0 && month > 0 && day > 0) {
            this.selectYear = year;
            this.selectMonth = month;
            this.selectDay = day;

            java.util.Calendar select = java.util.Calendar.getInstance();
            select.set(year, month - 1, 1);
            int lastDay = select.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
            String startTime = year + "-" + month + "-" + "1";
            String stopTime = year + "-" + month + "-" + lastDay;


            select = java.util.Calendar.getInstance();
            // Calendar is lenient, so an out-of-range day rolls over, e.g. day 32 of month 1
            // becomes day 1 of month 2. The text is y-M-d without zero padding, unlike selectDate.
            select.set(year, month - 1, day);
            stopTime = select.get(java.util.Calendar.YEAR) + "-" + (select.get(java.util.Calendar.MONTH) + 1)
                    + "-" + select.get(java.util.Calendar.DATE);
            // Start and stop both become the chosen day, so the request covers just that day
            // rather than the month computed above.
            startTime = stopTime;

            if (!TextUtils.isEmpty(deviceName)) {
                RetrofitFactory.getTrajectoryPlaybackService().getCarTrackSectionInfo(deviceName, startTime, stopTime)
                        .compose(RetrofitClient.schedulersTransformer())
                        .subscribe(new SimpleSubscriber<List<TimeTrackSectionEntity>>() {
                            @Override
                            public void onSuccess(List<TimeTrackSectionEntity> timeTrackSectionEntities) {
                                // Answers that arrive after the fragment has lost its view are
                                // ignored.
                                if (isDetached() || !isAdded() || getView() == null) {
                                    return;
                                }
                                dateSectionList = timeTrackSectionEntities;

                                int size = 0;
                                if (timeTrackSectionEntities != null && timeTrackSectionEntities.size() > 0) {
                                    for (TimeTrackSectionEntity time : timeTrackSectionEntities) {
                                        // Only sections whose start time, converted by TimeUtil,
                                        // contains the padded selectDate are counted; sections
                                        // from other days add no button.
                                        if (!TextUtils.isEmpty(time.getStartTime()) && TimeUtil.getInstance().string2TimeString(time.getStartTime()).contains(selectDate)) {
                                            size += 1;
                                        }
                                    }
                                }
                                // One button per counted section, then section 1 is loaded and the
                                // device position fetched.
                                addSectionItem(size);
                                if (size > 0) {
                                    if (timeTrackSectionEntities.size() > 0) {
                                        getShowTrailData("1", true);
                                    }
                                }
                            }

                            @Override
                            public boolean onFail(String s) {
                                LoadingUtil.hideLoadingDialog();
                                ToastUtil.toast(R.string.track_data_failed);
                                return true;
                            }
                        });


            }
        }
    }

    /*
     * 获取指定索引段的轨迹数据
     */
    private void getShowTrailData(String sectionIdx, boolean hasMoveTo) {
        // Clears the map before the request so the old section disappears at once.
        map.clear();
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }

        LoadingUtil.showLoadingDialog();

        // Remembered before the request so later reads see the section now being loaded.
        selectIdx = sectionIdx;

        if (!TextUtils.isEmpty(deviceName)) {
            RetrofitFactory.getTrajectoryPlaybackService()
                    .getTrailData(deviceName, selectDate, this.selectIdx)
                    .compose(RetrofitClient.schedulersTransformer())
                    .subscribe(new SimpleSubscriber<List<TrailEntity>>() {
                        @Override
                        public void onSuccess(List<TrailEntity> trailEntities) {
                            // Results that come back after the fragment is detached or removed are
                            // dropped.
                            if (isDetached() || !isAdded() || getView() == null) {
                                return;
                            }
                            // The server order is kept as is; null or empty gives an empty list.
                            List<TrailEntity> sortList = new ArrayList<>();
                            if (trailEntities != null && trailEntities.size() > 0) {
                                sortList.addAll(trailEntities);
                            }

                            trailEntityList = sortList;
                            fillTrailData();
                            infoTv.setText("");
                            // More than one point enables seeking, with max coming from
                            // fillProgress when the trace callback draws; one point shows its info
                            // with the bar disabled; none leaves an empty bar.
                            if (trailEntityList.size() > 1) {
                                progressBar.setEnabled(true);
                            } else if (trailEntityList.size() == 1) {
                                progressBar.setMax(0);
                                progressBar.setProgress(0);
                                fillInfoTv(trailEntityList.get(0));
                                progressBar.setEnabled(false);
                            } else {
                                progressBar.setMax(0);
                                progressBar.setProgress(0);
                            }
                            LoadingUtil.hideLoadingDialog();
                            // Also fetches the device's live position; this answer and the trace
                            // callback both move the camera, so the one arriving last decides
                            // where it ends.
                            if (hasMoveTo) {
                                getDeviceGps(trailEntityList.isEmpty());
                            }
                        }

                        @Override
                        public boolean onFail(String s) {
                            // On failure the device position is fetched, or the known car marker
                            // re-added, and the bar emptied.
                            if (hasMoveTo) {
                                getDeviceGps(true);
                            } else if (carMarkerOption != null) {
                                addCarMarkerOption(true);
                            }

                            progressBar.setMax(0);
                            progressBar.setProgress(0);
                            LoadingUtil.hideLoadingDialog();
                            return true;
                        }
                    });
        }

    }

    /**
     * Rebuilds the section buttons: number buttons labelled and tagged 1..number, with button 1
     * selected; 0 just empties the list.
     */
    private void addSectionItem(int number) {
        // 清空后重建分段列表
        ll_section_list.removeAllViews();
        sectionViewList.clear();
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int k = 1; k <= number; k++) {
            View itemView = mInflater.inflate(R.layout.section_item_layout, null, false);
            itemView.setLayoutParams(itemParams);
            TextView item = (TextView) itemView.findViewById(R.id.tv_car_track_item_idx);
            item.setText(String.valueOf(k));
            item.setTag(k);
            item.setOnClickListener(sectionItenClicklistener);

            ll_section_list.addView(itemView);

            sectionViewList.add(item);

            if (k == 1) {
                item.setSelected(true);
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.hz_trajectory_playback_fragment;
    }

    /**
     * Loads the clicked section and moves the selected state to its button: tag k sits at
     * sectionViewList position k − 1.
     */
    class OnSectionItenClicklistener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int idx = (int) v.getTag();
            getShowTrailData(String.valueOf(idx), true);
            for (int k = 0; k < sectionViewList.size(); k++) {
                if (k == (idx - 1)) {
                    sectionViewList.get(k).setSelected(true);
                } else {
                    sectionViewList.get(k).setSelected(false);
                }
            }
        }
    }


}
