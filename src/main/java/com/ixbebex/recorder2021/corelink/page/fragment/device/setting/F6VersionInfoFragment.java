/*
 * Shows the recorder's firmware version and runs two device flows from one fragment: a multi-panel
 * firmware upgrade dialog and a confirmed factory reset. The version arrives through an event-bus
 * subscriber and is stored in version; postToUpdate later compares it with the server's latest
 * build. A newer build is downloaded into the app directory and then uploaded to the recorder as a
 * multipart file, while a Handler relays upload percentages to the dialog. The version query and
 * the reset run as BackgroundTask instances on a shared pool, and onPostExecute chains the status
 * check, stop-recording and reset requests. Both dialogs are built in initView, so every click
 * path assumes initView has already run.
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
import java.io.OutputStream;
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

public class F6VersionInfoFragment extends BaseFragment {
    /**
     * Log tag built from the runtime class name, so a subclass would log under its own name; most
     * log calls in this fragment use it.
     */
    public String Tag = this.getClass().getSimpleName();

    private TextView versionTv;

    /**
     * Holds the firmware string last parsed by getVisionFinish and stays empty until then. An
     * empty value has no underscore, so postToUpdate never offers an update before a version has
     * been received.
     */
    private String version = "";

    // 弹出更新窗口
    private Dialog mDialog = null;
    // 恢复设备出厂设置的确认窗口
    private Dialog mReductionDialog = null;

    //步骤1弹窗
    private LinearLayout ll_step_1 = null;
    //步骤2弹窗
    private LinearLayout ll_step_2 = null;
    //步骤3弹窗
    private LinearLayout ll_step_3 = null;
    //步骤4弹窗
    private LinearLayout ll_step_4 = null;
    //步骤3的进度条
    private TextView tv_upload_progress = null;
    //步骤2的进度条
    private TextView tv_download_progress = null;

    //步骤1弹窗的设置按钮
    private TextView tv_step_1 = null;
    //步骤2弹窗的更新按钮
    private TextView tv_step_2 = null;
    //步骤3弹窗的设置按钮
    private TextView tv_step_3 = null;
    //步骤4弹窗的更新按钮
    private TextView tv_step_4 = null;

    //不同样式弹窗的点击监听事件（上一步，下一步）
    private OnDialogClickListener onDialogClickListener = null;
    //关闭按钮
    private ImageView iv_dialog_close = null;

    //步骤2的进度条布局
    private RelativeLayout rl_download_progress = null;
    /**
     * Created in initData. onLoading posts upload progress to it, and the handler applies that
     * progress on the thread that created it instead of touching the TextView from the callback.
     */
    private Handler mainHandler = null;

    @Override
    protected int getContentViewId() {
        return R.layout.hz_dvr_version_info_fragment;
    }

    /**
     * Restored from preferences in initData. It stays null when nothing is stored or when parsing
     * throws, because the exception is swallowed there.
     */
    private DvrDeviceEntity selectedDvr;

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        versionTv = view.findViewById(R.id.tv_version);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The upgrade dialog is built once per view. Its four step panels share one layout, and
        // showStepDialog switches which panel is visible.
        mDialog = new Dialog(getContext(), R.style.DialogTheme);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.dvr_firmware_upgrade_dialog, null);
        // Outside taps can't dismiss the dialog, so the close icon handled by
        // OnDialogClickListener is the way out.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mDialog.setContentView(layout);
        //步骤1弹窗
        ll_step_1 = layout.findViewById(R.id.ll_dvr_firmware_upgrade_step_1);
        //步骤2弹窗
        ll_step_2 = layout.findViewById(R.id.ll_dvr_firmware_upgrade_step_2);
        //步骤3弹窗
        ll_step_3 = layout.findViewById(R.id.ll_dvr_firmware_upgrade_step_3);
        //步骤4弹窗
        ll_step_4 = layout.findViewById(R.id.ll_dvr_firmware_upgrade_step_4);
        //步骤3的进度条
        tv_upload_progress = layout.findViewById(R.id.tv_update_progress);
        //步骤2的进度条
        tv_download_progress = layout.findViewById(R.id.tv_download_progress);
        // A single listener instance serves all five dialog controls and dispatches on the view
        // id.
        onDialogClickListener = new OnDialogClickListener();
        //步骤1弹窗中的设置按钮（弹出设置界面）
        tv_step_1 = layout.findViewById(R.id.tv_dvr_firmware_step_1);
        tv_step_1.setOnClickListener(onDialogClickListener);
        //步骤2弹窗中的更新按钮（检查并下载更新）
        tv_step_2 = layout.findViewById(R.id.tv_dvr_firmware_step_2);
        tv_step_2.setOnClickListener(onDialogClickListener);
        //步骤3弹窗中的设置按钮（弹出设置界面）
        tv_step_3 = layout.findViewById(R.id.tv_dvr_firmware_step_3);
        tv_step_3.setOnClickListener(onDialogClickListener);
        //更新按钮（上传固件到记录仪）
        tv_step_4 = layout.findViewById(R.id.tv_dvr_firmware_step_4);
        tv_step_4.setOnClickListener(onDialogClickListener);
        //关闭按钮（隐藏弹窗）
        iv_dialog_close = layout.findViewById(R.id.ll_dvr_firmware_upgrade_close);
        iv_dialog_close.setOnClickListener(onDialogClickListener);
        //步骤2的进度条布局
        rl_download_progress = layout.findViewById(R.id.rl_download_progress);
        ll_reduction_device_software = layout.findViewById(R.id.ll_reduction_device_software);

        // A second dialog asks for confirmation before a factory reset and uses the same
        // full-screen style, also not dismissable by an outside tap.
        mReductionDialog = new Dialog(getContext(), R.style.DialogTheme);
        LayoutInflater reductionInflater = LayoutInflater.from(getContext());
        View viewDialog = reductionInflater.inflate(R.layout.dvr_reduction_software_layout, null);
        mReductionDialog.setCanceledOnTouchOutside(false);
        mReductionDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mReductionDialog.setContentView(viewDialog);
        tv_reduction_sure = viewDialog.findViewById(R.id.tv_reduction_sure);
        tv_reduction_cancel = viewDialog.findViewById(R.id.tv_reduction_cancel);
        // The confirm button starts the reset chain in BackgroundTask; the cancel button only
        // dismisses the dialog.
        OnReductionClickListener mOnReductionClickListener = new OnReductionClickListener();
        tv_reduction_sure.setOnClickListener(mOnReductionClickListener);
        tv_reduction_cancel.setOnClickListener(mOnReductionClickListener);
    }

    @Override
    protected void initData() {
        super.initData();
        // The last connected device is stored as JSON under "default_dvr_device", with an empty
        // string as the default.
        String lastConnectedDeviceStr = SpUtil.getInstance().getString("default_dvr_device", "");
        try {
            selectedDvr = new Gson().fromJson(lastConnectedDeviceStr, DvrDeviceEntity.class);
        } catch (Exception e) {

        }
        // The Handler is bound to the thread that runs initData. It reacts only to
        // UPDATE_VERSION_FILE, where arg1 carries the percentage computed in the upload callback's
        // onLoading.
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
     * Butter Knife binds these two ids from the fragment's own layout.
     */
    @OnClick({R.id.tv_update_version, R.id.ll_reduction_device_software})
    protected void onClick(View view) {
        switch (view.getId()) {

            //恢复软件版本
            case R.id.ll_reduction_device_software:
                // The reset confirmation is shown only if it is not already on screen.
                if (mReductionDialog != null) {
                    if (mReductionDialog.isShowing()) {
                    } else {
                        mReductionDialog.show();
                    }
                }
                break;
            case R.id.tv_update_version:
                // The version query runs on the pool thread; its reply is handled in
                // BackgroundTask.onPostExecute under TASK_GET_DVR_VERSION.
                new BackgroundTask().executeOnExecutor(
                        ShortTimeTaskPool.getInstance().getPool(),
                        TASK_GET_DVR_VERSION);

                break;
        }
    }

    /**
     * Event-bus handler for the recorder's reply. Replies containing "709" are ignored. Otherwise
     * the reply is parsed with key "FWversion=" and fallback "0.0", and the result is shown with a
     * "V " prefix.
     */
    @Subscriber(tag = "ON_GET_VISION_FINISH")
    private void getVisionFinish(String resultStr) {
        if (!resultStr.contains("709")) {
            version = CameraCommand.normalParseResult(resultStr, "FWversion=", "0.0");
            versionTv.setText("V " + version);
        }
    }

    /**
     * fileUrl and fileName come from the server entity in showCheckToUpdateDialog. uploadFile is
     * set only after a download has been fully written, and its non-null state gates both
     * onSetToUpdateFinish and the step-4 button.
     */
    private String fileUrl;
    private String fileName;
    private File uploadFile;

    /**
     * Fetches the latest F6 build from the server and decides whether it is newer than version. A
     * newer build opens the dialog and starts the download; every other outcome toasts and hides
     * the loading indicator.
     */
    private void postToUpdate() {
        String typeValue = Type.DvrType.F6.getVal();
        RetrofitFactory.getCarMonitorService().getDvrVersion("2", typeValue)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<DvrVersionEntity>() {
                    @Override
                    public void onSuccess(DvrVersionEntity data) {
                        Boolean ifUpdate = false;
                        if (data != null && version != null) {
                            // Both strings must contain an underscore, because they are compared
                            // as prefix_number. For example, server "F6_105" against local
                            // "F6_102" qualifies.
                            if (data.getVersionNo().indexOf("_") > -1 && version.indexOf("_") > -1) {
                                String strNewV[] = data.getVersionNo().split("_");
                                String strOldV[] = version.split("_");
                                // Builds with different prefixes are never compared numerically.
                                // "f6" and "F6" count as equal because the match ignores case.
                                if (strNewV[0].equalsIgnoreCase(strOldV[0])) {
                                    try {
                                        // Only a strictly larger number triggers an update, so 105
                                        // > 102 updates and 102 against 102 does not. A
                                        // non-numeric part such as "1a", or a missing part as in
                                        // "F6_", throws inside the try; the exception is caught
                                        // and the result stays at no update.
                                        if (Integer.valueOf(strNewV[1]) > Integer.valueOf(strOldV[1])) {
                                            ifUpdate = true;
                                        }

                                    } catch (Exception e) {

                                    }
                                }

                            }
                        }


                        // Hides the step buttons and shows the download progress row before the
                        // dialog opens, so panel two shows progress instead of its update button.
                        if (ifUpdate) {
                            tv_step_1.setVisibility(View.GONE);
                            tv_step_2.setVisibility(View.GONE);
                            rl_download_progress.setVisibility(View.VISIBLE);
                            showCheckToUpdateDialog(data);
                        } else {
                            // The loading indicator is hidden here because no download follows;
                            // the download callbacks hide it on the other path.
                            ToastUtil.toast(getString(R.string.need_not_to_update));
                            LoadingUtil.hideLoadingDialog();
                        }
                    }

                    @Override
                    public boolean onFail(String errorMsg) {
                        LogUtil.E(Tag, errorMsg);
                        ToastUtil.toast(getString(R.string.get_version_compare_fail));
                        LoadingUtil.hideLoadingDialog();
                        return true;
                    }
                })
        ;

    }

    private BaseDialogBuilder.BaseDialog checkToUpdateDialog;

    /**
     * Opens the upgrade dialog if it is hidden, records the server's file URL and name, and starts
     * the download. With null data it only shows the dialog.
     */
    private void showCheckToUpdateDialog(DvrVersionEntity data) {
        if (mDialog != null) {
            if (mDialog.isShowing()) {

            } else {
                mDialog.show();
            }
        }
        if (data != null) {
            fileUrl = data.getFileUrl();
            fileName = data.getFileName();
            //开始下载文件
            download();
        }
    }

    /**
     * Event-bus handler that moves the dialog to its second panel, but only when the reply lacks
     * "709" and a downloaded file exists.
     */
    @Subscriber(tag = "ON_SET_TO_UPDATE_FINISH")
    private void onSetToUpdateFinish(String resultStr) {
        if (!resultStr.contains("709")) {
            if (uploadFile != null) {
                showStepDialog(1);
            }
        }
    }

    /**
     * Requires uploadFile to be non-null, which the step-4 click checks. Any response reaching
     * onSuccess moves the dialog to the last step; the status code is only logged.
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

            /**
             *
             * @param totalSize 文件总大小
             * @param uploadSize 已经上传的文件大小
             */
            @Override
            public void onLoading(long totalSize, long uploadSize) {
                super.onLoading(totalSize, uploadSize);
                // Multiplying before dividing keeps precision, and it is done in long so large
                // files cannot overflow an int. For example, 3,000,000 of 12,000,000 bytes gives
                // 300,000,000 / 12,000,000 = 25.
                int process = (int) (uploadSize * 100 / totalSize);
                // The percentage goes out as a Message so the handler applies it on its own
                // thread.
                Message msg = new Message();
                msg.what = WhatCode.UPDATE_VERSION_FILE;
                msg.arg1 = process;
                if (mainHandler != null) {
                    mainHandler.sendMessage(msg);
                }
                com.ixbebex.recorder2021.corelink.utils.LogUtil.e(Tag, Thread.currentThread().getName() + process);
            }
        };
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), uploadFile);
        // The form field is "file" with the fixed name "DvrFirmware.zip". FileRequestBody wraps
        // the raw body so writes report progress to fileCallback.onLoading.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", "DvrFirmware.zip", new FileRequestBody(requestBody, fileCallback));

        Call<Void> call = RetrofitFactory.getDvrService().uploadA60_323File(filePart);
        // Enqueued asynchronously; the same fileCallback receives both the progress updates and
        // the final outcome.
        call.enqueue(fileCallback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dismissing here keeps the upgrade dialog's window from outliving the fragment's view.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Downloads the firmware at fileUrl with a client created for this call, using an empty base
     * URL and custom headers. The file is written into the app directory and the dialog then moves
     * to panel two.
     */
    private void download() {

        HashMap<String, String> headerMap = new HashMap<>();
        // Sends the device's default WebView user agent with the download request.
        headerMap.put("User-Agent", WebSettings.getDefaultUserAgent(getActivityForNotNull()));
        headerMap.put("Content-Type", "");
        Call<ResponseBody> call = RetrofitClient.getInstance(getActivityForNotNull(), "", headerMap)
                .create(CarMonitorService.class).download(fileUrl);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                boolean succeed = true;

                if (response.isSuccessful()) {
                    try {
                        int len = 0;
                        long sum = 0;
                        InputStream is = null;
                        OutputStream os = null;
                        File file = null;
                        try {
                            // A 4 MiB buffer is allocated for each response.
                            byte[] buf = new byte[1024 * 1024 * 4];

                            String dirPath = DeviceTools.getAppDirectory(getActivityForNotNull()) + File.separator;
                            file = new File(dirPath + fileName);
                            // fileName comes from the server, so a value such as "../x.zip" would
                            // resolve outside the app directory. Such a name is rejected as an
                            // IOException and the download counts as failed.
                            if (!isInsideDirectory(new File(dirPath), file)) {
                                throw new IOException("Invalid file name: " + fileName);
                            }
                            ResponseBody body = response.body();
                            // total is the content length reported by the response and serves as
                            // the denominator for the progress percentage.
                            long total = body.contentLength();
                            is = body.byteStream();
                            os = new FileOutputStream(file);
                            while ((len = is.read(buf)) != -1) {
                                os.write(buf, 0, len);
                                sum += len;
                                // For example, after 2 MiB of an 8 MiB body the label reads 25%.
                                int process = (int) (sum * 100 / total);
                                LogUtil.E(Tag, process + "%");
                                tv_download_progress.setText(process + "%");

                            }
                            os.flush();
                            // uploadFile is assigned only after the loop and flush finish, so a
                            // partial file is never offered for upload.
                            uploadFile = file;
                        } catch (IOException e) {
                            e.printStackTrace();
                            succeed = false;
                        } finally {
                            if (is != null)
                                is.close();
                            if (os != null)
                                os.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        succeed = false;
                    } finally {
                        LoadingUtil.hideLoadingDialog();
                    }
                } else {
                    // A non-2xx response toasts and returns, so the dialog's panel does not
                    // change.
                    ToastUtil.toast(getString(R.string.download_file_fail));
                    LoadingUtil.hideLoadingDialog();
                    return;
                }
                // On success the dialog switches to panel two; on failure only a toast is shown.
                if (succeed) {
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
     * Compares canonical paths, which resolve ".." and symbolic links. The separator is appended
     * to the base so "/data/app" does not also accept "/data/appx/f.zip".
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Index 0–3 shows panel step+1 and hides the other three with INVISIBLE, which keeps their
     * layout space. Any other value hides all four panels.
     */
    private void showStepDialog(int step) {
        //第一步弹窗的显示与隐藏
        if (step == 0) {
            // Index 0 restores the first panel's initial look, undoing the button hiding and
            // progress display set by postToUpdate.
            tv_download_progress.setText("0%");
            tv_step_1.setVisibility(View.VISIBLE);
            tv_step_2.setVisibility(View.VISIBLE);
            rl_download_progress.setVisibility(View.GONE);
            ll_step_1.setVisibility(View.VISIBLE);
        } else {
            ll_step_1.setVisibility(View.INVISIBLE);
        }
        //第二步弹窗的显示与隐藏
        if (step == 1) {
            ll_step_2.setVisibility(View.VISIBLE);
        } else {
            ll_step_2.setVisibility(View.INVISIBLE);
        }
        //第三步弹窗的显示与隐藏
        if (step == 2) {
            // The upload label is reset to 0% before each upload begins.
            tv_upload_progress.setText("0%");
            ll_step_3.setVisibility(View.VISIBLE);
        } else {
            ll_step_3.setVisibility(View.INVISIBLE);
        }
        //第四步弹窗的显示与隐藏
        if (step == 3) {
            // The last step toasts success and finishes the hosting activity if it is still alive.
            ll_step_4.setVisibility(View.VISIBLE);
            ToastUtil.toast(R.string.high_version_upload_success);
            if (getActivity() != null && !getActivity().isDestroyed()) {
                getActivity().finish();
            }

        } else {
            ll_step_4.setVisibility(View.INVISIBLE);
        }
    }

    private class OnDialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Steps one and three both open the system Wi-Fi settings, step two starts the server
            // version check, and step four starts the upload.
            if (v.getId() == R.id.tv_dvr_firmware_step_1) {
                changeNet();
            } else if (v.getId() == R.id.tv_dvr_firmware_step_2) {
                postToUpdate();
            } else if (v.getId() == R.id.tv_dvr_firmware_step_3) {
                changeNet();
            } else if (v.getId() == R.id.tv_dvr_firmware_step_4) {
                // Without a downloaded file the step-4 click does nothing.
                if (uploadFile != null) {
                    showStepDialog(2);
                    uploadToDvr();
                }
            } else if (v.getId() == R.id.ll_dvr_firmware_upgrade_close) {
                // Closing only dismisses the dialog; panel visibility and the downloaded file are
                // kept for the next time it is shown.
                mDialog.dismiss();
            }
        }
    }

    /**
     * 跳转到设置页面方法
     */
    private void changeNet() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_WIFI_SETTINGS);
        // startActivity requires the fragment to be attached to an activity.
        startActivity(intent);
    }

    private class OnReductionClickListener implements View.OnClickListener {
        @Override

        public void onClick(View v) {
            if (v.getId() == R.id.tv_reduction_cancel) {
                if (mReductionDialog != null) {
                    if (mReductionDialog.isShowing()) {
                        mReductionDialog.dismiss();
                    } else {
                    }
                }
            } else if (v.getId() == R.id.tv_reduction_sure) {
                // The reset chain begins with a recording-status query so that an active recording
                // can be stopped before the reset.
                new BackgroundTask().executeOnExecutor(
                        ShortTimeTaskPool.getInstance().getPool(),
                        TASK_RECORD_STATUS);

            }
        }
    }
    private LinearLayout ll_reduction_device_software = null;
    private TextView tv_reduction_sure = null;
    private TextView tv_reduction_cancel = null;

    /**
     * Task keys passed as the single AsyncTask parameter; BackgroundTask compares them ignoring
     * case.
     */
    final private String TASK_STOP_RECORD = "TASK_STOP_RECORD";
    final private String TASK_REDUCTION_DEVICE = "TASK_REDUCTION_DEVICE";
    final private String TASK_RECORD_STATUS = "TASK_RECORD_STATUS";
    final private String TASK_GET_DVR_VERSION = "TASK_GET_DVR_VERSION";

    /**
     * Each instance runs one request. doInBackground picks a camera URL by key on the pool thread,
     * and onPostExecute reacts on the UI thread. param is stored so onPostExecute knows which
     * request produced the result.
     */
    class BackgroundTask extends AsyncTask<String, Void, String> {
        String param = "";

        @Override
        protected String doInBackground(String... params) {
            URL url = null;
            // Exactly one key is expected in params[0].
            param = params[0];
            if (param.equalsIgnoreCase(TASK_STOP_RECORD)) {
                url = CameraCommand.commandCameraRecordUrl();
                if (url != null) {
                    return CameraCommand.sendRequest(url);
                }
            } else if (param.equalsIgnoreCase(TASK_REDUCTION_DEVICE)) {
                //恢复出厂设置
                String arguments[] = {CameraCommand.buildArgument("FactoryReset",
                        "reset")};
                // Builds a set action on Config.cgi with the argument FactoryReset=reset.
                String command = "/cgi-bin/Config.cgi";
                url = CameraCommand.buildRequestUrl(command,
                        CameraCommand.ACTION_SET,
                        CameraCommand.buildArgumentList(arguments));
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
            // Returns null when a URL could not be built or the key is unknown.
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Null and empty replies take the same path, but only the version query reports them.
            // A failed status or stop request here leaves the reset dialog open with no message.
            if (result == null || "".equalsIgnoreCase(result)) {
                if (param.equalsIgnoreCase(TASK_GET_DVR_VERSION)) {
                    ToastUtil.toast(R.string.get_dvr_version_failed);
                }
                return;
            }

            if (param.equalsIgnoreCase(TASK_STOP_RECORD)) {
                // Once recording has stopped, the reset is launched and the activity finishes at
                // once without waiting; the reset reply is ignored.
                if (result != null && result.contains("OK")) {
                    new BackgroundTask().executeOnExecutor(
                            ShortTimeTaskPool.getInstance().getPool(),
                            TASK_REDUCTION_DEVICE);
                    ToastUtil.toast(R.string.reduction_device_success);
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        getActivity().finish();
                    }
                } else {
                    ToastUtil.toast(R.string.reduction_device_fail);
                    if (mReductionDialog != null && mReductionDialog.isShowing()) {
                        mReductionDialog.dismiss();
                    }
                    return;
                }
            } else if (param.equalsIgnoreCase(TASK_REDUCTION_DEVICE)) {
                // 恢复出厂设置的结果无需处理
            } else if (param.equalsIgnoreCase(TASK_RECORD_STATUS)) {
                //判断是否在录像
                boolean isRecording = true;
                // The status reply must contain "OK" before the recording marker is searched, and
                // the search ignores case. A reply containing the Recording marker leads to a
                // stop-record request first; any other status goes straight to the reset.
                if (result != null && result.contains("OK")) {
                    if (!TextUtils.isEmpty(result)) {
                        if (result.toLowerCase().indexOf(
                                "Camera.Preview.MJPEG.status.record=Recording"
                                        .toLowerCase()) > -1) {
                            isRecording = true;
                        } else {
                            isRecording = false;
                        }
                    } else {
                        ToastUtil.toast(R.string.reduction_device_fail);
                        if (mReductionDialog != null && mReductionDialog.isShowing()) {
                            mReductionDialog.dismiss();
                        }
                        return;
                    }
                } else {
                    ToastUtil.toast(R.string.reduction_device_fail);
                    if (mReductionDialog != null && mReductionDialog.isShowing()) {
                        mReductionDialog.dismiss();
                    }
                    return;
                }

                if (isRecording) {
                    new BackgroundTask().executeOnExecutor(
                            ShortTimeTaskPool.getInstance().getPool(),
                            TASK_STOP_RECORD);
                } else {
                    new BackgroundTask().executeOnExecutor(
                            ShortTimeTaskPool.getInstance().getPool(),
                            TASK_REDUCTION_DEVICE);
                    ToastUtil.toast(R.string.reduction_device_success);
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        getActivity().finish();
                    }
                }
            } else if (param.equalsIgnoreCase(TASK_GET_DVR_VERSION)) {
                // Replies containing "709" count as failure. Otherwise the raw reply goes to
                // A60RealTimeViewActivity.showUpdateVersion, and a false return shows a tip toast;
                // any other host activity gets no feedback.
                if (!TextUtils.isEmpty(result) && !result.contains("709")) {
                    if (getActivity() instanceof A60RealTimeViewActivity) {
                        if (!((A60RealTimeViewActivity) getActivity()).showUpdateVersion(result)) {
                            ToastUtil.toast(R.string.update_box_version_tip1);
                        }
                    }
                } else {
                    ToastUtil.toast(R.string.get_dvr_version_failed);
                }
            }

        }


    }

}
