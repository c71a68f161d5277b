/*
 * Hosts three setting tabs (device, video and version) as child fragments in one container, and
 * switches tabs by hiding all three and showing one while keeping the tab icons' selected state in
 * step. The version tab's fragment class is chosen from the model of the default device, which is
 * stored as JSON in SpUtil. On data load the fragment starts three GetCameraDataAsyncTask reads,
 * and their replies reach other screens only as EventBus posts tagged with the request's tag
 * string. SetCameraDataAsyncTask sends one property/value set request and reports the result by
 * toast and events. A successful SD0 format starts a static timer that re-reads SD card data a few
 * times, and onDestroy cancels that timer.
 */
package com.ixbebex.recorder2021.corelink.page.fragment.device.setting;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.ixmenix.baselib.utils.SpUtil;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.MyApplication;
import com.ixbebex.recorder2021.corelink.entity.DvrDeviceEntity;
import com.ixbebex.recorder2021.corelink.page.fragment.BaseFragment;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.net.CameraCommand;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.ShortTimeTaskPool;

import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

/**
 * @Description 实时画面设置
 */
public class RealTimeViewSettingFragment extends BaseFragment implements View.OnClickListener {

    private ImageView deviceSetIv, versionSetIv, videoSetIv;

    private FragmentManager fragmentManager;
    private DeviceSettingFragment deviceSettingFragment;
    private VideoSettingFragment videoSettingFragment;
    /**
     * Assigned in initFragments, where every branch creates a fragment, so it is non-null once the
     * tabs exist.
     */
    private BaseFragment versionFragment = null;

