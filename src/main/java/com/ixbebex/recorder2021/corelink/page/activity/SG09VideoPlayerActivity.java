/*
 * Plays a recorded video, either a remote URL or a local file, next to an AMap map that marks
 * where it was recorded. initView reads the intent extras, places a marker or asks ServiceImpl for
 * a location, and sets up the player and seek bar. When a camera path is given, it also fetches
 * the duration in the background. The PlayerView listener keeps the seek bar, time labels, play
 * icon and loading dialog in step with playback. changeViewDisplay swaps which of player and map
 * fills the screen, and onNewLayout restarts playback after the swap; finish hands the playback
 * position back to the caller.
 */
package com.ixbebex.recorder2021.corelink.page.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.page.widget.PlayerView;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.LogUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.net.CameraCommand;
import com.ixbebex.recorder2021.corelink.utils.net.service.ServiceImpl;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.ShortTimeTaskPool;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.videolan.libvlc.MediaPlayer;

public class SG09VideoPlayerActivity extends BaseActivity {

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
     * Remote stream address; when it is empty the video comes from file and the share button is
     * shown instead.
     */
    private String mUrl;
    private boolean isMapBig = false;
    private boolean isChangeDisplay = false;
    private ViewGroup.LayoutParams bigLayoutParams;
    private ViewGroup.LayoutParams smallLayoutParams;
    private String deviceName;
    private String time;
    /**
     * -1 means no coordinate was given; a marker is placed only when neither value is -1.
     */
    private double fileLatitude = -1;
    private double fileLongitude = -1;
    private AMap map;
    private String path = "";
    /**
     * Duration in seconds taken from the camera's reply; it is used as the seek bar maximum only
     * when the player reports no length of its own.
     */
    private long timeCount = 0;
    private SimpleDateFormat sp = new SimpleDateFormat("mm:ss");
    /**
     * Start offset in milliseconds, applied once, at the first full buffer after initPlayer.
     */
    private long videoPosition;

    /**
     * Set by initPlayer and cleared by the first onBuffer(100), so a later rebuffer never jumps
     * back to videoPosition.
     */
    private boolean hasSetVideoPosition = false;

