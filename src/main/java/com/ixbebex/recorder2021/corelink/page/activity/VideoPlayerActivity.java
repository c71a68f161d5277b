/*
 * Plays a recorded clip in a PlayerView, from either a URL or a local File, next to an AMap map
 * that marks where it was recorded, and lets the user swap which of the two fills the screen.
 * initView reads the intent extras and places a car marker, or asks ServiceImpl for the location
 * by device name and time. It then calls initPlayer, which starts playback and registers the
 * listener whose callbacks drive the seek bar, the time labels and the play icon. The seek bar is
 * enabled only once onNewLayout has called onPlayerLoadComplete. The map view's lifecycle is
 * forwarded from the activity's, and finish hands the playback position back to the caller as
 * "position".
 */
package com.ixbebex.recorder2021.corelink.page.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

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
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.page.widget.PlayerView;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.LogUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.net.service.ServiceImpl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.videolan.libvlc.MediaPlayer;

public class VideoPlayerActivity extends BaseActivity {

    @BindView(R.id.pv_video)
    protected PlayerView mPlayerView;

    @BindView(R.id.map_view)
    protected TextureMapView mMapView;

    @BindView(R.id.rl_parent)
    protected RelativeLayout parentRl;

    @BindView(R.id.fl_small)
    protected FrameLayout smallLL;

    @BindView(R.id.tv_change_display)
    protected TextView changeDisplayTv;

    @BindView(R.id.rl_top_bar)
    protected RelativeLayout topBarRl;

    @BindView(R.id.rl_duration_bar)
    protected RelativeLayout durationBarRl;

    @BindView(R.id.iv_play_icon)
    protected ImageView playIconIv;

    @BindView(R.id.tv_cur_duration)
    protected TextView curDurationTv;

    @BindView(R.id.tv_total_duration)
    protected TextView totalDurationTv;

    @BindView(R.id.seek_bar_progress)
    protected SeekBar progressSeekBar;

    @BindView(R.id.iv_share)
    protected ImageView shareIv;

    /**
     * Non-empty only for a streamed clip; when it is empty the share icon is shown, and sharing
     * also needs file.
     */
    private String mUrl;

    private File file;

    /**
     * bigLayoutParams is taken from the player and smallLayoutParams from the map in initView;
     * changeViewDisplay trades them between the two views according to isMapBig.
     */
    private boolean isMapBig = false;
    private ViewGroup.LayoutParams bigLayoutParams;
    private ViewGroup.LayoutParams smallLayoutParams;

    /**
     * Set by changeViewDisplay and cleared by onNewLayout, which then resumes the map and restarts
     * playback after a swap.
     */
    private boolean isChangeDisplay = false;

    /**
     * -1 marks an unknown coordinate; a marker is placed only when neither value is -1.
     */
    private double fileLatitude = -1d;
    private double fileLongitude = -1d;

    private AMap map;
    private String deviceName;
    private String time;
    /**
     * Start offset in milliseconds, applied once after the first full buffer.
     */
    private long videoPosition;
    /**
     * Formats a millisecond count wrapped in a Date; only minutes and seconds are shown, so a
     * 62:05 clip (3,725,000 ms) reads "02:05".
     */
    private SimpleDateFormat sp = new SimpleDateFormat("mm:ss");

    /**
     * Set right after the first start() in initPlayer and cleared by onBuffer once the seek to
     * videoPosition is done.
     */
    private boolean hasSetVideoPosition = false;
    /**
     * True from onEnd until onPlaying; it makes finish report position 0 and makes a view swap
     * call start() again.
     */
    private boolean isEnd=false;

