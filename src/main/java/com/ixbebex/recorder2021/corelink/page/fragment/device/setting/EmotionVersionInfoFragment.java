/*
 * Drives a device settings screen that shows the camera's firmware version, upgrades its firmware
 * and triggers a factory reset. Device commands run through BackgroundTask on a shared pool, and
 * its onPostExecute chains further tasks, so a reset goes from a status query, to stopping
 * recording when the status shows it, to the reset request. The upgrade compares the server's
 * version with the version field, which the ON_GET_VISION_FINISH event sets, then downloads the
 * package into uploadFile and uploads it to the device. A step dialog tracks both transfers, with
 * upload progress passing through mainHandler. Both dialogs are built once in initView and then
 * only shown or dismissed.
 */
package com.ixbebex.recorder2021.corelink.page.fragment.device.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixmenix.baselib.utils.SpUtil;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.DvrDeviceEntity;
import com.ixbebex.recorder2021.corelink.entity.DvrVersionEntity;
import com.ixbebex.recorder2021.corelink.page.activity.dvr.A60RealTimeViewActivity;
import com.ixbebex.recorder2021.corelink.page.fragment.BaseFragment;
import com.ixbebex.recorder2021.corelink.page.widget.dialog.BaseDialogBuilder;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.net.CameraCommand;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitClient;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitFactory;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.SimpleSubscriber;
import com.ixbebex.recorder2021.corelink.utils.net.service.CarMonitorService;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.WhatCode;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.FileCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.FileRequestBody;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.ShortTimeTaskPool;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Response;

/***
 *@describe： 情感
 */
public class EmotionVersionInfoFragment extends BaseFragment {

    /**
     * Log tag taken from the runtime class name, so a subclass logs under its own name.
     */
    public String Tag = getClass().getSimpleName();
    /**
     * Firmware version reported by the device and set only by getVisionFinish. While it is still
     * empty it has no underscore, so postToUpdate always answers that no update is needed.
     */
    private String version = "";
    private TextView versionTv;

    /**
     * Upgrade dialog whose four step panels are switched by showStepDialog.
     */
    private Dialog mDialog = null;
    /**
     * Confirmation dialog that starts the factory reset chain.
     */
    private Dialog mReductionDialog = null;

    /**
     * One panel per upgrade step; each showStepDialog call sets the visibility of all four panels.
     */
    private LinearLayout ll_step_1 = null;
    private LinearLayout ll_step_2 = null;
    private LinearLayout ll_step_3 = null;
    private LinearLayout ll_step_4 = null;
    private TextView tv_upload_progress = null;
    private TextView tv_download_progress = null;
    private TextView tv_step_1 = null;
    private TextView tv_step_2 = null;
    private TextView tv_step_3 = null;
    private TextView tv_step_4 = null;
    /**
     * Left null when the stored JSON is empty or fails to parse.
     */
    private DvrDeviceEntity selectedDvr;
    private OnDialogClickListener onDialogClickListener = null;
    /**
     * Package written by download(). It is set only after a complete copy, and it gates step 4 and
     * onSetToUpdateFinish.
     */
    private File uploadFile;
    private ImageView iv_dialog_close = null;
    private RelativeLayout rl_download_progress = null;
    /**
     * Created in initData; it moves upload percentages from onLoading onto the handler's thread.
     */
    private Handler mainHandler = null;
    private LinearLayout ll_reduction_device_software = null;

    private TextView tv_reduction_sure = null;
    private TextView tv_reduction_cancel = null;

    /**
     * Keys passed to BackgroundTask that pick the device command it sends and how onPostExecute
     * reacts to the reply.
     */
    private final String TASK_STOP_RECORD = "TASK_STOP_RECORD";

    private final String TASK_REDUCTION_DEVICE = "TASK_REDUCTION_DEVICE";

    private final String TASK_RECORD_STATUS = "TASK_RECORD_STATUS";

    private final String TASK_GET_DVR_VERSION = "TASK_GET_DVR_VERSION";

    @Override
    protected int getContentViewId() {
        return R.layout.hz_dvr_version_info_fragment;
    }

