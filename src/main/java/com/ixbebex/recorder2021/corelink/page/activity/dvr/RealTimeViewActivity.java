/*
 * Shows the DVR's live RTSP stream through LibVLC and gives controls for recording, snapshots,
 * short clips, front/rear camera switching and a settings popup. initData sends HTTP queries
 * through GetDvrDataAsyncTask on the shared pool. Their text replies are parsed in onPostExecute
 * into fields such as mMediaUrl, mRecordStatus and isFrontMid. A parsed stream URL starts
 * playback. A socket client in getBoxData asks the device for network type and satellite count,
 * and its replies arrive through the "ON_SOCKET_RECEIVE_MSG" EventBus tag, which also triggers
 * capture downloads. Screen updates from timer or socket code go through VideoHandler, and
 * onResume/onPause build and release a fresh MediaPlayer each time.
 */
package com.ixbebex.recorder2021.corelink.page.activity.dvr;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixmenix.baselib.utils.SpUtil;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.FileNode;
import com.ixbebex.recorder2021.corelink.entity.ResultEntity;
import com.ixbebex.recorder2021.corelink.page.activity.BaseActivity;
import com.ixbebex.recorder2021.corelink.page.fragment.device.setting.RealTimeViewSettingFragment;
import com.ixbebex.recorder2021.corelink.page.widget.popupwindow.BasePopupWindow;
import com.ixbebex.recorder2021.corelink.page.widget.popupwindow.RealTimeViewPopupWindowBuilder;
import com.ixbebex.recorder2021.corelink.socket.SocketClientDemo;
import com.ixbebex.recorder2021.corelink.socket.SocketUtil;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.LibVLCUtil;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.net.CameraCommand;
import com.ixbebex.recorder2021.corelink.utils.net.CameraMenuCommand;
import com.ixbebex.recorder2021.corelink.utils.net.DataParseUtil;
import com.ixbebex.recorder2021.corelink.utils.net.DownloadFileTask;
import com.ixbebex.recorder2021.corelink.utils.net.FileBrowserModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.DVRGuideWindow;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.ShortTimeTaskPool;

