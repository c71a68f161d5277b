package com.ixbebex.recorder2021.corelink.page.activity.dvr;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixmenix.baselib.utils.SpUtil;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.DvrDeviceEntity;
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
import com.ixbebex.recorder2021.corelink.utils.LogUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.net.CameraCommand;
import com.ixbebex.recorder2021.corelink.utils.net.CameraMenuCommand;
import com.ixbebex.recorder2021.corelink.utils.net.DataParseUtil;
import com.ixbebex.recorder2021.corelink.utils.net.DownloadFileTask;
import com.ixbebex.recorder2021.corelink.utils.net.FileBrowserModel;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitFactory;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.db.OTAVersionDB;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OTAVersionBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.DVRGuideWindow;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.FileCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.FileRequestBody;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.ShortTimeTaskPool;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.DvrOTAVersionUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.VlcOptions;

import java.io.File;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import retrofit2.Call;
import retrofit2.Response;


public class A60RealTimeViewActivity extends BaseActivity {

    /**
     * libVLC draws into this view's surface. onNewVideoLayout and changeSurfaceSize rewrite its
     * layout params and those of its parent FrameLayout, so the parent must stay a FrameLayout for
     * the casts there to work.
     */
    @BindView(R.id.player_surfaceview)
    protected SurfaceView playerSurfaceView;

    /**
     * Both bars are hidden while the settings popup is open and shown again by the popup's dismiss
     * listener.
     */
    @BindView(R.id.cl_statue_bar)
    protected ConstraintLayout statueBarCl;
    @BindView(R.id.cl_tool_bar)
    protected ConstraintLayout toolBarCl;

    /**
     * Filled from the socket reply to get_gps_satellite_count through
     * HANDLER_EVENT_SET_SATELLITE_COUNT.
     */
    @BindView(R.id.tv_satellite)
    protected TextView satelliteCountTv;

    @BindView(R.id.tv_network_state)
    protected TextView networkStateTv;

    /**
     * setTimeTask rewrites this every second with a recording or paused label followed by the
     * phone's current HH:mm:ss.
     */
    @BindView(R.id.tv_video_time)
    protected TextView timeTv;
    /**
     * Blinks while mRecordStatus is "Recording": each one-second tick flips it between visible and
     * invisible.
     */
    @BindView(R.id.iv_video_mark)
    protected ImageView videoMarkIv;
    @BindView(R.id.iv_video_state)
    protected ImageView videoStateIv;

    /**
     * Its selected state mirrors isShortRec, so it stays highlighted while a short clip is being
     * captured.
     */
    @BindView(R.id.iv_record)
    protected ImageView recordIv;
    /**
     * Shown only when the camera reports more than one source (see setMidTotal). Its icon and
     * enabled state come from setMid.
     */
    @BindView(R.id.iv_change_switch)
    protected ImageView switchIv;

    /**
     * Hidden when the activity was opened with isFromBox true. It opens the camera's file list
     * otherwise.
     */
    @BindView(R.id.ll_real_time_a60_file)
    protected ConstraintLayout ll_real_time_a60_file;

    @BindView(R.id.iv_real_time_a60_file)
    protected ImageView iv_a60_file;

    private BasePopupWindow settingWindow;

    /**
     * Set to the expected value before a record command is sent, so the reply toast can say start
     * or pause, and then corrected by getAudioMode from the camera's real status.
     */
    private boolean isRecording;
    /**
     * True from the moment a short clip is requested until UPDATE_SHORT_REC_STATE arrives or the
     * box reports the captured video path. While true, further record taps only show a toast.
     */
    private boolean isShortRec;
    /**
     * Chooses which switch URL ASYNC_TASK_EVENT_SET_MID sends: true sends the switch-to-rear
     * command, false sends the switch-to-front command.
     */
    private boolean isFrontMid;
    /**
     * Stops play from attaching a second stream while one is running. Only stopListStream clears
     * it.
     */
    private boolean mPlaying;
    /**
     * True between onResume and onPause. play starts a stream only while this is true, so replies
     * that arrive while the screen is hidden do not start playback.
     */
    private boolean isAtFront = false;

    /**
     * setDvrTime fills this together with mCameraUptimeMills, so the camera clock value is paired
     * with the device uptime at which it was read.
     */
    private Date mCameraTime;
    private long mCameraUptimeMills;

    private String dvrIp = "";
    private String deviceName;
    private String iotId;
    /**
     * mRecordStatus stays "" until the first record-state reply arrives, so the clock shows the
     * paused label until then.
     */
    private String mRecordMode = "";
    private String mRecordStatus = "";
    private String mVoiceStatus = "";
    /**
     * Empty until setMediaUrl or the retry fallback sets it. playLiveStream returns while it is
     * empty, so an onResume that comes before the first reply starts nothing.
     */
    private String mMediaUrl = "";

    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mediaPlayer;
    public LibVLC mLibVLC;
    private IVLCVout vlcVout;
    private int videoWidth;
    private int videoHight;
    /**
     * The player's volume before it was muted. stopListStream restores it before releasing the
     * player.
     */
    private int volume;
    private int h264_cache = 400;
    private int mjpeg_cache = 400;

    private SocketClientDemo socketClientDemo;
    /**
     * "what" codes for VideoHandler. They must stay different from HANDLER_EVENT_SET_SURFACE_SIZE
     * (0) and the upload codes (4 and 5), because one switch handles all of them.
     */
    private static final int HANDLER_EVENT_SET_TIME = 1;
    private static final int HANDLER_EVENT_SET_SATELLITE_COUNT = 2;
    private static final int HANDLER_EVENT_SET_NETWORK_STATE = 3;


    /**
     * Keys passed as the single argument to GetDvrDataAsyncTask. doInBackground turns each into a
     * camera URL and onPostExecute into a parse step. ON_GET_VISION_FINISH and
     * ON_GET_CAMERA_MENU_SETTING_FINISH are also accepted as keys.
     */
    private static final String ASYNC_TASK_EVENT_GET_MEDIA_TYPE = "ASYNC_TASK_EVENT_GET_MEDIA_TYPE";
    private static final String ASYNC_TASK_EVENT_GET_MEDIA_TIME = "ASYNC_TASK_EVENT_GET_MEDIA_TIME";
    private static final String ASYNC_TASK_EVENT_GET_MID_TOTAL = "ASYNC_TASK_EVENT_GET_MID_TOTAL";
    private static final String ASYNC_TASK_EVENT_GET_MID = "ASYNC_TASK_EVENT_GET_MID";
    private static final String ASYNC_TASK_EVENT_SNAP_SHOT = "ASYNC_TASK_EVENT_SNAP_SHOT";
    private static final String ASYNC_TASK_EVENT_GET_RECORD_STATE = "ASYNC_TASK_EVENT_GET_RECORD_STATE";
    private static final String ASYNC_TASK_EVENT_VIDEO_RECORD = "ASYNC_TASK_EVENT_VIDEO_RECORD";
    private static final String ASYNC_TASK_EVENT_FLIP_VIDEO = "ASYNC_TASK_EVENT_FLIP_VIDEO";
    private static final String ASYNC_TASK_EVENT_VIDEO_SHORT_REC = "ASYNC_TASK_EVENT_VIDEO_SHORT_REC";
    private static final String ASYNC_TASK_EVENT_SET_MID = "ASYNC_TASK_EVENT_SET_MID";

    private static final int HANDLER_EVENT_SET_SURFACE_SIZE = 0;

    /**
     * Layout modes read by changeSurfaceSize and changeMediaPlayerLayout through CURRENT_SIZE.
     */
    private static final int SURFACE_BEST_FIT = 0;

    private static final int SURFACE_FIT_SCREEN = 1;

    private static final int SURFACE_FILL = 2;

    private static final int SURFACE_16_9 = 3;

    private static final int SURFACE_4_3 = 4;

    private static final int SURFACE_ORIGINAL = 5;

    /**
     * Static, so every instance shares one layout mode. Its default of 0 selects SURFACE_BEST_FIT.
     */
    private static int CURRENT_SIZE;
    /**
     * While mVideoWidth * mVideoHeight is 0, changeSurfaceSize takes its match-parent branch. The
     * visible size and sample-aspect fields are read only after that check passes.
     */
    private int mVideoHeight = 0;
    private int mVideoWidth = 0;
    private int mVideoVisibleHeight = 0;
    private int mVideoVisibleWidth = 0;
    private int mVideoSarNum = 0;
    private int mVideoSarDen = 0;

    private Dialog mPauseVideoDialog = null;
    private LayoutInflater mInflater = null;
    private MyClickListener myClickListener = null;
    /**
     * Retry limit for an empty reply to the media-type or record-state query. The counters are
     * raised in doInBackground, so the first query makes rtspTimes 1 and empty replies requery
     * while it is below 4. That gives at most four attempts before the fallback stream is used.
     */
    private final int maxTimes = 4;
    private int rtspTimes = 0;
    private int recordTimes = 0;

    private Dialog dvrVersionDialog = null;
    /**
     * Created while the activity is constructed, so the Handler is tied to the main looper and its
     * messages update views on the UI thread.
     */
    private VideoHandler videoHandler = new VideoHandler();
    private final int HANDLER_UPLOAD_VERSION_FILE = 4;
    private final int HANDLER_UPLOAD_VERSION_FILE_FINISH = 5;
    private TextView tv_dvr_update_progress = null;
    private TextView tv_dvr_update_version = null;
    private TextView tv_dvr_progress_upgrading = null;
    private TextView tv_dvr_update_hide = null;
    private TextView tv_dvr_update_tip = null;
    /**
     * Set by showUpdateVersion just before the update dialog opens. uploadToDvr streams this file
     * to the camera.
     */
    private File uploadFile = null;
    /**
     * EventBus tags used between this activity, the settings fragment and the socket layer.
     * Publishers and subscribers must use the same strings.
     */
    private static final String UPDATE_SHORT_REC_STATE = "UPDATE_SHORT_REC_STATE";
    private static final String REAL_TIME_SET_FRAGMENT_RECEIVE_BOX_COMMAND = "REAL_TIME_SET_FRAGMENT_RECEIVE_BOX_COMMAND";
    private static final String REAL_TIME_SET_FRAGMENT_POST_BOX_COMMAND = "REAL_TIME_SET_FRAGMENT_POST_BOX_COMMAND";
    private static final String ON_SOCKET_RECEIVE_MSG = "ON_SOCKET_RECEIVE_MSG";
    private static final String ON_GET_CAMERA_MENU_SETTING_FINISH = "ON_GET_CAMERA_MENU_SETTING_FINISH";
    private static final String ON_GET_VISION_FINISH = "ON_GET_VISION_FINISH";