    /**
     * URL variant: it carries no coordinates or offset, so initView reads -1 and 0 and falls back
     * to getFileLocation.
     */
    public static Intent initIntent(Context context, String url, String deviceName, String time) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("time", time);
        return intent;

    }

    /**
     * Local-file variant; the File travels as a Serializable extra, and -1 coordinates mean the
     * location is unknown.
     */
    public static Intent initIntent(Context context, File file, String deviceName, String time, double fileLatitude, double fileLongitude, long videoPosition) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("file", file);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("time", time);
        intent.putExtra("fileLatitude", fileLatitude);
        intent.putExtra("fileLongitude", fileLongitude);
        intent.putExtra("videoPosition", videoPosition);
        return intent;

    }

    @Override
    protected int getContentViewId() {
        return R.layout.hz_video_player_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        DeviceTools.hideNavigationBar(this);
        mUrl = getIntent().getStringExtra("url");
        file = (File) getIntent().getSerializableExtra("file");
        map = mMapView.getMap();
        map.getUiSettings().setScaleControlsEnabled(true);
        deviceName = getIntent().getStringExtra("deviceName");
        time = getIntent().getStringExtra("time");
        fileLatitude = getIntent().getDoubleExtra("fileLatitude", -1);
        fileLongitude = getIntent().getDoubleExtra("fileLongitude", -1);
        videoPosition = getIntent().getLongExtra("videoPosition", 0);
        // Both coordinates are known, so the marker is drawn here; otherwise the location is
        // looked up by deviceName and time.
        if (fileLatitude != -1 && fileLongitude != -1) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(fileLatitude, fileLongitude));
            markerOptions.title("").snippet(" : " + fileLatitude + "," + fileLongitude);
            //设置不可拖拽
            markerOptions.draggable(false);
            //设置车辆图标
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.hz_playback_car_icon));
            map.addMarker(markerOptions);

            //设置地图的放缩级别
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    markerOptions.getPosition(), 15, 0, 0));
            map.moveCamera(update);
        }else{
            getFileLocation();
        }
        if (TextUtils.isEmpty(mUrl)){
            shareIv.setVisibility(View.VISIBLE);
        }else{
            shareIv.setVisibility(View.GONE);
        }
        initPlayer();
        // Captured after initPlayer; these are the view's own params objects, which
        // changeViewDisplay reassigns between the two views.
        bigLayoutParams = mPlayerView.getLayoutParams();
        smallLayoutParams = mMapView.getLayoutParams();
        initSeekBar();
    }

    private void initSeekBar() {
        // Stays disabled until onPlayerLoadComplete gives it a max equal to the clip length.
        progressSeekBar.setEnabled(false);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            boolean isUser = false;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Records a change from the user until the release. A playback tick (setProgress
                // from onTimeChange) between drag and release leaves it set.
                if (fromUser) {
                    isUser = true;
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds because max is getLength() and ticks come from
                // getTime(); dragging to the middle of a 60000 ms clip seeks to 30000.
                if (isUser) {//只有用户拖动才跳转播放位置
                    mPlayerView.seek(seekBar.getProgress());
                    isUser = false;
                }
            }
        });

    }

    /**
     * On success only the two coordinate fields are stored; on failure nothing changes and both
     * stay -1.
     */
    private void getFileLocation() {
        ServiceImpl.getLocationByTime(deviceName, time, map, new ServiceImpl.OnGetLocationListener() {
            @Override
            public void onGetLocationSuccess(double targetLatitude, double targetLongitude, MarkerOptions markerOptions, Marker fileMarker) {
                fileLatitude = targetLatitude;
                fileLongitude=targetLongitude;
            }

            @Override
            public void onGetLocationFail() {

            }
        });
    }

    /**
     * Toggles the layout: everything is detached from parentRl and the toggle text from smallLL,
     * the layout params are swapped, and the views are re-added.
     */
    private void changeViewDisplay() {
        isMapBig = !isMapBig;
        parentRl.removeAllViews();
        smallLL.removeView(changeDisplayTv);
        if (isMapBig) {
            mMapView.setLayoutParams(bigLayoutParams);
            mPlayerView.setLayoutParams(smallLayoutParams);
            // Needed because removeAllViews on parentRl does not empty smallLL, which still holds
            // the view that is moving to the big slot.
            smallLL.removeView(mMapView);
            parentRl.removeView(mPlayerView);
            smallLL.addView(mPlayerView);
            parentRl.addView(mMapView);
        } else {
            mMapView.setLayoutParams(smallLayoutParams);
            mPlayerView.setLayoutParams(bigLayoutParams);
            smallLL.removeView(mPlayerView);
            parentRl.removeView(mMapView);
            smallLL.addView(mMapView);
            parentRl.addView(mPlayerView);
        }
        // Both map and player are paused while the views are re-attached; playback is resumed in
        // the posted runnable, and onNewLayout later restarts it.
        mMapView.onPause();
        mPlayerView.pausePlay(true);
        // Add order sets drawing order: the small frame and both bars are added after the big
        // view, so they are drawn over it.
        smallLL.addView(changeDisplayTv);
        parentRl.addView(smallLL);
        parentRl.addView(topBarRl);
        parentRl.addView(durationBarRl);
        isChangeDisplay = true;
        // 视图重新添加后再恢复播放
        mPlayerView.post(new Runnable() {
            @Override
            public void run() {
                mPlayerView.resumePlay();
                // When the clip had ended, resumePlay is followed by start().
                if (isEnd){
                    mPlayerView.start();
                }
            }
        });
    }

    /**
     * R.id.pv_video is bound here but has no case in the switch, so a tap on the player does
     * nothing.
     */
    @OnClick({R.id.iv_close, R.id.tv_change_display,R.id.iv_play_icon,R.id.pv_video,R.id.iv_share})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_change_display:
                changeViewDisplay();
                break;
            case R.id.iv_play_icon:
                // The icon is set at once; onPlaying and onPause set the same icons when the
                // player reports its state.
                if (mPlayerView.isPlaying()){
                    mPlayerView.pausePlay(false);
                    playIconIv.setImageResource(R.mipmap.hz_dvr_icon_play);

                }else{
                    mPlayerView.start();
                    playIconIv.setImageResource(R.mipmap.hz_dvr_icon_pause);
                }
                break;
            case R.id.iv_share:
                share();
                break;
        }
    }

    /**
     * Shares the local file through FileProvider; the authority must match the provider declared
     * for the app, and the read grant lets the receiving app open the content URI.
     */
    private void share() {
        if (file==null){
            return;
        }
        Intent intent=new Intent(Intent.ACTION_SEND);
        Uri uri=FileProvider.getUriForFile(this,"com.ixbebex.recorder2021.provider",file);
        intent.putExtra(Intent.EXTRA_STREAM,uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("*/*");
        startActivity(intent);
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        mPlayerView.setNetWorkCache(20000);
        // Not an else-if, so when both a URL and a file are given, initPlayer runs with the URL
        // and then again with the file.
        if (!TextUtils.isEmpty(mUrl)) {
            mPlayerView.initPlayer(mUrl);
        }if(file!=null){
            mPlayerView.initPlayer(file);
        }
        mPlayerView.setOnChangeListener(new PlayerView.OnChangeListener() {

            @Override
            public void onBuffer(float buffer) {
                // Any value below 100 shows the loading dialog; at 100 it is hidden and the
                // pending seek to videoPosition runs once.
                if (buffer != 100) {
                    LoadingUtil.showLoadingDialog();
                } else {
                    LoadingUtil.hideLoadingDialog();
                    if (hasSetVideoPosition){
                        mPlayerView.setTime(videoPosition);
                        hasSetVideoPosition=false;
                    }
                }
            }

            @Override
            public void onEnd() {
                playIconIv.setImageResource(R.mipmap.hz_dvr_icon_play);
                ToastUtil.toast(getString(R.string.play_end));
                LoadingUtil.hideLoadingDialog();
                isEnd=true;
                // Fills the bar on completion, since the last time tick may fall short of the
                // length.
                progressSeekBar.setProgress(progressSeekBar.getMax());
            }

            @Override
            public void onTimeChange(MediaPlayer.Event event) {
                // Milliseconds narrowed to int, matching the max set from getLength().
                progressSeekBar.setProgress((int) mPlayerView.getTime());
                Date date=new Date(mPlayerView.getTime());
                curDurationTv.setText(sp.format(date));
            }

            @Override
            public void onNewLayout() {
                onPlayerLoadComplete();
                // Measures smallLL with no limits to get its natural size; when the player is in
                // the big slot, the window height is passed as the width and the window width as
                // the height.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                smallLL.measure(w, h);
                mPlayerView.changeSurfaceSize(isMapBig ? smallLL.getMeasuredWidth() : DeviceTools.getWindowHeight(),
                        isMapBig ? smallLL.getMeasuredHeight() : DeviceTools.getWindowWidth());
                LogUtil.e("----------onNewLayout--------------");
                // Only after a swap: resume the map, lift the small frame above the player when
                // the player is big, and start playback.
                if (isChangeDisplay) {
                    mMapView.onResume();
                    if(!isMapBig){
                        smallLL.bringToFront();
                    }
                    isChangeDisplay = false;
                    mPlayerView.start();
                }
            }

            @Override
            public void onPlaying() {
                playIconIv.setImageResource(R.mipmap.hz_dvr_icon_pause);
                isEnd=false;
            }

            @Override
            public void onPause() {
                playIconIv.setImageResource(R.mipmap.hz_dvr_icon_play);
            }

        });
        mPlayerView.start();
        // The flag is set after start(), and the seek waits until onBuffer reports 100.
        hasSetVideoPosition=true;
    }

    /**
     * 播放器加载完成
     */
    private void onPlayerLoadComplete() {
        // Runs on every onNewLayout, so the labels and the seek bar's range are refreshed whenever
        // the surface layout changes.
        Date date=new Date(mPlayerView.getTime());
        Date dateTotal=new Date(mPlayerView.getLength());
        curDurationTv.setText(sp.format(date));
        totalDurationTv.setText(sp.format(dateTotal));
        progressSeekBar.setMax((int) mPlayerView.getLength());
        progressSeekBar.setProgress((int) mPlayerView.getTime());
        progressSeekBar.setEnabled(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        smallLL.measure(w, h);
        parentRl.measure(w, h);
        mPlayerView.changeSurfaceSize(isMapBig ? smallLL.getMeasuredWidth() : parentRl.getMeasuredHeight(),
                isMapBig ? smallLL.getMeasuredHeight() : parentRl.getMeasuredWidth());
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void finish() {
        Intent intent=new Intent();
        if (!isEnd){
            intent.putExtra("position",mPlayerView.getTime());
        }else{
            intent.putExtra("position",0);
        }
        setResult(RESULT_OK,intent);
        super.finish();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // TextureMapView needs onCreate with the saved state before it can draw.
        mMapView.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released and the map destroyed after the base class's teardown.
        mPlayerView.releasePlayer();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes and starts playback on every return to the foreground, including the first,
        // after initView has already called start().
        mPlayerView.resumePlay();
        mPlayerView.start();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayerView.pausePlay(true);
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }


}