    /**
     * Builds the launch intent for remote playback: it carries a URL and a camera path but no file
     * or coordinates, so initView falls back to getFileLocation.
     */
    public static Intent initIntent(Context context, String url, String deviceName, String time, String path) {
        Intent intent = new Intent(context, SG09VideoPlayerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("time", time);
        intent.putExtra("path", path);
        return intent;
    }

    /**
     * Builds the launch intent for a local file: the File is passed as a Serializable extra,
     * together with the coordinates and the position to resume from.
     */
    public static Intent initIntent(Context context, File url, String deviceName, String time, double fileLatitude, double fileLongitude, long videoPosition) {
        Intent intent = new Intent(context, SG09VideoPlayerActivity.class);
        intent.putExtra("file", url);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("time", time);
        intent.putExtra("fileLatitude", fileLatitude);
        intent.putExtra("fileLongitude", fileLongitude);
        intent.putExtra("videoPosition", videoPosition);
        return intent;
    }

    /**
     * Null when the activity was launched with a URL; share() then does nothing.
     */
    private File file;

    /**
     * Set by onEnd and cleared by onPlaying; it makes finish report 0 and makes changeViewDisplay
     * start playback again.
     */
    private boolean isEnd = false;

    @Override
    protected void initView() {
        super.initView();
        DeviceTools.hideNavigationBar(this);
        mUrl = getIntent().getStringExtra("url");
        file = (File) getIntent().getSerializableExtra("file");
        map = mMapView.getMap();
        map.getUiSettings().setScaleControlsEnabled(true);
        smallLL.setVisibility(View.GONE);
        deviceName = getIntent().getStringExtra("deviceName");
        time = getIntent().getStringExtra("time");
        fileLatitude = getIntent().getDoubleExtra("fileLatitude", -1);
        fileLongitude = getIntent().getDoubleExtra("fileLongitude", -1);

        videoPosition = getIntent().getLongExtra("videoPosition", 0);

        path = getIntent().getStringExtra("path");

        // With known coordinates the marker is drawn immediately and the camera is centred on it
        // at zoom 15, with no tilt or bearing.
        if (fileLatitude != -1 && fileLongitude != -1) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(fileLatitude, fileLongitude));
            markerOptions.title("").snippet(" : " + fileLatitude + "," + fileLongitude);
            markerOptions.draggable(false);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.hz_playback_car_icon));
            map.addMarker(markerOptions);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(markerOptions.getPosition(), 15, 0, 0));
            map.moveCamera(cameraUpdate);

        } else {
            // The success callback only stores the coordinates; the map object itself is handed to
            // the service call.
            getFileLocation();
        }

        if (TextUtils.isEmpty(mUrl)) {
            shareIv.setVisibility(View.VISIBLE);
        } else {
            shareIv.setVisibility(View.GONE);
        }

        initPlayer();
        // Captures the starting slots: the player in the full-size area and the map in the small
        // one. changeViewDisplay trades these two parameter objects between the views.
        bigLayoutParams = mPlayerView.getLayoutParams();
        smallLayoutParams = mMapView.getLayoutParams();

        initSeekBar();

        // Only the URL form of initIntent supplies a path, so the duration query runs only for
        // remote videos.
        if (!TextUtils.isEmpty(path)) {
            GetVideoTask getVideoTask = new GetVideoTask();
            getVideoTask.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), path);
        }

    }

    // Asks the camera for the video's duration
    private class GetVideoTask extends AsyncTask<String, Integer, String> {
        /**
         * Runs on the shared short-task pool, builds the duration command for the path and returns
         * the camera's raw reply.
         */
        @Override
        protected String doInBackground(String... params) {
            String sendMsg = CameraCommand.commandVideoTime(params[0]);
            return CameraCommand.sendRequest(sendMsg);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The first reply line is read as milliseconds and divided by 1000, e.g. "125000"
            // gives 125 seconds. A reply that does not parse leaves timeCount as it was, so
            // nothing is shown while it stays 0.
            if (!TextUtils.isEmpty(s)) {
                String[] split = s.split("\n");
                if (split.length > 0) {
                    try {
                        timeCount = Long.parseLong(split[0]) / 1000;
                    } catch (Exception e) {
                    }
                    if (timeCount > 0) {
                        progressSeekBar.setMax((int) timeCount);
                        totalDurationTv.setText(sp.format(timeCount));
                    }
                }

            }

        }
    }

    private void initSeekBar() {
        // The bar stays disabled and has no thumb until onPlayerLoadComplete knows the duration.
        progressSeekBar.setEnabled(false);
        progressSeekBar.setThumb(null);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Records whether touch changed the progress since the last release. Seeking happens
            // only on release, not on every step of the drag.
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
                // Seeks only when the finger lifts after a real drag; programmatic setProgress
                // calls from playback never trigger a seek.
                if (isUser) {
                    mPlayerView.seek(seekBar.getProgress());
                    isUser = false;
                }

            }
        });
    }

    /**
     * On failure the coordinates stay at -1.
     */
    private void getFileLocation() {


        ServiceImpl.getLocationByTime(deviceName, time, map, new ServiceImpl.OnGetLocationListener() {
            @Override
            public void onGetLocationSuccess(double lat, double lng, MarkerOptions markerOptions, Marker marker) {
                fileLatitude = lat;
                fileLongitude = lng;

            }

            @Override
            public void onGetLocationFail() {

            }
        });
    }


    // Swaps the map and the player between the full-size and the small view
    private void changeViewDisplay() {
        isMapBig = !isMapBig;
        // All children are removed and then re-added. Because of that order, the small frame, top
        // bar and duration bar come after the full-size view and are drawn above it.
        parentRl.removeAllViews();
        // changeDisplayTv is taken out and re-added after the swapped view so that the button
        // stays on top inside the small frame.
        smallLL.removeView(changeDisplayTv);
        if (isMapBig) {
            mMapView.setLayoutParams(bigLayoutParams);
            mPlayerView.setLayoutParams(smallLayoutParams);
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
        // Both views are paused during the move. The posted runnable resumes the player after the
        // re-layout, and onNewLayout later resumes the map and starts playback through
        // isChangeDisplay.
        mMapView.onPause();
        mPlayerView.pausePlay(true);
        smallLL.addView(changeDisplayTv);
        parentRl.addView(smallLL);
        parentRl.addView(topBarRl);
        parentRl.addView(durationBarRl);

        isChangeDisplay = true;
        mPlayerView.post(new Runnable() {
            @Override
            public void run() {

                mPlayerView.resumePlay();
                if (isEnd) {
                    mPlayerView.start();
                }
            }
        });


    }

    /**
     * pv_video is routed here by the binding but has no case, so taps on the video do nothing.
     */
    @OnClick({R.id.iv_close, R.id.tv_change_display, R.id.pv_video, R.id.iv_play_icon, R.id.iv_share})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_change_display:
                changeViewDisplay();
                break;
            case R.id.iv_play_icon:
                // Toggles playback; onPlaying and onPause also set the same icons when the player
                // changes state by itself.
                if (mPlayerView.isPlaying()) {
                    mPlayerView.pausePlay(false);

                    playIconIv.setImageResource(R.mipmap.hz_dvr_icon_play);
                } else {
                    mPlayerView.start();
                    playIconIv.setImageResource(R.mipmap.hz_dvr_icon_pause);

                }
                break;
            case R.id.iv_share:
                share();
                break;
        }
    }

    private void share() {
        if (file == null) {
            return;
        }
        // Shares the local file as a file URI with a wildcard MIME type, leaving the choice of
        // receiving app to the system.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.setType("*/*");
        startActivity(intent);

    }

    private void initPlayer() {
        // When both a URL and a file are present, both initPlayer calls run and the file call
        // comes last.
        mPlayerView.setNetWorkCache(20000);
        if (!TextUtils.isEmpty(mUrl)) {
            mPlayerView.initPlayer(mUrl);
        }
        if (file != null) {
            mPlayerView.initPlayer(file);
        }


        mPlayerView.setOnChangeListener(new PlayerView.OnChangeListener() {
            @Override
            public void onBuffer(float bufferCache) {
                // Any value below 100 counts as still buffering and keeps the loading dialog
                // shown.
                if (bufferCache != 100) {
                    LoadingUtil.showLoadingDialog();
                } else {
                    LoadingUtil.hideLoadingDialog();
                    if (hasSetVideoPosition) {
                        mPlayerView.setTime(videoPosition);
                        hasSetVideoPosition = false;
                    }

                }
            }

            @Override
            public void onEnd() {
                playIconIv.setImageResource(R.mipmap.hz_dvr_icon_play);

                ToastUtil.toast(getString(R.string.play_end));
                LoadingUtil.hideLoadingDialog();
                isEnd = true;
                // Fills the bar to its maximum and shows the total length as the current time.
                progressSeekBar.setProgress(progressSeekBar.getMax());
                if (mPlayerView.getLength() > 0) {
                    Date startDate = new Date(mPlayerView.getLength());
                    curDurationTv.setText(sp.format(startDate));
                }

            }

            @Override
            public void onTimeChange(MediaPlayer.Event event) {
                // Progress is in milliseconds, which matches the maximum set from getLength in
                // onPlayerLoadComplete.
                progressSeekBar.setProgress((int) mPlayerView.getTime());
                Date startDate = new Date(mPlayerView.getTime());
                curDurationTv.setText(sp.format(startDate));

            }

            @Override
            public void onNewLayout() {
                onPlayerLoadComplete();

                // The small frame is measured without constraints. When the map is big, the video
                // surface is sized to that frame; otherwise it gets the window height and width.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                smallLL.measure(widthSpec, heightSpec);
                mPlayerView.changeSurfaceSize(isMapBig ? smallLL.getMeasuredWidth() : DeviceTools.getWindowHeight(), isMapBig ? smallLL.getMeasuredHeight() : DeviceTools.getWindowWidth());

                LogUtil.e("----------onNewLayout--------------");
                // Finishes a swap started by changeViewDisplay: it resumes the map, raises the
                // small frame over the full-size player and starts playback.
                if (isChangeDisplay) {
                    mMapView.onResume();
                    if (!isMapBig) {
                        smallLL.bringToFront();
                    }
                    isChangeDisplay = false;
                    mPlayerView.start();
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
        mPlayerView.start();
        // The flag is set after start so that the first onBuffer(100) performs the pending seek.
        hasSetVideoPosition = true;
    }

    /**
     * With a known length, for example 90500 ms, the total reads "01:30", the maximum is 90500 and
     * the thumb is shown. Otherwise it falls back to the camera-reported timeCount. In both cases
     * the bar is enabled at the end.
     */
    private void onPlayerLoadComplete() {
        Date startDate = new Date(mPlayerView.getTime());
        Date date = new Date(mPlayerView.getLength());
        curDurationTv.setText(sp.format(startDate));
        if (mPlayerView.getLength() > 0) {
            totalDurationTv.setText(sp.format(date));
            progressSeekBar.setMax((int) mPlayerView.getLength());
            BitmapDrawable drawable = new BitmapDrawable(getResources(),
                    BitmapFactory.decodeResource(getResources(), R.mipmap.hz_box_dvr_video_slider));
            progressSeekBar.setThumb(drawable);
        } else {
            progressSeekBar.setMax((int) timeCount);
            totalDurationTv.setText(sp.format(timeCount));
        }
        progressSeekBar.setProgress((int) mPlayerView.getTime());
        progressSeekBar.setEnabled(true);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void finish() {
        Intent intent = new Intent();
        // Returns the current position in milliseconds, or 0 after playback ended, so the caller
        // can resume from it.
        if (!isEnd) {
            intent.putExtra("position", mPlayerView.getTime());
        } else {
            intent.putExtra("position", 0);
        }
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The map view needs its host's lifecycle forwarded, starting with onCreate and the saved
        // state.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released before the map view is destroyed.
        mPlayerView.releasePlayer();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume restarts playback, including a return from the share chooser.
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

        // Lets the map view store its own state in the activity bundle.
        mMapView.onSaveInstanceState(outState);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.hz_video_player_sg09_activity;
    }
}