    /**
     * Formats the clock label only. setDvrTime declares its own local formatter with a date
     * pattern.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

    private boolean isFromBox= false;

    private DVRGuideWindow dvrGuideWindow = null;

    private boolean isFirstDvrSet = false;
    /**
     * The type of the latest libVLC event. The watchdog started on "opening" resets it to
     * Integer.MIN_VALUE each second, so a value still at MIN_VALUE on the next tick means no event
     * arrived in that second.
     */
    private int vlcStateVal = Integer.MIN_VALUE;
    private Timer powerOffMonitorTimer = null;
    private TimerTask powerOffMonitorTimerTask = null;

    /**
     * Used only for the F5 model, where startReducePixel polls the camera status on this timer.
     */
    private Timer reducePixelTimer = null;
    private TimerTask reducePixelTimerTask = null;


    /**
     * Builds the launch intent. initView reads these extras; this overload leaves isFromBox unset,
     * so it is read as false.
     */
    public static Intent initIntent(Context context, String deviceName, String iotId) {
        Intent intent = new Intent(context, A60RealTimeViewActivity.class);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("iotId", iotId);
        return intent;
    }

    /**
     * Same as the overload above, and also passes isFromBox, which hides the file-list entry and
     * is handed to the guide window.
     */
    public static Intent initIntent(Context context, String deviceName, String iotId, boolean isFromBox) {
        Intent intent = new Intent(context, A60RealTimeViewActivity.class);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("iotId", iotId);
        intent.putExtra("isFromBox",isFromBox);
        return intent;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.hz_real_time_a60_view_activity;
    }