    @Override
    protected void findViews(View parentView) {
        super.findViews(parentView);
        versionTv = (TextView) parentView.findViewById(R.id.tv_version);
    }

    /**
     * Builds both dialogs once. All step labels and the close icon share one
     * OnDialogClickListener, which dispatches on view id, so a new step needs a branch there.
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mDialog = new Dialog(getContext(), R.style.DialogTheme);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View v = layoutInflater.inflate(R.layout.dvr_firmware_upgrade_dialog, null);
        mDialog.setCanceledOnTouchOutside(false);
        // Fullscreen flag on the dialog window, so the dialog is not drawn under a status bar.
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mDialog.setContentView(v);

        ll_step_1 = v.findViewById(R.id.ll_dvr_firmware_upgrade_step_1);
        ll_step_2 = v.findViewById(R.id.ll_dvr_firmware_upgrade_step_2);
        ll_step_3 = v.findViewById(R.id.ll_dvr_firmware_upgrade_step_3);
        ll_step_4 = v.findViewById(R.id.ll_dvr_firmware_upgrade_step_4);
        tv_upload_progress = v.findViewById(R.id.tv_update_progress);
        tv_download_progress = v.findViewById(R.id.tv_download_progress);
        onDialogClickListener = new OnDialogClickListener();

        tv_step_1 = v.findViewById(R.id.tv_dvr_firmware_step_1);
        tv_step_1.setOnClickListener(onDialogClickListener);
        tv_step_2 = v.findViewById(R.id.tv_dvr_firmware_step_2);
        tv_step_2.setOnClickListener(onDialogClickListener);
        tv_step_3 = v.findViewById(R.id.tv_dvr_firmware_step_3);
        tv_step_3.setOnClickListener(onDialogClickListener);
        tv_step_4 = v.findViewById(R.id.tv_dvr_firmware_step_4);
        tv_step_4.setOnClickListener(onDialogClickListener);
        iv_dialog_close = v.findViewById(R.id.ll_dvr_firmware_upgrade_close);
        iv_dialog_close.setOnClickListener(onDialogClickListener);
        rl_download_progress = v.findViewById(R.id.rl_download_progress);
        ll_reduction_device_software = v.findViewById(R.id.ll_reduction_device_software);

        mReductionDialog = new Dialog(getContext(), R.style.DialogTheme);
        View reductionView = layoutInflater.inflate(R.layout.dvr_reduction_software_layout, null);
        mReductionDialog.setCanceledOnTouchOutside(false);
        mReductionDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mReductionDialog.setContentView(reductionView);

        tv_reduction_sure = reductionView.findViewById(R.id.tv_reduction_sure);
        tv_reduction_cancel = reductionView.findViewById(R.id.tv_reduction_cancel);
        OnReductionClickListener onReductionClickListener = new OnReductionClickListener();
        tv_reduction_sure.setOnClickListener(onReductionClickListener);
        tv_reduction_cancel.setOnClickListener(onReductionClickListener);
    }

    /**
     * Restores the default device saved in SpUtil and creates mainHandler. Parse failures are
     * swallowed, so the screen still opens without a stored device.
     */
    @Override
    protected void initData() {
        super.initData();
        String dvrDeviceJson = SpUtil.getInstance().getString("default_dvr_device", "");
        try {
            Gson gson = new Gson();
            selectedDvr = gson.fromJson(dvrDeviceJson, DvrDeviceEntity.class);
        } catch (Exception e) {

        }
        // A Handler built without a Looper binds to the looper of the thread running initData.
        // Only UPDATE_VERSION_FILE is handled, and arg1 is read as a whole percent.
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == WhatCode.UPDATE_VERSION_FILE) {
                    if (tv_upload_progress != null) {
                        tv_upload_progress.setText(msg.arg1 + "%");
                    }
                }
            }
        };

    }

    /**
     * The update button queries the device's settings values off the main thread. The reset row
     * opens the confirmation dialog, and the isShowing check stops a second show.
     */
    @OnClick({R.id.tv_update_version, R.id.ll_reduction_device_software})
    protected void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_update_version) {
            BackgroundTask backgroundTask = new BackgroundTask();
            backgroundTask.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_GET_DVR_VERSION);
        } else if (id == R.id.ll_reduction_device_software) {
            if (mReductionDialog != null && !mReductionDialog.isShowing()) {
                mReductionDialog.show();
            }
        }
    }

    /**
     * Each instance runs one device command, chosen by its single string argument. param is kept
     * so that onPostExecute, on the main thread, knows which reply it holds. An unknown key or a
     * null URL gives a null result.
     */
    class BackgroundTask extends AsyncTask<String, Void, String> {
        String param = "";

        @Override
        protected String doInBackground(String... strings) {
            URL url = null;
            param = strings[0];
            if (param.equalsIgnoreCase(TASK_STOP_RECORD)) {
                url = CameraCommand.commandCameraRecordUrl();
                if (url != null) {
                    return CameraCommand.sendRequest(url);
                }
            } else if (param.equalsIgnoreCase(TASK_REDUCTION_DEVICE)) {
                // Set action on the device's Config.cgi with a FactoryReset argument of reset.
                String arg = CameraCommand.buildArgument("FactoryReset", "reset");
                url = CameraCommand.buildRequestUrl("/cgi-bin/Config.cgi", CameraCommand.ACTION_SET, CameraCommand.buildArgumentList(arg));
                if (url != null) {
                    return CameraCommand.sendRequest(url);
                }
            } else if (param.equalsIgnoreCase(TASK_RECORD_STATUS)) {
                url = CameraCommand.commandCameraStautsUrl();
                if (url != null) {
                    return CameraCommand.sendRequest(url);
                }
            } else if (param.equalsIgnoreCase(TASK_GET_DVR_VERSION)) {
                url = CameraCommand.commandGetMenuSettingsValuesUrl();
                if (url != null) {
                    return CameraCommand.sendRequest(url);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null or empty reply ends any chain. Only the version query tells the user; on the
            // reset path the confirmation dialog stays open.
            if (s == null || "".equalsIgnoreCase(s)) {
                if (param.equalsIgnoreCase(TASK_GET_DVR_VERSION)) {
                    ToastUtil.toast(R.string.get_dvr_version_failed);
                }
                return;
            }

            // Stop-recording counts as done when the reply contains OK. The reset is then queued,
            // the success toast is shown and the activity finishes without waiting for the reset's
            // reply.
            if (param.equalsIgnoreCase(TASK_STOP_RECORD)) {
                if (s != null && s.contains("OK")) {
                    BackgroundTask backgroundTask = new BackgroundTask();
                    backgroundTask.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_REDUCTION_DEVICE);
                    ToastUtil.toast(R.string.reduction_device_success);
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        getActivity().finish();
                    }
                } else {
                    ToastUtil.toast(R.string.reduction_device_fail);
                    if (mReductionDialog != null && mReductionDialog.isShowing()) {
                        mReductionDialog.dismiss();
                    }
                }
            } else if (param.equalsIgnoreCase(TASK_REDUCTION_DEVICE)) {
                // nothing to do after the reset request
            } else if (param.equalsIgnoreCase(TASK_RECORD_STATUS)) {
                // First step of the reset. With OK in the reply and the MJPEG preview status
                // reported as Recording (compared ignoring case), recording is stopped first.
                // Otherwise the reset is sent directly.
                if (s != null && s.contains("OK")) {
                    if (!TextUtils.isEmpty(s)) {
                        if (s.toLowerCase().indexOf("Camera.Preview.MJPEG.status.record=Recording".toLowerCase()) > -1) {
                            BackgroundTask backgroundTask = new BackgroundTask();
                            backgroundTask.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_STOP_RECORD);
                        } else {
                            BackgroundTask backgroundTask = new BackgroundTask();
                            backgroundTask.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_REDUCTION_DEVICE);
                            ToastUtil.toast(R.string.reduction_device_success);
                            if (getActivity() != null && !getActivity().isDestroyed()) {
                                getActivity().finish();
                            }
                        }
                    } else {
                        ToastUtil.toast(R.string.reduction_device_fail);
                        if (mReductionDialog != null && mReductionDialog.isShowing()) {
                            mReductionDialog.dismiss();
                        }
                    }
                } else {
                    ToastUtil.toast(R.string.reduction_device_fail);
                    if (mReductionDialog != null && mReductionDialog.isShowing()) {
                        mReductionDialog.dismiss();
                    }
                }
            } else if (param.equalsIgnoreCase(TASK_GET_DVR_VERSION)) {
                // A non-empty reply without 709 goes to the hosting activity, which decides
                // whether to offer an update, and a false return shows update_box_version_tip1.
                // When the host is not A60RealTimeViewActivity, nothing is shown.
                if ((!TextUtils.isEmpty(s) && !s.contains("709"))) {
                    if (getActivity() instanceof A60RealTimeViewActivity && !((A60RealTimeViewActivity) getActivity()).showUpdateVersion(s)) {
                        ToastUtil.toast(R.string.update_box_version_tip1);
                    }
                } else {
                    ToastUtil.toast(R.string.get_dvr_version_failed);
                }
            }

        }
    }


    /**
     * Asks the server for the latest package of the EMOTION device type, passing "2" as the first
     * argument, and compares the answer with version.
     */
    private void postToUpdate() {
        String id = "";
        id = Type.DvrType.EMOTION.getVal();
        RetrofitFactory.getCarMonitorService().getDvrVersion("2", id).compose(RetrofitClient.schedulersTransformer()).subscribe(new SimpleSubscriber<DvrVersionEntity>() {
            @Override
            public void onSuccess(DvrVersionEntity dvrVersion) {
                boolean needToUpdate = false;
                // Both versions need an underscore. They are split on it, the first parts must
                // match ignoring case, and the second parts are compared as integers. Example:
                // remote A_12 against local a_9 gives 12 > 9, so an update is needed. A_12 against
                // B_9, or a non-numeric suffix, leaves needToUpdate false.
                if (dvrVersion != null && version != null && dvrVersion.getVersionNo().indexOf("_") > -1 && version.indexOf("_") > -1) {
                    String[] remoteVersions = dvrVersion.getVersionNo().split("_");
                    String[] localVersions = version.split("_");
                    if (remoteVersions[0].equalsIgnoreCase(localVersions[0])) {
                        try {
                            if (Integer.valueOf(remoteVersions[1]) > Integer.valueOf(localVersions[1])) {
                                needToUpdate = true;
                            }
                        } catch (Exception e) {

                        }
                    }
                }
                // Swaps the step-1 buttons for the download percentage before the download starts.
                if (needToUpdate) {
                    tv_step_1.setVisibility(View.GONE);
                    tv_step_2.setVisibility(View.GONE);
                    rl_download_progress.setVisibility(View.VISIBLE);
                    showCheckToUpdateDialog(dvrVersion);
                } else {
                    ToastUtil.toast(getString(R.string.need_not_to_update));
                    // Every end of this request hides the loading dialog, whether it succeeded or
                    // failed.
                    LoadingUtil.hideLoadingDialog();
                }
            }

            @Override
            public boolean onFail(String errorMessage) {
                LogUtil.E(Tag, errorMessage);
                ToastUtil.toast(getString(R.string.get_version_compare_fail));
                LoadingUtil.hideLoadingDialog();
                return true;
            }
        });
    }

    private BaseDialogBuilder.BaseDialog checkToUpdateDialog;

    /**
     * Shows the upgrade dialog and records the server's URL and name before download() reads them.
     * A null entity shows the dialog without starting a download.
     */
    private void showCheckToUpdateDialog(DvrVersionEntity dvrVersion) {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }

        if (dvrVersion != null) {
            fileUrl = dvrVersion.getFileUrl();
            fileName = dvrVersion.getFileName();
            download();
        }
    }

    /**
     * Delivered with the device's settings reply. A reply containing 709 leaves version and the
     * label unchanged. Otherwise the value for FWversion= is read through normalParseResult, with
     * 0.0 as the fallback.
     */
    @Subscriber(tag = "ON_GET_VISION_FINISH")
    private void getVisionFinish(String response) {
        if (!response.contains("709")) {
            version = CameraCommand.normalParseResult(response, "FWversion=", "0.0");
            versionTv.setText("V "+version);
        }
    }

    private String fileUrl;
    private String fileName;

    /**
     * Fetches fileUrl with the WebView default user agent and streams it into the app directory
     * under fileName. Only a complete copy sets uploadFile and moves the dialog to step 1.
     */
    private void download() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("User-Agent", WebSettings.getDefaultUserAgent(getActivityForNotNull()));
        properties.put("Content-Type", "");
        RetrofitClient.getInstance(getActivityForNotNull(), "", properties).create(CarMonitorService.class).download(fileUrl).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Stays false on any write failure, so the failure toast appears instead of step
                // 1.
                boolean showStepDialog = false;
                if (response.isSuccessful()) {
                    try {
                        try {
                            // Keeps the file inside the app directory. A name such as ../x or
                            // dir/x is rejected before anything is written.
                            if (!isPlainFileName(fileName)) {
                                throw new IOException("Invalid file name: " + fileName);
                            }
                            File file = new File(DeviceTools.getAppDirectory(getActivityForNotNull()) + File.separator + fileName);
                            ResponseBody body = response.body();
                            InputStream is = null;
                            // Each read moves at most 4 MiB.
                            byte[] buf = new byte[4 * 1024 * 1024];
                            int len = 0;
                            FileOutputStream fos = null;
                            long total = body.contentLength();
                            long sum = 0;
                            try {
                                is = body.byteStream();
                                fos = new FileOutputStream(file);
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                    sum += len;
                                    // Percent of the declared length. After 1 MiB of a 4 MiB body,
                                    // 1048576*100/4194304 = 25.
                                    int progress = (int) (sum * 100 / total);
                                    LogUtil.E(Tag, progress + "%");
                                    tv_download_progress.setText(progress + "%");
                                }
                                fos.flush();
                                // Reached only when the loop ends without an exception, so a
                                // partial file is never handed to the upload.
                                uploadFile = file;
                                showStepDialog = true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (is != null) {
                                    is.close();
                                }
                                if (fos != null) {
                                    fos.close();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } finally {
                        // Runs on both the success and the failure path, so the loading dialog
                        // never stays up after a response.
                        LoadingUtil.hideLoadingDialog();
                    }
                } else {
                    ToastUtil.toast(getString(R.string.download_file_fail));
                    LoadingUtil.hideLoadingDialog();
                    return;
                }
                if (showStepDialog) {
                    showStepDialog(1);
                } else {
                    ToastUtil.toast(getString(R.string.download_file_fail));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.toast(getString(R.string.download_file_fail));
                LoadingUtil.hideLoadingDialog();
                com.ixbebex.recorder2021.corelink.utils.LogUtil.e("download error   :" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Accepts a bare name only. "fw.zip" passes; "a/fw.zip" fails because getName returns
     * "fw.zip"; null, "", "." and ".." fail.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
                && name.equals(new File(name).getName());
    }

    /**
     * Runs after the device answers the update setting. With no 709 in the reply and a package
     * already downloaded, the dialog returns to step 1.
     */
    @Subscriber(tag = "ON_SET_TO_UPDATE_FINISH")
    private void onSetToUpdateFinish(String response) {
        if (!response.contains("709") && uploadFile != null) {
            showStepDialog(1);
        }
    }

    /**
     * Steps 1 and 3 open the system Wi-Fi settings, step 2 checks the server for a newer package,
     * and step 4 starts the upload.
     */
    private class OnDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_dvr_firmware_step_1) {
                changeNet();
            } else if (view.getId() == R.id.tv_dvr_firmware_step_2) {
                postToUpdate();
            } else if (view.getId() == R.id.tv_dvr_firmware_step_3) {
                changeNet();
            } else if (view.getId() == R.id.tv_dvr_firmware_step_4) {
                // Step 4 does nothing until a download has produced uploadFile.
                if (uploadFile != null) {
                    showStepDialog(2);
                    uploadToDvr();
                }
            } else if (view.getId() == R.id.ll_dvr_firmware_upgrade_close) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Sends uploadFile as the multipart field file, with the name DvrFirmware.zip. FileRequestBody
     * reports progress to onLoading. Success moves to step 3, which finishes the activity; failure
     * only shows a toast and leaves step 2 visible.
     */
    private void uploadToDvr() {
        FileCallback<Void> fileCallback = new FileCallback<Void>() {
            @Override
            public void onSuccess(Call<Void> call, Response<Void> response) {
                int code = response.code();
                showStepDialog(3);
                com.ixbebex.recorder2021.corelink.utils.LogUtil.e(Tag, "uploadToDvr success code:" + code);
                LoadingUtil.hideLoadingDialog();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                com.ixbebex.recorder2021.corelink.utils.LogUtil.e(Tag, "uploadToDvr onFailure :" + t.getLocalizedMessage());
                LoadingUtil.hideLoadingDialog();
                ToastUtil.toast(getString(R.string.upload_version_file_fail));
            }

            @Override
            public void onLoading(long total, long progress) {
                super.onLoading(total, progress);
                // Example: 512 of 2048 bytes gives 512*100/2048 = 25. The value is posted through
                // mainHandler instead of being written to the label directly, and the thread name
                // is logged with it.
                int progressInt = (int) (progress * 100 / total);
                Message message = new Message();
                message.what = WhatCode.UPDATE_VERSION_FILE;
                message.arg1 = progressInt;
                if (mainHandler != null) {
                    mainHandler.sendMessage(message);
                }

                com.ixbebex.recorder2021.corelink.utils.LogUtil.e(Tag, Thread.currentThread().getName() + progressInt);
            }
        };
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), uploadFile);
        MultipartBody.Part requestBodyFile = MultipartBody.Part.createFormData("file", "DvrFirmware.zip", new FileRequestBody(requestBody, fileCallback));
        RetrofitFactory.getDvrService().uploadA60_323File(requestBodyFile).enqueue(fileCallback);
    }

    /**
     * Dismisses the upgrade dialog so that it does not outlive the fragment's view. The reset
     * dialog is not touched here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Makes the panel for steps 0 to 3 visible and hides the others; any other number hides all
     * four. Step 0 resets the download view, step 2 resets the upload percentage, and step 3 shows
     * a success toast and finishes the activity.
     */
    private void showStepDialog(int step) {
        if (step == 0) {
            tv_download_progress.setText("0%");
            tv_step_1.setVisibility(View.VISIBLE);
            tv_step_2.setVisibility(View.VISIBLE);
            rl_download_progress.setVisibility(View.GONE);
            ll_step_1.setVisibility(View.VISIBLE);
        } else {
            ll_step_1.setVisibility(View.INVISIBLE);
        }
        if (step == 1) {
            ll_step_2.setVisibility(View.VISIBLE);
        } else {
            ll_step_2.setVisibility(View.INVISIBLE);
        }
        if (step == 2) {
            tv_upload_progress.setText("0%");
            ll_step_3.setVisibility(View.VISIBLE);
        } else {
            ll_step_3.setVisibility(View.INVISIBLE);
        }
        if (step == 3) {
            ll_step_4.setVisibility(View.VISIBLE);
            ToastUtil.toast(R.string.high_version_upload_success);
            if (getActivity() != null && !getActivity().isDestroyed()) {
                getActivity().finish();
            }
        } else {
            ll_step_4.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens the system Wi-Fi settings screen on top of this fragment.
     */
    private void changeNet() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    /**
     * Sure starts the reset chain with a record-status query. The dialog stays open until a
     * failure dismisses it or the activity finishes.
     */
    private class OnReductionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_reduction_cancel) {
                if (mReductionDialog != null && mReductionDialog.isShowing()) {
                    mReductionDialog.dismiss();
                }
            } else if (view.getId() == R.id.tv_reduction_sure) {
                BackgroundTask backgroundTask = new BackgroundTask();
                backgroundTask.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_RECORD_STATUS);
            }
        }
    }


}
