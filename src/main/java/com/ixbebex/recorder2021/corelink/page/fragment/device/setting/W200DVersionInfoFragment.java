/*
 * Shows the connected dashcam's firmware version and runs two user flows against it: a firmware
 * upgrade and a factory reset. For an upgrade, the version string arrives by event bus into the
 * version field, and postToUpdate compares it with the server's newest version. If the server's is
 * newer, download saves that file in the app directory, and the step dialog then walks the user
 * through switching networks and calling uploadToDvr, which pushes the file to the recorder. The
 * reset flow chains BackgroundTask runs: query recording status, stop recording if needed, then
 * send the reset command. All network replies are handled through shared fields (version,
 * fileName, fileUrl, uploadFile) and the two dialogs built in initView.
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

public class W200DVersionInfoFragment extends BaseFragment {
    /**
     * Log tag for the LogUtil calls; it takes the runtime class's simple name.
     */
    public String Tag = getClass().getSimpleName();

    private TextView versionTv;
    /**
     * Device firmware version as parsed by getVisionFinish. While it stays empty it contains no
     * "_", so postToUpdate always reports that no update is needed.
     */
    private String version = "";
    private BaseDialogBuilder.BaseDialog checkToUpdateDialog;

    private Dialog mDialog = null;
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

    private Handler mainHandler = null;
    /**
     * Set from the server's version entity in showCheckToUpdateDialog before download runs. The
     * name is checked by isInsideDirectory before any file is written.
     */
    private String fileName;
    private String fileUrl;
    /**
     * Set only after a download finishes without error. It gates the upload button and
     * onSetToUpdateFinish, so a partial or failed download can never be uploaded.
     */
    private File uploadFile;

    private DvrDeviceEntity selectedDvr;
    private LinearLayout ll_reduction_device_software = null;
    private TextView tv_reduction_sure = null;
    private TextView tv_reduction_cancel = null;
    /**
     * Keys passed to BackgroundTask; doInBackground picks the camera command by them, and
     * onPostExecute picks how to handle the reply.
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
        versionTv = parentView.findViewById(R.id.tv_version);
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        // Both dialogs are built once here and reused, so their step panels keep whatever
        // visibility the last flow left. Later code reshows them and resets individual panels
        // instead of inflating again.
        mDialog = new Dialog(getContext(), R.style.DialogTheme);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.dvr_firmware_upgrade_dialog, null);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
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
        // This progress row stays hidden until postToUpdate finds a newer version, and
        // showStepDialog(0) hides it again.
        rl_download_progress = v.findViewById(R.id.rl_download_progress);

        ll_reduction_device_software = (LinearLayout) v.findViewById(R.id.ll_reduction_device_software);
        // Confirmation dialog for the factory reset; its confirm button starts the
        // recording-status check in OnReductionClickListener.
        mReductionDialog = new Dialog(getContext(), R.style.DialogTheme);
        View reductionDialogView = inflater.inflate(R.layout.dvr_reduction_software_layout, null);
        mReductionDialog.setCanceledOnTouchOutside(false);
        mReductionDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mReductionDialog.setContentView(reductionDialogView);
        tv_reduction_sure = (TextView) reductionDialogView.findViewById(R.id.tv_reduction_sure);
        tv_reduction_cancel = (TextView) reductionDialogView.findViewById(R.id.tv_reduction_cancel);
        OnReductionClickListener onReductionClickListener = new OnReductionClickListener();
        tv_reduction_sure.setOnClickListener(onReductionClickListener);
        tv_reduction_cancel.setOnClickListener(onReductionClickListener);
    }

    @Override
    protected void initData() {
        super.initData();

        // Restores the saved default recorder from preferences. Malformed or empty JSON is
        // swallowed, so selectedDvr may stay null.
        String dvrObject = SpUtil.getInstance().getString("default_dvr_device", "");
        try {
            selectedDvr = new Gson().fromJson(dvrObject, DvrDeviceEntity.class);
        } catch (Exception e) {
        }
        // 121: 上传进度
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

    @OnClick({R.id.tv_update_version, R.id.ll_reduction_device_software})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_update_version:
                // Version checks run on the shared short-task pool; the reply is handled in
                // BackgroundTask.onPostExecute under TASK_GET_DVR_VERSION.
                new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_GET_DVR_VERSION);
                break;
            case R.id.ll_reduction_device_software:
                // The isShowing check stops a second click from calling show on an already visible
                // dialog.
                if (mReductionDialog != null && !mReductionDialog.isShowing()) {
                    mReductionDialog.show();
                }
                break;
            default:
                break;
        }
    }

    //发送请求到后台
    private void postToUpdate() {
        // Asks the service for the newest version of the W200D model; the first argument is sent
        // as the literal "2".
        String deviceModel = Type.DvrType.W200D.getVal();
        RetrofitFactory.getCarMonitorService().getDvrVersion("2", deviceModel)
                .compose(RetrofitClient.schedulersTransformer()).subscribe(new SimpleSubscriber<DvrVersionEntity>() {
            @Override
            public void onSuccess(DvrVersionEntity data) {
                // Both versions must look like "prefix_number". Example: local "W200D_12" and
                // server "W200D_15" share the prefix, and 15 > 12, so the download starts. Server
                // "W200D_12", a different prefix, or a non-numeric suffix (its parse error is
                // swallowed) all fall through to the "no update needed" toast.
                if (data != null && version != null && data.getVersionNo().indexOf("_") > -1 && version.indexOf("_") > -1) {
                    String[] netData = data.getVersionNo().split("_");
                    String[] localData = version.split("_");
                    if (netData[0].equalsIgnoreCase(localData[0])) {
                        try {
                            if (Integer.valueOf(netData[1]).intValue() > Integer.valueOf(localData[1])) {
                                // The two network buttons are hidden while the download runs, and
                                // the percentage row is shown, before the dialog appears.
                                tv_step_1.setVisibility(View.GONE);
                                tv_step_2.setVisibility(View.GONE);
                                rl_download_progress.setVisibility(View.VISIBLE);
                                showCheckToUpdateDialog(data);
                                // Returning here keeps the loading dialog up; download hides it
                                // when it finishes or fails.
                                return;
                            }
                        } catch (Exception e) {
                        }

                    }
                }
                ToastUtil.toast(getString(R.string.need_not_to_update));
                LoadingUtil.hideLoadingDialog();
            }

            @Override
            public boolean onFail(String reason) {
                LogUtil.E(Tag, reason);
                ToastUtil.toast(getString(R.string.get_version_compare_fail));
                LoadingUtil.hideLoadingDialog();
                // Returning true appears to tell SimpleSubscriber the failure was handled here,
                // since a toast has already been shown.
                return true;
            }
        });
    }

    private void showCheckToUpdateDialog(DvrVersionEntity data) {
        // Shows the shared step dialog only if hidden, then starts the download only when the
        // server sent an entity.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        if (data != null) {
            fileUrl = data.getFileUrl();
            fileName = data.getFileName();
            download();
        }

    }

    @Subscriber(tag = "ON_GET_VISION_FINISH")
    private void getVisionFinish(String object) {
        // Replies containing "709" are ignored, so the displayed version and the field used for
        // comparison keep their previous values. Otherwise the value after "FWversion=" is taken,
        // or "0.0" if it cannot be parsed.
        if (!object.contains("709")) {
            version = CameraCommand.normalParseResult(object, "FWversion=", "0.0");
            versionTv.setText("V " + version);
        }
    }

    /**
     * 从服务器下载升级文件
     */
    private void download() {
        String userInfo = "";
        // The download client sends the default WebView user agent and an empty Content-Type, and
        // gets an empty user-info string.
        HashMap<String, String> headerMapRaw = new HashMap<>();
        String ua = WebSettings.getDefaultUserAgent(getActivityForNotNull());
        headerMapRaw.put("User-Agent", ua);
        headerMapRaw.put("Content-Type", "");
        CarMonitorService httpService = RetrofitClient.getInstance(getActivityForNotNull(), userInfo, headerMapRaw)
                .create(CarMonitorService.class);
        Call<ResponseBody> call = httpService.download(fileUrl);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                boolean downloadSuccess = false;
                if (response.isSuccessful()) {
                    try {
                        // Target path is appDirectory/fileName. A name such as "../x.bin" resolves
                        // outside that directory and throws here, so the outer catch marks the
                        // download failed.
                        String appDirectory = String.valueOf(DeviceTools.getAppDirectory(getActivityForNotNull()));
                        File dirFile = new File(appDirectory + File.separator + fileName);
                        if (!isInsideDirectory(new File(appDirectory + File.separator), dirFile)) {
                            throw new IOException("Invalid file name: " + fileName);
                        }
                        // 将Response写入到从磁盘中，保存到本地
                        InputStream is = null;
                        // Reads in 4 MB chunks. Each chunk updates the percentage: for example, 2
                        // MB received of an 8 MB body gives 2*100/8 = 25%.
                        byte[] buf = new byte[1024 * 1024 * 4];
                        int len = 0;
                        FileOutputStream fos = null;
                        try {
                            // 获取下载的文件的总大小
                            long fileSize = response.body().contentLength();
                            long sum = 0;
                            is = response.body().byteStream();
                            fos = new FileOutputStream(dirFile);
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                sum += len;
                                // 获取当前下载进度
                                int progress = (int) (sum * 100 / fileSize);
                                LogUtil.E(Tag, progress + "%");
                                tv_download_progress.setText(progress + "%");
                            }
                            fos.flush();
                            // uploadFile is assigned only after the whole stream is written and
                            // flushed, so it never points at a truncated file from this run.
                            uploadFile = dirFile;
                            downloadSuccess = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                            downloadSuccess = false;
                        } finally {
                            // Streams are closed here even when a write fails. A close error goes
                            // to the outer catch and also marks the download failed.
                            if (is != null) is.close();
                            if (fos != null) fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        downloadSuccess = false;
                    } finally {
                        LoadingUtil.hideLoadingDialog();
                    }
                } else {
                    ToastUtil.toast(getString(R.string.download_file_fail));
                    LoadingUtil.hideLoadingDialog();
                    return;
                }
                if (downloadSuccess) {
                    // On success the dialog moves to step panel 1. Its buttons either open Wi-Fi
                    // settings or start the upload.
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
     * Compares canonical paths, so ".." and symbolic links are resolved first. A separator is
     * appended to the base so that "/data/app" does not match "/data/appX/file".
     */
    private static boolean isInsideDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    @Subscriber(tag = "ON_SET_TO_UPDATE_FINISH")
    private void onSetToUpdateFinish(String val) {
        // Once the recorder confirms the update request (any reply without "709"), step panel 1 is
        // shown again, but only if a downloaded file exists.
        if (!val.contains("709")) {
            if (uploadFile != null) {
                showStepDialog(1);
            }
        }
    }

    private void uploadToDvr() {
        FileCallback<Void> fileCallback = new FileCallback<Void>() {

            @Override
            public void onSuccess(Call<Void> call, Response<Void> response) {
                int code = response.code();
                // Any response the callback receives counts as success here; the status code is
                // only logged. Step 3 then toasts success and closes the activity.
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
            public void onLoading(long total, long current) {
                super.onLoading(total, current);
                // Converts bytes sent to a percentage, e.g. 3 MB of 12 MB gives 25. It is posted
                // to mainHandler instead of set directly, so the view is updated on the handler's
                // thread.
                int uploadProgress = (int) (current * 100 / total);
                Message msg = new Message();
                msg.what = WhatCode.UPDATE_VERSION_FILE;
                msg.arg1 = uploadProgress;
                if (mainHandler != null) {
                    mainHandler.sendMessage(msg);
                }
                com.ixbebex.recorder2021.corelink.utils.LogUtil.e(Tag, Thread.currentThread().getName() + uploadProgress);
            }
        };

        // The downloaded file goes out as multipart field "file" under the fixed name
        // "SGKS_680X.bin", whatever name the server gave it. FileRequestBody wraps the body so
        // that bytes written are reported to onLoading.
        RequestBody fileRqBody = RequestBody.create(MediaType.parse("application/octet-stream"), uploadFile);
        RequestBody requestBody = new FileRequestBody(fileRqBody, fileCallback);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", "SGKS_680X.bin", requestBody);
        Call<Void> call = RetrofitFactory.getDvrService().uploadSGKFile(filePart);
        call.enqueue(fileCallback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the upgrade dialog is dismissed when the view goes; mReductionDialog is left as is.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Exactly one of the four step panels is left visible, chosen by stepPosition 0 to 3. The
     * others become INVISIBLE, so the layout keeps its size.
     */
    private void showStepDialog(int stepPosition) {
        if (stepPosition == 0) {
            // Step 0 also undoes postToUpdate's changes: the download percentage goes back to 0%,
            // the two network buttons return, and the progress row hides.
            tv_download_progress.setText("0%");
            tv_step_1.setVisibility(View.VISIBLE);
            tv_step_2.setVisibility(View.VISIBLE);
            rl_download_progress.setVisibility(View.GONE);
            ll_step_1.setVisibility(View.VISIBLE);
        } else {
            ll_step_1.setVisibility(View.INVISIBLE);
        }
        if (stepPosition == 1) {
            ll_step_2.setVisibility(View.VISIBLE);
        } else {
            ll_step_2.setVisibility(View.INVISIBLE);
        }
        if (stepPosition == 2) {
            // Resets the upload percentage before uploadToDvr starts sending progress messages.
            tv_upload_progress.setText("0%");
            ll_step_3.setVisibility(View.VISIBLE);
        } else {
            ll_step_3.setVisibility(View.INVISIBLE);
        }
        if (stepPosition == 3) {
            ll_step_4.setVisibility(View.VISIBLE);
            // Reaching step 3 ends the flow: it toasts success and finishes the host activity if
            // it is still alive.
            ToastUtil.toast(R.string.high_version_upload_success);
            if (getActivity() != null && !getActivity().isDestroyed()) {
                getActivity().finish();
            }
        } else {
            ll_step_4.setVisibility(View.INVISIBLE);
        }
    }


    private void changeNet() {
        // 打开系统wifi设置页面
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    private class OnDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Buttons 1 and 3 both open Wi-Fi settings, button 2 starts the server version check,
            // and button 4 starts the upload. Button 4 does nothing until a download has set
            // uploadFile.
            if (v.getId() == R.id.tv_dvr_firmware_step_1) {
                changeNet();
            } else if (v.getId() == R.id.tv_dvr_firmware_step_2) {
                postToUpdate();
            } else if (v.getId() == R.id.tv_dvr_firmware_step_3) {
                changeNet();
            } else if (v.getId() == R.id.tv_dvr_firmware_step_4) {
                if (uploadFile != null) {
                    showStepDialog(2);
                    uploadToDvr();
                }
            } else if (v.getId() == R.id.ll_dvr_firmware_upgrade_close) {
                mDialog.dismiss();
            }
        }
    }

    class BackgroundTask extends AsyncTask<String, Void, String> {
        /**
         * Saved in doInBackground so that onPostExecute, running later on the UI thread, knows
         * which command this reply belongs to.
         */
        String param = "";

        @Override
        protected String doInBackground(String... strings) {
            // Stays null for an unknown key or when a command URL cannot be built. onPostExecute
            // treats null like an empty reply.
            String result = null;
            param = strings[0];
            if (param.equalsIgnoreCase(TASK_STOP_RECORD)) {
                URL url = CameraCommand.commandCameraRecordUrl();
                if (url != null) {
                    result = CameraCommand.sendRequest(url);
                }
            } else if (param.equalsIgnoreCase(TASK_REDUCTION_DEVICE)) {
                // Factory reset is sent as FactoryReset=reset, a set action on
                // /cgi-bin/Config.cgi.
                String arg1 = CameraCommand.buildArgument("FactoryReset", "reset");
                String[] args = new String[]{arg1};
                String argument = CameraCommand.buildArgumentList(args);
                URL url = CameraCommand.buildRequestUrl("/cgi-bin/Config.cgi", CameraCommand.ACTION_SET, argument);
                if (url != null) {
                    result = CameraCommand.sendRequest(url);
                }
            } else if (param.equalsIgnoreCase(TASK_RECORD_STATUS)) {
                URL url = CameraCommand.commandCameraStautsUrl();
                if (url != null) {
                    result = CameraCommand.sendRequest(url);
                }
            } else if (param.equalsIgnoreCase(TASK_GET_DVR_VERSION)) {
                URL url = CameraCommand.commandGetMenuSettingsValuesUrl();
                if (url != null) {
                    result = CameraCommand.sendRequest(url);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Null or empty replies are silently dropped for every task except the version query,
            // which shows a failure toast.
            if (result != null && !"".equalsIgnoreCase(result)) {
                if (param.equalsIgnoreCase(TASK_STOP_RECORD)) {
                    //停止录像成功
                    if (result != null && result.contains("OK")) {
                        // Once recording has stopped, the reset is fired and success is reported
                        // at once. The activity finishes without waiting for the reset's own
                        // reply, which its branch below ignores.
                        new W200DVersionInfoFragment.BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_REDUCTION_DEVICE);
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
                    //恢复出厂设置
                } else if (param.equalsIgnoreCase(TASK_RECORD_STATUS)) {    //获取是否正在录像
                    // A reply without "OK" counts as a failed status query: the user gets a
                    // reset-failed toast and the confirmation dialog closes.
                    if (result != null && result.contains("OK")) {
                        if (!TextUtils.isEmpty(result)) {
                            // Case-insensitive search for the recording flag. If found, recording
                            // is stopped first and the reset follows from the TASK_STOP_RECORD
                            // branch; otherwise the reset is sent immediately.
                            if (result.toLowerCase().indexOf("Camera.Preview.MJPEG.status.record=Recording".toLowerCase()) > -1) {
                                //如果正在录像就停止录像
                                new W200DVersionInfoFragment.BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_STOP_RECORD);
                            } else {
                                //如果没有在录像就直接恢复出厂设置
                                new W200DVersionInfoFragment.BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_REDUCTION_DEVICE);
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
                } else if (param.equalsIgnoreCase(TASK_GET_DVR_VERSION)) { //获取dvr的版本
                    // A reply that contains "709" is treated as failure. Otherwise the raw
                    // settings text goes to the host activity, and that happens only when the host
                    // is A60RealTimeViewActivity.
                    if (TextUtils.isEmpty(result) || result.contains("709")) {
                        ToastUtil.toast(R.string.get_dvr_version_failed);
                        return;
                    }
                    if (getActivity() instanceof A60RealTimeViewActivity) {
                        // A false return from showUpdateVersion shows the tip toast; other host
                        // activities get no feedback.
                        if (!((A60RealTimeViewActivity) getActivity()).showUpdateVersion(result)) {
                            ToastUtil.toast(R.string.update_box_version_tip1);
                        }
                    }
                }
            } else {
                if (param.equalsIgnoreCase(TASK_GET_DVR_VERSION)) { //获取dvr的版本
                    ToastUtil.toast(R.string.get_dvr_version_failed);
                }
            }
        }
    }

    private class OnReductionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Cancel only closes the dialog. Confirm starts the chain: recording status, then, if
            // needed, stop recording, then the reset.
            if (v.getId() == R.id.tv_reduction_cancel) {
                if (mReductionDialog != null && mReductionDialog.isShowing()) {
                    mReductionDialog.dismiss();
                }
            } else if (v.getId() == R.id.tv_reduction_sure) {
                //获取是否正在录像
                new W200DVersionInfoFragment.BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_RECORD_STATUS);
            }
        }
    }
}