    /**
     * isAtFront must be set before playLiveStream, because play starts nothing while it is false.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isAtFront = true;
        playLiveStream();
        playerSurfaceView.setKeepScreenOn(true);
    }

    /**
     * stopListStream normally releases the player and sets mediaPlayer to null, so this pause runs
     * only if an exception stopped it before that assignment.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isAtFront = false;
        stopListStream();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (playerSurfaceView != null) {
            playerSurfaceView.setKeepScreenOn(false);
        }
    }

    /**
     * Order matters here. Extras come first, then window flags, then the surface pixel format
     * before any player attaches. The settings popup is built before the guide window, whose
     * listener and the API 23+ layout-type call both use settingWindow.
     */
    @Override
    protected void initView() {
        super.initView();
        deviceName = getIntent().getStringExtra("deviceName");
        iotId = getIntent().getStringExtra("iotId");
        isFromBox = getIntent().getBooleanExtra("isFromBox", false);
        initWindow();
        setHolderFormat();
        mLibVLC = LibVLCUtil.getLibVLC(VlcOptions.getInstance().getOptions());
        initSettingPopupWindow();
        mInflater = LayoutInflater.from(this);
        // Confirmation dialog for pausing a running recording. Its buttons go to MyClickListener,
        // where "sure" flips isRecording and sends the record command.
        mPauseVideoDialog = new Dialog(this, R.style.HzProgressDialog);

        View mPauseVideoView = mInflater.inflate(R.layout.pause_video_cassette_layout, null, false);
        myClickListener = new MyClickListener();
        mPauseVideoView.findViewById(R.id.tv_pause_video_cassette_sure).setOnClickListener(myClickListener);
        mPauseVideoView.findViewById(R.id.tv_pause_video_cassette_cancel).setOnClickListener(myClickListener);
        mPauseVideoDialog.setContentView(mPauseVideoView);
        mPauseVideoDialog.setCanceledOnTouchOutside(true);

        // The dialog is given a fixed width from resources and a wrap-content height.
        android.view.WindowManager.LayoutParams lp = mPauseVideoDialog.getWindow().getAttributes();

        lp.width = (int) getResources().getDimension(R.dimen.pause_video_cassette_w);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mPauseVideoDialog.getWindow().setAttributes(lp);

        dvrVersionDialog = new Dialog(A60RealTimeViewActivity.this, R.style.DialogTheme);

        // Puts the update dialog back in its first state each time it closes: the tip and update
        // button are shown again, and the progress text is reset to 0% and hidden along with the
        // upgrading and hide views, so reopening it does not show old progress.
        dvrVersionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (tv_dvr_update_tip != null) {
                    tv_dvr_update_tip.setVisibility(View.VISIBLE);
                }
                if (tv_dvr_update_version != null) {
                    tv_dvr_update_version.setVisibility(View.VISIBLE);
                }
                if (tv_dvr_update_progress != null) {
                    tv_dvr_update_progress.setText("0%");
                    tv_dvr_update_progress.setVisibility(View.GONE);
                }
                if (tv_dvr_progress_upgrading != null) {
                    tv_dvr_progress_upgrading.setVisibility(View.GONE);
                }
                if (tv_dvr_update_hide != null) {
                    tv_dvr_update_hide.setVisibility(View.GONE);
                }
            }
        });
        // Touching outside does not close the upload dialog. Only the close view and the hide
        // button dismiss it.
        View updateView = mInflater.inflate(R.layout.update_dvr_version_dialog, null);
        dvrVersionDialog.setCanceledOnTouchOutside(false);
        dvrVersionDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dvrVersionDialog.setContentView(updateView);
        tv_dvr_update_progress = (TextView) updateView.findViewById(R.id.tv_update_progress);
        tv_dvr_update_version = (TextView) updateView.findViewById(R.id.tv_update_dvr_version_btn);
        tv_dvr_update_version.setOnClickListener(myClickListener);
        tv_dvr_progress_upgrading = (TextView) updateView.findViewById(R.id.tv_update_progress_upgrading);
        tv_dvr_update_hide = (TextView) updateView.findViewById(R.id.tv_update_dvr_version_hide);
        tv_dvr_update_hide.setOnClickListener(myClickListener);
        tv_dvr_update_tip = (TextView) updateView.findViewById(R.id.tv_update_file_tip);
        View close = updateView.findViewById(R.id.ll_dvr_firmware_upgrade_close);
        close.setOnClickListener(myClickListener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            settingWindow.setWindowLayoutType(1999);
        }

        // Sets up the guide window once. The default camera is read from SharedPreferences as
        // JSON; an empty or unparsable value leaves selectedDvr as it was, which is null on first
        // entry.
        if (dvrGuideWindow == null) {

            String defaultDvrJSonInfo = SpUtil.getInstance().getString("default_dvr_device", "");
            try {
                if (!"".equalsIgnoreCase(defaultDvrJSonInfo)) {
                    selectedDvr = new Gson().fromJson(defaultDvrJSonInfo, DvrDeviceEntity.class);
                }
            } catch (Exception e) {

            }

            dvrGuideWindow = new DVRGuideWindow(this);
            dvrGuideWindow.setFocusable(true);
            // Tells the guide window when the stored camera model is A60.
            if(selectedDvr!=null&& Type.DvrType.A60.getVal().equalsIgnoreCase(selectedDvr.getModel())){
                dvrGuideWindow.setA60(true);
            }

            dvrGuideWindow.setFromBox(isFromBox);
            // Guide actions: type 2 opens the settings popup on its video section and copies the
            // rotate control's location into the guide; type 3 sends a flip-video command; type 4
            // closes the settings popup.
            dvrGuideWindow.setmListenner(new DVRGuideWindow.GuideListenner() {
                @Override
                public void onClick(int type, String filename, Object data) {
                    if (type == 2) {
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.real_time_view_setting);
                        settingWindow.showAtLocation(A60RealTimeViewActivity.this.getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                        if (fragment != null && fragment instanceof RealTimeViewSettingFragment) {
                            RealTimeViewSettingFragment setting = (RealTimeViewSettingFragment) fragment;
                            setting.showVideoSetting(true);
                            dvrGuideWindow.setVideoRotate(setting.getVideoRotateLocation());
                        }
                        statueBarCl.setVisibility(View.GONE);
                        toolBarCl.setVisibility(View.GONE);
                    } else if (type == 3) {
                        String command = CameraCommand.VALUE_FLIP_VIDEO;
                        String param = "";
                        boolean isRotate = false;
                        if (data != null) {
                            // data is cast straight to boolean, so the guide must pass a Boolean
                            // (or null) for type 3.
                            isRotate = (boolean) data;
                        }

                        // The command sets the opposite of the current state: a rotated view
                        // (true) sends OFF and an unrotated one sends ON.
                        if (isRotate == true) {
                            param = CameraMenuCommand.PARAM_OFF;
                        } else {
                            param = CameraMenuCommand.PARAM_ON;
                        }
                        settingWindow.dismiss();
                        new RealTimeViewSettingFragment.SetCameraDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), command, param);

                    } else if (type == 4) {
                        settingWindow.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Shows the guide window once per install. The preference is set to false before the window
     * opens, so later focus changes find it false and do not show it again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        boolean dvrShow = SpUtil.getInstance().getBoolean("dvr_guide_show", true);
        if (hasFocus) {
            if (dvrGuideWindow != null && !dvrGuideWindow.isShowing() && dvrShow) {
                SpUtil.getInstance().putBoolean("dvr_guide_show", false);
                dvrGuideWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        }
    }

    /**
     * Starts four camera queries in parallel on a shared pool. Their replies reach onPostExecute
     * in any order, and the media-type reply also runs setMidTotal and setMid on the same text.
     */
    @Override
    protected void initData() {
        super.initData();
        dvrIp = CameraCommand.getCameraIp();
        new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ASYNC_TASK_EVENT_GET_MEDIA_TYPE);
        new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ASYNC_TASK_EVENT_GET_RECORD_STATE);
        new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ASYNC_TASK_EVENT_GET_MID_TOTAL);
        new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ON_GET_CAMERA_MENU_SETTING_FINISH);


        try {
            // Ticks the clock every 1000 ms starting at once. Timer.schedule throws if the task
            // was already scheduled or the timer was cancelled, which the catch absorbs.
            timer.schedule(setTimeTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Parses the stored default camera again, because initView parses it only when the guide
        // window is still null.
        String defaultDvrJSonInfo = SpUtil.getInstance().getString("default_dvr_device", "");
        try {
            if (!"".equalsIgnoreCase(defaultDvrJSonInfo)) {
                selectedDvr = new Gson().fromJson(defaultDvrJSonInfo, DvrDeviceEntity.class);
            }
        } catch (Exception e) {

        }
        // F5 cameras hide the short-clip button and make the recording-state icon inert.
        if (selectedDvr != null && Type.DvrType.F5.getVal().equalsIgnoreCase(selectedDvr.getModel())) {
            recordIv.setVisibility(View.GONE);
            videoStateIv.setEnabled(false);
            videoStateIv.setClickable(false);
        }

        if(this.isFromBox){
            ll_real_time_a60_file.setVisibility(View.GONE);
        }else {
            ll_real_time_a60_file.setVisibility(View.VISIBLE);
        }

        // Starts the box socket queries. Their answers come back through onSocketReceiveMsg.
        getBoxData();

        // Loads the camera menu definition only when the shared map is still empty, so it is
        // fetched once across screens.
        if(CameraMenuCommand.map.isEmpty()){
            CameraMenuCommand.getCameraMenuXML();
        }
        // Must follow the selectedDvr parse above, since startReducePixel does nothing when
        // selectedDvr is null.
        startReducePixel();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (isFirstDvrSet == false) {
            isFirstDvrSet = true;
        }
    }

    /**
     * Handles the toolbar buttons bound by ButterKnife. Most actions just start a
     * GetDvrDataAsyncTask, and its onPostExecute shows the result.
     */
    @OnClick({R.id.iv_back, R.id.iv_take_photo, R.id.iv_record, R.id.iv_video_state, R.id.iv_change_switch, R.id.iv_set,R.id.ll_real_time_a60_file})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_real_time_a60_file:
                String defaultDvrJSonInfo = SpUtil.getInstance().getString("default_dvr_device", "");
                DvrDeviceEntity defaultDvr =null;
                if (!"".equalsIgnoreCase(defaultDvrJSonInfo)) {
                    try {
                        defaultDvr= new Gson().fromJson(defaultDvrJSonInfo, DvrDeviceEntity.class);
                    } catch (Exception e) {

                    }
                }
                // These models open SG09DvrFilesListActivity. Any other model, a missing
                // preference or unparsable JSON (defaultDvr stays null) opens
                // A60DvrFilesListActivity.
                if(defaultDvr!=null&&(Type.DvrType.SG09.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.HIDVR.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.F6.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.HIDVR_PRO.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.HiDVR_F6.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.SG09_HLA.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.HZ_X1.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.HS01.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.HS02.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.HS03.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.F5.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.wHIDVR.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.wLIPSTICK.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.wSG09p.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.SG09p.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.wF6.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.wAIWAYS.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.wINFINITI.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.wEMOTION.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.HIDVR_PROU.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.HIDVR_PROUE.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.HS02t.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.U5a.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.SG09a.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.HS03t.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.F6a.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.W200.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.W200S.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.W200D.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.EMOTION.getVal().equalsIgnoreCase(defaultDvr.getModel())||
                        Type.DvrType.SG10.getVal().equalsIgnoreCase(defaultDvr.getModel())
                       )) {

                    startActivity(SG09DvrFilesListActivity.initIntent(getActivity(), deviceName, iotId));
                }else {
                    startActivity(A60DvrFilesListActivity.initIntent(getActivity(), deviceName, iotId));
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_take_photo:

                new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ASYNC_TASK_EVENT_SNAP_SHOT);
                break;
            case R.id.iv_record:
                // A tap while a clip is pending only shows a toast. Otherwise a new one-shot timer
                // fires 10000 ms later and posts true on UPDATE_SHORT_REC_STATE to clear the
                // state. For example, a tap at 12:00:00 clears it at 12:00:10 unless a failure
                // reply or the box's video-path reply clears it sooner.
                if (isShortRec) {
                    ToastUtil.toast(getString(R.string.capturing_video));
                } else {
                    // MyTimer.cancel skips the second call, and a cancelled Timer cannot schedule
                    // again, so a new timer is built for every clip.
                    if (mShortRecTimer != null) {
                        mShortRecTimer.cancel();
                    }
                    Date date = new Date();
                    date.setTime(date.getTime() + 10000);
                    mShortRecTimer = new MyTimer();
                    mShortRecTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            EventBus.getDefault().post(true, UPDATE_SHORT_REC_STATE);
                        }

                    }, date);
                    isShortRec = true;
                    recordIv.setSelected(isShortRec);
                    new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ASYNC_TASK_EVENT_VIDEO_SHORT_REC);
                }
                break;
            case R.id.iv_video_state:
                // Stopping a recording needs confirmation in the pause dialog. Starting one sets
                // isRecording to true first, so the reply toast reports a start.
                if (isRecording) {
                    if (mPauseVideoDialog != null && !mPauseVideoDialog.isShowing()) {
                        mPauseVideoDialog.show();
                    }

                } else {
                    isRecording = true;
                    new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ASYNC_TASK_EVENT_VIDEO_RECORD);
                }
                break;
            case R.id.iv_change_switch:
                // Which switch URL is sent depends on isFrontMid at the time the task runs.
                new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ASYNC_TASK_EVENT_SET_MID);
                break;

            case R.id.iv_set:
                // Hides both bars while the popup is open. Its dismiss listener shows them again.
                settingWindow.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                statueBarCl.setVisibility(View.GONE);
                toolBarCl.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Keeps the screen on and, on API 19 and later, asks for immersive mode with the navigation
     * bar hidden.
     */
    private void initWindow() {
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < 19) {
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.setAttributes(lp);
        }
    }

    /**
     * The stored chroma_format preference chooses the surface pixel format: "YV12" maps to
     * ImageFormat.YV12, "RV16" to RGB_565, and any other value to RGBX_8888. This must run before
     * libVLC attaches to the surface.
     */
    private void setHolderFormat() {
        mSurfaceHolder = playerSurfaceView.getHolder();
        String chroma = SpUtil.getInstance().getString("chroma_format");
        if (chroma.equals("YV12")) {
            mSurfaceHolder.setFormat(ImageFormat.YV12);
        } else if (chroma.equals("RV16")) {
            mSurfaceHolder.setFormat(PixelFormat.RGB_565);
            PixelFormat info = new PixelFormat();
            PixelFormat.getPixelFormatInfo(PixelFormat.RGB_565, info);
        } else {
            mSurfaceHolder.setFormat(PixelFormat.RGBX_8888);
            PixelFormat info = new PixelFormat();
            PixelFormat.getPixelFormatInfo(PixelFormat.RGBX_8888, info);
        }
    }

    /**
     * Builds a new MediaPlayer on the shared LibVLC. The current volume is saved before muting so
     * stopListStream can put it back.
     */
    private void initPlayer() {
        mediaPlayer = new MediaPlayer(mLibVLC);
        vlcVout = this.mediaPlayer.getVLCVout();
        volume = mediaPlayer.getVolume();
        mediaPlayer.setVolume(0);
    }

    /**
     * initPlayer runs on every call, before the finishing check and the state guard, so
     * mediaPlayer and vlcVout are replaced each time. The stream attaches only while the activity
     * is in front, not already playing, and has a LibVLC and a URL. Because the player is new,
     * getMedia() is null and a fresh Media is built. changeSurfaceSize runs at the end whether or
     * not the stream started.
     */
    public void play(int network_caching) {
        initPlayer();
        if (isFinishing()) {
            return;
        }
        if (isAtFront && !mPlaying) {
            if (mLibVLC != null) {
                if (!TextUtils.isEmpty(mMediaUrl)) {
                    mPlaying = true;
                    // The surface, the callback and the layout listener must be attached before
                    // play, and the window size must be set before play as well. Otherwise libVLC
                    // has no output to render into.
                    vlcVout.setVideoSurface(playerSurfaceView.getHolder().getSurface(), playerSurfaceView.getHolder());
                    vlcVout.addCallback(callback);
                    vlcVout.setVideoView(playerSurfaceView);
                    vlcVout.attachViews(videoListener);
                    vlcVout.setWindowSize(playerSurfaceView.getWidth(), playerSurfaceView.getHeight());
                    mediaPlayer.setEventListener(eventListener);
                    if (mediaPlayer.getMedia() == null) {
                        Media media = new Media(mLibVLC, Uri.parse(mMediaUrl));
                        // caching is fixed at 200 ms whatever the caller passes
                        media.addOption(":network-caching=" + 200);
                        media.addOption(":network-caching=" + 200);
                        media.addOption(":file-caching=" + 200);
                        media.addOption(":live-cacheing=" + 200);
                        media.addOption(":sout-mux-caching=" + 200);
                        media.addOption(":codec=mediacodec,iomx,all");


                        // Turns hardware decoding on without forcing it, so libVLC can fall back
                        // to software decoding.
                        media.setHWDecoderEnabled(true, false);
                        mediaPlayer.setMedia(media);
                    }
                    mediaPlayer.play();
                }
            }
        }
        changeSurfaceSize();
    }

    /**
     * Entry point from onResume. It skips play until a stream URL has been chosen.
     */
    private void playLiveStream() {
        if (TextUtils.isEmpty(mMediaUrl)) {
            return;
        }
        play(500);
    }

    /**
     * Has no work to do, but it is added in play and removed in stopListStream, so the two calls
     * must stay paired.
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
     * Sizes the surface to the screen width and scales its height to keep the video's ratio. For
     * example, a 1920x1080 stream on a screen 1080 px wide gives a height of ceil(1080*1080/1920)
     * = ceil(607.5) = 608. changeSurfaceSize then runs and may override this. Any exception is
     * logged and ignored.
     */
    private IVLCVout.OnNewVideoLayoutListener videoListener = new IVLCVout.OnNewVideoLayoutListener() {

        @Override
        public void onNewVideoLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
            try {
                totalTime = mediaPlayer.getLength();

                videoWidth = width;
                videoHight = height;
                WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = manager.getDefaultDisplay();
                Point outPoint = new Point();
                display.getSize(outPoint);
                ViewGroup.LayoutParams lp;
                lp = playerSurfaceView.getLayoutParams();

                lp.width = outPoint.x;

                lp.height = (int) Math.ceil((float) videoHight
                        * (float) outPoint.x / (float) videoWidth);

                playerSurfaceView.setLayoutParams(lp);

                changeSurfaceSize();
            } catch (Exception e) {
                Log.d("vlc-newlayout", e.toString());
            }
        }
    };

    private long totalTime = 0;
    /**
     * Every event type is stored in vlcStateVal for the watchdog. "Stopped" restarts the stream
     * unless the activity is finishing. "Opening" starts a one-second watchdog.
     */
    private MediaPlayer.EventListener eventListener = new MediaPlayer.EventListener() {
        @Override
        public void onEvent(MediaPlayer.Event event) {
            vlcStateVal = event.type;
            // raw libvlc event codes: 262 is "stopped" and 258 is "opening"; the others listed here need no action
            if (event.type == 259 || event.type == 266 || event.type == 265 || event.type == 276
                    || event.type == 277 || event.type == 278 || event.type == 273 || event.type == 256) {

            } else if (event.type == 262) {
                Log.e("android", "Stopped");
                // Stops any running watchdog before restarting, so a stale timer cannot trigger a
                // second restart.
                if (powerOffMonitorTimer != null) {
                    powerOffMonitorTimer.cancel();
                }


                if (!isFinishing()) {
                    stopListStream();
                    play(200);
                }
            } else if (event.type == 258) {
                Log.e("android", "Opening");
                // Cancels the previous watchdog so that only one runs per opening.
                if (powerOffMonitorTimer != null) {
                    powerOffMonitorTimer.cancel();
                }

                // restarts the stream if no player event arrives within a second
                powerOffMonitorTimerTask = new TimerTask() {

                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {

                                    Log.e("android", "mPlaying=" + mPlaying + "   vlcStateVal=" + vlcStateVal);
                                    if (mPlaying == true && vlcStateVal == Integer.MIN_VALUE) {
                                        Log.e("android", "停止");
                                        if (powerOffMonitorTimer != null) {
                                            powerOffMonitorTimer.cancel();
                                        }
                                        stopListStream();
                                        play(200);
                                    } else {
                                        vlcStateVal = Integer.MIN_VALUE;
                                    }
                                }

                            }
                        });
                    }
                };
                // The first tick runs at once and finds vlcStateVal still at 258 from this event,
                // so it only resets the value. If a tick one second later still sees
                // Integer.MIN_VALUE while mPlaying is true, no event arrived in that second and
                // the stream is restarted.
                powerOffMonitorTimer = new Timer();
                powerOffMonitorTimer.scheduleAtFixedRate(powerOffMonitorTimerTask, 0x00, 1000);
            }

            try {
                if (event.getTimeChanged() != 0 && totalTime != 0 && event.getTimeChanged() <= totalTime) {
                    mediaPlayer.getPlayerState();
                }
            } catch (Exception e) {

            }

        }
    };

    /**
     * Restores the volume, stops playback, detaches the views and removes the callback and event
     * listener before release, so the released player can no longer call the restart logic.
     * mPlaying is cleared even when there is no player; if an exception is thrown, the catch skips
     * that line and mPlaying keeps its value.
     */
    private void stopListStream() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(volume);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                vlcVout.detachViews();
                vlcVout.removeCallback(callback);
                mediaPlayer.setEventListener(null);
                mediaPlayer.release();

                mediaPlayer = null;
            }
            mPlaying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /**
     * Builds the right-hand settings popup. The close icon and the blank area both dismiss it, and
     * its height is given the window width while its width is given the window height.
     */
    private void initSettingPopupWindow() {
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingWindow.dismiss();
            }
        };
        RealTimeViewPopupWindowBuilder banner_builder = new RealTimeViewPopupWindowBuilder(A60RealTimeViewActivity.this);
        banner_builder.animStyle(R.style.AnimationRightFade)
                .cancelTouchOut(true)
                .heightPx(DeviceTools.getWindowWidth())
                .widthPx(DeviceTools.getWindowHeight())
                .addViewOnclick(R.id.iv_close, dismiss)
                .addViewOnclick(R.id.view_blank, dismiss);
        settingWindow = banner_builder.build();
        // Brings back the bars hidden when the popup was opened from iv_set or the guide window.
        settingWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                statueBarCl.setVisibility(View.VISIBLE);
                toolBarCl.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Reuses the shared socket client when it is connected and opens a new one otherwise. It then
     * asks for the network type and the GPS satellite count, and the answers arrive through
     * onSocketReceiveMsg.
     */
    private void getBoxData() {
        socketClientDemo = SocketUtil.getSocketClientDemo();

        if (null == socketClientDemo || !socketClientDemo.isConnected()) {
            socketClientDemo = SocketUtil.connectSocketClient();
        }
        socketClientDemo.sendCommand("get_net_type");
        socketClientDemo.sendCommand("get_gps_satellite_count");


    }


    /**
     * Maps the reply's cmd string to a case number. Unknown commands stay at -1 and are ignored.
     * Numeric results go through String.valueOf and Float.parseFloat, so a value such as "3.0"
     * becomes 3 after truncation.
     */
    @Subscriber(tag = ON_SOCKET_RECEIVE_MSG)
    private void onSocketReceiveMsg(String message) {
        ResultEntity msgEntity = new Gson().fromJson(message, ResultEntity.class);
        int cmd = -1;
        if (msgEntity.getCmd().equals("get_net_type")) {
            cmd = 0;
        } else if (msgEntity.getCmd().equals("get_gps_satellite_count")) {
            cmd = 1;
        } else if (msgEntity.getCmd().equals("get_capture_pic_path")) {
            cmd = 2;
        } else if (msgEntity.getCmd().equals("get_capture_video_path")) {
            cmd = 3;
        } else if (msgEntity.getCmd().equals("set_gps_watermark")) {
            cmd = 4;
        } else if (msgEntity.getCmd().equals("get_gps_watermark")) {
            cmd = 5;
        }

        switch (cmd) {
            case 0:
                float result = Float.parseFloat(String.valueOf(msgEntity.getResult()));
                // View updates go through videoHandler or runOnUiThread, so they reach the main
                // thread whatever thread delivered the event.
                setNetworkState((int) result);
                break;
            case 1:
                float res = Float.parseFloat(String.valueOf(msgEntity.getResult()));
                int val = (int) res;
                videoHandler.sendMessage(videoHandler.obtainMessage(HANDLER_EVENT_SET_SATELLITE_COUNT, val));
                break;
            case 2:

                String result_picPath = String.valueOf(msgEntity.getResult());

                // A photo capture is downloaded into the "sport" folder under the LIST_TYPE_SPORT
                // list type. A video capture goes into "lock" under LIST_TYPE_LOCK.
                downloadCapture(result_picPath, FileNode.Format.jpeg, "sport", "LIST_TYPE_SPORT");
                ToastUtil.toast(this.getString(R.string.capture_success));
                break;
            case 3:
                String result_videoPath = String.valueOf(msgEntity.getResult());
                downloadCapture(result_videoPath, FileNode.Format.mov, "lock", "LIST_TYPE_LOCK");
                // The box's video-path reply also ends the short-clip state, ahead of the
                // ten-second timer.
                isShortRec = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recordIv.setSelected(isShortRec);
                    }
                });

                ToastUtil.toast(this.getString(R.string.capture_success));
                break;
            case 4:
                // Watermark get and set replies are passed on unchanged to the settings fragment.
                EventBus.getDefault().post(message, REAL_TIME_SET_FRAGMENT_RECEIVE_BOX_COMMAND);
                break;
            case 5:
                EventBus.getDefault().post(message, REAL_TIME_SET_FRAGMENT_RECEIVE_BOX_COMMAND);
                break;
        }

    }

    /**
     * The first element is the command name and the rest are its parameters. For example,
     * ("set_gps_watermark", "1") sends set_gps_watermark with ["1"]. An empty array sends nothing.
     */
    @Subscriber(tag = REAL_TIME_SET_FRAGMENT_POST_BOX_COMMAND)
    private void postBoxCommand(String... command) {
        if (command.length > 1) {
            ArrayList<String> param = new ArrayList<>();
            for (int i = 1; i < command.length; i++) {
                param.add(command[i]);
            }
            socketClientDemo.sendCommand(command[0], param);
        } else if (command.length == 1) {
            socketClientDemo.sendCommand(command[0]);
        }
    }

    private SimpleDateFormat downloadFileSp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Turns the camera's path into a URL path: backslashes become slashes and colons are removed.
     * For example, A:\dir\f.jpg becomes A/dir/f.jpg and then /A/dir/f.jpg. Any existing local copy
     * is deleted first, so the download writes a fresh file.
     */
    private void downloadCapture(String remoteUrl, FileNode.Format format, String dirName, String listType) {
        remoteUrl = remoteUrl.replaceAll("\\\\", "\\/");
        remoteUrl = remoteUrl.replaceAll(":", "");

        String createTime = downloadFileSp.format(new Date());
        String folderName = DeviceTools.getAppDirectory(getActivity()) + File.separator + dirName;

        FileNode files;
        try {
            files = new FileNode(File.separator + remoteUrl, format, 0, createTime, folderName, listType, deviceName, iotId);
        } catch (FileBrowserModel.ModelException e) {
            e.printStackTrace();
            files = null;
        }

        File downFile = DataParseUtil.initDownloadFile(this, listType, files);
        if (downFile.exists()) {
            downFile.delete();
        }
        files.downFile = downFile;
        files.downFilePath = downFile.getAbsolutePath();

        ArrayList<FileNode> fileNodes = new ArrayList<>();
        fileNodes.add(files);

        // The download runs through DownloadFileTask on a single-item list, and a loading dialog
        // is shown while it runs.
        new DownloadFileTask(fileNodes, false).execute(fileNodes.get(0));
        LoadingUtil.showLoadingDialog();
    }

    /**
     * Maps the box's code to a label: 0 means no network, 1 WiFi, 2 2G, 3 3G and 4 4G. Any other
     * code keeps the no-network label. The label is posted to the handler so the TextView is set
     * on the main thread.
     */
    private void setNetworkState(int state) {
        String netWorkType = "无网络";
        switch (state) {
            case 0:
                netWorkType = "无网络";
                break;
            case 1:
                netWorkType = "WiFi";
                break;
            case 2:
                netWorkType = "2G";
                break;
            case 3:
                netWorkType = "3G";
                break;
            case 4:
                netWorkType = "4G";
                break;
        }
        videoHandler.sendMessage(videoHandler.obtainMessage(HANDLER_EVENT_SET_NETWORK_STATE, netWorkType));
    }


    /**
     * The default camera parsed from preferences in initView and initData. It stays null when
     * nothing is stored or the JSON fails to parse; showUpdateVersion then returns false, and
     * uploadToDvr reads its model without a null check.
     */
    private DvrDeviceEntity selectedDvr = null;

    /**
     * Returns true when the activity is finishing or the update dialog was just opened, and false
     * otherwise, including when the dialog is already showing. The firmware version is read after
     * "FWversion=" with "0.0" as default. A60, A60D, SG09 and SG10 map to their own version-type
     * keys; any other model uses its model string as the key.
     */
    public boolean showUpdateVersion(String cameraVersion) {
        if (isFinishing()) {
            return true;
        }
        if (selectedDvr == null) {
            return false;
        }

        String currentDvrVersion = CameraCommand.normalParseResult(cameraVersion, "FWversion=", "0.0");
        String versionType = selectedDvr.getModel();
        if (Type.DvrType.A60.getVal().equalsIgnoreCase(selectedDvr.getModel())) {
            versionType = Type.DvrVersionType.A60.getVal();
        } else if (Type.DvrType.A60D.getVal().equalsIgnoreCase(selectedDvr.getModel())) {
            versionType = Type.DvrVersionType.A60D.getVal();
        } else if (Type.DvrType.SG09.getVal().equalsIgnoreCase(selectedDvr.getModel())) {
            versionType = Type.DvrVersionType.SG09.getVal();
        }else if (Type.DvrType.SG10.getVal().equalsIgnoreCase(selectedDvr.getModel())) {
            versionType = Type.DvrVersionType.SG10.getVal();
        }
        OTAVersionBean bean = OTAVersionDB.getInstance().getEntityByType(versionType);

        boolean show = false;

        boolean checkVersion = true;

        // The check goes ahead only when a stored OTA record exists with a device type, version
        // number, local path and server file length, and the camera reported a version.
        if (bean == null) checkVersion = false;
        if (TextUtils.isEmpty(currentDvrVersion)) checkVersion = false;
        if (bean != null && TextUtils.isEmpty(bean.getDeviceType())) checkVersion = false;

        if (checkVersion) {
            if (TextUtils.isEmpty(bean.getVersionNo())) checkVersion = false;
            if (TextUtils.isEmpty(bean.getLcoalPath())) checkVersion = false;
            if (bean.getServiceFileLen() == null) checkVersion = false;
            if (checkVersion) {

                if (DvrOTAVersionUtils.getInstance().isNewVersion(currentDvrVersion, bean.getVersionNo(), selectedDvr.getModel())) {
                    File file=new File(bean.getLcoalPath());
                    // The downloaded firmware must exist and be exactly the server's length. A
                    // missing or partial file means no prompt.
                    if(file.length()!=bean.getServiceFileLen()||!file.exists()){
                        return false;
                    }

                    show = true;
                }
            }
        }


        if (show) {
            if (dvrVersionDialog != null && !dvrVersionDialog.isShowing()) {
                // The file is kept in uploadFile, because the update button in the dialog later
                // passes it to uploadToDvr.
                uploadFile = new File(bean.getLcoalPath());
                dvrVersionDialog.show();
                return true;
            }
        }

        return false;
    }
    private void setMediaUrl(String cameraVersion) {
        mMediaUrl = "";
        if (!TextUtils.isEmpty(cameraVersion) && cameraVersion.toLowerCase().contains("Camera.Preview.RTSP.av=".toLowerCase())) {
            try {
                String[] array = cameraVersion.split("Camera.Preview.RTSP.av=");
                String av = array[1].split(System.getProperty("line.separator"))[0];
                int ava = Integer.valueOf(av);
                switch (ava) {
                    case 1:
                        mMediaUrl = "rtsp://" + dvrIp + "/liveRTSP/av1";
                        break;
                    case 2:
                        mMediaUrl = "rtsp://" + dvrIp + "/liveRTSP/v1";
                        break;
                    case 3:
                        mMediaUrl = "rtsp://" + dvrIp + "/liveRTSP/av2";
                        break;
                    case 4:
                        mMediaUrl = "rtsp://" + dvrIp + "/liveRTSP/av4";
                        break;
                }
                // The value is stored even when it is empty, which happens for codes outside 1 to
                // 4.
                SpUtil.getInstance().putString("available_rtsp", mMediaUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A missing key, a parse error or an unknown code falls back to the av4 stream.
        if (TextUtils.isEmpty(mMediaUrl)) {
            mMediaUrl = "rtsp://" + dvrIp + "/liveRTSP/av4";
        }
        play(100);

    }


    /**
     * Runs on the main looper and applies every cross-thread UI update posted by the timers,
     * socket replies and upload callbacks.
     */
    public class VideoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_EVENT_SET_SURFACE_SIZE:
                    changeSurfaceSize();
                    break;
                // Called every second by setTimeTask. The mark alternates between visible and
                // invisible on each tick while recording, so it is shown for one second and hidden
                // for the next.
                case HANDLER_EVENT_SET_TIME:
                    String time;
                    Date date = new Date();
                    String nowTime = sdf.format(date);
                    if (mRecordStatus.equals("Recording")) {
                        if (videoMarkIv.getVisibility() == View.VISIBLE) {
                            videoMarkIv.setVisibility(View.INVISIBLE);
                        } else {
                            videoMarkIv.setVisibility(View.VISIBLE);
                        }
                        time = getString(R.string.recording) + nowTime;
                    } else {
                        videoMarkIv.setVisibility(View.INVISIBLE);
                        time = getString(R.string.recording_pause) + nowTime;
                    }
                    timeTv.setText(time);
                    break;
                case HANDLER_EVENT_SET_SATELLITE_COUNT:
                    satelliteCountTv.setText(String.valueOf(msg.obj));
                    break;
                case HANDLER_EVENT_SET_NETWORK_STATE:
                    networkStateTv.setText((String) msg.obj);
                    break;
                // Upload progress from FileCallback.onLoading, shown as a percent.
                case HANDLER_UPLOAD_VERSION_FILE:
                    tv_dvr_update_progress.setText(msg.arg1 + "%");
                    break;
                // When the whole file has been sent, the activity shows a long toast and closes
                // itself.
                case HANDLER_UPLOAD_VERSION_FILE_FINISH:
                    ToastUtil.toast(R.string.high_version_upload_success, Toast.LENGTH_LONG);
                    finish();
                    break;
            }
        }
    }

    /**
     * Clock ticker. initData schedules it at a 1000 ms period and onDestroy cancels it.
     */
    Timer timer = new Timer();
    TimerTask setTimeTask = new TimerTask() {
        @Override
        public void run() {
            videoHandler.sendEmptyMessage(HANDLER_EVENT_SET_TIME);
        }
    };

    /**
     * Reads the flip setting line by line and defaults to "OFF". A line with the newer property
     * key updates the value and scanning goes on; a line with the older key sets it and stops the
     * scan. Parse errors keep the value reached so far. The result goes to the guide window, if it
     * is showing, and to the settings screen.
     */
    public void getFlipVideo(String cameraVersion) {
        String flipValue = "OFF";
        try {

            String[] propertys = cameraVersion.split(System.getProperty("line.separator"));
            for (String property : propertys) {
                if (property.toLowerCase().indexOf(CameraCommand.PROPERTY_NEW_FLIPVIDEO.toLowerCase()) > -1) {
                    flipValue = property.split("=")[1];
                } else if (property.toLowerCase().indexOf(CameraCommand.PROPERTY_FLIPVIDEO.toLowerCase()) > -1) {
                    flipValue = property.split("=")[1];
                    break;
                }
            }
        } catch (Exception e) {
        }
        if (this.dvrGuideWindow != null && this.dvrGuideWindow.isShowing()) {
            dvrGuideWindow.showRotate(!"OFF".equalsIgnoreCase(flipValue));
        }
        EventBus.getDefault().post(flipValue, "ON_GET_FLIP_VIDEO_MODE");

    }

    /**
     * The record status and the MovieAudio lines must both be present; if either is missing the
     * index throws and the catch keeps the earlier values. The mode line is optional. The parsed
     * status sets isRecording and the icon, and the voice mode is sent to the settings screen.
     */
    private void getAudioMode(String cameraVersion) {
        try {
            String[] array = cameraVersion.split("Camera.Preview.MJPEG.status.record=");
            mRecordStatus = array[1].split(System.getProperty("line.separator"))[0];
            if (cameraVersion.toLowerCase().contains("Camera.Preview.MJPEG.status.mode=".toLowerCase())) {
                array = cameraVersion.split("Camera.Preview.MJPEG.status.mode=");
                mRecordMode = array[1].split(System.getProperty("line.separator"))[0];
            }
            array = cameraVersion.split("Camera.Preview.MJPEG.status.MovieAudio=");
            mVoiceStatus = array[1].split(System.getProperty("line.separator"))[0];
            isRecording = mRecordStatus.equals("Recording");
            videoStateIv.setSelected(isRecording);
            EventBus.getDefault().post(mVoiceStatus, "ON_GET_DVR_VOICE_MODE");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Each field starts at the phone's current time and is replaced by the camera's value when
     * that key appears in the reply. Calendar.MONTH counts from zero, hence the +1. The fields are
     * formatted as yyyy-MM-dd HH:mm:ss and parsed back into a Date, and the uptime of that moment
     * is recorded with it.
     */
    private void setDvrTime(String result) {
        if (isFinishing()) {
            return;
        }
        if (result != null) {
            int year, month, day, hour, minute, second;
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            second = calendar.get(Calendar.SECOND);

            if ((result.split("Camera.Preview.MJPEG.TimeStamp.year=")).length >= 2) {
                String[] array = result.split("Camera.Preview.MJPEG.TimeStamp.year=");
                String year_str = array[1].split(System.getProperty("line.separator"))[0];
                year = Integer.valueOf(year_str);
            }

            if ((result.split("Camera.Preview.MJPEG.TimeStamp.month=")).length >= 2) {
                String[] array = result.split("Camera.Preview.MJPEG.TimeStamp.month=");
                String month_str = array[1].split(System.getProperty("line.separator"))[0];
                month = Integer.valueOf(month_str);
            }

            if ((result.split("Camera.Preview.MJPEG.TimeStamp.day=")).length >= 2) {
                String[] array = result.split("Camera.Preview.MJPEG.TimeStamp.day=");
                String day_str = array[1].split(System.getProperty("line.separator"))[0];
                day = Integer.valueOf(day_str);
            }

            if ((result.split("Camera.Preview.MJPEG.TimeStamp.hour=")).length >= 2) {
                String[] array = result.split("Camera.Preview.MJPEG.TimeStamp.hour=");
                String hour_str = array[1].split(System.getProperty("line.separator"))[0];
                hour = Integer.valueOf(hour_str);
            }

            if ((result.split("Camera.Preview.MJPEG.TimeStamp.minute=")).length >= 2) {
                String[] array = result.split("Camera.Preview.MJPEG.TimeStamp.minute=");
                String minute_str = array[1].split(System.getProperty("line.separator"))[0];
                minute = Integer.valueOf(minute_str);
            }

            if ((result.split("Camera.Preview.MJPEG.TimeStamp.second=")).length >= 2) {
                String[] array = result.split("Camera.Preview.MJPEG.TimeStamp.second=");
                String second_str = array[1].split(System.getProperty("line.separator"))[0];
                second = Integer.valueOf(second_str);
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                String dateStr = String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
                mCameraTime = sdf.parse(dateStr);
                Log.i("GetTimeStamp", dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mCameraUptimeMills = SystemClock.uptimeMillis();
        }
    }


    /**
     * A reply without the camera-source key is treated as front. "front" and "rear" set the
     * matching icon and direction. Any other value shows the empty icon and disables the switch,
     * leaving isFrontMid unchanged.
     */
    private void setMid(String camara) {
        String[] array;
        array = camara.split(CameraCommand.PROPERTY_CAMERASRC + "=");
        if (array.length <= 1) {
            switchIv.setImageResource(R.drawable.dvr_bar_icon_switch_image_back);
            switchIv.setEnabled(true);
            isFrontMid = true;
            return;
        }
        String[] status = array[1].split(System.getProperty("line.separator"));
        if (status.length > 0) {
            switch (status[0]) {
                case "front":
                    switchIv.setImageResource(R.drawable.dvr_bar_icon_switch_image_back);
                    switchIv.setEnabled(true);
                    isFrontMid = true;
                    break;
                case "rear":
                    switchIv.setImageResource(R.drawable.dvr_bar_icon_switch_image_black);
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
     * The switch is shown only when the source-count value contains the digit 2, as "2" does. It
     * then asks which camera is active so setMid can set the icon.
     */
    private void setMidTotal(String camara) {
        String[] array = camara.split(CameraCommand.PROPERTY_MID_TOTAL + "=");
        if (array.length <= 1) {
            switchIv.setVisibility(View.INVISIBLE);
            return;
        }
        String[] s = array[1].split(System.getProperty("line.separator"));
        if (s.length > 0 && s[0].indexOf("2") > -1) {
            switchIv.setVisibility(View.VISIBLE);
            new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ASYNC_TASK_EVENT_GET_MID);
        } else {
            switchIv.setVisibility(View.INVISIBLE);
        }
    }




    /**
     * After the voice mode changes, the record state is queried again, because that reply also
     * carries MovieAudio and getAudioMode sends it back to the settings screen.
     */
    @Subscriber(tag = "ON_AFTER_SET_DVR_VOICE_MODE")
    private void onAfterSetDvrVoiceMode(String s) {
        new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ASYNC_TASK_EVENT_GET_RECORD_STATE);
    }

    /**
     * Cancels every timer and dismisses every open window so none outlives the activity. The
     * player is already released in onPause, which always runs before onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (powerOffMonitorTimer != null) {
            powerOffMonitorTimer.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (settingWindow != null && settingWindow.isShowing()) {
            settingWindow.dismiss();
        }
        if (mShortRecTimer != null) {
            mShortRecTimer.cancel();
        }
        if (mPauseVideoDialog != null && mPauseVideoDialog.isShowing()) {
            mPauseVideoDialog.dismiss();
        }
        if (dvrVersionDialog != null && dvrVersionDialog.isShowing()) {
            dvrVersionDialog.dismiss();
        }
        if (dvrGuideWindow != null && dvrGuideWindow.isShowing()) {
            dvrGuideWindow.dismiss();
        }
        LoadingUtil.hideLoadingDialog();
        stopReducePixel();
    }

    /**
     * Returns at once while the decor view has no size yet. While the stored video size is zero it
     * fills the parent and sets the aspect ratio to the screen's, for example "1920:1080".
     * Otherwise it fits the stream to the screen by CURRENT_SIZE, swapping width and height when
     * they disagree with the orientation.
     */
    private void changeSurfaceSize() {
        int screenWidth = A60RealTimeViewActivity.this.getWindow().getDecorView().getWidth();
        int screenHeight = A60RealTimeViewActivity.this.getWindow().getDecorView().getHeight();

        if (screenWidth * screenHeight == 0) {
            return;
        }
        mediaPlayer.getVLCVout().setWindowSize(screenWidth, screenHeight);
        ViewGroup.LayoutParams lp = playerSurfaceView.getLayoutParams();

        if (mVideoWidth * mVideoHeight == 0) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerSurfaceView.setLayoutParams(lp);
            lp = ((FrameLayout) playerSurfaceView.getParent()).getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ((FrameLayout) playerSurfaceView.getParent()).setLayoutParams(lp);
            changeMediaPlayerLayout(screenWidth, screenHeight);
            mediaPlayer.setAspectRatio(screenWidth + ":" + screenHeight);
            mediaPlayer.setScale(0);
            return;
        }

        if (lp.width == lp.height && lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            mediaPlayer.setAspectRatio(null);
            mediaPlayer.setScale(0);
        }

        double dw = screenWidth, dh = screenHeight;

        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        if (screenWidth > screenHeight && isPortrait || screenWidth < screenHeight && !isPortrait) {
            dw = screenHeight;
            dh = screenWidth;
        }

        double ar, vw;
        // A non-square sample aspect widens the picture. For example, a visible 1440x1080 with SAR
        // 4:3 gives vw = 1920 and ar about 1.78.
        if (mVideoSarDen == mVideoSarNum) {
            vw = mVideoVisibleWidth;
            ar = (double) mVideoVisibleWidth / (double) mVideoVisibleHeight;
        } else {
            vw = mVideoVisibleWidth * (double) mVideoSarNum / mVideoSarDen;
            ar = vw / mVideoVisibleHeight;
        }

        double dar = dw / dh;

        switch (CURRENT_SIZE) {
            case SURFACE_BEST_FIT:
                // Best fit keeps the whole picture on screen. For example, a 2000x1000 display
                // gives dar 2.0; with ar 1.78, dar is not below ar, so dw = 1000*1.78, about 1778,
                // and dh stays 1000.
                if (dar < ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
            case SURFACE_FIT_SCREEN:
                if (dar >= ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
            case SURFACE_FILL:
                break;
            case SURFACE_4_3:
                ar = 4.0 / 3.0;
                if (dar < ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
            case SURFACE_16_9:
                ar = 16.0 / 9.0;
                if (dar < ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
            case SURFACE_ORIGINAL:
                dh = mVideoVisibleHeight;
                dw = vw;
                break;
        }

        // The surface is sized with the full decoded size so the visible part fills dw by dh,
        // while the parent frame is clipped to exactly dw by dh.
        lp.width = (int) Math.ceil(dw * mVideoWidth / mVideoVisibleWidth);
        lp.height = (int) Math.ceil(dh * mVideoHeight / mVideoVisibleHeight);
        playerSurfaceView.setLayoutParams(lp);

        lp = ((FrameLayout) playerSurfaceView.getParent()).getLayoutParams();
        lp.width = (int) Math.floor(dw);
        lp.height = (int) Math.floor(dh);
        ((FrameLayout) playerSurfaceView.getParent()).setLayoutParams(lp);

        playerSurfaceView.invalidate();
    }

    /**
     * Sets libVLC's scale and aspect ratio for the chosen mode. Fit-screen divides the display by
     * the video size on the limiting side. For example, 1280x720 video on a 2000x1000 display
     * gives ar 1.78 and dar 2.0, so scale = 2000/1280 = 1.5625. A rotated track (LeftBottom or
     * RightTop) swaps width and height first.
     */
    private void changeMediaPlayerLayout(int displayW, int displayH) {
        switch (CURRENT_SIZE) {
            case SURFACE_BEST_FIT:
                mediaPlayer.setAspectRatio(null);
                mediaPlayer.setScale(0);
                break;
            case SURFACE_FIT_SCREEN:
            case SURFACE_FILL: {
                Media.VideoTrack vtrack = mediaPlayer.getCurrentVideoTrack();
                // With no current video track yet, the player keeps its present scale and aspect
                // ratio.
                if (vtrack == null)
                    return;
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
                    mediaPlayer.setAspectRatio(!videoSwapped ? "" + displayW + ":" + displayH
                            : "" + displayH + ":" + displayW);
                }
                break;
            }
            case SURFACE_4_3:
                mediaPlayer.setAspectRatio("4:3");
                mediaPlayer.setScale(0);
                break;
            case SURFACE_16_9:
                mediaPlayer.setAspectRatio("16:9");
                mediaPlayer.setScale(0);
                break;
            case SURFACE_ORIGINAL:
                mediaPlayer.setAspectRatio(null);
                mediaPlayer.setScale(1);
                break;
        }
    }





    /**
     * A Timer that remembers it was cancelled, so onClick, changeShortRec and onDestroy can each
     * call cancel on the same instance and only the first call reaches Timer.cancel.
     */
    class MyTimer extends Timer {
        boolean isCancel = false;

        @Override
        public void cancel() {
            if (!isCancel) {
                isCancel = true;
                super.cancel();
            }
        }
    }

    private MyTimer mShortRecTimer;



    /**
     * One listener shared by the buttons of the pause dialog and the firmware update dialog, told
     * apart by view id.
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_pause_video_cassette_cancel) {
                if (mPauseVideoDialog != null && mPauseVideoDialog.isShowing()) {
                    mPauseVideoDialog.dismiss();
                }
            } else if (v.getId() == R.id.tv_pause_video_cassette_sure) {
                if (mPauseVideoDialog != null && mPauseVideoDialog.isShowing()) {
                    // Flips isRecording before sending, so a running recording becomes false and
                    // the reply toast in onPostExecute reports the pause.
                    isRecording = !isRecording;
                    new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ASYNC_TASK_EVENT_VIDEO_RECORD);
                    mPauseVideoDialog.dismiss();
                }
            } else if (v.getId() == R.id.tv_update_dvr_version_btn) {
                // Switches the dialog from prompt to progress view before the upload starts. The
                // dismiss listener in initView switches it back.
                if (tv_dvr_update_tip != null) {
                    tv_dvr_update_tip.setVisibility(View.GONE);
                }
                if (tv_dvr_update_version != null) {
                    tv_dvr_update_version.setVisibility(View.GONE);
                }
                if (tv_dvr_update_progress != null) {
                    tv_dvr_update_progress.setVisibility(View.VISIBLE);
                }
                if (tv_dvr_progress_upgrading != null) {
                    tv_dvr_progress_upgrading.setVisibility(View.VISIBLE);
                }
                if (tv_dvr_update_hide != null) {
                    tv_dvr_update_hide.setVisibility(View.VISIBLE);
                }
                uploadToDvr();
            } else if (v.getId() == R.id.ll_dvr_firmware_upgrade_close) {
                if (dvrVersionDialog != null && dvrVersionDialog.isShowing()) {
                    dvrVersionDialog.dismiss();
                }
            } else if (v.getId() == R.id.tv_update_dvr_version_hide) {
                if (dvrVersionDialog != null && dvrVersionDialog.isShowing()) {
                    dvrVersionDialog.dismiss();
                }
            }
        }
    }


    /**
     * A true value comes from the ten-second timer and shows the success toast. A false value
     * comes from a failed reply, whose failure toast is shown in onPostExecute. Either way the
     * short-clip state is cleared.
     */
    @Subscriber(tag = UPDATE_SHORT_REC_STATE)
    public void changeShortRec(boolean isSuc) {
        if (isSuc) {
            ToastUtil.toast(R.string.video_short_rec_success);
        }
        if (mShortRecTimer != null) {
            mShortRecTimer.cancel();
        }
        isShortRec = false;
        recordIv.setSelected(isShortRec);

    }

    /**
     * Sends uploadFile as a multipart part. The field name and the upload endpoint depend on the
     * camera model; a model that matches none of the branches sends nothing.
     */
    private void uploadToDvr() {
        FileCallback<Void> fileCallback = new FileCallback<Void>() {
            private int percent = 0;

            @Override
            public void onSuccess(Call<Void> call, Response<Void> response) {
                LogUtil.e("haizhen", "uploadToDvr success code:" + response.code());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                LogUtil.e("haizhen", "uploadToDvr onFailure :" + t.getLocalizedMessage());
                // A failure after 100% was reported shows no toast, because the finish message has
                // already been sent.
                if (percent != 100) {
                    ToastUtil.toast(getString(R.string.upload_version_file_fail));
                }

            }

            @Override
            public void onLoading(long total, long progress) {
                super.onLoading(total, progress);
                // The product is taken in long arithmetic before dividing. For example, 1,000,000
                // of 4,000,000 bytes gives 25.
                percent = (int) (progress * 100 / total);
                Message msg = new Message();
                msg.what = HANDLER_UPLOAD_VERSION_FILE;
                msg.arg1 = percent;
                if (videoHandler != null) {
                    videoHandler.sendMessage(msg);
                }
                // When the last byte has been counted, the handler closes the activity after the
                // success toast.
                if (total == progress) {
                    videoHandler.sendEmptyMessage(HANDLER_UPLOAD_VERSION_FILE_FINISH);
                }
                LogUtil.e("haizhen", Thread.currentThread().getName() + percent);
            }
        };

        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), uploadFile);
        FileRequestBody mFileRequestBody = new FileRequestBody(requestFile, fileCallback);

        if (Type.DvrType.A60.getVal().equalsIgnoreCase(selectedDvr.getModel())) {
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", "MyFw.bin", mFileRequestBody);
            RetrofitFactory.getDvrService().uploadFile(body).enqueue(fileCallback);
        } else if (Type.DvrType.A60D.getVal().equalsIgnoreCase(selectedDvr.getModel())) {
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", "MyFw.bin", mFileRequestBody);
            RetrofitFactory.getDvrService().uploadFile(body).enqueue(fileCallback);
        } else if (Type.DvrType.SG09.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.HIDVR.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.F6.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.HIDVR_PRO.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.HiDVR_F6.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.SG09_HLA.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.HZ_X1.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.wHIDVR.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.wLIPSTICK.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.wSG09p.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.SG09p.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.wF6.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.wAIWAYS.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.wINFINITI.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.wEMOTION.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.HIDVR_PROU.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.HIDVR_PROUE.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.U5a.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.SG09a.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.EMOTION.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.SG10.getVal().equalsIgnoreCase(selectedDvr.getModel())  ) {
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", "DvrFirmware.zip", mFileRequestBody);
            RetrofitFactory.getDvrService().uploadA60_323File(body).enqueue(fileCallback);
        } else if(Type.DvrType.HS01.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.HS02.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.HS03.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.HS02t.getVal().equalsIgnoreCase(selectedDvr.getModel())
                ||Type.DvrType.HS03t.getVal().equalsIgnoreCase(selectedDvr.getModel())){
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", "MyFw.bin", mFileRequestBody);
            RetrofitFactory.getDvrService().uploadA60_323File(body).enqueue(fileCallback);
        } else if (Type.DvrType.F5.getVal().equalsIgnoreCase(selectedDvr.getModel())) {
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", "GK860x.bin", mFileRequestBody);
            // On F5, a running recording is paused before its firmware is sent.
            if (isRecording) {
                isRecording = false;
                new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ASYNC_TASK_EVENT_VIDEO_RECORD);
            }
            RetrofitFactory.getDvrService().uploadSGKFile(body).enqueue(fileCallback);
        }  else if (Type.DvrType.W200.getVal().equalsIgnoreCase(selectedDvr.getModel())) {
            String defFileName = "SGKS_680X.bin";
            // W200-family uploads use the local file's own name, or SGKS_680X.bin when there is no
            // file name.
            if(uploadFile==null||TextUtils.isEmpty(uploadFile.getName())){
                defFileName = "SGKS_680X.bin";
            }else {
                defFileName = uploadFile.getName();
            }
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", defFileName, mFileRequestBody);
            RetrofitFactory.getDvrService().uploadSGKFile(body).enqueue(fileCallback);
        } else if (Type.DvrType.W200S.getVal().equalsIgnoreCase(selectedDvr.getModel())) {
            String defFileName = "SGKS_680X.bin";
            if(uploadFile==null||TextUtils.isEmpty(uploadFile.getName())){
                defFileName = "SGKS_680X.bin";
            }else {
                defFileName = uploadFile.getName();
            }
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", defFileName, mFileRequestBody);
            RetrofitFactory.getDvrService().uploadSGKFile(body).enqueue(fileCallback);
        } else if (Type.DvrType.W200D.getVal().equalsIgnoreCase(selectedDvr.getModel())) {
            String defFileName = "SGKS_680X.bin";
            if(uploadFile==null||TextUtils.isEmpty(uploadFile.getName())){
                defFileName = "SGKS_680X.bin";
            }else {
                defFileName = uploadFile.getName();
            }
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", defFileName, mFileRequestBody);
            RetrofitFactory.getDvrService().uploadSGKFile(body).enqueue(fileCallback);
        } else if (Type.DvrType.F6.getVal().equalsIgnoreCase(selectedDvr.getModel())||
                            Type.DvrType.EMOTION.getVal().equalsIgnoreCase(selectedDvr.getModel())) {
            String defFileName = "DvrFirmware.zip";

            MultipartBody.Part body = MultipartBody.Part.createFormData("file", defFileName, mFileRequestBody);
            RetrofitFactory.getDvrService().uploadA60_323File(body).enqueue(fileCallback);
        }

    }

    public boolean isFromBox() {
        return isFromBox;
    }

    /**
     * Passes the rotate control's position from the settings screen to the guide window. Arrays
     * shorter than four values are ignored.
     */
    @Subscriber(tag = "ROTATE_VIDEO_VIEW_LOCATION")
    public void getRotateViewLocation(float[] location) {
        if (location != null && location.length >= 4) {
            if (dvrGuideWindow != null) {
                dvrGuideWindow.setVideoRotate(location);
            }
        }

    }



    /**
     * F5 only: queries the camera status every 1000 ms, starting 9000 ms from now, on a background
     * timer thread, and ignores the reply. Any previous timer is cancelled first so only one
     * poller runs.
     */
    private void startReducePixel(){
        if (selectedDvr != null && Type.DvrType.F5.getVal().equalsIgnoreCase(selectedDvr.getModel())) {
            if (reducePixelTimer != null) {
                reducePixelTimer.cancel();
            }

            reducePixelTimerTask = new TimerTask() {
                @Override
                public void run() {

                    URL url = CameraCommand.commandCameraStautsUrl();
                    if (url != null) {
                        CameraCommand.sendRequest(url);
                    }
                }
            };
            reducePixelTimer = new Timer();
            reducePixelTimer.scheduleAtFixedRate(reducePixelTimerTask, 9000, 1000);

        }
    }

    private void stopReducePixel(){
        if (reducePixelTimer != null) {
            reducePixelTimer.cancel();
        }
    }




    /**
     * Runs one camera HTTP query per instance. The key passed in is kept in eventType so
     * onPostExecute, on the main thread, knows how to parse the reply text. A key with no URL
     * gives a null result and is handled as an empty reply.
     */
    private class GetDvrDataAsyncTask extends AsyncTask<String, Integer, String> {
        String eventType = "";

        @Override
        protected String doInBackground(String... voids) {
            eventType = voids[0];
            URL url = null;

            switch (voids[0]) {
                case ASYNC_TASK_EVENT_GET_MEDIA_TYPE:
                    LoadingUtil.showLoadingDialog();
                    // The counter goes up on every attempt, including retries, and the failure
                    // branch compares it with maxTimes.
                    rtspTimes += 1;
                    url = CameraCommand.commandQueryAV1Url();
                    break;
                case ASYNC_TASK_EVENT_GET_RECORD_STATE:
                    LoadingUtil.showLoadingDialog();
                    recordTimes += 1;
                    url = CameraCommand.commandCameraStautsUrl();
                    break;
                case ASYNC_TASK_EVENT_GET_MEDIA_TIME:
                    LoadingUtil.showLoadingDialog();
                    url = CameraCommand.commandTimeStampUrl();
                    break;
                case ASYNC_TASK_EVENT_GET_MID_TOTAL:
                    LoadingUtil.showLoadingDialog();
                    url = CameraCommand.commandCameraGetMidTotal();
                    break;
                case ASYNC_TASK_EVENT_GET_MID:
                    LoadingUtil.showLoadingDialog();
                    url = CameraCommand.commandCameraGetcamidUrl();
                    break;
                case ASYNC_TASK_EVENT_SNAP_SHOT:
                    url = CameraCommand.commandCameraSnapshotUrl();
                    break;
                case ASYNC_TASK_EVENT_VIDEO_RECORD:
                    url = CameraCommand.commandCameraRecordUrl();
                    break;
                case ASYNC_TASK_EVENT_FLIP_VIDEO:
                    url = CameraCommand.commandFlipVideoUrl();
                    break;
                case ASYNC_TASK_EVENT_VIDEO_SHORT_REC:
                    url = CameraCommand.commandCameraRecShortUrl();
                    break;
                case ASYNC_TASK_EVENT_SET_MID:
                    LoadingUtil.showLoadingDialog();
                    if (isFrontMid) {
                        url = CameraCommand.commandCameraSwitchtoRearUrl();
                    } else {
                        url = CameraCommand.commandCameraSwitchtoFrontUrl();
                    }
                    break;
                case ON_GET_VISION_FINISH:
                    url = CameraCommand.getVersion();
                    break;
                case ON_GET_CAMERA_MENU_SETTING_FINISH:
                    url = CameraCommand.commandGetMenuSettingsValuesUrl();
                    break;
            }

            String result = null;
            if (url != null) {
                result = CameraCommand.sendRequest(url);
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A reply that arrives after finish is dropped before it can touch views or start
            // playback.
            if (isFinishing()) {
                return;
            }
            LoadingUtil.hideLoadingDialog();

            if (!TextUtils.isEmpty(s)) {
                int type = -1;
                switch (this.eventType) {
                    case ASYNC_TASK_EVENT_GET_MEDIA_TYPE:
                        type = 1;
                        break;
                    case ASYNC_TASK_EVENT_GET_RECORD_STATE:
                        type = 0;
                        break;
                    case ASYNC_TASK_EVENT_GET_MEDIA_TIME:
                        type = 2;
                        break;
                    case ASYNC_TASK_EVENT_GET_MID_TOTAL:
                        type = 4;
                        break;
                    case ASYNC_TASK_EVENT_GET_MID:
                        type = 3;
                        break;
                    case ASYNC_TASK_EVENT_SNAP_SHOT:
                        type = 5;
                        break;
                    case ASYNC_TASK_EVENT_VIDEO_RECORD:
                        type = 6;
                        break;
                    case ASYNC_TASK_EVENT_FLIP_VIDEO:
                        type = 7;
                        break;
                    case ASYNC_TASK_EVENT_VIDEO_SHORT_REC:
                        type = 8;
                        break;
                    case ASYNC_TASK_EVENT_SET_MID:
                        type = 9;
                        break;
                    case ON_GET_VISION_FINISH:
                        type = 10;
                        break;
                    case ON_GET_CAMERA_MENU_SETTING_FINISH:
                        type = 11;
                        break;
                }
                switch (type) {
                    case 0:
                        getAudioMode(s);
                        break;
                    case 1:
                        setMediaUrl(s);
                        setMidTotal(s);
                        setMid(s);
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
                        // The snapshot counts as taken when the reply, lowercased and without
                        // newlines, contains "0ok".
                        if (s.toLowerCase().replaceAll("\n", "").contains("0ok")) {
                            ToastUtil.toast(getResources().getString(R.string.captrue_image_success));
                        } else {
                            ToastUtil.toast(getResources().getString(R.string.captrue_image_failed));
                        }
                        break;
                    case 6:
                        // Re-reads the record state so isRecording and the icon follow the camera,
                        // whatever the toast says. A reply containing "709" is treated as failure
                        // here and in the cases below.
                        new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), ASYNC_TASK_EVENT_GET_RECORD_STATE);
                        if (!s.contains("709")) {
                            if (isRecording) {
                                ToastUtil.toast(R.string.video_cassette_start_success);
                            } else {
                                ToastUtil.toast(R.string.video_cassette_pause_success);
                            }
                        } else {
                            if (isRecording) {
                                ToastUtil.toast(R.string.video_cassette_start_failed);
                            } else {
                                ToastUtil.toast(R.string.video_cassette_pause_failed);
                            }
                        }
                        break;
                    case 7:
                        getFlipVideo(s);
                        break;
                    case 8:
                        if (!s.contains("709")) {
                            ToastUtil.toast(getResources().getString(R.string.video_short_rec_start));
                        } else {
                            EventBus.getDefault().post(false, UPDATE_SHORT_REC_STATE);
                            ToastUtil.toast(getResources().getString(R.string.video_short_rec_failed));
                        }
                        break;
                    case 9:
                        if (isFinishing()) {
                            return;
                        }
                        if (!s.contains("709")) {
                            if (isFrontMid) {
                                ToastUtil.toast(getString(R.string.change_back_camera_success));
                            } else {
                                ToastUtil.toast(getString(R.string.change_front_camera_success));
                            }

                            // After a successful switch, the stream is restarted so the other
                            // camera shows, and the active camera is queried again to update the
                            // icon and isFrontMid.
                            stopListStream();
                            play(200);
                            new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), A60RealTimeViewActivity.ASYNC_TASK_EVENT_GET_MID);
                        } else {
                            if (isFrontMid) {
                                ToastUtil.toast(getString(R.string.change_back_camera_failed));
                            } else {
                                ToastUtil.toast(getString(R.string.change_front_camera_failed));
                            }
                        }
                        break;

                    case 10:
                        if (!s.contains("709")) {
                            showUpdateVersion(s);
                        }
                        break;
                    case 11:
                        // The menu-settings reply also holds the firmware version and the flip
                        // state. It is checked for an update, parsed for flip, and posted under
                        // two tags for other listeners.
                        if (!s.contains("709")) {
                            showUpdateVersion(s);
                            getFlipVideo(s);
                            EventBus.getDefault().post(s, ON_GET_VISION_FINISH);
                            EventBus.getDefault().post(s, ON_GET_CAMERA_MENU_SETTING_FINISH);
                        }
                        break;
                }

            } else {
                if (!isFinishing()) {
                    // The == test compares references; it holds because eventType keeps the
                    // constant passed to execute. Empty media-type replies are retried until
                    // maxTimes. The saved stream URL is then used, with av4 as the last fallback.
                    if (this.eventType == A60RealTimeViewActivity.ASYNC_TASK_EVENT_GET_MEDIA_TYPE) {
                        if (rtspTimes < maxTimes) {
                            new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), A60RealTimeViewActivity.ASYNC_TASK_EVENT_GET_MEDIA_TYPE);

                        } else {
                            String availableRtsp = SpUtil.getInstance().getString("available_rtsp", "");
                            if (!TextUtils.isEmpty(availableRtsp)) {
                                mMediaUrl = availableRtsp;
                                ToastUtil.toast(R.string.rtsp_connect_timeout);
                                play(100);
                            } else {
                                mMediaUrl = "rtsp://" + dvrIp + "/liveRTSP/av4";
                                play(100);
                                ToastUtil.toast(R.string.rtsp_connect_error);
                            }
                        }
                    } else if (this.eventType == A60RealTimeViewActivity.ASYNC_TASK_EVENT_GET_RECORD_STATE) {
                        // Empty record-state replies are retried up to maxTimes, then the failure
                        // is dropped silently.
                        if (recordTimes < maxTimes) {
                            new GetDvrDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), A60RealTimeViewActivity.ASYNC_TASK_EVENT_GET_RECORD_STATE);

                        }
                    }
                }
            }

        }
    }

}