    private Intent mIntent = null;

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        deviceSetIv = (ImageView) view.findViewById(R.id.iv_tab_icon_device_set);
        videoSetIv = (ImageView) view.findViewById(R.id.iv_tab_icon_video_set);
        versionSetIv = (ImageView) view.findViewById(R.id.iv_tab_icon_version);
    }

    /**
     * This relies on findViews having already assigned the three icons. The fragments must also be
     * created before any listener can fire, because onClick and showFragment use them.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        initFragments();

        // The device tab starts selected because initFragments leaves only deviceSettingFragment
        // visible.
        deviceSetIv.setSelected(true);
        deviceSetIv.setOnClickListener(this);
        videoSetIv.setOnClickListener(this);
        versionSetIv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The three reads are queued on the shared pool with no ordering enforced here. Each
        // result is delivered as an EventBus post under the same tag string passed in, so
        // subscribers must match these strings exactly.
        new GetCameraDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), "ON_GET_CAMERA_MENU_SETTING_FINISH");
        new GetCameraDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), "ON_GET_VISION_FINISH");
        new GetCameraDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), "ON_GET_CAMERA_SD_CARD_DATA_FINISH");
    }

    @Override
    public void onClick(View v) {
        // Each branch shows one fragment and marks only its own icon as selected. Clicks from any
        // other view fall to default and change nothing.
        switch (v.getId()) {
            case R.id.iv_tab_icon_device_set:
                showFragment(deviceSettingFragment);
                deviceSetIv.setSelected(true);
                videoSetIv.setSelected(false);
                versionSetIv.setSelected(false);
                break;
            case R.id.iv_tab_icon_video_set:
                showFragment(videoSettingFragment);
                deviceSetIv.setSelected(false);
                videoSetIv.setSelected(true);
                versionSetIv.setSelected(false);
                break;
            case R.id.iv_tab_icon_version:
                showFragment(versionFragment);
                deviceSetIv.setSelected(false);
                videoSetIv.setSelected(false);
                versionSetIv.setSelected(true);
                break;
            default:
                break;
        }
    }

    private void initFragments() {
        deviceSettingFragment = new DeviceSettingFragment();
        videoSettingFragment = new VideoSettingFragment();

        DvrDeviceEntity deviceEntity = null;
        // The default device is kept as a JSON string under default_dvr_device. An empty value or
        // a parse failure leaves deviceEntity null, and that selects the generic
        // VersionInfoFragment below.
        String entityDefault = SpUtil.getInstance().getString("default_dvr_device", "");
        try{
            if(!"".equalsIgnoreCase(entityDefault)){
                Gson gson = new Gson();
                deviceEntity = gson.fromJson(entityDefault, DvrDeviceEntity.class);
            }
        }catch (Exception e){

        }
        if(deviceEntity != null){
            // The model is compared case-insensitively against each DvrType value in turn, and the
            // first match wins. For example, a model equal to SG10's value gets
            // SG09VersionInfoFragment, and most listed models share CommonVersionInfoFragment. A
            // null model matches nothing, because equalsIgnoreCase(null) is false.
            if(Type.DvrType.A60.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new A60VersionInfoFragment();
            }else if(Type.DvrType.SG09.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new SG09VersionInfoFragment();
            }else if(Type.DvrType.HIDVR.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new CommonVersionInfoFragment();
            }else if(Type.DvrType.F6.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new F6VersionInfoFragment();
            }else if(Type.DvrType.HIDVR_PRO.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new CommonVersionInfoFragment();
            }else if(Type.DvrType.HiDVR_F6.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new CommonVersionInfoFragment();
            }else if(Type.DvrType.SG09_HLA.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new CommonVersionInfoFragment();
            }else if(Type.DvrType.HZ_X1.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new HZX1VersionInfoFragment();
            }else if(Type.DvrType.HS01.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new CommonVersionInfoFragment();
            }else if(Type.DvrType.HS02.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new CommonVersionInfoFragment();
            }else if(Type.DvrType.HS03.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new CommonVersionInfoFragment();
            }else if(Type.DvrType.F5.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new F5VersionInfoFragment();
            }else if(Type.DvrType.wHIDVR.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new CommonVersionInfoFragment();
            }else if(Type.DvrType.wLIPSTICK.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new CommonVersionInfoFragment();
            }else if(Type.DvrType.wSG09p.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new CommonVersionInfoFragment();
            }else if(Type.DvrType.SG09p.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new CommonVersionInfoFragment();
            }else if(Type.DvrType.wF6.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new CommonVersionInfoFragment();
            }else if(Type.DvrType.wAIWAYS.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new CommonVersionInfoFragment();
            }else if(Type.DvrType.wINFINITI.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new CommonVersionInfoFragment();
            }else if(Type.DvrType.wEMOTION.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new CommonVersionInfoFragment();
            }else if(Type.DvrType.HIDVR_PROU.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new CommonVersionInfoFragment();
            }else if(Type.DvrType.HIDVR_PROUE.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new CommonVersionInfoFragment();
            }else if(Type.DvrType.HS02t.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new CommonVersionInfoFragment();
            }else if(Type.DvrType.U5a.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new CommonVersionInfoFragment();
            }else if(Type.DvrType.SG09a.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new CommonVersionInfoFragment();
            }else if(Type.DvrType.HS03t.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new CommonVersionInfoFragment();
            }else if(Type.DvrType.F6a.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new CommonVersionInfoFragment();
            } else if (Type.DvrType.W200.getVal().equalsIgnoreCase(deviceEntity.getModel())) {
                versionFragment = new W200VersionInfoFragment();
            } else if (Type.DvrType.W200S.getVal().equalsIgnoreCase(deviceEntity.getModel())) {
                versionFragment = new W200SVersionInfoFragment();
            }else if (Type.DvrType.W200D.getVal().equalsIgnoreCase(deviceEntity.getModel())) {
                versionFragment = new W200DVersionInfoFragment();
            }else if (Type.DvrType.EMOTION.getVal().equalsIgnoreCase(deviceEntity.getModel())) {
                versionFragment = new EmotionVersionInfoFragment();
            }else if(Type.DvrType.SG10.getVal().equalsIgnoreCase(deviceEntity.getModel())){
                versionFragment = new SG09VersionInfoFragment();
            }else{
                // Any model not listed above falls back to the generic version screen.
                versionFragment = new VersionInfoFragment();
            }
        }else{
            versionFragment = new VersionInfoFragment();
        }
        fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // All three fragments go into the same container, and the two that are not on the device
        // tab are hidden at once. Later tab switches then only toggle visibility, and each
        // fragment keeps its instance and views.
        transaction.add(R.id.fl_content, deviceSettingFragment);
        transaction.add(R.id.fl_content, videoSettingFragment);
        transaction.add(R.id.fl_content, versionFragment);
        transaction.hide(videoSettingFragment);
        transaction.hide(versionFragment);
        // commitAllowingStateLoss avoids the exception that commit throws after the host's state
        // is saved, but this change can be lost on restore. executePendingTransactions applies it
        // now, so the fragments are attached before the first tab click.
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    private void showFragment(BaseFragment fragment) {
        fragmentManager = getChildFragmentManager();
        // Hiding all three and showing the requested one in a single transaction leaves exactly
        // one visible. The argument must be one of the three fragments already added in
        // initFragments.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(deviceSettingFragment);
        transaction.hide(videoSettingFragment);
        transaction.hide(versionFragment);
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * 显示视频设置界面
     */
    public void showVideoSetting(boolean isShow) {
        // true opens the video tab and false returns to the device tab. This method never selects
        // the version tab.
        if (isShow) {
            showFragment(videoSettingFragment);
            deviceSetIv.setSelected(false);
            videoSetIv.setSelected(true);
            versionSetIv.setSelected(false);
        } else {
            showFragment(deviceSettingFragment);
            deviceSetIv.setSelected(true);
            videoSetIv.setSelected(false);
            versionSetIv.setSelected(false);
        }
    }

    /**
     * 获取视频旋转位置
     */
    public float[] getVideoRotateLocation() {
        // If videoSettingFragment is absent, the method returns a four-element array of zeros.
        // Otherwise it returns whatever getDvrRotates gives, and the length of that array is not
        // fixed here.
        float[] locations = new float[4];
        if (videoSettingFragment != null) {
            locations = videoSettingFragment.getDvrRotates();
        }
        return locations;
    }

    /**
     * These fields are static, so the post-format polling outlives the task that starts it.
     * formatCurrent counts SD refreshes already done, and formatCount caps them at 5.
     */
    private static Timer mFormatTimer;
    private static int formatCurrent = 0;
    private static int formatCount = 5;

    /**
     * 发送异步任务来获取相机数据
     */
    public static class GetCameraDataAsyncTask extends AsyncTask<String, Integer, String> {

        /**
         * Set in doInBackground and read again in onPostExecute. It picks both the command URL and
         * the EventBus tag, so each instance serves one request.
         */
        private String tag;

        @Override
        protected String doInBackground(String... params) {
            tag = params[0];
            URL url = null;
            // A tag not listed here leaves url null, so no request is sent and the task returns
            // null.
            switch (tag) {
                case "ON_GET_CAMERA_MENU_SETTING_FINISH":
                    url = CameraCommand.commandGetMenuSettingsValuesUrl();
                    break;
                case "ON_GET_CAMERA_SD_CARD_DATA_FINISH":
                    url = CameraCommand.commandGetSdInformationValuesUrl();
                    break;
                case "ON_START_UPDATE_FINISH":
                    url = CameraCommand.startUpdate();
                    break;
                case "ON_SET_TO_UPDATE_FINISH":
                    url = CameraCommand.setUpdateState();
                    break;
                case "ON_GET_VISION_FINISH":
                    url = CameraCommand.getVersion();
                    break;
            }
            String result = null;
            if (url != null) {
                result = CameraCommand.sendRequest(url);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            // A null or empty reply posts nothing, but the loading dialog is hidden in every case.
            if (!TextUtils.isEmpty(string)) {
                switch (tag) {
                    case "ON_GET_CAMERA_MENU_SETTING_FINISH":
                        EventBus.getDefault().post(string, "ON_GET_CAMERA_MENU_SETTING_FINISH");
                        break;
                    case "ON_GET_CAMERA_SD_CARD_DATA_FINISH":
                        EventBus.getDefault().post(string, "ON_GET_CAMERA_SD_CARD_DATA_FINISH");
                        break;
                    case "ON_START_UPDATE_FINISH":
                        EventBus.getDefault().post(string, "ON_START_UPDATE_FINISH");
                        break;
                    case "ON_SET_TO_UPDATE_FINISH":
                        EventBus.getDefault().post(string, "ON_SET_TO_UPDATE_FINISH");
                        break;
                    case "ON_GET_VISION_FINISH":
                        EventBus.getDefault().post(string, "ON_GET_VISION_FINISH");
                        break;
                }
            }
            LoadingUtil.hideLoadingDialog();
        }
    }

    /**
     * 发送异步任务来设置相机数据
     */
    public static class SetCameraDataAsyncTask extends AsyncTask<String, Integer, String> {

        /**
         * Kept from params[0] so that onPostExecute can choose the toast and follow-up for that
         * property.
         */
        String property = "";

        @Override
        protected String doInBackground(String... params) {
            // params must hold the property name followed by its value. They become the single
            // argument of a set action sent to /cgi-bin/Config.cgi.
            property = params[0];
            String value = params[1];
            String[] args = new String[1];
            args[0] = CameraCommand.buildArgument(property, value);
            URL url = CameraCommand.buildRequestUrl("/cgi-bin/Config.cgi", CameraCommand.ACTION_SET, CameraCommand.buildArgumentList(args));
            String result = null;
            if (url != null) {
                LoadingUtil.showLoadingDialog();
                result = CameraCommand.sendRequest(url);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            Context context = MyApplication.getInstance();
            if (!TextUtils.isEmpty(string) && string.contains("0\nOK\n")) {
                LoadingUtil.hideLoadingDialog();
                if ("SD0".equalsIgnoreCase(property)) {
                    // 格式化后定时刷新SD卡信息
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (formatCurrent < formatCount) {
                                        formatCurrent++;
                                        new GetCameraDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), "ON_GET_CAMERA_SD_CARD_DATA_FINISH");
                                    } else {
                                        formatCurrent = 0;
                                        if (mFormatTimer != null) {
                                            mFormatTimer.cancel();
                                        }
                                    }
                                }
                            });
                        }
                    };
                    // A timer left from an earlier format is cancelled and the counter reset, so a
                    // repeated format restarts the five refreshes instead of running two timers.
                    if (mFormatTimer != null) {
                        mFormatTimer.cancel();
                    }
                    formatCurrent = 0;
                    mFormatTimer = new Timer();
                    mFormatTimer.schedule(task, 0, 3 * 1000);

                    ToastUtil.toast(R.string.format_sd_card_success);
                } else if (CameraCommand.PROPERTY_VOICEMODE.equalsIgnoreCase(property)) {
                    EventBus.getDefault().post("", "ON_AFTER_SET_DVR_VOICE_MODE");
                } else if (CameraCommand.VALUE_FLIP_VIDEO_ANOTHER.equalsIgnoreCase(property) || CameraCommand.VALUE_FLIP_VIDEO.equalsIgnoreCase(property)) {
                    // Both flip properties notify listeners here. The same default-device JSON is
                    // parsed again so that an F5 model gets the reboot tip instead of the plain
                    // success toast.
                    EventBus.getDefault().post("", "CHANGE_FLIP_VIDEO_MODE");

                    DvrDeviceEntity deviceEntity = null;
                    String entityDefault = SpUtil.getInstance().getString("default_dvr_device", "");
                    try{
                        if(!"".equalsIgnoreCase(entityDefault)){
                            Gson gson = new Gson();
                            deviceEntity = gson.fromJson(entityDefault, DvrDeviceEntity.class);
                        }
                    }catch (Exception e){

                    }
                    if (deviceEntity != null && Type.DvrType.F5.getVal().equalsIgnoreCase(deviceEntity.getModel())) {
                        ToastUtil.toast(R.string.tip_video_filp_reboot);
                    }else{
                        ToastUtil.toast(R.string.set_flip_video_success);
                    }
                } else if (CameraCommand.COMMAND_DVR_VOL.equalsIgnoreCase(property)) {
                    EventBus.getDefault().post(true, "SET_DVR_VOL_RESULT");
                    ToastUtil.toast(R.string.set_dvr_vol_success);
                } else if (CameraCommand.COMMAND_DVR_TIME_LAPSE.equalsIgnoreCase(property)) {
                    ToastUtil.toast(R.string.set_time_lapse_success);
                } else {
                    // Other properties get a generic success toast, and the menu settings are
                    // re-read so that screens reflect the new value.
                    ToastUtil.toast(context.getString(R.string.Command_Succeeded));

                    new GetCameraDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), "ON_GET_CAMERA_MENU_SETTING_FINISH");
                }
            } else {
                LoadingUtil.hideLoadingDialog();
                // Failures for SD0, voice mode, VALUE_FLIP_VIDEO and volume return early, which
                // skips the trailing refresh below. A failure for VALUE_FLIP_VIDEO_ANOTHER matches
                // none of these branches and gets the generic failure toast.
                if ("SD0".equalsIgnoreCase(property)) {
                    ToastUtil.toast(R.string.format_sd_card_failed);
                    return;
                } else if (CameraCommand.PROPERTY_VOICEMODE.equalsIgnoreCase(property)) {
                    ToastUtil.toast(R.string.set_voice_mode_failed);
                    return;
                } else if (CameraCommand.VALUE_FLIP_VIDEO.equalsIgnoreCase(property)) {
                    ToastUtil.toast(R.string.set_flip_video_failed);
                    return;
                } else if (CameraCommand.COMMAND_DVR_VOL.equalsIgnoreCase(property)) {
                    EventBus.getDefault().post(false, "SET_DVR_VOL_RESULT");
                    ToastUtil.toast(R.string.set_dvr_vol_failed);
                    return;
                } else if (CameraCommand.COMMAND_DVR_TIME_LAPSE.equalsIgnoreCase(property)) {
                    ToastUtil.toast(R.string.set_time_lapse_failed);
                } else {
                    ToastUtil.toast(context.getString(R.string.Command_Failed));
                }
            }
            // Reached after every success path, and after time-lapse or generic failures. The menu
            // is re-read only for VALUE_FLIP_VIDEO or time lapse. A generic success has already
            // re-read it above, so this check does not repeat that read.
            if (CameraCommand.VALUE_FLIP_VIDEO.equalsIgnoreCase(property) || CameraCommand.COMMAND_DVR_TIME_LAPSE.equalsIgnoreCase(property)) {
                new GetCameraDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), "ON_GET_CAMERA_MENU_SETTING_FINISH");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the shared timer stops further SD refreshes after this screen is destroyed.
        if (mFormatTimer != null) {
            mFormatTimer.cancel();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.hz_dvr_setting_fragment;
    }
}