import java.io.File;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class RealTimeViewActivity extends BaseActivity {

    /**
     * Each tag is passed as the only argument to GetDvrDataAsyncTask. It picks the CameraCommand
     * URL to request and the parser for the reply. onPostExecute compares eventType to these
     * constants with ==, so callers must pass the constants themselves.
     */
    private static final String ASYNC_TASK_EVENT_GET_MEDIA_TIME = "ASYNC_TASK_EVENT_GET_MEDIA_TIME";
    private static final String ASYNC_TASK_EVENT_GET_MEDIA_TYPE = "ASYNC_TASK_EVENT_GET_MEDIA_TYPE";
    private static final String ASYNC_TASK_EVENT_GET_MID = "ASYNC_TASK_EVENT_GET_MID";
    private static final String ASYNC_TASK_EVENT_GET_MID_TOTAL = "ASYNC_TASK_EVENT_GET_MID_TOTAL";
    private static final String ASYNC_TASK_EVENT_GET_RECORD_STATE = "ASYNC_TASK_EVENT_GET_RECORD_STATE";
    private static final String ASYNC_TASK_EVENT_SET_MID = "ASYNC_TASK_EVENT_SET_MID";
    private static final String ASYNC_TASK_EVENT_SNAP_SHOT = "ASYNC_TASK_EVENT_SNAP_SHOT";
    private static final String ASYNC_TASK_EVENT_VIDEO_RECORD = "ASYNC_TASK_EVENT_VIDEO_RECORD";
    private static final String ASYNC_TASK_EVENT_VIDEO_SHORT_REC = "ASYNC_TASK_EVENT_VIDEO_SHORT_REC";

    /**
     * Set only through VideoHandler when a satellite-count reply arrives from the socket.
     */
    @BindView(R.id.tv_satellite)
    protected TextView satelliteCountTv;

    @BindView(R.id.tv_network_state)
    protected TextView networkStateTv;

    /**
     * Its selected state mirrors isRecording as parsed from the device status reply in
     * getAudioMode.
     */
    @BindView(R.id.iv_video_state)
    protected ImageView videoStateIv;

    /**
     * Selected while a short clip is being captured (isShortRec). It is cleared by changeShortRec
     * or by the socket reply carrying the clip path.
     */
    @BindView(R.id.iv_record)
    protected ImageView recordIv;

    /**
     * setMid sets its icon and enabled state. setMidTotal hides it when the camera count reply
     * does not contain "2".
     */
    @BindView(R.id.iv_change_switch)
    protected ImageView switchIv;

    /**
     * Blinks once per timer tick while mRecordStatus is "Recording", and is hidden otherwise.
     */
    @BindView(R.id.iv_video_mark)
    protected ImageView videoMarkIv;

    /**
     * Rewritten every second by VideoHandler with a recording/paused prefix and the phone's
     * current time.
     */
    @BindView(R.id.tv_video_time)
    protected TextView timeTv;

    @BindView(R.id.player_surfaceview)
    protected SurfaceView playerSurfaceView;

    /**
     * Hidden together with statueBarCl whenever settingWindow is shown; the window's dismiss
     * listener makes both visible again.
     */
    @BindView(R.id.cl_tool_bar)
    protected ConstraintLayout toolBarCl;

    @BindView(R.id.cl_statue_bar)
    protected ConstraintLayout statueBarCl;

    private BasePopupWindow settingWindow;
    private String deviceName ;//设备名
    private String iotId;

    /**
     * isRecording is set before a record request so the result toast can tell start from pause,
     * and getAudioMode later overwrites it with the device state. isShortRec blocks a second short
     * clip until reset. isFrontMid decides whether the switch request targets the rear or the
     * front camera.
     */
    private boolean isRecording,isShortRec, isFrontMid;
    /**
     * Filled in initData before the queries are sent. setMediaUrl builds every rtsp URL from it.
     */
    private String dvrIp = "";
    /**
     * These three are parsed from the camera status reply. Only mRecordStatus drives the UI here,
     * through the "Recording" comparison in VideoHandler.
     */
    private String mRecordMode = "";
    private String mRecordStatus = "";
    private String mVoiceStatus = "";
    /**
     * An empty value means no stream is known: play's delayed runnable and playLiveStream both
     * return without starting anything.
     */
    private String mMediaUrl = "";
    private int h264_cache = 400;
    private int mjpeg_cache = 400;

    /**
     * The shared LibVLC instance; every MediaPlayer created in initPlayer is built on it.
     */
    public LibVLC mLibVLC;
    /**
     * Replaced on each play call and released and set to null in stopListStream, so it is only
     * valid between those two calls.
     */
    private MediaPlayer mediaPlayer;
    private IVLCVout vlcVout;
    private SurfaceHolder mSurfaceHolder;
    /**
     * The player's volume saved before muting in initPlayer, and restored in stopListStream before
     * release.
     */
    private int volume;
    /**
     * Set from getLength in onNewVideoLayout. eventListener ignores every event while it is 0.
     */
    private long totalTime = 0L;
    private int videoWidth;
    private int videoHight;
    /**
     * When width or height is 0, changeSurfaceSize sizes the surface to MATCH_PARENT and leaves
     * scaling to LibVLC via changeMediaPlayerLayout.
     */
    private int mVideoHeight = 0;
    private int mVideoWidth = 0;
    private int mVideoVisibleHeight = 0;
    private int mVideoVisibleWidth = 0;
    private int mVideoSarNum = 0;
    private int mVideoSarDen = 0;
    /**
     * Selects one of the SURFACE_* modes in changeSurfaceSize and changeMediaPlayerLayout. As a
     * static int it starts at 0, SURFACE_BEST_FIT, and is shared by all instances.
     */
    private static int CURRENT_SIZE;
    /**
     * Packs the two extras that initView reads back. Both values are later stored on each
     * downloaded FileNode.
     */
    public static Intent initIntent(Context context, String deviceName, String iotId) {
        Intent intent = new Intent(context, RealTimeViewActivity.class);
        intent.putExtra("deviceName",deviceName);
        intent.putExtra("iotId",iotId);
        return intent;
    }
    /**
     * Display modes for CURRENT_SIZE: best fit letterboxes, fit screen crops to fill, fill
     * stretches, 16:9 and 4:3 force a ratio, original keeps the video's visible size.
     */
    private static final int SURFACE_BEST_FIT = 0;
    private static final int SURFACE_FIT_SCREEN = 1;
    private static final int SURFACE_FILL = 2;
    private static final int SURFACE_16_9 = 3;
    private static final int SURFACE_4_3 = 4;
    private static final int SURFACE_ORIGINAL = 5;

    /**
     * Built during field initialisation with the no-argument Handler constructor, so it runs on
     * the looper of the thread creating the activity. Timer and socket code use it to reach the
     * views.
     */
    private VideoHandler videoHandler = new VideoHandler();
    /**
     * Values for Message.what. The satellite message carries an Integer in obj and the network
     * message a String.
     */
    private static final int HANDLER_EVENT_SET_SURFACE_SIZE = 0;
    private static final int HANDLER_EVENT_SET_TIME = 1;
    private static final int HANDLER_EVENT_SET_SATELLITE_COUNT = 2;
    private static final int HANDLER_EVENT_SET_NETWORK_STATE = 3;

    /**
     * Assigned in getBoxData. postBoxCommand sends through it, so it must have run before the
     * settings fragment posts commands.
     */
    private SocketClientDemo socketClientDemo;//管理连接

    /**
     * Stamps each capture FileNode with the phone's local time at download start.
     */
    private SimpleDateFormat downloadFileSp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * True between onResume and onPause. The delayed runnable in play checks it so a stream is not
     * started after the activity has left the screen.
     */
    private boolean isAtFront = false;

    /**
     * Guards against starting the same player twice. Only stopListStream resets it.
     */
    private boolean mPlaying;

    /**
     * One-shot timer that ends a short clip after 10 seconds by posting true to
     * "UPDATE_SHORT_REC_STATE".
     */
    private MyTimer mShortRecTimer = null;

    /**
     * Confirmation dialog shown when the record button is tapped while the device is recording.
     */
    private Dialog mPauseVideoDialog = null;

    private LayoutInflater mInflater = null;

    private MyClickListener myClickListener = null;

    /**
     * On the first resume mMediaUrl is still empty, so playLiveStream does nothing and playback
     * starts later from setMediaUrl. After returning from pause, the known URL restarts after 500
     * ms.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isAtFront = true;
        playLiveStream();
        playerSurfaceView.setKeepScreenOn(true);
    }


    /**
     * Releases the player so the stream does not keep running in the background; the matching
     * onResume rebuilds it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isAtFront = false;
        stopListStream();
        playerSurfaceView.setKeepScreenOn(false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.hz_real_time_view_activity;
    }

    @Override
    protected void initView() {
        // The intent extras are read before anything else so downloads can tag files with the
        // device name and iotId.
        super.initView();
        deviceName = getIntent().getStringExtra("deviceName");
        iotId = getIntent().getStringExtra("iotId");

        initWindow();
        // The surface pixel format is chosen before any player attaches to the surface.
        setHolderFormat();


        mLibVLC = LibVLCUtil.getLibVLC(null);

        // Must run before the setWindowLayoutType call below, which dereferences settingWindow.
        initSettingPopupWindow();

        mInflater = LayoutInflater.from(RealTimeViewActivity.this);
        // The dialog is wired once here and reused; its width comes from a dimension resource and
        // its height wraps the content.
        mPauseVideoDialog = new Dialog(RealTimeViewActivity.this,R.style.hz_dialog);
        View viewDialog = mInflater.inflate(R.layout.pause_video_cassette_layout,null,false);
        myClickListener = new MyClickListener();
        viewDialog.findViewById(R.id.tv_pause_video_cassette_sure).setOnClickListener(myClickListener);
        viewDialog.findViewById(R.id.tv_pause_video_cassette_cancel).setOnClickListener(myClickListener);
        mPauseVideoDialog.setContentView(viewDialog);
        mPauseVideoDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = mPauseVideoDialog.getWindow().getAttributes();
        params.width = (int)getResources().getDimension(R.dimen.pause_video_cassette_w);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mPauseVideoDialog.getWindow().setAttributes(params);

        // PopupWindow.setWindowLayoutType exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= 23)
            settingWindow.setWindowLayoutType(WindowManager.LayoutParams.LAST_SUB_WINDOW);

        if (dvrGuideWindow != null) {
            dvrGuideWindow.setA60(false);
            dvrGuideWindow.setFromBox(true);
            dvrGuideWindow.setmListenner(new DVRGuideWindow.GuideListenner() {
                @Override
                public void onClick(int type, String msg, Object model) {
                    // Type 2 opens the settings popup scrolled to the video section and passes the
                    // rotate control's position back to the guide. Type 3 toggles flip, and type 4
                    // just closes settings.
                    if (type == 2) {
                        //去更多设置指点
                        Fragment f = getSupportFragmentManager().findFragmentById(R.id.real_time_view_setting);
                        settingWindow.showAtLocation(RealTimeViewActivity.this.getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                        if(f != null && f instanceof RealTimeViewSettingFragment){
                            RealTimeViewSettingFragment fragment = (RealTimeViewSettingFragment) f;
                            fragment.showVideoSetting(true);//展示视频设置
                            dvrGuideWindow.setVideoRotate(fragment.getVideoRotateLocation());
                        }
                        statueBarCl.setVisibility(View.GONE);
                        toolBarCl.setVisibility(View.GONE);
                    } else if (type == 3) {
                        //关闭视频处理
                        String key = CameraCommand.VALUE_FLIP_VIDEO;
                        // model carries a Boolean. true sends PARAM_OFF, while false or a null
                        // model sends PARAM_ON.
                        boolean b = false;
                        if(model != null)
                            b = (Boolean) model;
                        String value = b ? CameraMenuCommand.PARAM_OFF : CameraMenuCommand.PARAM_ON;
                        settingWindow.dismiss();
                        // The flip setting is sent through the settings fragment's own task on the
                        // shared pool, after the popup is dismissed.
                        new RealTimeViewSettingFragment.SetCameraDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), key, value);
                    } else if(type == 4){
                        settingWindow.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag defaults to true and is cleared before the guide is shown. The guide therefore
        // appears the first time the window gains focus, and not again while the stored value
        // stays false.
        boolean bb = SpUtil.getInstance().getBoolean("dvr_guide_show", true);
        if(hasFocus){
            if(dvrGuideWindow != null && !dvrGuideWindow.isShowing() && bb){
                SpUtil.getInstance().putBoolean("dvr_guide_show", false);
                dvrGuideWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Read before any query is sent, since setMediaUrl builds the stream URL from it.
        dvrIp = CameraCommand.getCameraIp();
        //获取录像和录音信息
        new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ASYNC_TASK_EVENT_GET_RECORD_STATE);
        //获取视频RTSP流地址信息
        new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(),  ASYNC_TASK_EVENT_GET_MEDIA_TYPE);
        //时间
        new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ASYNC_TASK_EVENT_GET_MEDIA_TIME);
        //校验是否双镜头
        new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(),  ASYNC_TASK_EVENT_GET_MID_TOTAL);

        try {
            // The first tick runs at once and then every 1000 ms. Timer.schedule throws
            // IllegalStateException if the task or timer was already scheduled or cancelled, which
            // the catch absorbs.
            timer.schedule(setTimeTask, 0, 1000);
        } catch (Exception e){
            e.printStackTrace();
        }
        // Starts the socket queries for network type and satellite count.
        getBoxData();

        // If the camera menu map is still empty, it is parsed again so the settings fragment has
        // its options.
        if(CameraMenuCommand.map.isEmpty()){
            //菜单尚未解析时再解析一次
            CameraMenuCommand.getCameraMenuXML();
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_change_switch, R.id.iv_record, R.id.iv_take_photo, R.id.iv_set, R.id.iv_video_state})
    protected void onClick(View view) {
        // Every action except back and settings is a device request on the shared pool, and each
        // result is reported in onPostExecute.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_set:
                settingWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                statueBarCl.setVisibility(View.GONE);
                toolBarCl.setVisibility(View.GONE);
                break;
            case R.id.iv_take_photo:
                new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ASYNC_TASK_EVENT_SNAP_SHOT);
                break;
            case R.id.iv_video_state:
                // While recording, the dialog asks before pausing. Otherwise isRecording is set
                // first so onPostExecute shows a "start" toast.
                if (isRecording) { //正在录制 弹出对话框
                    if(mPauseVideoDialog !=null && !mPauseVideoDialog.isShowing()){
                        mPauseVideoDialog.show();
                    }
                }else{ //开始录制
                    isRecording = true;
                    new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ASYNC_TASK_EVENT_VIDEO_RECORD);
                }
                break;
            case R.id.iv_record: //短录频
                if(isShortRec){
                    ToastUtil.toast(getString(R.string.capturing_video));
                } else {
                    // A cancelled java.util.Timer cannot be reused, so any old timer is cancelled
                    // and a new MyTimer is created for each clip.
                    if (mShortRecTimer != null) {
                        mShortRecTimer.cancel();
                    }
                    Date data = new Date();
                    // The end time is now plus 10 000 ms; a tap at 12:00:00 ends the clip state at
                    // 12:00:10 unless a reply resets it earlier.
                    data.setTime(data.getTime() + 1000 * 10);
                    mShortRecTimer = new MyTimer();
                    mShortRecTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(true, "UPDATE_SHORT_REC_STATE");
                        }
                    }, data);
                    isShortRec = true;
                    recordIv.setSelected(isShortRec);
                    new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ASYNC_TASK_EVENT_VIDEO_SHORT_REC);
                }
                break;
            case R.id.iv_change_switch:
                // Which camera is requested depends on isFrontMid, which setMid keeps up to date.
                new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ASYNC_TASK_EVENT_SET_MID);//切换前后摄像头
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the screen on and hides the system bars. On API 12–18 it calls setSystemUiVisibility,
     * and from KitKat it sets hide-navigation with immersive mode in the window attributes.
     */
    private void initWindow() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View rootView = getWindow().getDecorView();
            rootView.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            window.setAttributes(params);
        }
    }

    /**
     * The preference "chroma_format" picks the surface format: "YV12" uses ImageFormat.YV12,
     * "RV16" uses RGB_565, and any other value uses RGBX_8888.
     */
    private void setHolderFormat() {
        mSurfaceHolder = playerSurfaceView.getHolder();
        String chroma = SpUtil.getInstance().getString("chroma_format");
        if (chroma.equals("YV12")) {
            mSurfaceHolder.setFormat(ImageFormat.YV12);
        } else if (chroma.equals("RV16")) {
            mSurfaceHolder.setFormat(PixelFormat.RGB_565);
            PixelFormat.getPixelFormatInfo(PixelFormat.RGB_565, new PixelFormat());
        } else {
            mSurfaceHolder.setFormat(PixelFormat.RGBX_8888);
            PixelFormat.getPixelFormatInfo(PixelFormat.RGBX_8888, new PixelFormat());
        }
    }


    /**
     * Creates a new player on each call and mutes it, saving the previous volume so stopListStream
     * can restore it.
     */
    private void initPlayer() {
        mediaPlayer = new MediaPlayer(mLibVLC);
        vlcVout = mediaPlayer.getVLCVout();
        volume = mediaPlayer.getVolume();
        mediaPlayer.setVolume(0);
    }

    /**
     * The player is created at once, but the surface wiring and play run only after the delay, on
     * the calling thread's looper. By then the activity may be finishing, paused, already playing
     * or without a URL, and each case returns early.
     */
    public void play(int delay) {
        Handler handler = new Handler();
        initPlayer();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;
                if (!isAtFront)
                    return;
                if (mPlaying) {
                    return;
                }
                if (mLibVLC == null || TextUtils.isEmpty(mMediaUrl)) {
                    return;
                }
                mPlaying = true;
                // The surface is set and the callback added before attachViews; attachViews
                // registers videoListener, which later triggers onNewVideoLayout.
                vlcVout.setVideoSurface(playerSurfaceView.getHolder().getSurface(), playerSurfaceView.getHolder());
                vlcVout.addCallback(callback);
                vlcVout.setVideoView(playerSurfaceView);
                vlcVout.attachViews(videoListener);
                // The output size is the view's current size. onNewVideoLayout and
                // changeSurfaceSize update it once the video size is known.
                vlcVout.setWindowSize(playerSurfaceView.getWidth(), playerSurfaceView.getHeight());
                mediaPlayer.setEventListener(eventListener);

                if (mediaPlayer.getMedia() == null) {
                    // The Media is built from mMediaUrl when the runnable runs, so a URL set
                    // during the delay is the one played.
                    Media m = new Media(mLibVLC, Uri.parse(mMediaUrl));
                    mediaPlayer.setMedia(m);
                }
                mediaPlayer.play();
            }
        }, delay);
    }

    private void playLiveStream() {
        // Without a URL nothing is scheduled; setMediaUrl or the retry fallback call play
        // themselves once a URL exists.
        if (TextUtils.isEmpty(mMediaUrl)) {
            return;
        }
        play(500);
    }

    private void stopListStream() {
        // The whole teardown sits in one try block. If no player exists yet, the
        // NullPointerException is caught and printed, and mPlaying is left unchanged.
        try {
            mediaPlayer.setVolume(volume);
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            vlcVout.detachViews();
            vlcVout.removeCallback(callback);
            mediaPlayer.setEventListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
            mPlaying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty callbacks; the object exists so the same instance can be added in play and removed in
     * stopListStream.
     */
    private IVLCVout.Callback callback = new IVLCVout.Callback() {
        @Override
        public void onSurfacesCreated(IVLCVout vlcVout) {
        }

        @Override
        public void onSurfacesDestroyed(IVLCVout vlcVout) {

        }
    };

    /**
     * Fills the screen width and scales the height by the video's ratio. A 1280×720 video on a
     * 1080-pixel-wide screen gets height ceil(720·1080/1280) = ceil(607.5) = 608. Any exception is
     * logged and the layout is left as it was.
     */
    private IVLCVout.OnNewVideoLayoutListener videoListener = new IVLCVout.OnNewVideoLayoutListener() {
        @Override
        public void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
            try {
                totalTime = mediaPlayer.getLength();
                videoWidth = width; //视频宽
                videoHight = height; //视频高
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();//获取屏幕分辨率
                Point point = new Point();
                display.getSize(point);

                ViewGroup.LayoutParams textLayout = playerSurfaceView.getLayoutParams();
                textLayout.width = point.x;
                textLayout.height = (int) Math.ceil((float) videoHight * point.x / videoWidth);
                playerSurfaceView.setLayoutParams(textLayout);
                // changeSurfaceSize then overrides these params, using the decor view size and
                // CURRENT_SIZE.
                changeSurfaceSize();
            } catch (Exception e) {
                Log.d("vlc-newlayout", e.toString());
            }

        }
    };

    /**
     * Skips events with no time change, an unknown length, or a time past the length. The
     * remaining events only read the player state.
     */
    private MediaPlayer.EventListener eventListener = new MediaPlayer.EventListener() {
        @Override
        public void onEvent(MediaPlayer.Event event) {

            try {
                long ticks = event.getTimeChanged();
                if (ticks == 0 || totalTime == 0) {
                    return;
                }
                if(ticks  > totalTime) {
                    return;
                }
                mediaPlayer.getPlayerState();
            }catch (Exception e){
                Log.d("vlc-event", e.toString());
            }

        }
    };

    private void initSettingPopupWindow() {
        // Both the close icon and the blank area dismiss the popup, and the dismiss listener
        // restores the bars hidden when it opened.
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingWindow.dismiss();
            }
        };

        RealTimeViewPopupWindowBuilder settingWindowBuilder = new RealTimeViewPopupWindowBuilder(this);
        // The builder sets a right-side fade animation, dismissal on outside touch, and a size
        // taken from DeviceTools.
        settingWindowBuilder.animStyle(R.style.AnimationRightFade).cancelTouchOut(true).heightPx(DeviceTools.getWindowWidth()).widthPx(DeviceTools.getWindowHeight())
                .addViewOnclick(R.id.iv_close, dismissListener).addViewOnclick(R.id.view_blank, dismissListener);
        settingWindow = settingWindowBuilder.build();
        settingWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                statueBarCl.setVisibility(View.VISIBLE);
                toolBarCl.setVisibility(View.VISIBLE);
            }
        });
    }

    private void getBoxData(){
        // Reuses the shared client when it is connected and otherwise opens a new one. Both
        // queries are answered asynchronously through onSocketReceiveMsg.
        socketClientDemo = SocketUtil.getSocketClientDemo();
        if(socketClientDemo == null || !socketClientDemo.isConnected()){
            socketClientDemo = SocketUtil.connectSocketClient();
        }
        socketClientDemo.sendCommand("get_net_type");
        socketClientDemo.sendCommand("get_gps_satellite_count");

    }

    @Subscriber(tag = "ON_SOCKET_RECEIVE_MSG")
    private void onSocketReceiveMsg(String msg) {
        // Each reply is JSON with a cmd and a result. The cmd is mapped to a local type, and
        // unknown commands stay at -1 and are ignored.
        int type = -1;
        Gson gson = new Gson();
        ResultEntity result = gson.fromJson(msg, ResultEntity.class);
        switch (result.getCmd()){
            case "get_net_type" :
                type = 0;
                break;
            case "get_gps_satellite_count" :
                type = 1;
                break;
            case "get_capture_video_path" :
                type = 3;
                break;
            case "get_capture_pic_path" :
                type = 2;
                break;
            case "set_gps_watermark" :
                type = 4;
                break;
            case "get_gps_watermark" :
                type = 5;
                break;
        }

        switch (type) {
            case 0: //网络类型
                // The result goes through String and Float before the int cast, so a numeric value
                // such as 3.0 becomes 3.
                float f = Float.parseFloat(String.valueOf(result.getResult()));
                setNetworkState((int)f);
                break;
            case 1: //卫星个数
                float count = Float.parseFloat(String.valueOf(result.getResult()));
                videoHandler.sendMessage(videoHandler.obtainMessage(HANDLER_EVENT_SET_SATELLITE_COUNT, (int)count));
                break;
            case 2: //截图下载
                // The device-side path of the new snapshot; it is downloaded into the "sport"
                // folder and list.
                String absPath = String.valueOf(result.getResult());
                downloadCapture(absPath, FileNode.Format.jpeg, "sport", "LIST_TYPE_SPORT");
                ToastUtil.toast(getString(R.string.capture_success));
                break;
            case 3: //短录频下载
                String path = String.valueOf(result.getResult());
                downloadCapture(path, FileNode.Format.mov, "lock", "LIST_TYPE_LOCK");
                // The clip path arriving ends the short-clip state, and the button is updated on
                // the UI thread.
                isShortRec = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recordIv.setSelected(isShortRec);
                    }
                });
                ToastUtil.toast(getString(R.string.capture_success));
                break;
            case 4:
            case 5:
                // Watermark replies are not handled here; the raw JSON is forwarded to the
                // settings fragment.
                EventBus.getDefault().post(msg, "REAL_TIME_SET_FRAGMENT_RECEIVE_BOX_COMMAND");//把事件分发给设置 fragment
                break;
        }
    }


    @Subscriber(tag = "REAL_TIME_SET_FRAGMENT_POST_BOX_COMMAND")
    private void postBoxCommand(String[] parms) {
        // The first element is the command and the rest are its arguments:
        // {"set_gps_watermark","1"} sends set_gps_watermark with ["1"]. An empty array sends
        // nothing.
        if(parms.length > 1){ //有参数
            ArrayList<String> params = new ArrayList<>();
            for(int i = 1;i< parms.length;i++){
                params.add(parms[i]);
            }
            socketClientDemo.sendCommand(parms[0], params);
        } else if(parms.length ==  1){ //没参数
            socketClientDemo.sendCommand(parms[0]);
        }
    }

    //拍照和短录频下载
    private void downloadCapture(String absPath, FileNode.Format format, String type, String listType){
        // Turns a device path into a URL-style path: "SD:\Photo\a.jpg" becomes "SD/Photo/a.jpg",
        // and File.separator is prepended below.
        absPath =absPath.replaceAll("\\\\", "\\/");
        absPath = absPath.replaceAll(":", "");
        String date = downloadFileSp.format(new Date());

        // The local folder is the app directory plus the type: "sport" for snapshots and "lock"
        // for short clips.
        String type_path = DeviceTools.getAppDirectory(getActivity()) + File.separator + type;

        FileNode fileNode = null;
        try {
            fileNode = new FileNode(File.separator+absPath, format,0,date,type_path,listType,deviceName,iotId);
        } catch (FileBrowserModel.ModelException e) {
            e.printStackTrace();
        }

        // The target file is derived from the list type and node. An existing file of that name is
        // deleted first, so the download writes a fresh copy.
        File downloadFile = DataParseUtil.initDownloadFile(RealTimeViewActivity.this,listType, fileNode);

        if (downloadFile.exists()) {
            downloadFile.delete();
        }
        fileNode.downFile = downloadFile;
        fileNode.downFilePath = downloadFile.getAbsolutePath();

        ArrayList<FileNode> downloadList = new ArrayList<>();
        downloadList.add(fileNode);
        // The list holds exactly one node, which is also passed to execute. The loading dialog is
        // shown once the task has started.
        DownloadFileTask downloadFileTask = new DownloadFileTask(downloadList,false);
        downloadFileTask.execute(downloadList.get(0));
        LoadingUtil.showLoadingDialog();
    }

    //更新网络状态
    private void setNetworkState(int state){
        // Codes 1–4 map to WiFi, 2G, 3G and 4G. Code 0 and any other value show the no-network
        // label, and the text reaches the view through videoHandler.
        String stateDesc= "无网络";
        switch (state){
            case 1:
                stateDesc = "WiFi";
                break;
            case 2:
                stateDesc = "2G";
                break;
            case 3:
                stateDesc = "3G";
                break;
            case 4:
                stateDesc = "4G";
                break;
            case 0:
            default:
                stateDesc ="无网络";
                break;
        }
        videoHandler.sendMessage(videoHandler.obtainMessage(HANDLER_EVENT_SET_NETWORK_STATE, stateDesc));
    }



    //获取到RTSP地址后播放
    private void setMediaUrl(String sMediaMsg)
    {
        // The URL is cleared first, so a reply that fails to parse leaves it empty and playback is
        // not started.
        mMediaUrl = "";

        if ((sMediaMsg != null))
        {
            try
            {
                int type = Integer.valueOf(sMediaMsg.split("Camera.Preview.RTSP.av=")[1].split(System.getProperty("line.separator"))[0]);
                switch (type)
                {
                    case 1:
                        mMediaUrl = "rtsp://"+ dvrIp +"/liveRTSP/av1";
                        break;
                    case 2:
                        mMediaUrl = "rtsp://"+ dvrIp +"/liveRTSP/v1";
                        break;
                    case 3:
                        mMediaUrl = "rtsp://"+ dvrIp +"/liveRTSP/av2";
                        break;
                    case 4:
                        mMediaUrl = "rtsp://"+ dvrIp +"/liveRTSP/av4";
                        break;

                }

                if (!TextUtils.isEmpty(mMediaUrl)) {
                    // The last working URL is kept so onPostExecute can fall back to it when all
                    // RTSP queries fail.
                    SpUtil.getInstance().putString("available_rtsp", mMediaUrl);
                    play(100);
                }
            }
            catch (Exception param)
            {
                param.printStackTrace();
            }

        }
    }

    //获取录像录音状态
    private void getAudioMode(String strCameraInfo)
    {
        // Each key's value runs up to the next line separator. A missing record or mode key throws
        // and is caught, leaving the earlier fields as they were.
        try
        {
            // 录像当前状态
            mRecordStatus = strCameraInfo.split("Camera.Preview.MJPEG.status.record=")[1].split(System.getProperty("line.separator"))[0];
            // 当前模式
            mRecordMode = strCameraInfo.split("Camera.Preview.MJPEG.status.mode=")[1].split(System.getProperty("line.separator"))[0];
            //获取录音
            String[] arr = strCameraInfo.split("Camera.Preview.MJPEG.status.MovieAudio=");
            // Without a MovieAudio key the device is rejected: playback stops, a toast is shown
            // and the activity finishes.
            if(arr.length == 1){
                mediaPlayer.stop();
                ToastUtil.toast("非法设备");
                finish();
                return;
            }
            mVoiceStatus = arr[1].split(System.getProperty("line.separator"))[0];
            isRecording = mRecordStatus.equals("Recording") ? true : false;
            videoStateIv.setSelected(isRecording);

            // The voice status goes to the settings fragment, which shows it.
            EventBus.getDefault().post(mVoiceStatus, "ON_GET_DVR_VOICE_MODE");//把事件分发给设置 fragment

        }
        catch (Exception param)
        {
            param.printStackTrace();
        }
    }




    /*
     * 界面刷新
     */
    public class VideoHandler extends Handler {
        /**
         * Runs on the looper captured when videoHandler was built. Each time message toggles
         * videoMarkIv, so the mark is visible one second and hidden the next while recording. The
         * time shown is the phone's clock from sdf, not the device time.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_EVENT_SET_SURFACE_SIZE:
                    changeSurfaceSize();
                    break;
                case HANDLER_EVENT_SET_TIME:
                    Date date = new Date();
                    String s = sdf.format(date);
                    String timeString = "";
                    if (mRecordStatus.equals("Recording")) {
                        if(videoMarkIv.getVisibility() == View.VISIBLE){
                            videoMarkIv.setVisibility(View.INVISIBLE);
                        }else{
                            videoMarkIv.setVisibility(View.VISIBLE);
                        }

                        timeString = getString(R.string.recording) + s;
                    } else {
                        videoMarkIv.setVisibility(View.INVISIBLE);
                        timeString = getString(R.string.recording_pause) + s;
                    }
                    timeTv.setText(timeString);
                    break;
                case HANDLER_EVENT_SET_SATELLITE_COUNT:
                    satelliteCountTv.setText(String.valueOf(msg.obj));
                    break;
                case HANDLER_EVENT_SET_NETWORK_STATE:
                    networkStateTv.setText((String)msg.obj);
                    break;
            }

        }

    }

    private void changeSurfaceSize() {
        // get window size
        int dw = getWindow().getDecorView().getWidth();
        int dh = getWindow().getDecorView().getHeight();

        if (dw * dh == 0) {
            return;
        }
        mediaPlayer.getVLCVout().setWindowSize(dw, dh);

        ViewGroup.LayoutParams lp = playerSurfaceView.getLayoutParams();

        // With no known video size, the surface and its parent FrameLayout fill the screen and
        // LibVLC scales the picture itself.
        if (mVideoWidth * mVideoHeight == 0) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerSurfaceView.setLayoutParams(lp);
            ViewGroup.LayoutParams videoLayoutParams = ((FrameLayout) playerSurfaceView.getParent()).getLayoutParams();
            videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ((FrameLayout) playerSurfaceView.getParent()).setLayoutParams(videoLayoutParams);

            //使用LibVLC接口
            changeMediaPlayerLayout(dw, dh);
            return;
        }
        // When both sides are MATCH_PARENT, LibVLC's own aspect and scale are reset so the view
        // params alone decide placement.
        if (lp.width == lp.height && lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            // We handle the placement of the video using Android View LayoutParams
            mediaPlayer.setAspectRatio(null);
            mediaPlayer.setScale(0);
        }

        double dw2 = dw;
        double dh2 = dh;
        // fit_screen is true in portrait. When the decor width and height disagree with the
        // orientation, they are swapped so dw2 and dh2 follow it.
        boolean fit_screen = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (dw > dh && fit_screen || dw < dh && !fit_screen) {
            dw2 = dh;
            dh2 = dw;
        }

        // compute the aspect ratio
        double ar, vw;
        // Equal SAR numbers mean square pixels. Otherwise the visible width is stretched by
        // sarNum/sarDen, so a 720-wide video with SAR 4:3 becomes 960 wide.
        if (mVideoSarDen == mVideoSarNum) {
            /* No indication about the density, assuming 1:1 */
            vw = mVideoVisibleWidth;
            ar = (double) mVideoVisibleWidth
                    / (double) mVideoVisibleHeight;
        } else {
            /* Use the specified aspect ratio */
            vw = mVideoVisibleWidth * (double) mVideoSarNum / mVideoSarDen;
            ar = vw / mVideoVisibleHeight;
        }

        // compute the display aspect ratio
        double dar = dw2 / dh2;

        // For best fit, a 640×480 video (ar 1.333) on a 1920×1080 display (dar 1.777) keeps dh2 =
        // 1080 and sets dw2 = 1440, leaving side bars. Fit screen instead keeps dw2 = 1920 and
        // sets dh2 = 1440, filling the width and cropping the height.
        switch (CURRENT_SIZE) {
            case SURFACE_BEST_FIT:
                if (dar < ar)
                    dh2 = dw2 / ar;
                else
                    dw2 = dh2 * ar;
                break;
            case SURFACE_FIT_SCREEN:
                if (dar >= ar)
                    dh2 = dw2 / ar; /* horizontal */
                else
                    dw2 = dh2 * ar; /* vertical */
                break;
            case SURFACE_FILL:
                break;
            case SURFACE_16_9:
                ar = 16.0 / 9.0;
                if (dar < ar)
                    dh2 = dw2 / ar;
                else
                    dw2 = dh2 * ar;
                break;
            case SURFACE_4_3:
                ar = 4.0 / 3.0;
                if (dar < ar)
                    dh2 = dw2 / ar;
                else
                    dw2 = dh2 * ar;
                break;
            case SURFACE_ORIGINAL:
                dh2 = mVideoVisibleHeight;
                dw2 = vw;
                break;
        }

        // set display size
        lp.width = (int) Math.ceil(dw2 * mVideoWidth / mVideoVisibleWidth);
        lp.height = (int) Math.ceil(dh2 * mVideoHeight / mVideoVisibleHeight);
        playerSurfaceView.setLayoutParams(lp);

        ViewGroup.LayoutParams videoLayoutParams = ((FrameLayout)playerSurfaceView.getParent()).getLayoutParams();
        videoLayoutParams.width  = (int) Math.floor(dw2);
        videoLayoutParams.height = (int) Math.floor(dh2);
        ((FrameLayout)playerSurfaceView.getParent()).setLayoutParams(videoLayoutParams);

        playerSurfaceView.invalidate();

    }

    /**
     * Used when the video size is unknown, so placement is left to LibVLC's scale and aspect
     * settings.
     */
    private void changeMediaPlayerLayout(int displayW, int displayH) {
        /* Change the video placement using the MediaPlayer API */
        switch (CURRENT_SIZE) {
            case SURFACE_BEST_FIT:
                mediaPlayer.setAspectRatio(null);
                mediaPlayer.setScale(0);
                break;
            case SURFACE_FIT_SCREEN:
            case SURFACE_FILL: {
                Media.VideoTrack vtrack = mediaPlayer.getCurrentVideoTrack();
                if (vtrack == null)
                    return;
                // Tracks rotated by 90 degrees (LeftBottom or RightTop) have width and height
                // swapped before the ratio is computed.
                final boolean videoSwapped = vtrack.orientation == Media.VideoTrack.Orientation.LeftBottom
                        || vtrack.orientation == Media.VideoTrack.Orientation.RightTop;
                if (CURRENT_SIZE == SURFACE_FIT_SCREEN) {
                    int videoW = vtrack.width;
                    int videoH = vtrack.height;

                    if (videoSwapped) {
                        int swap = videoW;
                        videoW = videoH;
                        videoH = swap;
                    }
                    if (vtrack.sarNum != vtrack.sarDen)
                        videoW = videoW * vtrack.sarNum / vtrack.sarDen;

                    // For a 640×480 track on 1920×1080, dar 1.777 ≥ ar 1.333, so scale = 1920/640
                    // = 3.0 and the width fills the display. The SAR correction above uses integer
                    // division.
                    float ar = videoW / (float) videoH;
                    float dar = displayW / (float) displayH;

                    float scale;
                    if (dar >= ar)
                        scale = displayW / (float) videoW;
                    else
                        scale = displayH / (float) videoH;
                    mediaPlayer.setScale(scale);
                    mediaPlayer.setAspectRatio(null);
                } else {
                    mediaPlayer.setScale(0);
                    // Fill forces the display's own ratio, e.g. "1920:1080", swapped for rotated
                    // tracks.
                    mediaPlayer.setAspectRatio(!videoSwapped ? ""+displayW+":"+displayH
                            : ""+displayH+":"+displayW);
                }
                break;
            }
            case SURFACE_16_9:
                mediaPlayer.setAspectRatio("16:9");
                mediaPlayer.setScale(0);
                break;
            case SURFACE_4_3:
                mediaPlayer.setAspectRatio("4:3");
                mediaPlayer.setScale(0);
                break;
            case SURFACE_ORIGINAL:
                mediaPlayer.setAspectRatio(null);
                mediaPlayer.setScale(1);
                break;
        }
    }

    /**
     * Each instance handles exactly one event. doInBackground builds and sends the request on a
     * pool thread, and onPostExecute parses the reply on the main thread. The numeric codes in the
     * two switches differ for MID and MID_TOTAL; each switch only has to agree with itself.
     */
    private class GetDvrDataAsyncTask extends AsyncTask<String, Integer, String> {
        String eventType = "";

        @Override
        protected String doInBackground(String... strings) {
            // Kept on the instance so onPostExecute knows which parser to run.
            eventType = strings[0];

            URL url = null;

            int type = -1;
            switch (eventType){
                case ASYNC_TASK_EVENT_GET_RECORD_STATE://录像和录音状态
                    type = 0;
                    break;
                case ASYNC_TASK_EVENT_GET_MEDIA_TYPE: //RTSP地址
                    type = 1;
                    break;
                case ASYNC_TASK_EVENT_GET_MEDIA_TIME: //获取dvr当前时间
                    type = 2;
                    break;
                case ASYNC_TASK_EVENT_GET_MID_TOTAL: //获取摄像头个数
                    type = 3;
                    break;
                case ASYNC_TASK_EVENT_GET_MID: //获取当前摄像头
                    type = 4;
                    break;
                case ASYNC_TASK_EVENT_SNAP_SHOT: //拍照
                    type = 5;
                    break;
                case ASYNC_TASK_EVENT_VIDEO_RECORD: //录像和录音切换
                    type = 6;
                    break;
                case ASYNC_TASK_EVENT_VIDEO_SHORT_REC: //短录频
                    type = 7;
                    break;
                case ASYNC_TASK_EVENT_SET_MID: //切换前后摄像头
                    type = 8;
                    break;
            }

            switch (type) {
                case 0:
                    LoadingUtil.showLoadingDialog();
                    // Every record-state and RTSP attempt is counted. With maxTimes 4, an empty
                    // reply is retried while the count is below 4, so each query is sent at most
                    // four times per screen instance.
                    recordTimes += 1;
                    url = CameraCommand.commandCameraStautsUrl();
                    break;
                case 1:
                    LoadingUtil.showLoadingDialog();
                    rtspTimes += 1;
                    url = CameraCommand.commandQueryAV1Url();
                    break;
                case 2:
                    LoadingUtil.showLoadingDialog();
                    url = CameraCommand.commandTimeStampUrl();
                    break;
                case 3:
                    LoadingUtil.showLoadingDialog();
                    url = CameraCommand.commandCameraGetMidTotal();
                    break;
                case 4:
                    LoadingUtil.showLoadingDialog();
                    url = CameraCommand.commandCameraGetcamidUrl();
                    break;
                // Snapshot, record and short-clip requests run without the loading dialog.
                case 5:
                    url = CameraCommand.commandCameraSnapshotUrl();
                    break;
                case 6:
                    url = CameraCommand.commandCameraRecordUrl();
                    break;
                case 7:
                    url = CameraCommand.commandCameraRecShortUrl();
                    break;
                case 8:
                    //切换前后摄像头
                    LoadingUtil.showLoadingDialog();
                    // The request targets the camera not currently shown: front switches to rear
                    // and rear to front.
                    if(isFrontMid){
                        url =  CameraCommand.commandCameraSwitchtoRearUrl();
                    }else {
                        url =  CameraCommand.commandCameraSwitchtoFrontUrl();
                    }
                    break;

            }

            // An unknown event leaves url null, and the null result is handled in onPostExecute
            // like an empty reply.
            return url != null ? CameraCommand.sendRequest(url) : null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Hidden first so the dialog closes on every outcome, including empty replies and
            // retries.
            LoadingUtil.hideLoadingDialog();

            // Only the RTSP and record-state queries are retried on an empty reply; other empty
            // results are dropped silently.
            if (TextUtils.isEmpty(s)) {

                if (isFinishing()) return;

                // Matching with == works because eventType holds the very constant passed to
                // execute.
                if (eventType == ASYNC_TASK_EVENT_GET_MEDIA_TYPE) {
                    if (rtspTimes < maxTimes) {
                        new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ASYNC_TASK_EVENT_GET_MEDIA_TYPE);
                    } else {
                        // After the last RTSP attempt, the URL saved by an earlier successful
                        // parse is tried with a timeout toast. With none stored, only an error
                        // toast is shown.
                        String rstp = SpUtil.getInstance().getString("available_rtsp", "");
                        if (!TextUtils.isEmpty(rstp)) {
                            mMediaUrl = rstp;
                            ToastUtil.toast(R.string.rtsp_connect_timeout);
                            play(100);
                        } else {
                            ToastUtil.toast(R.string.rtsp_connect_error);
                        }

                    }

                    return;
                }


                if (eventType == ASYNC_TASK_EVENT_GET_RECORD_STATE) {
                    if (recordTimes < maxTimes)
                        new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ASYNC_TASK_EVENT_GET_RECORD_STATE);

                    return;
                }
                return;
            }

            int type = -1;
            switch (eventType){
                case ASYNC_TASK_EVENT_GET_RECORD_STATE://录像和录音状态
                    type = 0;
                    break;
                case ASYNC_TASK_EVENT_GET_MEDIA_TYPE: //RTSP地址
                    type = 1;
                    break;
                case ASYNC_TASK_EVENT_GET_MEDIA_TIME: //获取dvr当前时间
                    type = 2;
                    break;
                case ASYNC_TASK_EVENT_GET_MID_TOTAL: //获取摄像头个数
                    type = 4;
                    break;
                case ASYNC_TASK_EVENT_GET_MID: //获取当前摄像头
                    type = 3;
                    break;
                case ASYNC_TASK_EVENT_SNAP_SHOT: //拍照
                    type = 5;
                    break;
                case ASYNC_TASK_EVENT_VIDEO_RECORD: //录像和录音切换
                    type = 6;
                    break;
                case ASYNC_TASK_EVENT_VIDEO_SHORT_REC: //短录频
                    type = 7;
                    break;
                case ASYNC_TASK_EVENT_SET_MID: //切换前后摄像头
                    type = 8;
                    break;
            }

            switch (type) {
                case 0:
                    getAudioMode(s);
                    break;
                case 1:
                    setMediaUrl(s);
                    break;
                case 2:
                    setDvrTime(s);
                    break;
                case 3:
                    setMid(s);
                    break;
                case 4:
                    setMidTotal(s);
                    break;
                case 5:
                    // A reply containing "709" is treated as failure for snapshot, record, short
                    // clip and camera switch alike.
                    if (!s.contains("709")) {
                        ToastUtil.toast(getResources().getString(R.string.captrue_image_success));
                    } else {
                        ToastUtil.toast(getResources().getString(R.string.captrue_image_failed));
                    }
                    break;
                case 6:
                    // The status is queried again after any toggle so isRecording and the time
                    // label follow the device. The toast text uses the isRecording value set
                    // before the request.
                    new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ASYNC_TASK_EVENT_GET_RECORD_STATE);
                    if (!s.contains("709")) {
                        if (isRecording) {
                            ToastUtil.toast(R.string.video_cassette_start_success);
                        } else {
                            ToastUtil.toast(R.string.video_cassette_pause_success);
                        }
                    }else{
                        if (isRecording) {
                            ToastUtil.toast(R.string.video_cassette_start_failed);
                        }else {
                            ToastUtil.toast(R.string.video_cassette_pause_failed);
                        }
                    }
                    break;
                case 7: //短录频
                    if (!s.contains("709")) {
                        ToastUtil.toast(getResources().getString(R.string.video_short_rec_start));
                    } else {
                        // Posting false clears the short-clip state without the success toast that
                        // the 10-second timer's true would show.
                        EventBus.getDefault().post(false, "UPDATE_SHORT_REC_STATE");
                        ToastUtil.toast(getResources().getString(R.string.video_short_rec_failed));
                    }
                    break;
                case 8:
                    //根据结果弹出是否切换成功的提示
                    if(!s.contains("709")){
                        if(isFrontMid){
                            ToastUtil.toast(getString(R.string.change_back_camera_success));
                        }else {
                            ToastUtil.toast(getString(R.string.change_front_camera_success));
                        }
                        //更新摄像头ID
                        new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(),ASYNC_TASK_EVENT_GET_MID);
                    } else {
                        if(isFrontMid){
                            ToastUtil.toast(getString(R.string.change_back_camera_failed));
                        }else {
                            ToastUtil.toast(getString(R.string.change_front_camera_failed));
                        }
                    }
                    break;
            }
        }
    }


    /**
     * 获取摄像头个数
     * <p>
     * Set cam_mid total.
     */

    private void setMidTotal(String command) {
        // Takes the value after PROPERTY_MID_TOTAL= up to the line separator. Any value containing
        // "2" (both "2" and "12" match) leads to a query for the current camera; otherwise the
        // switch button is hidden.
        String[] midTotalArr = command.split(CameraCommand.PROPERTY_MID_TOTAL + "=");
        if (midTotalArr.length <= 1) {
            return;
        }

        String[] parm = midTotalArr[1].split(System.getProperty("line.separator"));
        if (parm.length > 0 && parm[0].indexOf("2") > -1) {
            new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(),ASYNC_TASK_EVENT_GET_MID);
        } else {
            switchIv.setVisibility(View.INVISIBLE);
        }

    }

    //获取 摄像切换中 参数
    private void setMid(String command){

        // "front" and "rear" set the icon, enable the button and update isFrontMid. Any other
        // value shows the disabled icon and leaves isFrontMid unchanged.
        String[] mArs = command.split(CameraCommand.PROPERTY_CAMERASRC + "=");

        // This expects the PROPERTY_CAMERASRC key in the reply. Without it, nothing is changed.
        if (mArs.length <= 1) {
            return;
        }
        String[] noParm = mArs[1].split(System.getProperty("line.separator"));

        if(noParm.length > 0){
            String parm = noParm[0];
            switch (parm) {
                case "front" :
                    switchIv.setImageResource(R.mipmap.hz_dvr_bar_icon_switch_front);
                    switchIv.setEnabled(true);
                    isFrontMid = true;
                    break;
                case "rear" :
                    switchIv.setImageResource(R.mipmap.hz_dvr_bar_icon_switch_back);
                    switchIv.setEnabled(true);
                    isFrontMid = false;
                    break;
                default:
                    switchIv.setImageResource(R.mipmap.hz_dvr_bar_icon_switch_null);
                    switchIv.setEnabled(false);
                    break;
            }
        } else {
            switchIv.setImageResource(R.mipmap.hz_dvr_bar_icon_switch_null);
            switchIv.setEnabled(false);
        }
    }


    /**
     * 记录dvr当前的时间
     * Parse Dvr date and time.
     */
    private long mCameraUptimeMills;
    /**
     * Holds the device clock as parsed, paired with mCameraUptimeMills, the uptime when it was
     * read.
     */
    private Date mCameraTime;
    /**
     * Starts from the phone's current date and time and overrides each field found in the reply;
     * absent keys keep the phone's values. Calendar.MONTH is zero-based, hence the +1 to match the
     * device's month before formatting.
     */
    private void setDvrTime(String time) {
        if (isFinishing()) return;
        if (time == null) return;
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH)+1;
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        String[] str = time.split("Camera.Preview.MJPEG.TimeStamp.year=");
        if (str.length >= 2) {
            year = Integer.valueOf(str[1].split(System.getProperty("line.separator"))[0]);
        }
        str = time.split("Camera.Preview.MJPEG.TimeStamp.month=");
        if (str.length >= 2) {
            month = Integer.valueOf(str[1].split(System.getProperty("line.separator"))[0]);
        }
        str = time.split("Camera.Preview.MJPEG.TimeStamp.day=");
        if (str.length >= 2) {
            dayOfMonth = Integer.valueOf(str[1].split(System.getProperty("line.separator"))[0]);
        }
        str = time.split("Camera.Preview.MJPEG.TimeStamp.hour=");
        if (str.length >= 2) {
            hour = Integer.valueOf(str[1].split(System.getProperty("line.separator"))[0]);
        }
        str = time.split("Camera.Preview.MJPEG.TimeStamp.minute=");
        if (str.length >= 2) {
            minute = Integer.valueOf(str[1].split(System.getProperty("line.separator"))[0]);
        }
        str = time.split("Camera.Preview.MJPEG.TimeStamp.second=");
        if (str.length >= 2) {
            second = Integer.valueOf(str[1].split(System.getProperty("line.separator"))[0]);
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            // The fields are formatted to "yyyy-MM-dd HH:mm:ss" and parsed back. A ParseException
            // leaves mCameraTime unchanged, but the uptime below is still updated.
            String date = String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, dayOfMonth, hour, minute, second);
            mCameraTime = df.parse(date);
            Log.i("GetTimeStamp", date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mCameraUptimeMills = SystemClock.uptimeMillis();
    }


    /**
     * The attempt limit shared by the RTSP and record-state retries in onPostExecute.
     */
    private final int maxTimes = 4;
    private int rtspTimes =0;
    private int recordTimes = 0;

    /**
     * Formats the phone time shown in timeTv; the device time is not used for the label.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

    private DVRGuideWindow dvrGuideWindow = null;

    /**
     * Drives the once-per-second time message; onDestroy cancels it.
     */
    Timer timer = new Timer();
    TimerTask setTimeTask = new TimerTask() {
        @Override
        public void run() {
            videoHandler.sendEmptyMessage(HANDLER_EVENT_SET_TIME);
        }
    };

    @Override
    protected void onDestroy() {
        // Timers are cancelled and every shown window or dialog is dismissed, so none of them
        // outlives the activity.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (settingWindow != null && settingWindow.isShowing())
            settingWindow.dismiss();

        if (mShortRecTimer != null) {
            mShortRecTimer.cancel();
        }
        if(mPauseVideoDialog != null && mPauseVideoDialog.isShowing()){
            mPauseVideoDialog.dismiss();
        }
        if(dvrGuideWindow != null && dvrGuideWindow.isShowing()){
            dvrGuideWindow.dismiss();
        }
    }

    /**
     * Cancel just closes the dialog. Confirm flips isRecording (to false when pausing) before
     * sending the toggle, so the result toast reports a pause.
     */
    class MyClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
           if(v.getId() == R.id.tv_pause_video_cassette_cancel){
                if(mPauseVideoDialog != null && mPauseVideoDialog.isShowing()){
                    mPauseVideoDialog.dismiss();
                }
           }else if(v.getId() == R.id.tv_pause_video_cassette_sure){
               if(mPauseVideoDialog != null && mPauseVideoDialog.isShowing()){
                   isRecording = !isRecording;
                   new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ASYNC_TASK_EVENT_VIDEO_RECORD);
                   mPauseVideoDialog.dismiss();
               }
           }
        }
    }

    /**
     * Receives true from the 10-second timer, which adds the success toast, or false from a failed
     * request. In both cases it cancels the timer and re-enables the short-clip button.
     */
    @Subscriber(tag = "UPDATE_SHORT_REC_STATE")
    public void changeShortRec(boolean isShow){
        if(isShow){
            ToastUtil.toast(R.string.video_short_rec_success);
        }
        if (mShortRecTimer != null) {
            mShortRecTimer.cancel();
        }
        isShortRec = false;
        recordIv.setSelected(isShortRec);
    }

    @Subscriber(tag = "ROTATE_VIDEO_VIEW_LOCATION")
    public void getRotateViewLocation(float[] locations){
        // The guide needs four coordinates, and shorter or null arrays are ignored.
        if(locations == null || locations.length < 4) return;
        if(dvrGuideWindow != null){
            dvrGuideWindow.setVideoRotate(locations);
        }
    }


    @Subscriber(tag = "ON_AFTER_SET_DVR_VOICE_MODE")
    private void onAfterSetDvrVoiceMode(String msg) {
        // After the settings fragment changes the voice mode, the status is read again so the
        // voice state reported to it stays current.
        new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ASYNC_TASK_EVENT_GET_RECORD_STATE);//重新获取录像和录音状态
    }

    /**
     * Records whether cancel has run; only the first call reaches Timer.cancel.
     */
    class MyTimer extends Timer {
        boolean isCancel = false;

        public MyTimer() {
        }

        @Override
        public void cancel() {
            if (!isCancel) {
                isCancel = true;
                super.cancel();
            }
        }
    }

}
