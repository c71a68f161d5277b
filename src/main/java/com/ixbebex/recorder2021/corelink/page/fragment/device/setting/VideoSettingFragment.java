/*
 * Shows and edits a dash camera's video settings: loop-recording length, front camera resolution,
 * silent recording, time lapse, image flip, GPS watermark and SD card status. findViews binds the
 * rows, shows or hides some of them according to the default device model saved in shared
 * preferences, and reports the flip row's window rectangle once after layout. initView builds the
 * selection dialogs and asks the host for the watermark state. Camera state arrives as tagged
 * EventBus events whose handlers store boolean flags and redraw the switches; taps send the
 * opposite of each flag through RealTimeViewSettingFragment.SetCameraDataAsyncTask on a shared
 * pool. The dialogs depend on CameraMenuCommand.map, the parsed camera menu shared with other
 * code, so they are built only once it holds data.
 */
package com.ixbebex.recorder2021.corelink.page.fragment.device.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.library.listener.OnRecyclerItemClickListener;
import com.google.gson.Gson;
import com.ixmenix.baselib.utils.SpUtil;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.CameraMenuEntity;
import com.ixbebex.recorder2021.corelink.entity.DvrDeviceEntity;
import com.ixbebex.recorder2021.corelink.entity.ResultEntity;
import com.ixbebex.recorder2021.corelink.page.activity.dvr.A60RealTimeViewActivity;
import com.ixbebex.recorder2021.corelink.page.fragment.BaseFragment;
import com.ixbebex.recorder2021.corelink.page.widget.dialog.BaseDialogBuilder;
import com.ixbebex.recorder2021.corelink.utils.LogUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.ViewSettingUtil;
import com.ixbebex.recorder2021.corelink.utils.net.CameraCommand;
import com.ixbebex.recorder2021.corelink.utils.net.CameraMenuCommand;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HWCircleChartView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.ShortTimeTaskPool;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * <b> 视频设置界面 </b>
 */
