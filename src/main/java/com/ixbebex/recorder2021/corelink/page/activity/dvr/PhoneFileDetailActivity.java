/*
 * Shows one recorded video file stored on the phone beside a map that marks where the recording
 * device and the user are. initData reads the intent extras, starts the player and asks the
 * presenter for the device position. showDeviceLocation keeps that position as marker options,
 * then asks ServiceImpl for the position at the file's time; success or failure decides what the
 * car button centres on. Player callbacks drive the play icon, the mm:ss labels and the seek bar,
 * which stays disabled until onNewLayout reports the length. The full-screen button hands the
 * current time to VideoPlayerActivity, and onActivityResult brings a position back that the next
 * onNewLayout applies.
 */
package com.ixbebex.recorder2021.corelink.page.activity.dvr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.TrailEntity;
import com.ixbebex.recorder2021.corelink.page.activity.BaseActivity;
import com.ixbebex.recorder2021.corelink.page.activity.VideoPlayerActivity;
import com.ixbebex.recorder2021.corelink.page.widget.PlayerView;
import com.ixbebex.recorder2021.corelink.utils.ConstantsUtils;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.net.service.ServiceImpl;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.DeviceInfoContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BoxDeviceInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceAlarmInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.GPSEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PageResponseEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.DeviceInfoPresenter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.videolan.libvlc.MediaPlayer;

/**
 * Acts as the presenter's view; of the contract callbacks, only showDeviceLocation does anything
 * here.
 */
public class PhoneFileDetailActivity extends BaseActivity implements DeviceInfoContract.IView {
    @BindView(R.id.map_view)
    protected MapView mMapView;
    @BindView(R.id.fl_normal)
    protected FrameLayout normalFl;
    /**
     * Taken from mMapView in initView; every marker and camera move below goes through it.
     */
    private AMap map;
    /**
     * At most one user marker is kept: each new fix removes the previous one before adding its
     * own.
     */
    private Marker userMarker;
    /**
     * The device marker is put on the map only by getFileLocation's failure path, and
     * addLatLonPoint removes it again.
     */
    private Marker carMarker;
    /**
     * Device position options built by addLatLonPoint; the car button falls back to these.
     */
    private MarkerOptions carMarkerOption;
    /**
     * Set only when the lookup by file time succeeds; the car button prefers it over the device
     * position.
     */
    private MarkerOptions fileLocationMarkerOption;

    /**
     * -1 means no file location yet, and in that case -1 is what the full-screen intent receives.
     */
    private double fileLatitude = -1;
    private double fileLongitude = -1;
    @BindView(R.id.player_view)
    protected PlayerView mPlayerView;
    @BindView(R.id.tv_title)
    protected TextView titleTv;
    @BindView(R.id.iv_play_icon)
    protected ImageView playIconIv;
    @BindView(R.id.tv_cur_duration)
    protected TextView curDurationTv;
    @BindView(R.id.tv_total_duration)
    protected TextView totalDurationTv;
    @BindView(R.id.seek_bar_progress)
    protected SeekBar progressSeekBar;
    private String deviceName;
    private File file;
    private String time;
    /**
     * onActivityResult matches this value to recognise the full-screen player's answer.
     */
    private int toVideoRequestCode = 1000;
    /**
     * Position returned by the full-screen player; the flag makes onNewLayout apply it once and
     * then clear it.
     */
    private long videoPosition;
    private boolean hasSetVideoPosition = false;
    /**
     * Set by onEnd's delayed task and cleared by onPlaying; while true, full screen opens from 0.
     */
    private boolean isEnd = false;
    /**
     * Formats a millisecond count as minutes and seconds; there is no hour field, so lengths of an
     * hour or more wrap.
     */
    private SimpleDateFormat msSp = new SimpleDateFormat("mm:ss");

    /**
     * Must exist before getDeviceGps runs, which is why initData creates it first.
     */
    private DeviceInfoContract.IPresenter mPresenter = null;

