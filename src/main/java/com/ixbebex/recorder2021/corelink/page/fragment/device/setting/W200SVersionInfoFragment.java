/*
 * Shows the recorder's firmware version and runs two flows from its dialogs: a firmware upgrade
 * and a factory reset. The version arrives through the event bus, is parsed into version, and
 * postToUpdate compares it with the latest one reported by the remote service. If the remote one
 * is newer, download saves the file to the app directory, sets uploadFile and moves the upgrade
 * dialog to the next step. The step-4 button then sends the file to the device, and progress is
 * passed back through mainHandler. The reset flow chains BackgroundTask runs: query recording
 * status, stop recording if needed, then send the factory-reset command.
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
import retrofit2.Callback;
import retrofit2.Response;

public class W200SVersionInfoFragment extends BaseFragment {
    /**
     * Log tag taken from the runtime class, so a subclass logs under its own simple name.
     */
    public String Tag = getClass().getSimpleName();
    /**
     * Set together with fileName in showCheckToUpdateDialog, and read by download, which must run
     * after both are assigned.
     */
    private String fileUrl;
    private String fileName;
    private TextView versionTv;
    /**
     * Starts empty, so the "_" check in postToUpdate fails and no upgrade is offered until the
     * device has reported a version.
     */
    private String version = "";
    /**
     * Filled in initData from the saved device JSON; stays null when parsing throws.
     */
    private DvrDeviceEntity selectedDvr;
    /**
     * Assigned only after a download has been written completely; both the step-4 upload and
     * onSetToUpdateFinish do nothing while it is null.
     */
    private File uploadFile;
    private Dialog mDialog = null;
    private Dialog mReductionDialog = null;

    @Override
    protected int getContentViewId() {
        return R.layout.hz_dvr_version_info_fragment;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        versionTv = view.findViewById(R.id.tv_version);
    }

    /**
     * Panels for the four upgrade steps; showStepDialog makes at most one of them visible at a
     * time.
     */
    private LinearLayout ll_step_1 = null;
    private LinearLayout ll_step_2 = null;
    private LinearLayout ll_step_3 = null;
    private LinearLayout ll_step_4 = null;
    private TextView tv_upload_progress = null;//上传进度
    private TextView tv_download_progress = null;
    private TextView tv_step_1 = null;
    private TextView tv_step_2 = null;
    private TextView tv_step_3 = null;
    private TextView tv_step_4 = null;
    private OnDialogClickListener onDialogClickListener = null;
    private ImageView iv_dialog_close = null;
    private RelativeLayout rl_download_progress = null;
    /**
     * Created in initData and bound to the looper of the thread that runs it; it carries upload
     * progress from onLoading to tv_upload_progress.
     */
    private Handler mainHandler = null;

    private LinearLayout ll_reduction_device_software = null;
    private TextView tv_reduction_sure = null;
    private TextView tv_reduction_cancel = null;

    /**
     * Keys passed to BackgroundTask; doInBackground and onPostExecute compare them ignoring case.
     */
    private final String TASK_STOP_RECORD = "TASK_STOP_RECORD";
    private final String TASK_REDUCTION_DEVICE = "TASK_REDUCTION_DEVICE";
    private final String TASK_RECORD_STATUS = "TASK_RECORD_STATUS";
    private final String TASK_GET_DVR_VERSION = "TASK_GET_DVR_VERSION";

    @Override
    protected void initView(View view) {
        super.initView(view);

        //软件更新弹框初始化
        mDialog = new Dialog(getContext(), R.style.DialogTheme);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.dvr_firmware_upgrade_dialog, null);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mDialog.setContentView(v);

        ll_step_1 = v.findViewById(R.id.ll_dvr_firmware_upgrade_step_1);
        ll_step_2 = v.findViewById(R.id.ll_dvr_firmware_upgrade_step_2);
        ll_step_3 = v.findViewById(R.id.ll_dvr_firmware_upgrade_step_3);
        ll_step_4 = v.findViewById(R.id.ll_dvr_firmware_upgrade_step_4);
        tv_upload_progress = v.findViewById(R.id.tv_update_progress);
        tv_download_progress = v.findViewById(R.id.tv_download_progress);
        // One listener serves all four step buttons and the close icon, and picks the action by
        // view id.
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

        //系统还原弹框初始化
        ll_reduction_device_software = v.findViewById(R.id.ll_reduction_device_software);
        mReductionDialog = new Dialog(getContext(),
                R.style.DialogTheme);

        // Confirmation dialog for the factory reset, built the same way as the upgrade dialog.
        View modelInfoView = inflater.inflate(R.layout.dvr_reduction_software_layout, null);
        mReductionDialog.setCanceledOnTouchOutside(false);
        mReductionDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mReductionDialog.setContentView(modelInfoView);

        tv_reduction_sure = modelInfoView.findViewById(R.id.tv_reduction_sure);
        tv_reduction_cancel = modelInfoView.findViewById(R.id.tv_reduction_cancel);
        OnReductionClickListener onReductionClickListener = new OnReductionClickListener();
        tv_reduction_sure.setOnClickListener(onReductionClickListener);
        tv_reduction_cancel.setOnClickListener(onReductionClickListener);
    }

    @Override
    protected void initData() {
        super.initData();


        // The selected device is stored as JSON under "default_dvr_device"; the empty default
        // means nothing has been saved.
        String dvrString = SpUtil.getInstance().getString("default_dvr_device", "");

        // Parse errors are swallowed, leaving selectedDvr unchanged.
        try {
            selectedDvr = new Gson().fromJson(dvrString, DvrDeviceEntity.class);
        } catch (Exception e) {
        }

        // Handles only UPDATE_VERSION_FILE messages and shows arg1 as a percentage; other codes
        // are ignored.
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == WhatCode.UPDATE_VERSION_FILE && tv_upload_progress != null) {
                    tv_upload_progress.setText(msg.arg1 + "%");
                }
            }
        };
    }

    /**
     * The reset row opens the confirmation dialog unless it is already showing; the update button
     * queries the device's settings on the shared task pool.
     */
    @OnClick({R.id.ll_reduction_device_software, R.id.tv_update_version})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_reduction_device_software://系统还原
                if (mReductionDialog != null && !mReductionDialog.isShowing()) {
                    mReductionDialog.show();
                }
                break;
            case R.id.tv_update_version:
                new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_GET_DVR_VERSION);
                break;
        }
    }

    /**
     * Asks the remote service for the newest W200S version and offers an upgrade only when it is
     * newer than the device's.
     */
    private void postToUpdate() {
        String type = Type.DvrType.W200S.getVal();

        RetrofitFactory
                .getCarMonitorService()
                .getDvrVersion("2", type)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<DvrVersionEntity>() {
                    @Override
                    public void onSuccess(DvrVersionEntity s) {
//----------版本升级OK才启用下载动作
                        if (s != null && version != null && s.getVersionNo().indexOf("_") > -1 && version.indexOf("_") > -1) {
                            String[] remoteVersion = s.getVersionNo().split("_");
                            String[] localVersion = version.split("_");
                            //比较前半部分和后半部分
                            if (remoteVersion[0].equalsIgnoreCase(localVersion[0])) {
                                // A non-numeric part, or a string such as "ABC_" whose split
                                // yields a single element, throws; the exception is caught and
                                // treated as no update.
                                try {
                                    int remoteVer = Integer.valueOf(remoteVersion[1]);
                                    int localVer = Integer.valueOf(localVersion[1]);
                                    if (remoteVer > localVer) {
                                        //提示升级
                                        tv_step_1.setVisibility(View.GONE);
                                        tv_step_2.setVisibility(View.GONE);
                                        rl_download_progress.setVisibility(View.VISIBLE);
                                        showCheckToUpdateDialog(s);
                                        // Returning here skips hiding the loading dialog; the
                                        // download callbacks hide it instead.
                                        return;
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        }
                        ToastUtil.toast(getString(R.string.need_not_to_update));
                        LoadingUtil.hideLoadingDialog();
                    }

                    @Override
                    public boolean onFail(String error) {
                        LogUtil.E(Tag, error);
                        ToastUtil.toast(getString(R.string.get_version_compare_fail));
                        LoadingUtil.hideLoadingDialog();
                        return true;
                    }
                });
    }

    private BaseDialogBuilder.BaseDialog checkToUpdateDialog;

    /**
     * Shows the upgrade dialog, then records where the file lives and what to call it, and starts
     * the download. A null entity only shows the dialog.
     */
    private void showCheckToUpdateDialog(DvrVersionEntity s) {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        if (s != null) {
            fileUrl = s.getFileUrl();
            fileName = s.getFileName();
            download();
        }
    }

    /**
     * 获取设备软件信息完成
     */
    @Subscriber(tag = "ON_GET_VISION_FINISH")
    private void getVisionFinish(String formartRes) {
        if (!formartRes.contains("709")) {
            version = CameraCommand.normalParseResult(formartRes, "FWversion=", "0.0");
            versionTv.setText("V " + version);
        }
    }

    /**
     * Fetches fileUrl using the default WebView user agent and an empty Content-Type header, then
     * streams the body into the app directory.
     */
    private void download() {

        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", WebSettings.getDefaultUserAgent(getActivityForNotNull()));
        headers.put("Content-Type", "");

        RetrofitClient.getInstance(getActivityForNotNull(), "", headers).create(CarMonitorService.class)
                .download(fileUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                boolean bSuc = false;

                if (response.isSuccessful()) {
                    try {
                        // Rejects file names that resolve outside the app directory, such as
                        // "../x.bin". The IOException is caught below, so the user sees the
                        // download-failed toast.
                        String appDirectory = String.valueOf(DeviceTools.getAppDirectory(getActivityForNotNull()));
                        File destinationFile = new File(appDirectory + File.separator + fileName);
                        if (!isInsideDirectory(new File(appDirectory), destinationFile)) {
                            throw new IOException("Invalid file name: " + fileName);
                        }
                        ResponseBody body = response.body();
                        FileOutputStream outputStream = null;
                        InputStream inputStream = null;
                        try {
                            // 4 MiB (4 × 1024 × 1024 bytes) read buffer.
                            byte[] fileReader = new byte[4194304];
                            long fileSize = body.contentLength();
                            long fileSizeDownloaded = 0;
                            inputStream = body.byteStream();
                            outputStream = new FileOutputStream(destinationFile);
                            while (true) {
                                int read = inputStream.read(fileReader);
                                if (read == -1) {
                                    break;
                                }
                                outputStream.write(fileReader, 0, read);
                                fileSizeDownloaded += read;
                                // Multiplying before dividing, in long, keeps integer precision
                                // without overflow. Example: 1,048,576 of 4,194,304 bytes gives
                                // 25.
                                int process = (int) (fileSizeDownloaded * 100 / fileSize);
                                LogUtil.E(Tag, process + "%");
                                tv_download_progress.setText(process + "%");
                            }

                            // uploadFile is assigned only when the loop ends without an exception,
                            // so a partial file never reaches the upload step.
                            outputStream.flush();
                            uploadFile = destinationFile;
                            bSuc = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                            bSuc = false;
                        } finally {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        bSuc = false;
                    } finally {
                        // The loading dialog is hidden whether or not the file was written.
                        LoadingUtil.hideLoadingDialog();
                    }
                } else {
                    ToastUtil.toast(getString(R.string.download_file_fail));
                    LoadingUtil.hideLoadingDialog();
                    return;
                }

                // On success the dialog moves to step 1, which shows the ll_step_2 panel.
                if (bSuc) {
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
     * Compares canonical paths, which resolve ".." and symbolic links. The separator-terminated
     * prefix stops "/data/app2/x" from counting as inside "/data/app". The length check rejects a
     * path equal to the directory itself.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix) && path.length() > prefix.length();
    }

    /**
     * When the device reports the update setting as done, with no "709" in the reply, the dialog
     * goes back to step 1, but only if a file has already been downloaded.
     */
    @Subscriber(tag = "ON_SET_TO_UPDATE_FINISH")
    private void onSetToUpdateFinish(String formartRes) {
        if (!formartRes.contains("709")) {
            if (uploadFile != null) {
                showStepDialog(1);
            }
        }
    }

    /**
     * Sends uploadFile to the device as the multipart part "file" under the fixed name
     * "SGKS_680X.bin". The FileRequestBody wrapper reports bytes sent to fileCallback, which also
     * receives the final result.
     */
    private void uploadToDvr() {

        FileCallback fileCallback = new FileCallback<Void>() {

            @Override
            public void onSuccess(Call<Void> call, Response<Void> response) {
                int statusCode = response.code();
                // The status code is only logged; step 3 follows, which shows a success toast and
                // finishes the activity.
                showStepDialog(3);
                com.ixbebex.recorder2021.corelink.utils.LogUtil.e(Tag, "uploadToDvr success code:" + statusCode);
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
                // Converts bytes sent to a percentage (for example, 512 of 2048 gives 25) and
                // posts it as a Message so that mainHandler updates the text.
                int process = (int) (progress * 100 / total);
                Message msg = new Message();
                msg.what = WhatCode.UPDATE_VERSION_FILE;
                msg.arg1 = process;
                if (mainHandler != null) {
                    mainHandler.sendMessage(msg);
                }
                com.ixbebex.recorder2021.corelink.utils.LogUtil.e(Tag, Thread.currentThread().getName() + process);
            }
        };

        // Requires uploadFile to be non-null; the step-4 click checks this before calling.
        RequestBody mFile = RequestBody.create(MediaType.parse("application/octet-stream"), uploadFile);
        FileRequestBody fileRequestBody = new FileRequestBody(mFile, fileCallback);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "SGKS_680X.bin",
                fileRequestBody);

        RetrofitFactory
                .getDvrService()
                .uploadSGKFile(part)
                .enqueue(fileCallback);
    }

    /**
     * Dismisses the upgrade dialog when the fragment's view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Step 0 resets the download text to 0% and shows the Wi-Fi and retry buttons in panel 1. Step
     * 1 shows panel 2. Step 2 resets the upload text and shows panel 3. Step 3 shows panel 4,
     * toasts success and finishes the activity. Every call hides the panels it does not show.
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
     * The step-1 and step-3 buttons open the Wi-Fi settings, step 2 repeats the version check and
     * download, step 4 uploads only if a file exists, and the close icon dismisses the dialog.
     */
    private class OnDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_dvr_firmware_step_1) {
                //跳转系统设置
                changeNet();
            } else if (view.getId() == R.id.tv_dvr_firmware_step_2) {
                postToUpdate();
            } else if (view.getId() == R.id.tv_dvr_firmware_step_3) {
                //跳转系统设置
                changeNet();
            } else if (view.getId() == R.id.tv_dvr_firmware_step_4) {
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
     * Opens the system Wi-Fi settings screen.
     */
    private void changeNet() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }
    //---------------恢复出厂--------------

    class BackgroundTask extends AsyncTask<String, Void, String> {
        /**
         * Remembers the key so that onPostExecute knows which command produced the result.
         */
        String param = "";

        @Override
        protected String doInBackground(String... arg0) {
            param = arg0[0];
            if (param.equalsIgnoreCase(TASK_STOP_RECORD)) {
                URL url = CameraCommand.commandCameraRecordUrl();

                if (url != null)
                    return CameraCommand.sendRequest(url);
            } else if (param.equalsIgnoreCase(TASK_REDUCTION_DEVICE)) {
                // A single FactoryReset=reset argument sent as a set action to Config.cgi.
                String[] commandList = new String[]{
                        CameraCommand.buildArgument("FactoryReset", "reset"),
                };

                URL url = CameraCommand.buildRequestUrl("/cgi-bin/Config.cgi", CameraCommand.ACTION_SET,
                        CameraCommand.buildArgumentList(commandList));

                if (url != null)
                    return CameraCommand.sendRequest(url);
            } else if (param.equalsIgnoreCase(TASK_RECORD_STATUS)) {
                URL url = CameraCommand.commandCameraStautsUrl();
                if (url != null)
                    return CameraCommand.sendRequest(url);
            } else if (param.equalsIgnoreCase(TASK_GET_DVR_VERSION)) {
                URL url = CameraCommand.commandGetMenuSettingsValuesUrl();
                if (url != null)
                    return CameraCommand.sendRequest(url);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A null or empty reply reports failure only for the version query; for the other keys
            // it is ignored.
            if (result != null && !"".equalsIgnoreCase(result)) {
                if (param.equalsIgnoreCase(TASK_STOP_RECORD)) {//停止视频录制
                    // Once recording has stopped, the reset command is sent, and success is shown
                    // and the activity finished without waiting for the reset reply.
                    if (result != null && result.contains("OK")) {
                        new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_REDUCTION_DEVICE);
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
                    //恢复出厂命令的结果无需处理
                } else if (param.equalsIgnoreCase(TASK_RECORD_STATUS)) {
                    if (result != null && result.contains("OK")) {
                        if (!TextUtils.isEmpty(result)) {
                            // Searches the status reply, ignoring case, for
                            // "Camera.Preview.MJPEG.status.record=Recording". If it is present,
                            // recording is stopped first, and the reset follows in the
                            // TASK_STOP_RECORD branch; otherwise the reset is sent at once.
                            if (result.toLowerCase().indexOf(("Camera.Preview.MJPEG.status.record" + "=" + "Recording").toLowerCase()) > -1) {
                                new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_STOP_RECORD);
                            } else {
                                new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_REDUCTION_DEVICE);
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
                    // A usable reply goes to the hosting activity's showUpdateVersion only when
                    // that activity is an A60RealTimeViewActivity, and a false result shows a tip
                    // toast. Any other host does nothing.
                    if (!TextUtils.isEmpty(result) && !result.contains("709")) {
                        if ((getActivity() instanceof A60RealTimeViewActivity)) {
                            boolean canUpdate = ((A60RealTimeViewActivity) getActivity()).showUpdateVersion(result);
                            if (!canUpdate) {
                                ToastUtil.toast(R.string.update_box_version_tip1);
                            }
                        }
                    } else {
                        ToastUtil.toast(R.string.get_dvr_version_failed);
                    }
                }
            } else {
                if (param.equalsIgnoreCase(TASK_GET_DVR_VERSION)) {
                    ToastUtil.toast(R.string.get_dvr_version_failed);
                }
            }
        }
    }

    /**
     * Cancel closes the reset dialog; confirm starts the status → stop recording → reset chain
     * with the status query.
     */
    private class OnReductionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_reduction_cancel) {
                if (mReductionDialog != null && mReductionDialog.isShowing()) {
                    mReductionDialog.dismiss();
                }
            } else if (view.getId() == R.id.tv_reduction_sure) {
                //先查询状态判断是否处于录像中，再停止录像，最后恢复出厂设置
                new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_RECORD_STATUS);
            }
        }
    }
}
