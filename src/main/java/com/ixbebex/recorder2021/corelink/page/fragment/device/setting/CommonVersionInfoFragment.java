/*
 * Shows the connected dashcam's firmware version, upgrades its firmware and can factory-reset it.
 * An event-bus reply fills `version`, and a tap on the update button asks the device for its
 * settings and hands them to the host activity. Inside the step dialog, `postToUpdate` compares
 * the server's version with `version`; `download` then saves the firmware to `uploadFile`, and
 * `uploadToDvr` sends it to the device, with progress passed through `mainHandler`.
 * `showStepDialog` moves the dialog between its four panels, and the reset dialog runs
 * `BackgroundTask` commands in a chain: record status, then stop recording, then reset.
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
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 展示当面登录设备版本信息
 */
public class CommonVersionInfoFragment extends BaseFragment {
    /**
     * Log tag used by every LogUtil call in this fragment; it resolves to the runtime class's
     * simple name.
     */
    public String Tag = getClass().getSimpleName();
    /**
     * 显示版本信息
     */
    private TextView versionTv;
    //dvr 当前版本
    private String version = "";

    /**
     * Firmware-upgrade dialog holding the four step panels, built once in initView and reused for
     * every upgrade.
     */
    private Dialog mDialog = null;
    /**
     * Confirmation dialog shown before a factory reset; its buttons go to
     * OnReductionClickListener.
     */
    private Dialog mReductionDialog = null;
    /**
     * Step panels; `showStepDialog(n)` makes panel n+1 visible and hides the other three.
     */
    private LinearLayout ll_step_1 = null;
    private LinearLayout ll_step_2 = null;
    private LinearLayout ll_step_3 = null;
    private LinearLayout ll_step_4 = null;
    // 显示上传进度百分比
    private TextView tv_upload_progress = null;
    // 显示下载进度百分比
    private TextView tv_download_progress = null;
    // 步骤1
    private TextView tv_step_1 = null;
    // 步骤2
    private TextView tv_step_2 = null;
    // 步骤3
    private TextView tv_step_3 = null;
    // 步骤4
    private TextView tv_step_4 = null;
    /**
     * Shared by the four step buttons and the close icon, which it tells apart by view id.
     */
    private OnDialogClickListener onDialogClickListener = null;
    // dialog 关闭点击事件
    private ImageView iv_dialog_close = null;
    /**
     * Download percentage area, shown by `postToUpdate` when an upgrade is found and hidden again
     * by `showStepDialog(0)`.
     */
    private RelativeLayout rl_download_progress = null;
    /**
     * Created in initData; `uploadToDvr` progress callbacks post WhatCode.UPDATE_VERSION_FILE
     * messages to it, and it writes the percentage into the upload label.
     */
    private Handler mainHandler = null;

    // 恢复出厂设置
    private LinearLayout ll_reduction_device_software = null;
    private BaseDialogBuilder.BaseDialog checkToUpdateDialog;

    // 将要升级到的文件
    private File uploadFile;

    /**
     * Both taken from the server's version entity in `showCheckToUpdateDialog`; `fileName` is
     * joined to the app directory and must resolve inside it.
     */
    private String fileUrl;
    private String fileName;
    // 当前选中的设备
    private DvrDeviceEntity selectedDvr;
    // 恢复出厂设置对话框
    private TextView tv_reduction_sure = null;
    /**
     * Cancel only closes the reset dialog; the confirm button above starts the record-status
     * check.
     */
    private TextView tv_reduction_cancel = null;
    // dvr停止录像
    private final String TASK_STOP_RECORD = "TASK_STOP_RECORD";
    // dvr恢复出厂设置
    private final String TASK_REDUCTION_DEVICE = "TASK_REDUCTION_DEVICE";
    // 获取dvr 录制状态
    private final String TASK_RECORD_STATUS = "TASK_RECORD_STATUS";
    // 获取dvr版本
    private final String TASK_GET_DVR_VERSION = "TASK_GET_DVR_VERSION";


