/*
 * Shows the connected recorder's firmware version and drives two flows, a firmware upgrade and a
 * factory reset. The upgrade starts when the device's settings are fetched through BackgroundTask
 * and handed to the hosting A60RealTimeViewActivity. In the step dialog built by initView, the
 * user can then check the server's W200 version against the `version` field that the
 * ON_GET_VISION_FINISH event fills in. A newer build is downloaded into the app directory and
 * uploaded to the device, with progress reaching the UI through mainHandler. The reset
 * confirmation runs a chain of device commands: status, then stop recording if needed, then reset.
 * Shared state such as uploadFile, fileUrl and fileName ties these steps together and must be set
 * in that order.
 */
package com.ixbebex.recorder2021.corelink.page.fragment.device.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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

public class W200VersionInfoFragment extends BaseFragment {

    /**
     * 检测是否需要更新的dialog
     */
    private BaseDialogBuilder.BaseDialog checkToUpdateDialog;
    /**
     * Parsed in initData from the stored default-device JSON; left null if parsing throws, because
     * the exception is swallowed.
     */
    private DvrDeviceEntity selectedDvr;
    /**
     * Set only after a download has written and flushed the whole stream; while it is null, step 4
     * and onSetToUpdateFinish do nothing, so no upload can start without a finished download.
     */
    private File uploadFile;
    public String Tag = getClass().getSimpleName();
    private TextView versionTv;
    /**
     * Firmware string reported by the device, filled in by getVisionFinish. postToUpdate needs a
     * "_" in it, so the empty default always gives the "no update needed" result.
     */
    private String version = "";
    /**
     * Step dialog for the upgrade flow, built once in initView; its four step panels are switched
     * by showStepDialog.
     */
    private Dialog mDialog = null;
    /**
     * Confirmation dialog for the factory reset; the reset chain dismisses it on failure, and the
     * host activity is finished on success.
     */
    private Dialog mReductionDialog = null;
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
    private OnDialogClickListener onDialogClickListener = null;
    private ImageView iv_dialog_close = null;
    private RelativeLayout rl_download_progress = null;
    /**
     * Created in initData on the thread that calls it, so upload progress posted from onLoading is
     * applied to tv_upload_progress there; messages sent before initData are dropped by the null
     * check in onLoading.
     */
    private Handler mainHandler = null;
    private LinearLayout ll_reduction_device_software = null;
    private TextView tv_reduction_sure = null;
    private TextView tv_reduction_cancel = null;
    /**
     * Command keys passed as the single argument to BackgroundTask and compared case-insensitively
     * in both of its phases.
     */
    private final String TASK_STOP_RECORD = "TASK_STOP_RECORD";
    private final String TASK_REDUCTION_DEVICE = "TASK_REDUCTION_DEVICE";
    private final String TASK_RECORD_STATUS = "TASK_RECORD_STATUS";
    private final String TASK_GET_DVR_VERSION = "TASK_GET_DVR_VERSION";
    /**
     * 下载文件的地址
     */
    private String fileUrl;
    /**
     * Appended to the app directory to name the local copy; download refuses it if the resulting
     * path leaves that directory.
     */
    private String fileName;

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        versionTv = view.findViewById(R.id.tv_version);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mDialog = new Dialog(getContext(), R.style.DialogTheme);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.dvr_firmware_upgrade_dialog, null);
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mDialog.setContentView(v);
        ll_step_1 = (LinearLayout) v.findViewById(R.id.ll_dvr_firmware_upgrade_step_1);
        ll_step_2 = (LinearLayout) v.findViewById(R.id.ll_dvr_firmware_upgrade_step_2);
        ll_step_3 = (LinearLayout) v.findViewById(R.id.ll_dvr_firmware_upgrade_step_3);
        ll_step_4 = (LinearLayout) v.findViewById(R.id.ll_dvr_firmware_upgrade_step_4);
        tv_upload_progress = (TextView) v.findViewById(R.id.tv_update_progress);
        tv_download_progress = (TextView) v.findViewById(R.id.tv_download_progress);
        onDialogClickListener = new OnDialogClickListener();
        tv_step_1 = (TextView) v.findViewById(R.id.tv_dvr_firmware_step_1);
        tv_step_1.setOnClickListener(onDialogClickListener);
        tv_step_2 = (TextView) v.findViewById(R.id.tv_dvr_firmware_step_2);
        tv_step_2.setOnClickListener(onDialogClickListener);
        tv_step_3 = (TextView) v.findViewById(R.id.tv_dvr_firmware_step_3);
        tv_step_3.setOnClickListener(onDialogClickListener);
        tv_step_4 = (TextView) v.findViewById(R.id.tv_dvr_firmware_step_4);
        tv_step_4.setOnClickListener(onDialogClickListener);
        iv_dialog_close = (ImageView) v.findViewById(R.id.ll_dvr_firmware_upgrade_close);
        iv_dialog_close.setOnClickListener(onDialogClickListener);
        rl_download_progress = (RelativeLayout) v.findViewById(R.id.rl_download_progress);
        ll_reduction_device_software = (LinearLayout) v.findViewById(R.id.ll_reduction_device_software);
        mReductionDialog = new Dialog(getContext(), R.style.DialogTheme);
        View reductionView = inflater.inflate(R.layout.dvr_reduction_software_layout, null);
        mReductionDialog.setCanceledOnTouchOutside(false);
        Window reductionDialogWindow = mReductionDialog.getWindow();
        reductionDialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mReductionDialog.setContentView(reductionView);
        tv_reduction_sure = (TextView) reductionView.findViewById(R.id.tv_reduction_sure);
        tv_reduction_cancel = (TextView) reductionView.findViewById(R.id.tv_reduction_cancel);
        OnReductionClickListener onReductionClickListener = new OnReductionClickListener();
        tv_reduction_sure.setOnClickListener(onReductionClickListener);
        tv_reduction_cancel.setOnClickListener(onReductionClickListener);
    }

    @Override
    protected void initData() {
        super.initData();
        String dvrStr = SpUtil.getInstance().getString("default_dvr_device", "");
        try {
            selectedDvr = new Gson().fromJson(dvrStr, DvrDeviceEntity.class);
        } catch (Exception e) {
        }
        // Handles only UPDATE_VERSION_FILE messages, whose arg1 holds a 0–100 percentage written
        // as, for example, "42%".
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == WhatCode.UPDATE_VERSION_FILE ) {
                    if (tv_upload_progress != null)
                        tv_upload_progress.setText(msg.arg1 + "%");
                }
            }
        };
    }
    /**
     * Runs one device command per instance on the ShortTimeTaskPool executor. doInBackground
     * stores the command key in param, and onPostExecute uses it to pick the branch that handles
     * the reply. Because an AsyncTask can run only once, every chained step creates a new
     * instance.
     */
    class BackgroundTask extends AsyncTask<String, Void, String> {
        String param = "";

        @Override
        protected String doInBackground(String... params) {
            // The first argument is required; it selects which request URL is built and sent.
            param = params[0];
            if (param.equalsIgnoreCase(TASK_STOP_RECORD)) {
                URL url = CameraCommand.commandCameraRecordUrl();
                if (url != null) {
                    String returnValue = CameraCommand.sendRequest(url);
                    return returnValue;
                }
            } else if (param.equalsIgnoreCase(TASK_REDUCTION_DEVICE)) {
                String sdkUrl = "/cgi-bin/Config.cgi";
                String [] ss = {CameraCommand.buildArgument("FactoryReset", "reset")};
                URL url = CameraCommand.buildRequestUrl(sdkUrl, CameraCommand.ACTION_SET, CameraCommand.buildArgumentList(ss));
                if (url != null) {
                    String returnValue = CameraCommand.sendRequest(url);
                    return returnValue;
                }
            } else if (param.equalsIgnoreCase(TASK_RECORD_STATUS)) {
                URL url = CameraCommand.commandCameraStautsUrl();
                if (url != null) {
                    String returnValue = CameraCommand.sendRequest(url);
                    return returnValue;
                }
            }else if (param.equalsIgnoreCase(TASK_GET_DVR_VERSION)) {
                URL url = CameraCommand.commandGetMenuSettingsValuesUrl();
                if (url != null) {
                    String returnValue = CameraCommand.sendRequest(url);
                    return returnValue;
                }
            }
            // Reached for an unknown key or when the URL could not be built; onPostExecute treats
            // this null the same as an empty reply.
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A non-empty reply goes to the branch for its command; null or empty replies fall to
            // the else at the end.
            if (result != null && !"".equalsIgnoreCase(result)) {
                if (param.equalsIgnoreCase(TASK_STOP_RECORD)) {
                    // Recording has stopped when the reply contains "OK". The reset command is
                    // then sent without waiting for its reply, success is reported at once, and
                    // the host activity is finished.
                    if (result != null && result.contains("OK")) {
                        new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(),TASK_REDUCTION_DEVICE);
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

                } else if (param.equalsIgnoreCase(TASK_RECORD_STATUS)) {
                    if (result != null && result.contains("OK")) {
                        if (!TextUtils.isEmpty(result)) {
                            // Case-insensitive substring search. If the device is recording, the
                            // chain goes status → stop → reset. Otherwise it goes straight from
                            // status to reset.
                            if (result.toLowerCase().indexOf("Camera.Preview.MJPEG.status.record=Recording".toLowerCase()) > -1) {
                                new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(),TASK_STOP_RECORD);
                            } else {
                                new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(),TASK_REDUCTION_DEVICE);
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
                    // A reply containing "709" is handled as a failed query, just like an empty
                    // one.
                    if (TextUtils.isEmpty(result) || result.contains("709")) {
                        ToastUtil.toast(R.string.get_dvr_version_failed);
                    } else {
                        // The reply is passed on only when the host is A60RealTimeViewActivity;
                        // with any other host nothing happens. A false return from
                        // showUpdateVersion brings up a tip toast.
                        if(getActivity() instanceof A60RealTimeViewActivity) {
                            if (!((A60RealTimeViewActivity) getActivity()).showUpdateVersion(result)) {
                                ToastUtil.toast(R.string.update_box_version_tip1);
                            }
                        }
                    }
                }
            }else{
                // For null or empty replies, only the version query shows a toast; a failed status
                // or stop step leaves the reset dialog open and silent.
                if (param.equalsIgnoreCase(TASK_GET_DVR_VERSION)) {
                    ToastUtil.toast(R.string.get_dvr_version_failed);
                }
            }
        }
    }
    @OnClick({R.id.tv_update_version, R.id.ll_reduction_device_software})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update_version:{
                new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(),TASK_GET_DVR_VERSION);
            }
            break;

            case R.id.ll_reduction_device_software: {
                if (mReductionDialog != null && !mReductionDialog.isShowing()) {
                    mReductionDialog.show();
                }
            }
            break;
        }
    }

    /**
     * Asks the server for the latest W200 firmware and compares it with `version`. Both strings
     * must contain "_" and their first segments must match case-insensitively; then the second
     * segments are compared as integers. For example, server "A_12" against local "A_10" gives 12
     * > 10, so the download path starts. "A_10" against "A_10", a different prefix, or a
     * non-numeric segment (whose exception is swallowed) all give the "no update needed" toast.
     */
    private void postToUpdate() {
        String dvrType = Type.DvrType.W200.getVal();
        RetrofitFactory.getCarMonitorService()
                .getDvrVersion("2", dvrType)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<DvrVersionEntity>() {
                    @Override
                    public void onSuccess(DvrVersionEntity dvrVersionEntity) {
                        boolean isNewVersion = false;
                        if (dvrVersionEntity != null && version != null
                                && dvrVersionEntity.getVersionNo().indexOf("_") > -1
                                && version.indexOf("_") > -1) {
                            String dvrVersion = dvrVersionEntity.getVersionNo();
                            String localVersion = version;
                            String[] dvrVersions = dvrVersion.split("_");
                            String[] localVersions = localVersion.split("_");

                            if (dvrVersions[0].equalsIgnoreCase(localVersions[0])) {
                                try {
                                    int dvrVersionInt = Integer.valueOf(dvrVersions[1]);
                                    int localVersionInt = Integer.valueOf(localVersions[1]);
                                    if (dvrVersionInt > localVersionInt) {
                                        // Hides the first two step buttons and shows the download
                                        // progress row before the download begins;
                                        // showStepDialog(FAIL) is what restores them.
                                        tv_step_1.setVisibility(View.GONE);
                                        tv_step_2.setVisibility(View.GONE);
                                        rl_download_progress.setVisibility(View.VISIBLE);
                                        showCheckToUpdateDialog(dvrVersionEntity);
                                        isNewVersion = true;
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        // The loading dialog is hidden here only when there is no update; on the
                        // update path, download hides it once it finishes.
                        if (!isNewVersion){
                            ToastUtil.toast(getString(R.string.need_not_to_update));
                            LoadingUtil.hideLoadingDialog();
                        }
                    }

                    @Override
                    public boolean onFail(String failMsg) {
                        LogUtil.E(Tag, failMsg);
                        ToastUtil.toast(getString(R.string.get_version_compare_fail));
                        LoadingUtil.hideLoadingDialog();
                        return true;
                    }
                });
    }

    /**
     * Shows the step dialog if it is not already visible. With a non-null entity it also records
     * the file URL and name and starts the download; a null entity leaves the dialog open with no
     * download.
     */
    private void showCheckToUpdateDialog(DvrVersionEntity dvrVersionEntity) {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }

        if (dvrVersionEntity != null) {
            fileUrl = dvrVersionEntity.getFileUrl();
            fileName = dvrVersionEntity.getFileName();
            download();
        }
    }

    @Subscriber(tag = "ON_GET_VISION_FINISH")
    private void getVisionFinish(String vision) {
        if (!vision.contains("709")) {
            version = CameraCommand.normalParseResult(vision, "FWversion=", "0.0");
            versionTv.setText("V " + version);
        }
    }

    private void download() {
        // Builds a client with the WebView default User-Agent and an empty Content-Type header,
        // then downloads fileUrl asynchronously.
        HashMap headers = new HashMap();
        headers.put("User-Agent", WebSettings.getDefaultUserAgent(getActivityForNotNull()));
        headers.put("Content-Type", "");
        RetrofitClient client = RetrofitClient.getInstance(getActivityForNotNull(), "", headers);
        client.create(CarMonitorService.class).download(fileUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                boolean isSuccess = true;
                if (response.isSuccessful()) {
                    InputStream is = null;
                    // Read buffer of 4 * 1024 * 1024 = 4,194,304 bytes, reused on every pass of
                    // the copy loop.
                    byte[] buf = new byte[4 * 1024 * 1024];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        String appDirectory = DeviceTools.getAppDirectory(getActivityForNotNull());
                        File file = new File(appDirectory + File.separator + fileName);
                        // Canonical-path check. A fileName such as "../x" resolves outside the app
                        // directory, so the IOException is thrown and the download is handled as a
                        // failure.
                        if (!isInsideFolder(new File(appDirectory + File.separator), file)) {
                            throw new IOException("Invalid file name: " + fileName);
                        }
                        ResponseBody responseBody = response.body();
                        long total = responseBody.contentLength();
                        long sum = 0;
                        is = responseBody.byteStream();
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // the total is unknown (-1) when the server sends no length
                            if (total > 0) {
                                // The multiplication is done in long arithmetic, so large files do
                                // not overflow. For example, 1,048,576 bytes read of 4,194,304
                                // gives 104,857,600 / 4,194,304 = 25%.
                                int progress = (int) (sum * 100 / total);
                                LogUtil.E(Tag, progress + "%");
                                tv_download_progress.setText(progress + "%");
                            }
                        }
                        fos.flush();
                        // Published only after a full write and flush, so later steps never see a
                        // partly written file through this field.
                        uploadFile = file;
                    } catch (IOException e) {
                        isSuccess = false;
                        e.printStackTrace();
                    } finally {
                        try {
                            if (is != null)
                                is.close();
                            if (fos != null)
                                fos.close();
                        } catch (IOException e) {
                            // A failure while closing also marks the download as failed, even when
                            // every byte was copied.
                            isSuccess = false;
                            e.printStackTrace();
                        }
                        // Runs on every path through the copy, so the loading dialog never
                        // outlives the download.
                        LoadingUtil.hideLoadingDialog();
                    }
                } else {
                    isSuccess = false;
                    LoadingUtil.hideLoadingDialog();
                }
                // On success the dialog moves to the DOWNLOAD_SUCCESS panel; on any failure it
                // stays put and only a toast is shown.
                if (isSuccess) {
                    showStepDialog(DOWNLOAD_SUCCESS);
                } else {
                    ToastUtil.toast(getString(R.string.download_file_fail));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.toast(getString(R.string.download_file_fail));
                LoadingUtil.hideLoadingDialog();
                com.ixbebex.recorder2021.corelink.utils.LogUtil.e("download error" + "   :" + t.getLocalizedMessage());
            }
        });
    }


    /**
     * Adds a trailing separator to the base before comparing prefixes, so a base of "/a/app" does
     * not wrongly accept "/a/app2/f.bin". Both paths are canonicalised first, which removes ".."
     * segments and symbolic links.
     */
    private static boolean isInsideFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    @Subscriber(tag = "ON_SET_TO_UPDATE_FINISH")
    private void onSetToUpdateFinish(String res) {
        if (!res.contains("709") && uploadFile != null) {
            showStepDialog(DOWNLOAD_SUCCESS);
        }
    }

    private void uploadToDvr() {
        // Reports upload progress and the final result. Success moves to UPLOAD_SUCCESS, which
        // finishes the activity; failure only hides the loading dialog and shows a toast.
        FileCallback fileUploadCallback = new FileCallback<Void>() {
            @Override
            public void onSuccess(Call<Void> call, Response<Void> response) {
                int code = response.code();
                showStepDialog(UPLOAD_SUCCESS);
                com.ixbebex.recorder2021.corelink.utils.LogUtil.e(Tag, "uploadToDvr success" + " code:" + code);
                LoadingUtil.hideLoadingDialog();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                com.ixbebex.recorder2021.corelink.utils.LogUtil.e(Tag, "uploadToDvr" + " onFailure :" + t.getLocalizedMessage());
                LoadingUtil.hideLoadingDialog();
                ToastUtil.toast(getString(R.string.upload_version_file_fail));
            }

            @Override
            public void onLoading(long total, long current) {
                super.onLoading(total, current);
                // For example, 512 of 2048 bytes gives 51,200 / 2048 = 25. The value goes through
                // mainHandler rather than straight to the TextView, so the text update runs on the
                // handler's thread.
                int progress = (int) (current * 100 / total);
                Message msg = new Message();
                msg.what = WhatCode.UPDATE_VERSION_FILE;
                msg.arg1 = progress;
                if (mainHandler != null) {
                    mainHandler.sendMessage(msg);
                }
                com.ixbebex.recorder2021.corelink.utils.LogUtil.e(Tag, Thread.currentThread().getName() + progress);
            }
        };
        // Requires uploadFile to be set; the only caller, the step-4 click, checks this first.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), uploadFile);
        // The form field is always named "file" and carries the fixed name "SGKS_680X.bin",
        // whatever fileName the server returned. FileRequestBody wraps the body so that writing it
        // calls the callback's onLoading.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "SGKS_680X.bin", new FileRequestBody(requestBody, fileUploadCallback));
        RetrofitFactory.getDvrService()
                .uploadSGKFile(part)
                .enqueue(fileUploadCallback);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.hz_dvr_version_info_fragment;
    }

    /**
     * Step codes for showStepDialog. Each value shows exactly its own panel and makes the other
     * panels INVISIBLE, which keeps their layout space.
     */
    private final int FAIL = 0;
    private final int DOWNLOAD_SUCCESS = 1;
    private final int UPDATE_FILE_UPLOADING = 2;
    private final int UPLOAD_SUCCESS = 3;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Switches the step dialog to one panel. FAIL also resets the download percentage and brings
     * back the step buttons that postToUpdate hid. UPLOAD_SUCCESS ends the flow by showing a toast
     * and finishing the host activity.
     */
    private void showStepDialog(int step) {
        if (step == FAIL) {
            tv_download_progress.setText("0%");
            tv_step_1.setVisibility(View.VISIBLE);
            tv_step_2.setVisibility(View.VISIBLE);
            rl_download_progress.setVisibility(View.GONE);
            ll_step_1.setVisibility(View.VISIBLE);
        } else {
            ll_step_1.setVisibility(View.INVISIBLE);
        }

        if (step == DOWNLOAD_SUCCESS) {
            ll_step_2.setVisibility(View.VISIBLE);
        } else {
            ll_step_2.setVisibility(View.INVISIBLE);
        }

        if (step == UPDATE_FILE_UPLOADING) {
            // Starts the upload display from 0% so an earlier attempt's percentage is not shown
            // while the new one begins.
            tv_upload_progress.setText("0%");
            ll_step_3.setVisibility(View.VISIBLE);
        } else {
            ll_step_3.setVisibility(View.INVISIBLE);
        }

        if (step == UPLOAD_SUCCESS) {
            ll_step_4.setVisibility(View.VISIBLE);
            ToastUtil.toast(R.string.high_version_upload_success);
            if (getActivity() != null && !getActivity().isDestroyed()) {
                getActivity().finish();
            }
        } else {
            ll_step_4.setVisibility(View.INVISIBLE);
        }
    }

    private void changeNet() {
        // Opens the system Wi-Fi settings screen; both the step 1 and step 3 buttons call it.
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    /**
     * Routes step button clicks. Step 2 starts the server version check. Step 4 starts the upload
     * only when a downloaded file exists and otherwise does nothing. The close icon only hides the
     * dialog, so its state and uploadFile are kept for the next time it opens.
     */
    private class OnDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_dvr_firmware_step_1) {
                changeNet();
            } else if (v.getId() == R.id.tv_dvr_firmware_step_2) {
                postToUpdate();
            } else if (v.getId() == R.id.tv_dvr_firmware_step_3) {
                changeNet();
            } else if (v.getId() == R.id.tv_dvr_firmware_step_4) {
                if (uploadFile != null) {
                    showStepDialog(UPDATE_FILE_UPLOADING);
                    uploadToDvr();
                }
            } else if (v.getId() == R.id.ll_dvr_firmware_upgrade_close) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Cancel hides the reset dialog; confirm starts the reset chain with a record status query and
     * leaves the dialog open until that chain finishes or fails.
     */
    private class OnReductionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_reduction_cancel) {
                if (mReductionDialog != null && mReductionDialog.isShowing()) {
                    mReductionDialog.dismiss();
                }
            } else if (v.getId() == R.id.tv_reduction_sure) {
                new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(),TASK_RECORD_STATUS);
            }
        }
    }
}