    /**
     * The extra keys must match the ones initData reads; the File goes in as a Serializable extra.
     */
    public static Intent initIntent(Context context, String iotId, File file, String time, String deviceName) {
        Intent intent = new Intent(context, PhoneFileDetailActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("file", file);
        intent.putExtra("time", time);
        intent.putExtra("deviceName", deviceName);
        return intent;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.hz_phone_file_detail_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Keeps the display lit while the video plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        map = mMapView.getMap();
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setScaleControlsEnabled(true);

        initSeekBar();
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter = new DeviceInfoPresenter(this);
        deviceName = getIntent().getStringExtra("deviceName");
        file = (File) getIntent().getSerializableExtra("file");
        initPlayer();

        time = getIntent().getStringExtra("time");
        titleTv.setText(time);
        getDeviceGps();
    }

    private void initSeekBar() {
        // Stays disabled until onPlayerLoadComplete sets max from the video length, so a drag
        // cannot seek first.
        progressSeekBar.setEnabled(false);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Remembers whether the user changed the progress since the last release, so
            // programmatic updates from onTimeChange alone never cause a seek.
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
                // Seeks only on release after a user drag, and the progress is in milliseconds:
                // release at 30000 on a max of 60000 and playback jumps to the 30 s mark.
                if (isUser) {
                    mPlayerView.seek(seekBar.getProgress());
                    isUser = false;
                }
            }
        });
    }

    private void initPlayer() {
        // Set before initPlayer creates the player for the file.
        mPlayerView.setNetWorkCache(20000);
        // With a null file, nothing is loaded, but the listener below is still installed.
        if (file != null) {
            mPlayerView.initPlayer(file);
        }
        mPlayerView.setOnChangeListener(new PlayerView.OnChangeListener() {
            @Override
            public void onBuffer(float buffer) {
                // The float is compared exactly, so any value other than exactly 100 shows the
                // dialog.
                if (buffer != 100) {
                    LoadingUtil.showLoadingDialog();
                } else {
                    LoadingUtil.hideLoadingDialog();
                }
            }

            @Override
            public void onEnd() {
                // Cancels any pending end task so that repeated end events leave only one
                // scheduled update.
                if (mVideoFinishTimer != null) {
                    mVideoFinishTimer.cancel();
                    mVideoFinishTimer = null;
                }
                mVideoFinishTimer = new Timer();
                // Runs after a 1000 ms delay on the Timer thread, so the view work is posted to
                // the UI thread and skipped once the activity is finishing.
                mVideoFinishTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    // Copies the total into the current label and pins the seek
                                    // bar to max, so the controls read as finished.
                                    curDurationTv.setText(totalDurationTv.getText().toString());
                                    playIconIv.setImageResource(R.mipmap.hz_dvr_icon_play);
                                    ToastUtil.toast(getString(R.string.play_end));

                                    LoadingUtil.hideLoadingDialog();
                                    isEnd = true;

                                    progressSeekBar.setProgress(progressSeekBar.getMax());
                                }

                            }
                        });
                    }
                }, 1000);
            }

            @Override
            public void onTimeChange(MediaPlayer.Event event) {
                // Uses the same millisecond scale as the max set in onPlayerLoadComplete.
                progressSeekBar.setProgress((int) mPlayerView.getTime());
                Date date = new Date(mPlayerView.getTime());
                curDurationTv.setText(msSp.format(date));
            }

            @Override
            public void onNewLayout() {
                // Refills the labels, sets max and enables the seek bar on every layout report.
                onPlayerLoadComplete();

                int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                // Measures the frame unconstrained, then passes its laid-out width and height to
                // the player surface.
                normalFl.measure(width, height);

                int normalWidth = normalFl.getWidth();
                int normalHeight = normalFl.getHeight();

                mPlayerView.changeSurfaceSize(normalWidth, normalHeight);

                // Applies the position brought back from full screen, then clears the flag so
                // later layouts do not seek again.
                if (hasSetVideoPosition) {
                    mPlayerView.setTime(videoPosition);
                    hasSetVideoPosition = false;
                }
            }

            @Override
            public void onPlaying() {
                playIconIv.setImageResource(R.mipmap.hz_dvr_icon_pause);

                isEnd = false;
            }

            @Override
            public void onPause() {
                playIconIv.setImageResource(R.mipmap.hz_dvr_icon_play);
            }
        });
    }

    /**
     * Example: a length of 90000 ms gives a max of 90000 and a total label of "01:30".
     */
    private void onPlayerLoadComplete() {
        Date date = new Date(mPlayerView.getTime());
        Date date2 = new Date(mPlayerView.getLength());

        curDurationTv.setText(msSp.format(date));
        totalDurationTv.setText(msSp.format(date2));

        progressSeekBar.setMax((int) mPlayerView.getLength());
        progressSeekBar.setProgress((int) mPlayerView.getTime());

        progressSeekBar.setEnabled(true);
    }

    private void getDeviceGps() {
        // With an empty device name no request is sent, so neither location lookup runs and the
        // car button only toasts.
        if (!TextUtils.isEmpty(deviceName)) {
            mPresenter.getDeviceLocation(deviceName);
        }
    }

    /**
     * Removes any device marker already on the map and keeps only new options; adding the marker
     * is left to getFileLocation's failure path.
     */
    private void addLatLonPoint(String title, double lat, double lon) {
        if (carMarker != null) {
            carMarker.remove();
        }

        MarkerOptions carMarkerOption = new MarkerOptions();
        LatLng latLng1 = new LatLng(lat, lon);
        carMarkerOption.position(latLng1);
        // The snippet reads as the title, then " : ", then lat,lon.
        carMarkerOption.title(title).snippet(title +
                " : " + lat + "," + lon);

        carMarkerOption.draggable(false);
        carMarkerOption.icon(
                BitmapDescriptorFactory.fromResource(R.mipmap.hz_playback_car_icon));

        this.carMarkerOption = carMarkerOption;
    }

    @OnClick({R.id.iv_play_icon, R.id.iv_full_screen_toggle, R.id.iv_location_user, R.id.iv_location_car,
            R.id.iv_back, R.id.iv_share
    })
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_play_icon:
                if (mPlayerView.isPlaying()) {
                    mPlayerView.pausePlay(false);
                    playIconIv.setImageResource(R.mipmap.hz_dvr_icon_play);
                } else {
                    // Calls resumePlay first when the player's views are not attached, then starts
                    // playback.
                    if (!mPlayerView.isAttachViewsReady()) {
                        mPlayerView.resumePlay();
                    }

                    mPlayerView.start();
                    playIconIv.setImageResource(R.mipmap.hz_dvr_icon_pause);
                }
                break;
            case R.id.iv_full_screen_toggle:

                // Stays 0 when playback has ended, so full screen starts from the beginning.
                long time = 0;
                if (!isEnd) {
                    if (mPlayerView != null) {
                        time = mPlayerView.getTime();
                    }
                }
                // The coordinates are still -1 if the file location has not arrived.
                startActivityForResult(VideoPlayerActivity.initIntent(this, file, deviceName, this.time,
                        fileLatitude, fileLongitude,
                        time), toVideoRequestCode);
                break;
            case R.id.iv_location_user:
                getUserLocation(true);
                break;
            case R.id.iv_location_car:
                // Tries the file location first, then the device position, and otherwise shows a
                // toast; the camera uses zoom 15 with tilt and bearing 0.
                if (fileLocationMarkerOption != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(fileLocationMarkerOption.getPosition(), 15, 0, 0));
                    map.moveCamera(cameraUpdate);
                } else if (carMarkerOption != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(carMarkerOption.getPosition(), 15, 0, 0));
                    map.moveCamera(cameraUpdate);
                } else {
                    ToastUtil.toast(getString(R.string.find_car_location_error));
                }
                break;
            case R.id.iv_share:
                share();
                break;
        }
    }

    /**
     * Adds or replaces the user marker on each fix; the camera moves there only when isMoveTo is
     * true.
     */
    private void getUserLocation(boolean isMoveTo) {
        ConstantsUtils.getUserLocation(getActivity(), new ConstantsUtils.OnGetLocationListener() {
            @Override
            public void onSuccess(MarkerOptions op) {
                if (userMarker != null) {
                    userMarker.remove();
                }
                userMarker = map.addMarker(op);

                if (isMoveTo) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(op.getPosition(), 15, 0, 0));
                    map.moveCamera(cameraUpdate);
                }
            }
        });

    }


    private void share() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        // A file Uri may not leave the app from Android 7 on, so the FileProvider's content Uri is sent.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.ixbebex.recorder2021.provider", file));
        // Lets the receiving app read the content Uri.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // A wildcard type leaves every share target eligible.
        shareIntent.setType("*/*");

        startActivity(shareIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == toVideoRequestCode) {
            // Only an OK result from the full-screen request stores a position; onNewLayout seeks
            // to it afterwards.
            if (resultCode == RESULT_OK) {
                videoPosition = data.getLongExtra("position", 0);
                hasSetVideoPosition = true;
            }
        }
    }

    private Timer mVideoFinishTimer = null;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The MapView needs each lifecycle call forwarded: onCreate here, then onResume, onPause,
        // onSaveInstanceState and onDestroy below.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Cancels the end timer, then stops and releases the player.
        if (mVideoFinishTimer != null) {
            mVideoFinishTimer.cancel();
            mVideoFinishTimer = null;
        }
        if (mPlayerView != null) {
            mPlayerView.pausePlay(true);
            mPlayerView.releasePlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback starts on every resume, including the first showing and the return from full
        // screen.
        if (!mPlayerView.isPlaying()) {
            if (!mPlayerView.isAttachViewsReady()) {
                mPlayerView.resumePlay();
            }

            mPlayerView.start();
            playIconIv.setImageResource(R.mipmap.hz_dvr_icon_pause);
        }


        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Pausing here pairs with the automatic restart in onResume.
        mPlayerView.pausePlay(true);
        playIconIv.setImageResource(R.mipmap.hz_dvr_icon_play);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void showDeviceLocation(boolean isSuccess, ResponeXLEntity<GPSEntity> responeXLEntity) {
        // The reply can arrive after the screen is gone, so it is ignored once the activity is
        // destroyed.
        if (!isDestroyed()) {
            if (isSuccess && responeXLEntity != null && responeXLEntity.getData() != null) {

                TrailEntity model = new TrailEntity();
                model.setLng(responeXLEntity.getData().getLng());
                model.setLat(responeXLEntity.getData().getLat());

                // An empty altitude or speed is stored as "0".
                if (!TextUtils.isEmpty(responeXLEntity.getData().getAltitude())) {
                    model.setAltitude(responeXLEntity.getData().getAltitude());
                } else {
                    model.setAltitude("0");
                }
                if (!TextUtils.isEmpty(responeXLEntity.getData().getSpeed())) {
                    model.setSpeed(responeXLEntity.getData().getSpeed());
                } else {
                    model.setSpeed("0");
                }
                model.setBearing(responeXLEntity.getData().getBearing());
                model.setDistrict(responeXLEntity.getData().getDistrict());
                model.setGpsTime(responeXLEntity.getData().getGpstime());

                // A coordinate that fails to parse stays 0.0.
                double lat = 0.0;
                double lng = 0.0;
                try {
                    lat = Double.parseDouble(model.getLat());
                    lng = Double.parseDouble(model.getLng());
                } catch (Exception e) {

                }
                // Stores the device position before the file lookup so that the failure path can
                // place it.
                addLatLonPoint("\u5f53\u524d\u4f4d\u7f6e", lat, lng);
                getFileLocation();
            } else {
                // The lookup by file time runs even when the device position could not be
                // obtained.
                getFileLocation();
            }
        }
    }

    /**
     * These contract callbacks have no use on this screen and are left empty.
     */
    @Override
    public void showDeviceWakeUpResult(boolean isSuccess, ResponeXLEntity<Object> collectionEntity) {

    }

    @Override
    public void showDeviceAlarmList(boolean isSuccess, ResponeXLEntity<PageResponseEntity<DeviceAlarmInfoEntity>> responeXLEntity) {

    }

    @Override
    public void showDeviceInfo(boolean isSuccess, ResponeXLEntity<BoxDeviceInfoEntity> boxDeviceInfoResponeXLEntity) {

    }

    @Override
    public void showShuoRuanCardinfo(boolean isSuccess, String buffer) {

    }

    private void getFileLocation() {
        // Looks up the position at the file's recording time for this device on the shared map.
        ServiceImpl.getLocationByTime(deviceName, time, map, new ServiceImpl.OnGetLocationListener() {
            @Override
            public void onGetLocationSuccess(double lat, double lon, MarkerOptions op, Marker marker) {
                // Success stores the coordinates for full screen and the options for the car
                // button; this path places no device marker.
                fileLatitude = lat;
                fileLongitude = lon;
                fileLocationMarkerOption = op;
            }

            @Override
            public void onGetLocationFail() {
                // On failure, places the device marker and centres on it, but only if a device
                // position was obtained.
                if (carMarkerOption != null) {
                    carMarker = map.addMarker(carMarkerOption);

                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(carMarkerOption.getPosition(), 15, 0, 0));
                    map.moveCamera(cameraUpdate);
                }
            }
        });
    }
}