    /**
     * Layout inflated for this fragment by the base class.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.hz_dvr_version_info_fragment;
    }

    /**
     * Only the version label is looked up here; the dialog views are found in initView.
     */
    @Override
    protected void findViews(View view) {
        super.findViews(view);
        // Receives "V " plus the parsed version in `getVisionFinish`.
        versionTv = view.findViewById(R.id.tv_version);
    }

    /**
     * Both dialogs are inflated once here, and their buttons are wired to the inner listeners.
     */
    @Override
    protected void initView(View v) {
        super.initView(v);
        mDialog = new Dialog(getContext(), R.style.DialogTheme);
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View loadingView = mInflater.inflate(R.layout.dvr_firmware_upgrade_dialog, null);
        // Turns off dismissal by tapping outside, so the close icon or the code is the only way to
        // dismiss the dialog.
        mDialog.setCanceledOnTouchOutside(false);
        // Uses the full-screen window flag for the dialog window.
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mDialog.setContentView(loadingView);
        ll_step_1 = loadingView.findViewById(R.id.ll_dvr_firmware_upgrade_step_1);
        ll_step_2 = loadingView.findViewById(R.id.ll_dvr_firmware_upgrade_step_2);
        ll_step_3 = loadingView.findViewById(R.id.ll_dvr_firmware_upgrade_step_3);
        ll_step_4 = loadingView.findViewById(R.id.ll_dvr_firmware_upgrade_step_4);
        tv_upload_progress = loadingView.findViewById(R.id.tv_update_progress);
        tv_download_progress = loadingView.findViewById(R.id.tv_download_progress);
        // One listener instance serves all step buttons and the close icon.
        onDialogClickListener = new OnDialogClickListener();
        tv_step_1 = loadingView.findViewById(R.id.tv_dvr_firmware_step_1);
        tv_step_1.setOnClickListener(onDialogClickListener);
        tv_step_2 = loadingView.findViewById(R.id.tv_dvr_firmware_step_2);
        tv_step_2.setOnClickListener(onDialogClickListener);
        tv_step_3 = loadingView.findViewById(R.id.tv_dvr_firmware_step_3);
        tv_step_3.setOnClickListener(onDialogClickListener);
        tv_step_4 = loadingView.findViewById(R.id.tv_dvr_firmware_step_4);
        tv_step_4.setOnClickListener(onDialogClickListener);
        iv_dialog_close = loadingView.findViewById(R.id.ll_dvr_firmware_upgrade_close);
        iv_dialog_close.setOnClickListener(onDialogClickListener);
        rl_download_progress = loadingView.findViewById(R.id.rl_download_progress);
        ll_reduction_device_software = loadingView.findViewById(R.id.ll_reduction_device_software);

        // The reset dialog is built the same way as the upgrade dialog but from its own layout.
        mReductionDialog = new Dialog(getContext(), R.style.DialogTheme);
        LayoutInflater mReductionInflater = LayoutInflater.from(getContext());
        View reductionView = mReductionInflater.inflate(R.layout.dvr_reduction_software_layout, null);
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
     * Loads the saved device and sets up the main-thread handler used for upload progress.
     */
    @Override
    protected void initData() {
        super.initData();
        // The saved device is stored as JSON under "default_dvr_device", with an empty string as
        // the default.
        String dvrString = SpUtil.getInstance().getString("default_dvr_device", "");
        // A parse exception is swallowed, so `selectedDvr` keeps its earlier value, null at first;
        // `uploadToDvr` reads its model without a null check.
        try {
            selectedDvr = new Gson().fromJson(dvrString, DvrDeviceEntity.class);
        } catch (Exception e) {

        }

        // 主线程 handler 主要处理dvr 上传文件进度条
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case WhatCode.UPDATE_VERSION_FILE:
                        if (tv_upload_progress != null) {
                            tv_upload_progress.setText(msg.arg1 + "%");
                        }
                        break;
                }
            }
        };
    }

    /**
     * ButterKnife binding for the update button and the factory-reset entry.
     */
    @OnClick({R.id.ll_reduction_device_software, R.id.tv_update_version})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_update_version: {
                // Queries the device's menu settings on the shared short-task pool;
                // BackgroundTask.onPostExecute hands the reply to the host activity.
                new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_GET_DVR_VERSION);
            }
            break;
            case R.id.ll_reduction_device_software:
                // The show call is guarded so repeated taps don't reopen a dialog that is already
                // showing.
                if (mReductionDialog != null && !mReductionDialog.isShowing()) {
                    mReductionDialog.show();
                }
                break;

        }
    }

    /**
     * 向服务器发送请求来判断版本是否需要升级
     */
    private void postToUpdate() {
        // The request always uses the SG09 type value and the fixed first argument "2", whatever
        // model is selected.
        String type = Type.DvrType.SG09.getVal();
        RetrofitFactory.getCarMonitorService().getDvrVersion("2", type)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<DvrVersionEntity>() {
                    @Override
                    public void onSuccess(DvrVersionEntity o) {
                        // Versions have the form PREFIX_NUMBER. With server "X_12" and local
                        // "X_10", the prefixes match ignoring case and 12 > 10, so an upgrade is
                        // offered. Different prefixes, a missing underscore or a non-numeric
                        // suffix leave it false.
                        boolean needToUpdate = false;
                        //判断版本是否需要升级
                        if (null != o && null != version &&
                                o.getVersionNo().indexOf("_") > -1 &&
                                version.indexOf("_") > -1) {
                            String[] vs = o.getVersionNo().split("_");
                            String[] vsLocal = version.split("_");
                            if (vs[0].equalsIgnoreCase(vsLocal[0])) {
                                try {
                                    // A NumberFormatException from either suffix is caught below
                                    // and leaves needToUpdate false.
                                    if (Integer.valueOf(vs[1]) > Integer.valueOf(vsLocal[1]))
                                        needToUpdate = true;
                                } catch (Exception e) {
                                }
                            }
                        }
                        // When an upgrade is found, the two step-one buttons are swapped for the
                        // download percentage before the download starts.
                        if (needToUpdate) {
                            tv_step_1.setVisibility(View.GONE);
                            tv_step_2.setVisibility(View.GONE);
                            rl_download_progress.setVisibility(View.VISIBLE);
                            showCheckToUpdateDialog(o);
                        } else {
                            // No upgrade is needed, so the loading dialog is closed here, because
                            // no download will close it.
                            ToastUtil.toast(getString(R.string.need_not_to_update));
                            LoadingUtil.hideLoadingDialog();
                        }
                    }

                    // Returning true after showing the toast appears to mark the failure as
                    // handled for SimpleSubscriber.
                    @Override
                    public boolean onFail(String errorMsg) {
                        LogUtil.E(Tag, errorMsg);
                        ToastUtil.toast(getString(R.string.get_version_compare_fail));
                        LoadingUtil.hideLoadingDialog();
                        return true;
                    }
                });
    }

    /**
     * 弹框提示需要升级
     */
    private void showCheckToUpdateDialog(final DvrVersionEntity entity) {
        // Shows the upgrade dialog if it is not already up, then starts the download when an
        // entity is present.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        if (null != entity) {
            //开始下载
            fileUrl = entity.getFileUrl();
            fileName = entity.getFileName();
            download();
        }
    }

    //返回版本号
    @Subscriber(tag = "ON_GET_VISION_FINISH")
    private void getVisionFinish(String jsonResult) {
        // Replies containing "709" are ignored, which keeps the previous version. Otherwise the
        // FWversion= field is parsed, with "0.0" passed as the fallback.
        if (!jsonResult.contains("709")) {
            version = CameraCommand.normalParseResult(jsonResult, "FWversion=", "0.0");
            versionTv.setText("V " + version);
        }

    }

    /**
     * 下载升级文件
     */
    private void download() {
        // Builds a dedicated Retrofit client with the WebView's default User-Agent and an empty
        // Content-Type header to fetch `fileUrl`.
        Map<String, String> mHeaders = new HashMap<>();
        mHeaders.put("User-Agent", WebSettings.getDefaultUserAgent(getActivityForNotNull()));
        mHeaders.put("Content-Type", "");
        RetrofitClient retrofit = RetrofitClient.getInstance(getActivityForNotNull(), "", mHeaders);
        CarMonitorService carMonitorService = retrofit.create(CarMonitorService.class);
        Call<ResponseBody> call = carMonitorService.download(fileUrl);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // 判断是否下载成功
                boolean isSuccess = false;
                // On a non-2xx response it reports failure, closes the loading dialog and returns
                // without writing a file.
                if (!response.isSuccessful()) {
                    ToastUtil.toast(getString(R.string.download_file_fail));
                    LoadingUtil.hideLoadingDialog();
                    return;
                } else {
                    try {
                        InputStream is = null;
                        // Copies the body in chunks through a 4 MiB buffer (4 × 1024 × 1024 =
                        // 4,194,304 bytes).
                        byte[] buf = new byte[1024 * 1024 * 4];
                        int len = 0;
                        FileOutputStream fos = null;
                        try {
                            ResponseBody body = response.body();
                            // `total` is the denominator for the percentage: after 2 MiB of an 8
                            // MiB body, sum*100/total = 25.
                            long total = body.contentLength();
                            is = body.byteStream();
                            File baseDir = new File(String.valueOf(DeviceTools.getAppDirectory(getActivityForNotNull())));
                            File file = new File(DeviceTools.getAppDirectory(getActivityForNotNull()) + File.separator + fileName);
                            // Rejects a server-supplied name that resolves outside the app
                            // directory, such as one containing "../", before any file is opened.
                            if (!isInsideDirectory(baseDir, file)) {
                                throw new IOException("Invalid file name: " + fileName);
                            }
                            fos = new FileOutputStream(file);
                            long sum = 0;
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                sum += len;
                                // Multiplying `sum` by 100 as a long before the division keeps
                                // whole percentages without int overflow on large files.
                                int progress = (int) (sum * 100 / total);
                                LogUtil.E(Tag, progress + "%");
                                tv_download_progress.setText(progress + "%");
                            }
                            fos.flush();
                            // `uploadFile` is set only after the whole body is written and
                            // flushed; step 4 and `onSetToUpdateFinish` check it before going on.
                            uploadFile = file;
                            isSuccess = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // The streams are closed in an inner finally; an IOException thrown
                            // while closing is caught by the outer try.
                            if (is != null)
                                is.close();
                            if (fos != null) {
                                fos.close();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The loading dialog is closed on every path through a successful
                        // response, whether the write succeeded or failed.
                        LoadingUtil.hideLoadingDialog();
                    }
                }
                // A completed download moves the dialog to step index 1, which shows the second
                // panel.
                if (isSuccess) {
                    showStepDialog(1);
                } else {
                    ToastUtil.toast(getString(R.string.download_file_fail));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.toast(getString(R.string.download_file_fail));
                LoadingUtil.hideLoadingDialog();
            }
        });
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. A separator is appended to
     * the base, so "/data/app" does not count as containing "/data/app2/x".
     */
    private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * 应用到dvr上 固定状态
     */
    @Subscriber(tag = "ON_SET_TO_UPDATE_FINISH")
    private void onSetToUpdateFinish(String jsonResult) {
        // Moves on only when the device reply lacks "709" and a firmware file has already been
        // downloaded.
        if (!jsonResult.contains("709") && uploadFile != null) {
            // 打开第二步
            showStepDialog(1);
        }
    }

    /**
     * Uploads `uploadFile` as a multipart part named "file" with the fixed file name
     * DvrFirmware.zip, choosing the device endpoint by the selected model.
     */
    private void uploadToDvr() {
        FileCallback<Void> fileCallback = new FileCallback<Void>() {
            @Override
            public void onSuccess(Call<Void> call, Response<Void> response) {
                // Any response reaching onSuccess goes to step index 3, which shows the final
                // panel and finishes the activity.
                int code = response.code();
                showStepDialog(3);
                LogUtil.E(Tag, "uploadToDvr success code:" + code);
                LoadingUtil.hideLoadingDialog();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                LogUtil.E(Tag, "uploadToDvr onFailure :" + t.getLocalizedMessage());
                LoadingUtil.hideLoadingDialog();
                ToastUtil.toast(getString(R.string.upload_version_file_fail));
            }

            @Override
            public void onLoading(long total, long progress) {
                super.onLoading(total, progress);
                // Upload percentage: 512 bytes sent of 2048 gives 25. The value goes to
                // `mainHandler` rather than being set on the label here.
                final int progressInt = (int) (progress * 100 / total);
                Message msg = new Message();
                msg.what = WhatCode.UPDATE_VERSION_FILE;
                msg.arg1 = progressInt;
                // The null check covers a callback that fires before initData has created the
                // handler.
                if (mainHandler != null) {
                    mainHandler.sendMessage(msg);
                }
                LogUtil.E(Tag, Thread.currentThread().getName() + progressInt);
            }
        };
        // 使用自己封装的FileCallback回调
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), uploadFile);
        // FileRequestBody wraps the raw body so the callback receives its onLoading progress
        // during the transfer.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "DvrFirmware.zip", new FileRequestBody(fileBody, fileCallback));
        // The A60_323 endpoint is the default. F5, HS03 and HS03t switch to the SGK endpoint, and
        // A60 and A60D to the plain upload endpoint, all compared ignoring case.
        Call<Void> call = RetrofitFactory.getDvrService().uploadA60_323File(part);
        if (Type.DvrType.F5.getVal().equalsIgnoreCase(selectedDvr.getModel()) || Type.DvrType.HS03.getVal().equalsIgnoreCase(selectedDvr.getModel())
                || Type.DvrType.HS03t.getVal().equalsIgnoreCase(selectedDvr.getModel())) {
            call = RetrofitFactory.getDvrService().uploadSGKFile(part);
        } else if (Type.DvrType.A60.getVal().equalsIgnoreCase(selectedDvr.getModel()) || Type.DvrType.A60D.getVal().equalsIgnoreCase(selectedDvr.getModel())) {
            call = RetrofitFactory.getDvrService().uploadFile(part);
        }
        // The same FileCallback both tracks progress and receives the result.
        call.enqueue(fileCallback);
    }

    /**
     * Dismisses the upgrade dialog together with the view so its window does not outlive the
     * fragment's view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDialog != null)
            mDialog.dismiss();
    }

    /**
     * Routes dialog taps by view id. The first and third step buttons both open the Wi-Fi settings
     * screen.
     */
    private class OnDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_dvr_firmware_step_1) {
                changeNet();
            } else if (view.getId() == R.id.tv_dvr_firmware_step_2) {
                // The second step button runs the server version check, which can lead to the
                // download.
                postToUpdate();
            } else if (view.getId() == R.id.tv_dvr_firmware_step_3) {
                changeNet();
            } else if (view.getId() == R.id.tv_dvr_firmware_step_4) {
                // The fourth step button starts the upload only after a download has produced
                // `uploadFile`; it shows the upload panel with its counter reset to 0% first.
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
     * 切换手机WIFI连接
     */
    private void changeNet() {
        // "android.settings.WIFI_SETTINGS" is the platform's Wi-Fi settings action, so the user
        // can change networks and come back.
        Intent intent = new Intent();
        intent.setAction("android.settings.WIFI_SETTINGS");
        startActivity(intent);
    }

    /**
     * 显示升级步骤
     */
    private void showStepDialog(int step) {
        // Step 0 restores the dialog's starting state: step buttons visible, download percentage
        // hidden and reset to 0%.
        if (step == 0) {
            tv_download_progress.setText("0%");
            tv_step_1.setVisibility(View.VISIBLE);
            tv_step_2.setVisibility(View.VISIBLE);
            rl_download_progress.setVisibility(View.GONE);
            ll_step_1.setVisibility(View.VISIBLE);
        } else {
            // Hidden panels use INVISIBLE rather than GONE, so they keep their layout space.
            ll_step_1.setVisibility(View.INVISIBLE);
        }

        if (step == 1) {
            ll_step_2.setVisibility(View.VISIBLE);
        } else {
            ll_step_2.setVisibility(View.INVISIBLE);
        }

        if (step == 2) {
            // Entering the upload step resets the upload counter before new progress messages
            // arrive.
            tv_upload_progress.setText("0%");
            ll_step_3.setVisibility(View.VISIBLE);
        } else {
            ll_step_3.setVisibility(View.INVISIBLE);
        }

        if (step == 3) {
            ll_step_4.setVisibility(View.VISIBLE);
            // The last step reports success and closes the host activity, unless the activity is
            // already gone.
            ToastUtil.toast(R.string.high_version_upload_success);
            if (getActivity() != null && !getActivity().isDestroyed()) {
                getActivity().finish();
            }
        } else {
            ll_step_4.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 向dvr发送指令的后台任务（录像状态、停止录像、恢复出厂设置、获取版本）
     */
    class BackgroundTask extends AsyncTask<String, Void, String> {
        /**
         * Stores the task name in doInBackground so onPostExecute, which runs after it, knows
         * which reply it has.
         */
        String param = "";

        @Override
        protected String doInBackground(String... params) {
            // Each task builds a device command URL and sends it. A null URL or an unknown name
            // returns null.
            param = (String) params[0];
            if (param.equalsIgnoreCase(TASK_STOP_RECORD)) {
                URL url = CameraCommand.commandCameraRecordUrl();
                if (null != url) {
                    return CameraCommand.sendRequest(url);
                }
            } else if (param.equalsIgnoreCase(TASK_REDUCTION_DEVICE)) {
                // The factory reset is a Config.cgi set request with the argument
                // FactoryReset=reset.
                String[] str_argument = {CameraCommand.buildArgument("FactoryReset", "reset")};
                String str_args = CameraCommand.buildArgumentList(str_argument);
                URL url = CameraCommand.buildRequestUrl("/cgi-bin/Config.cgi", CameraCommand.ACTION_SET, str_args);
                if (null != url) {
                    return CameraCommand.sendRequest(url);
                }
            } else if (param.equalsIgnoreCase(TASK_RECORD_STATUS)) {
                URL url = CameraCommand.commandCameraStautsUrl();
                if (null != url) {
                    return CameraCommand.sendRequest(url);
                }
            } else if (param.equalsIgnoreCase(TASK_GET_DVR_VERSION)) {
                URL url = CameraCommand.commandGetMenuSettingsValuesUrl();
                if (null != url) {
                    return CameraCommand.sendRequest(url);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null or empty reply only produces a message for the version task; the reset-flow
            // tasks then end silently.
            if (result != null && !"".equalsIgnoreCase(result)) {
                if (param.equalsIgnoreCase(TASK_STOP_RECORD)) {
                    // After recording stops with an "OK" reply, the reset is queued. Success is
                    // reported and the activity closed right away, without waiting for the reset's
                    // own reply.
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
                } else if (!param.equalsIgnoreCase(TASK_REDUCTION_DEVICE)) {
                    if (param.equalsIgnoreCase(TASK_RECORD_STATUS)) {
                        if (result != null && result.contains("OK")) {
                            if (!TextUtils.isEmpty(result)) {
                                // The device is treated as recording when the reply contains
                                // "Camera.Preview.MJPEG.status.record=Recording", matched ignoring
                                // case. Recording must be stopped first, so the chain becomes
                                // stop-record, then reset.
                                if (result.toLowerCase().indexOf("Camera.Preview.MJPEG.status.record=Recording".toLowerCase()) > -1) {
                                    // 正在录像
                                    new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_STOP_RECORD);
                                } else {
                                    // 没有录像，直接恢复出厂设置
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
                        // The raw settings reply goes to the host activity only when it lacks
                        // "709" and the host is an A60RealTimeViewActivity; a false return shows
                        // the update tip message.
                        if (!TextUtils.isEmpty(result) && !result.contains("709")) {
                            if (getActivity() instanceof A60RealTimeViewActivity) {
                                boolean update = ((A60RealTimeViewActivity) getActivity()).showUpdateVersion(result);
                                if (!update) {
                                    ToastUtil.toast(R.string.update_box_version_tip1);
                                }
                            }
                        } else {
                            ToastUtil.toast(R.string.get_dvr_version_failed);
                        }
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
     * Reset confirmation handling: cancel closes the dialog, and confirm starts with the
     * record-status query so that recording can be stopped before the reset.
     */
    private class OnReductionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_reduction_cancel) {
                if (mReductionDialog != null && mReductionDialog.isShowing()) {
                    mReductionDialog.dismiss();
                }
            } else if (v.getId() == R.id.tv_reduction_sure) {
                // 判断是否正在录像
                new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_RECORD_STATUS);
            }
        }
    }
}