public class VideoSettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Values sent to the camera for the loop-recording length, and the keys of autoSaveTimeMap; a
     * reported value outside these three has no label.
     */
    private final static String AUTO_SAVE_TIME_1MIN = "1MIN";
    private final static String AUTO_SAVE_TIME_2MIN = "2MIN";
    private final static String AUTO_SAVE_TIME_3MIN = "3MIN";

    // 自动保存时间
    private TextView autoSaveTimeTv;
    /**
     * Built by setSelectDialog and null until the camera menu has been parsed; onClick checks for
     * that before showing it.
     */
    private BaseDialogBuilder.BaseDialog autoSaveTimeDialog;

    //  前置摄像头视频质量
    private TextView frontCameraQualityTv;
    private BaseDialogBuilder.BaseDialog frontCameraQualityDialog;

    // SD卡信息
    private TextView sdCardInfoTv;
    private TextView formatSdCardTv;

    // 静音视频
    private FrameLayout silentVideoSwitchFl;
    private ImageView silentVideoSwitchSliderIv;
    /**
     * Mirrors the voice mode last reported through ON_GET_DVR_VOICE_MODE; true means recording
     * without sound, and a tap sends the opposite value.
     */
    private boolean isSilentVideo;
    //time lapse
    private boolean isTimeLapse;
    /**
     * Tip shown when time lapse is being switched on; its own confirm button and onDestroy dismiss
     * it.
     */
    private PopupWindow timelapseWin;//time lapse提示

    //视频方向
    private FrameLayout videoFlipFl;
    private ImageView videoFlipSwitchSliderIv;
    private boolean isFlipVideo;
    /**
     * Flip-video row whose window position and size are posted once after its first layout.
     */
    private ConstraintLayout cl_video_rotates = null;

    // 显示GPS水印信息
    private ConstraintLayout containerGPSCl;
    private FrameLayout displayGpsInfoFl;
    private ImageView displayGpsInfoSliderIv;
    //摄像质量
    private View v_camera_video_quality = null;
    private ConstraintLayout cl_camera_video_quality = null;
    private View cl_setting_time_lapse = null;
    private View v_setting_time_lapse_line = null;
    private View v_dvr_video_setting_rotates = null;
    private View v_video_setting_gps = null;
    private FrameLayout fl_setting_time_lapse = null;
    private ImageView iv_setting_time_lapse = null;

    private HWCircleChartView ccv_dvr_sd = null;
    private DvrDeviceEntity selectedDvr = null;
    /**
     * Maps the camera's loop-recording values to localized labels; filled in initView and read in
     * setCameraMenuSetting.
     */
    private HashMap<String, String> autoSaveTimeMap = new HashMap<>();

    // GPS水印显示信息开关
    private boolean isDisplayGpsInfo;
    private LayoutInflater mInflater = null;
    private TextView tv_time_lapse_btn = null;
    /**
     * Kept so the first-layout callback can be registered; the callback unregisters itself after
     * one run.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = null;
    /**
     * Set by a tap on the silent switch so the next voice-mode report shows a confirmation toast;
     * reports that follow no tap clear it without a toast.
     */
    private boolean isManualMute = false;
    private TextView tv_sdcard_capacity = null;
    private TextView tv_sdcard_available = null;

    @Override
    protected int getContentViewId() {
        return R.layout.hz_dvr_video_settting_fragment;
    }

    @Override
    protected void findViews(View v) {
        super.findViews(v);
        mInflater = LayoutInflater.from(getActivity());
        autoSaveTimeTv = v.findViewById(R.id.tv_auto_save_time);
        // Placeholder until ON_GET_CAMERA_MENU_SETTING_FINISH supplies the camera's value.
        autoSaveTimeTv.setText(R.string.none);
        frontCameraQualityTv = v.findViewById(R.id.tv_front_camera_video_quality);
        sdCardInfoTv = v.findViewById(R.id.tv_sd_card_info);
        formatSdCardTv = v.findViewById(R.id.tv_format_sd_card);
        silentVideoSwitchFl = v.findViewById(R.id.fl_silent_video_switch);
        silentVideoSwitchSliderIv = v.findViewById(R.id.iv_silent_video_switch_slider);
        cl_video_rotates = v.findViewById(R.id.cl_dvr_video_setting_rotates);
        // Measured position and size exist only after layout, so the rectangle is posted on the
        // first global layout and the listener then removes itself, posting it exactly once.
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                float[] rotates = getDvrRotates();
                EventBus.getDefault().post(rotates, "ROTATE_VIDEO_VIEW_LOCATION");
                cl_video_rotates.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        };
        cl_video_rotates.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        v_dvr_video_setting_rotates = v.findViewById(R.id.v_dvr_video_setting_rotates);
        videoFlipFl = v.findViewById(R.id.fl_display_flip_switch);
        videoFlipSwitchSliderIv = v.findViewById(R.id.iv_display_flip_switch_slider);
        displayGpsInfoFl = v.findViewById(R.id.fl_display_gps_watermark_information_switch);
        displayGpsInfoSliderIv = v.findViewById(R.id.iv_display_gps_watermark_information_switch_slider);
        containerGPSCl = v.findViewById(R.id.cl_video_setting_gps);
        v_video_setting_gps = v.findViewById(R.id.v_video_setting_gps);
        cl_setting_time_lapse = v.findViewById(R.id.cl_video_setting_time_lapse);
        v_setting_time_lapse_line = v.findViewById(R.id.v_video_setting_time_lapse_line);
        fl_setting_time_lapse = v.findViewById(R.id.fl_display_time_lapse_switch);
        iv_setting_time_lapse = v.findViewById(R.id.iv_display_time_lapse_switch_slider);
        ccv_dvr_sd = v.findViewById(R.id.ccv_dvr_sd_memory);
        tv_sdcard_capacity = v.findViewById(R.id.tv_sd_card_info_capacity);
        tv_sdcard_available = v.findViewById(R.id.tv_sd_card_info_available);

        v_camera_video_quality = v.findViewById(R.id.v_camera_video_quality);
        cl_camera_video_quality = v.findViewById(R.id.cl_camera_video_quality);


        fl_setting_time_lapse.setOnClickListener(this);
        autoSaveTimeTv.setOnClickListener(this);
        frontCameraQualityTv.setOnClickListener(this);
        silentVideoSwitchFl.setOnClickListener(this);
        displayGpsInfoFl.setOnClickListener(this);
        formatSdCardTv.setOnClickListener(this);
        videoFlipFl.setOnClickListener(this);
        // The tip popup is created up front and only shown from onClick; the confirm button inside
        // it just dismisses it.
        timelapseWin = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View timeLapseTipView = mInflater.inflate(R.layout.time_lapse_tip_layout, null, false);
        tv_time_lapse_btn = timeLapseTipView.findViewById(R.id.time_lapse_sure);
        tv_time_lapse_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timelapseWin != null && timelapseWin.isShowing()) {
                    timelapseWin.dismiss();
                }
            }
        });
        timelapseWin.setContentView(timeLapseTipView);

        // The saved default device is JSON; an empty string skips parsing and a parse failure is
        // swallowed, both leaving selectedDvr null, which takes the hiding branch below.
        String jsonDefaultDevice = SpUtil.getInstance().getString("default_dvr_device", "");//SP中默认设置到DVR
        try {
            if (!"".equalsIgnoreCase(jsonDefaultDevice)) {
                selectedDvr = new Gson().fromJson(jsonDefaultDevice, DvrDeviceEntity.class);
            }
        } catch (Exception e) {
        }
        // Matches when the model equals any listed model, ignoring case; those models show the
        // flip row and its divider, all others hide them. The time-lapse row is hidden in both
        // branches, so only its divider differs.
        if (selectedDvr != null && (Type.DvrType.SG09.getVal().equalsIgnoreCase(selectedDvr.getModel())
                | Type.DvrType.HIDVR.getVal().equalsIgnoreCase(selectedDvr.getModel()) | Type.DvrType.F6.getVal().equalsIgnoreCase(selectedDvr.getModel())
                | Type.DvrType.HIDVR_PRO.getVal().equalsIgnoreCase(selectedDvr.getModel()) | Type.DvrType.HiDVR_F6.getVal().equalsIgnoreCase(selectedDvr.getModel())
                | Type.DvrType.SG09_HLA.getVal().equalsIgnoreCase(selectedDvr.getModel()) | Type.DvrType.HZ_X1.getVal().equalsIgnoreCase(selectedDvr.getModel())
                | Type.DvrType.HS01.getVal().equalsIgnoreCase(selectedDvr.getModel()) | Type.DvrType.HS02.getVal().equalsIgnoreCase(selectedDvr.getModel())
                | Type.DvrType.HS03.getVal().equalsIgnoreCase(selectedDvr.getModel()) || Type.DvrType.F5.getVal().equalsIgnoreCase(selectedDvr.getModel())
                || Type.DvrType.wHIDVR.getVal().equalsIgnoreCase(selectedDvr.getModel())
                || Type.DvrType.wLIPSTICK.getVal().equalsIgnoreCase(selectedDvr.getModel())
                || Type.DvrType.wSG09p.getVal().equalsIgnoreCase(selectedDvr.getModel())
                || Type.DvrType.SG09p.getVal().equalsIgnoreCase(selectedDvr.getModel())
                || Type.DvrType.wF6.getVal().equalsIgnoreCase(selectedDvr.getModel())
                || Type.DvrType.wAIWAYS.getVal().equalsIgnoreCase(selectedDvr.getModel())
                || Type.DvrType.F6a.getVal().equalsIgnoreCase(selectedDvr.getModel())
                || Type.DvrType.W200.getVal().equalsIgnoreCase(selectedDvr.getModel())
                || Type.DvrType.SG10.getVal().equalsIgnoreCase(selectedDvr.getModel())
                || Type.DvrType.W200D.getVal().equalsIgnoreCase(selectedDvr.getModel())
                || Type.DvrType.EMOTION.getVal().equalsIgnoreCase(selectedDvr.getModel())
        )) {
            cl_setting_time_lapse.setVisibility(View.GONE);
            v_setting_time_lapse_line.setVisibility(View.VISIBLE);
            cl_video_rotates.setVisibility(View.VISIBLE);
            v_dvr_video_setting_rotates.setVisibility(View.VISIBLE);
        } else {
            cl_setting_time_lapse.setVisibility(View.GONE);
            v_setting_time_lapse_line.setVisibility(View.GONE);
            cl_video_rotates.setVisibility(View.GONE);
            v_dvr_video_setting_rotates.setVisibility(View.GONE);
        }

        if (selectedDvr != null) {
            // F5 also hides the camera video-quality row and its divider.
            if (Type.DvrType.F5.getVal().equalsIgnoreCase(selectedDvr.getModel())) {
                v_camera_video_quality.setVisibility(View.GONE);
                cl_camera_video_quality.setVisibility(View.GONE);
            }
        }

        if (selectedDvr != null && Type.DvrType.W200S.getVal().equalsIgnoreCase(selectedDvr.getModel())) {
            cl_setting_time_lapse.setVisibility(View.GONE);
            v_setting_time_lapse_line.setVisibility(View.GONE);
        }
        // The GPS watermark row is shown only when the host is A60RealTimeViewActivity and
        // isFromBox is true; under any other host the row keeps its layout visibility.
        if (getActivity() instanceof A60RealTimeViewActivity) {
            A60RealTimeViewActivity activity = (A60RealTimeViewActivity) getActivity();
            boolean isFromBox = activity.isFromBox();
            if (isFromBox) {
                containerGPSCl.setVisibility(View.VISIBLE);
                v_video_setting_gps.setVisibility(View.VISIBLE);
            } else {
                containerGPSCl.setVisibility(View.GONE);
                v_video_setting_gps.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // If the menu was parsed before this fragment was created the dialogs are built now;
        // otherwise ON_CAMERA_MENU_PARSE_FINISH calls setSelectDialog later. The empty argument is
        // not read.
        if (!CameraMenuCommand.map.isEmpty()) {
            setSelectDialog("");
        }
        autoSaveTimeMap.put(AUTO_SAVE_TIME_1MIN, getString(R.string.ONE_MIN));
        autoSaveTimeMap.put(AUTO_SAVE_TIME_2MIN, getString(R.string.TOW_MIN));
        autoSaveTimeMap.put(AUTO_SAVE_TIME_3MIN, getString(R.string.THREE_MIN));
        // Requests the watermark state at start; the reply comes back through receiveBoxCommand.
        postSocket();
    }

    /**
     * Posts a one-element command array for the host to send; set commands add a second element
     * carrying the value, as in onClick.
     */
    private void postSocket() {
        String command = "get_gps_watermark";
        String[] postData = new String[]{command};
        EventBus.getDefault().post(postData, "REAL_TIME_SET_FRAGMENT_POST_BOX_COMMAND");
    }

    /**
     * 构建对话框
     */
    @Subscriber(tag = "ON_CAMERA_MENU_PARSE_FINISH")
    private void setSelectDialog(String result) {
        // 自动保存时间
        ArrayList<String> autoSaveTimeList = new ArrayList<>();
        // Rows are in the same order as the 1MIN, 2MIN and 3MIN cases below, so the clicked
        // position selects the value.
        autoSaveTimeList.addAll(Arrays.asList(getString(R.string.ONE_MIN), getString(R.string.TOW_MIN), getString(R.string.THREE_MIN)));
        autoSaveTimeDialog = ViewSettingUtil.initDialog(getActivityForNotNull(), autoSaveTimeList, new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the shared menu at click time, not when the dialog was built.
                CameraMenuEntity loopingVideo = CameraMenuCommand.map.get(CameraMenuCommand.LOOPING_VIDEO);
                List<CameraMenuEntity.Params> loopingVideoItems = loopingVideo.getParams();
                String requestField = loopingVideo.getRequestField();
                // Value kept if the position falls outside the three cases.
                String requestValue = "1MIN";
                switch (position) {
                    case 0:
                        requestValue = AUTO_SAVE_TIME_1MIN;
                        break;
                    case 1:
                        requestValue = AUTO_SAVE_TIME_2MIN;
                        break;
                    case 2:
                        requestValue = AUTO_SAVE_TIME_3MIN;
                        break;
                }
                // The menu must list at least position + 1 looping-video options, e.g. three for
                // the third row at position 2; otherwise nothing is sent and the menu is cleared
                // and fetched again.
                if (loopingVideoItems.size() > position) {
                    // 发送请求到相机
                    new RealTimeViewSettingFragment.SetCameraDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), requestField, requestValue);
                } else {
                    ToastUtil.toast(R.string.Command_Failed);
                    CameraMenuCommand.map.clear();
                    CameraMenuCommand.getCameraMenuXML();
                }
                // The dialog closes whether or not the command was sent.
                autoSaveTimeDialog.dismiss();
            }
        });

        // Resolutions with id 720P60 or 1080P60 are left out, so dialog positions index
        // newfrontCameraQualityList rather than the camera's full list.
        List<CameraMenuEntity.Params> resolutionItems = CameraMenuCommand.map.get(CameraMenuCommand.VIDEO_RESOLUTION).getParams();
        final List<CameraMenuEntity.Params> newfrontCameraQualityList = new ArrayList<>();
        for (CameraMenuEntity.Params pm : resolutionItems) {
            if (!"720P60".equals(pm.getId()) && !"1080P60".equals(pm.getId())) {
                newfrontCameraQualityList.add(pm);
            }
        }
        ArrayList<String> mlist = new ArrayList<>();
        for (CameraMenuEntity.Params pm : newfrontCameraQualityList) {
            mlist.add(pm.getId());
        }
        // 前置摄像头视频质量
        frontCameraQualityDialog = ViewSettingUtil.initDialog(getActivityForNotNull(), mlist, new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position maps into the filtered list built above; its id is sent unchanged as
                // the Videores value.
                String selectedResolution = newfrontCameraQualityList.get(position).getId();
                // 发送请求到相机
                new RealTimeViewSettingFragment.SetCameraDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), "Videores", selectedResolution);
                frontCameraQualityDialog.dismiss();
            }
        });
    }


    @Subscriber(tag = "REAL_TIME_SET_FRAGMENT_RECEIVE_BOX_COMMAND")
    private void receiveBoxCommand(String message) {
        // The message is JSON; cmd selects the case and result carries the watermark state.
        ResultEntity command = new Gson().fromJson(message, ResultEntity.class);
        String cmd = command.getCmd();
        switch (cmd) {
            // No break: a set reply toasts success and then runs the get case, so the switch is
            // redrawn from the value returned.
            case "set_gps_watermark":
                ToastUtil.toast(getString(R.string.Command_Succeeded));
            case "get_gps_watermark":
                try {
                    // parseBoolean gives true only for the text true in any letter case; a null
                    // result becomes the string null and so false.
                    isDisplayGpsInfo = Boolean.parseBoolean(String.valueOf(command.getResult()));
                } catch (Exception e) {
                    isDisplayGpsInfo = false;
                }
                // The switch redraw is posted to the UI thread so the view is touched on the main
                // thread whatever thread delivered the event.
                getActivityForNotNull().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewSettingUtil.toggle(isDisplayGpsInfo, displayGpsInfoFl, displayGpsInfoSliderIv);
                    }
                });
                break;
        }
    }

    @Override
    public void onClick(View v) {
        String key;
        String value;
        switch (v.getId()) {
            case R.id.tv_auto_save_time:
                // A dialog opens only when it has been built and the menu is non-empty; otherwise
                // the user sees a loading hint.
                if (autoSaveTimeDialog != null && !CameraMenuCommand.map.isEmpty()) {
                    autoSaveTimeDialog.show();
                } else {
                    ToastUtil.toast(getString(R.string.loading_data_hint));
                }
                break;
            case R.id.tv_front_camera_video_quality:
                if (frontCameraQualityDialog != null && !CameraMenuCommand.map.isEmpty()) {
                    frontCameraQualityDialog.show();
                } else {
                    ToastUtil.toast(getString(R.string.loading_data_hint));
                }
                break;
            case R.id.fl_silent_video_switch:
                key = CameraCommand.PROPERTY_VOICEMODE;
                // Sends the opposite of the current state; the switch changes only when the camera
                // reports back through setVoiceSwitch.
                value = isSilentVideo ? CameraMenuCommand.PARAM_OFF : CameraMenuCommand.PARAM_ON;
                isManualMute = true;
                // 发送请求到相机
                new RealTimeViewSettingFragment.SetCameraDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), key, value);
                break;
            case R.id.fl_display_time_lapse_switch:
                key = CameraCommand.COMMAND_DVR_TIME_LAPSE;  //时间延时摄影请求
                // The tip appears only when time lapse is being turned on, centred over the whole
                // window; the command is sent either way.
                if (!isTimeLapse) {
                    if (timelapseWin != null && !timelapseWin.isShowing()) {
                        timelapseWin.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }
                }
                // isTimeLapse comes from setCameraMenuSetting, so this inverts the camera's last
                // reported value.
                value = isTimeLapse ? CameraMenuCommand.PARAM_OFF : CameraMenuCommand.PARAM_ON;
                new RealTimeViewSettingFragment.SetCameraDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), key, value);
                break;
            case R.id.fl_display_flip_switch:
                key = CameraCommand.VALUE_FLIP_VIDEO;
                // The local flag changes only on ON_GET_FLIP_VIDEO_MODE or CHANGE_FLIP_VIDEO_MODE,
                // not here.
                value = isFlipVideo ? CameraMenuCommand.PARAM_OFF : CameraMenuCommand.PARAM_ON;
                // 发送请求到相机
                new RealTimeViewSettingFragment.SetCameraDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), key, value);
                break;
            case R.id.fl_display_gps_watermark_information_switch:
                String setCommand = "set_gps_watermark";
                // Sends 0 when the watermark is currently shown and 1 when hidden, the inverse of
                // isDisplayGpsInfo; the reply arrives in receiveBoxCommand.
                String[] postData = new String[]{setCommand, String.valueOf(isDisplayGpsInfo ? 0 : 1)};
                EventBus.getDefault().post(postData, "REAL_TIME_SET_FRAGMENT_POST_BOX_COMMAND");
                break;
            case R.id.tv_format_sd_card:
                // The format action sits on the negative button labelled sure, while the positive
                // button labelled cancel has no listener and only closes the dialog. Formatting is
                // sent as field SD0 with value format.
                new AlertDialog.Builder(getActivityForNotNull()).setTitle(getString(R.string.format_sd_card))
                        .setMessage(getString(R.string.make_sure_of_format_sd_card))
                        .setPositiveButton(getString(R.string.cancel), null)
                        .setNegativeButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 格式化内存
                                new RealTimeViewSettingFragment.SetCameraDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), "SD0", "format");
                            }
                        })
                        .show();
                break;
        }
    }

    @Subscriber(tag = "ON_GET_CAMERA_MENU_SETTING_FINISH")
    private void setCameraMenuSetting(String menu) {
        // 自动保存时间
        String loopingVideo = CameraCommand.normalParseResult(menu, "LoopingVideo=");
        // An unrecognised value finds no label and gets null, which leaves the text view empty.
        autoSaveTimeTv.setText(autoSaveTimeMap.get(loopingVideo));

        // 相机视频质量
        String videoRes = CameraCommand.normalParseResult(menu, "VideoRes=");

        // An empty value keeps the previous text; otherwise fps is appended when missing, e.g.
        // 1080P30 becomes 1080P30fps while 1080P30fps is shown unchanged.
        if (!TextUtils.isEmpty(videoRes)) {
            if (videoRes != null && videoRes.contains("fps")) {
                frontCameraQualityTv.setText(videoRes);
            } else {
                frontCameraQualityTv.setText(videoRes + "fps");
            }
        }

        String timeLapseRecord = CameraCommand.normalParseResult(menu, "TimeLapseRecord=");
        // Reset first so a missing or non-ON value turns the switch off; ON is matched ignoring
        // case.
        isTimeLapse = false;
        if (!TextUtils.isEmpty(timeLapseRecord) && CameraMenuCommand.PARAM_ON.equalsIgnoreCase(timeLapseRecord)) {
            isTimeLapse = true;
        }
        ViewSettingUtil.toggle(isTimeLapse, fl_setting_time_lapse, iv_setting_time_lapse);
    }

    @Subscriber(tag = "ON_GET_DVR_VOICE_MODE")
    private void setVoiceSwitch(String getVoiceMode) {
        // ON from the camera means muted, so the switch is drawn with the inverse and appears on
        // while sound is recorded.
        isSilentVideo = false;
        if (CameraMenuCommand.PARAM_ON.equalsIgnoreCase(getVoiceMode)) {
            isSilentVideo = true;
        }
        // A toast only follows a user tap; the flag is cleared afterwards in every case.
        if (isManualMute) {
            if (isSilentVideo) {
                ToastUtil.toast(getString(R.string.set_voice_mode_close));
            } else {
                ToastUtil.toast(getString(R.string.set_voice_mode_open));
            }
        }
        isManualMute = false;
        ViewSettingUtil.toggle(!isSilentVideo, silentVideoSwitchFl, silentVideoSwitchSliderIv);
    }

    @Subscriber(tag = "ON_GET_FLIP_VIDEO_MODE")
    private void setFlipVideoSwitch(String getFlipVideoMode) {
        // Unlike the voice-mode check, this comparison is case-sensitive.
        isFlipVideo = CameraMenuCommand.PARAM_ON.equals(getFlipVideoMode);
        ViewSettingUtil.toggle(isFlipVideo, videoFlipFl, videoFlipSwitchSliderIv);
    }

    @Subscriber(tag = "CHANGE_FLIP_VIDEO_MODE")
    private void changeFlipVideoSwitch(String setFlipVideoMode) {
        // The payload is not read; the flag is simply inverted, so it stays in step only if each
        // event matches one change on the camera.
        isFlipVideo = !isFlipVideo;
        ViewSettingUtil.toggle(isFlipVideo, videoFlipFl, videoFlipSwitchSliderIv);
    }

    @Subscriber(tag = "ON_GET_CAMERA_SD_CARD_DATA_FINISH")
    private void setSdCardInfo(String sdCard) {
        String sdCardInfoDetail = getString(R.string.sd_card_information_detail);
        // Missing keys default to 0; the two lifetime values are converted to GB strings for
        // display.
        String mLifeTimeTotal = CameraCommand.normalParseResult(sdCard, "LifeTimeTotal=", "0");
        String mRemainLifeTime = CameraCommand.normalParseResult(sdCard, "RemainLifeTime=", "0");
        String mRemainWrGBNum = CameraCommand.normalParseResult(sdCard, "RemainWrGBNum=", "0");
        String mSizeOfDevSMART = CameraCommand.normalParseResult(sdCard, "SizeOfDevSMART=", "0");
        String total = TextUtil.memoryTransGB(mLifeTimeTotal);
        String remainCapacity = TextUtil.memoryTransGB(mRemainLifeTime);
        String mHealth = TextUtil.memoryTransPercent(mSizeOfDevSMART);
        tv_sdcard_capacity.setText(total + "GB");
        tv_sdcard_available.setText(remainCapacity + "GB");
        // If either converted string is not a number the floats stay 0.
        float totalValue = 0;
        float remain = 0;
        try {
            totalValue = Float.valueOf(total);
            remain = Float.valueOf(remainCapacity);
        } catch (Exception e) {

        }
        // The chart receives remaining over total: with 64 and 16 it gets 0.25. A zero in either
        // value, including after a parse failure, draws 0, which also avoids dividing by zero.
        if (totalValue != 0 && remain != 0) {
            ccv_dvr_sd.setUsed(remain / totalValue);

        } else {
            ccv_dvr_sd.setUsed(0);
        }
    }

    /**
     * Returns x and y of the flip row in window coordinates followed by its measured width and
     * height, all 0 if the row was not found. Values are meaningful only after layout, which is
     * why findViews calls it from the global layout callback.
     */
    public float[] getDvrRotates() {
        float[] rotates = new float[4];
        if (cl_video_rotates != null) {
            int[] windowsCoordinate = new int[2];
            cl_video_rotates.getLocationInWindow(windowsCoordinate);
            rotates[0] = windowsCoordinate[0];
            rotates[1] = windowsCoordinate[1];
            rotates[2] = cl_video_rotates.getMeasuredWidth();
            rotates[3] = cl_video_rotates.getMeasuredHeight();
            LogUtil.e("haizhen", " " + rotates[0] + "  " + rotates[1] + "  " + rotates[2] + "  " + rotates[3] +
                    " getPivotX=" + cl_video_rotates.getPivotX() + " getRotationX=" + cl_video_rotates.getRotationX() + "  getScaleX=" + cl_video_rotates.getScaleX()
                    + " getScrollX=" + cl_video_rotates.getScrollX());
        }
        return rotates;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the tip so the popup does not stay attached to the window after the fragment
        // is gone.
        if (timelapseWin != null && timelapseWin.isShowing()) {
            timelapseWin.dismiss();
        }
    }
}
