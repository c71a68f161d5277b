/*
 * Shows the recorder's firmware version and runs two device flows from it: a firmware upgrade and
 * a factory reset. The version string arrives through the ON_GET_VISION_FINISH event and is kept
 * in version. postToUpdate compares it with the server's latest version, download saves the file
 * into the app directory, and the step dialog then guides the user to switch Wi-Fi and upload the
 * file to the device. Upload progress is passed back through mainHandler. The reset chains
 * BackgroundTask runs: read the record status, stop recording if needed, then send FactoryReset.
 * All flows rely on the dialogs built in initView.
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
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
* F5软件版本
* */
public class F5VersionInfoFragment extends BaseFragment {
    /**
     * Prefix for every log line written by this fragment and its callbacks.
     */
    public String Tag = getClass().getSimpleName();

    private TextView versionTv;
    /**
     * Stays empty until the device reports its version. With no "_" in it, postToUpdate always
     * ends in the no-update toast.
     */
    private String version = "";
    private DvrDeviceEntity selectedDvr;
    /**
     * Set from the server entity in showCheckToUpdateDialog before download reads it.
     */
    private String fileUrl;
    /**
     * Raw server file name; download passes it through plainFileName before using it as a local
     * path.
     */
    private String fileName;
    private Dialog mDialog = null;//the dialog which show the step for dvr upgrade
    private Dialog mReductionDialog = null;//the dialog which is used to show user that whether to reduction device's software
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
    private LinearLayout ll_reduction_device_software = null;
    private TextView tv_reduction_sure = null;
    private TextView tv_reduction_cancel = null;
    /**
     * Assigned only after a downloaded file has been fully written and flushed. Step 4 and
     * onSetToUpdateFinish do nothing while it is null.
     */
    private File uploadFile;

    private BaseDialogBuilder.BaseDialog checkToUpdateDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.hz_dvr_version_info_fragment;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        versionTv = view.findViewById(R.id.tv_version);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The step dialog holds four panels, and showStepDialog decides which one is visible. It
        // cannot be closed by tapping outside, only through the close icon or onDestroyView.
        mDialog = new Dialog(getContext(), R.style.DialogTheme);
        LayoutInflater factory = LayoutInflater.from(getContext());
        View stepDialogView = factory.inflate(R.layout.dvr_firmware_upgrade_dialog, null);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mDialog.setContentView(stepDialogView);
        ll_step_1 = stepDialogView.findViewById(R.id.ll_dvr_firmware_upgrade_step_1);
        ll_step_2 = stepDialogView.findViewById(R.id.ll_dvr_firmware_upgrade_step_2);
        ll_step_3 = stepDialogView.findViewById(R.id.ll_dvr_firmware_upgrade_step_3);
        ll_step_4 = stepDialogView.findViewById(R.id.ll_dvr_firmware_upgrade_step_4);
        tv_upload_progress = stepDialogView.findViewById(R.id.tv_update_progress);
        tv_download_progress = stepDialogView.findViewById(R.id.tv_download_progress);
        // One listener serves every step button and the close icon, choosing its action by view
        // id.
        onDialogClickListener = new OnDialogClickListener();
        tv_step_1 = stepDialogView.findViewById(R.id.tv_dvr_firmware_step_1);
        tv_step_1.setOnClickListener(onDialogClickListener);
        tv_step_2 = stepDialogView.findViewById(R.id.tv_dvr_firmware_step_2);
        tv_step_2.setOnClickListener(onDialogClickListener);
        tv_step_3 = stepDialogView.findViewById(R.id.tv_dvr_firmware_step_3);
        tv_step_3.setOnClickListener(onDialogClickListener);
        tv_step_4 = stepDialogView.findViewById(R.id.tv_dvr_firmware_step_4);
        tv_step_4.setOnClickListener(onDialogClickListener);
        iv_dialog_close = stepDialogView.findViewById(R.id.ll_dvr_firmware_upgrade_close);
        iv_dialog_close.setOnClickListener(onDialogClickListener);
        rl_download_progress = stepDialogView.findViewById(R.id.rl_download_progress);

        ll_reduction_device_software = stepDialogView.findViewById(R.id.ll_reduction_device_software);

        // Confirmation dialog for the factory reset. Its sure button starts the BackgroundTask
        // chain, and its cancel button only dismisses it.
        mReductionDialog = new Dialog(getContext(), R.style.DialogTheme);
        View reductionSoftDialog = factory.inflate(R.layout.dvr_reduction_software_layout, null);
        mReductionDialog.setCanceledOnTouchOutside(false);
        mReductionDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mReductionDialog.setContentView(reductionSoftDialog);
        tv_reduction_sure = reductionSoftDialog.findViewById(R.id.tv_reduction_sure);
        tv_reduction_cancel = reductionSoftDialog.findViewById(R.id.tv_reduction_cancel);
        OnReductionClickListener onReductionClickListener = new OnReductionClickListener();
        tv_reduction_sure.setOnClickListener(onReductionClickListener);
        tv_reduction_cancel.setOnClickListener(onReductionClickListener);
    }

    //a task name for recognizing
    private final String TASK_STOP_RECORD = "TASK_STOP_RECORD";
    //a task name for recognizing
    private final String TASK_REDUCTION_DEVICE = "TASK_REDUCTION_DEVICE";
    //a task name for recognizing
    private final String TASK_RECORD_STATUS = "TASK_RECORD_STATUS";
    //a task name for recognizing
    private final String TASK_GET_DVR_VERSION = "TASK_GET_DVR_VERSION";

    @Override
    protected void initData() {
        super.initData();
        // Restores the saved default device from JSON. If the stored text cannot be parsed, the
        // exception is swallowed and selectedDvr stays null.
        String s = SpUtil.getInstance().getString("default_dvr_device", "");
        try {
            selectedDvr = new Gson().fromJson(s, DvrDeviceEntity.class);
        } catch (Exception e) {
        }
        // The Handler binds to the looper of the thread that runs initData. An UPDATE_VERSION_FILE
        // message with arg1 37 sets the upload label to "37%"; other message codes are ignored.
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
    protected void onClick(View v) {
        switch (v.getId()) {
            //the click event for checking updating
            case R.id.tv_update_version:
                // The device query runs on the shared pool rather than the calling thread. Its
                // reply is handled in BackgroundTask.onPostExecute under the TASK_GET_DVR_VERSION
                // branch.
                new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_GET_DVR_VERSION);
                break;
            case R.id.ll_reduction_device_software:
                // The isShowing check stops a second tap from calling show on a dialog that is
                // already open.
                if (mReductionDialog != null && !mReductionDialog.isShowing()) mReductionDialog.show();
                break;
        }
    }

    /**
     * Asks the server for the latest F5-type version and decides whether to start downloading it.
     * It is reached from the step 2 button of the step dialog.
     */
    private void postToUpdate() {
        String str = Type.DvrType.F5.getVal();
        RetrofitFactory.getCarMonitorService().getDvrVersion("2", str).compose(RetrofitClient.schedulersTransformer()).subscribe(new SimpleSubscriber<DvrVersionEntity>() {
            @Override
            public void onSuccess(DvrVersionEntity response) {
                // Both strings must contain "_", and are split into a prefix and a build number.
                // Example: server "ABC_12" against device "ABC_9" has equal prefixes (compared
                // without case) and 12 > 9, so the download starts. "ABC_9" or "XYZ_20" falls
                // through to the no-update toast. So does a non-numeric build number, because its
                // parse exception is swallowed.
                if (response != null && version != null && response.getVersionNo().indexOf("_") > -1 && version.indexOf("_") > -1) {
                    //same prefix: update only when the server's build number is higher
                    String[] versionNos = response.getVersionNo().split("_");
                    String[] tmpVersionNo = version.split("_");
                    if (versionNos[0].equalsIgnoreCase(tmpVersionNo[0])) {
                        try {
                            if (Integer.valueOf(versionNos[1]).intValue() > Integer.valueOf(tmpVersionNo[1]).intValue()) {
                                // Swaps the step buttons for the download progress row.
                                // showStepDialog(0) is the only place that swaps them back.
                                tv_step_1.setVisibility(View.GONE);
                                tv_step_2.setVisibility(View.GONE);
                                rl_download_progress.setVisibility(View.VISIBLE);
                                showCheckToUpdateDialog(response);
                                // Returning skips the no-update toast. The loading dialog is then
                                // hidden by the download callbacks instead.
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
            public boolean onFail(String errorMsg) {
                LogUtil.E(Tag, errorMsg);
                ToastUtil.toast(getString(R.string.get_version_compare_fail));
                LoadingUtil.hideLoadingDialog();
                return true;
            }
        });
    }

    /**
     * Shows the step dialog if it is not already showing. With a non-null entity it records the
     * file URL and name, then downloads; a null entity only shows the dialog.
     */
    private void showCheckToUpdateDialog(DvrVersionEntity entity) {
        if (mDialog != null && !mDialog.isShowing())
            mDialog.show();
        if (entity != null) {
            fileUrl = entity.getFileUrl();
            fileName = entity.getFileName();
            download();
        }
    }

    /**
     * get the softwares' version
     */
    @Subscriber(tag = "ON_GET_VISION_FINISH")
    private void getVisionFinish(String result) {
        // Replies containing "709" are ignored, so the previous version and label stay as they
        // were. Otherwise the FWversion= field is parsed, with "0.0" passed as the fallback.
        if (!result.contains("709")) {
            version = CameraCommand.normalParseResult(result, "FWversion=", "0.0");
            versionTv.setText("V " + version);
        }
    }

    /**
     * Fetches fileUrl with a dedicated Retrofit client, streams it to disk and reports percent
     * progress. On success it sets uploadFile and moves the step dialog to panel index 1.
     */
    private void download() {
        Map<String, String> headers = new HashMap<>();
        // Sends the WebView default user agent and an empty Content-Type with the download
        // request.
        headers.put("User-Agent", WebSettings.getDefaultUserAgent(getActivityForNotNull()));
        headers.put("Content-Type", "");
        // The client is built with an empty base URL, so the full fileUrl passed to download is
        // the request target.
        RetrofitClient mClient = RetrofitClient.getInstance(getActivityForNotNull(), "", headers);
        CarMonitorService mCarMonitorService = mClient.create(CarMonitorService.class);
        Call<ResponseBody> call = mCarMonitorService.download(fileUrl);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                boolean writtenToDisk = false;
                if (response.isSuccessful()) {
                    try {
                        // Only the last path segment of the server's name is kept, so "dir/fw.bin"
                        // is written as fw.bin in the app directory. A name that plainFileName
                        // rejects throws IOException, which the outer catch turns into a failed
                        // download.
                        File uploadF = new File(DeviceTools.getAppDirectory(getActivityForNotNull()) + File.separator + plainFileName(fileName));
                        ResponseBody responseBody = response.body();
                        long fileSize = responseBody.contentLength();
                        // A 4 MiB buffer (4,194,304 bytes) is reused for every read.
                        final int buffSize = 1024 * 1024 * 4;//set buff size
                        byte[] fileReader = new byte[buffSize];
                        long fileSizeDownloaded = 0;
                        InputStream inputStream = null;
                        OutputStream outputStream = null;
                        try {
                            inputStream = responseBody.byteStream();
                            outputStream = new FileOutputStream(uploadF);
                            while (true) {
                                int read = inputStream.read(fileReader);
                                if (read == -1) {
                                    break;
                                }
                                outputStream.write(fileReader, 0, read);
                                fileSizeDownloaded += read;

                                // Bytes so far are multiplied by 100 before dividing, in long
                                // arithmetic. Example: 2,097,152 of 8,388,608 bytes gives 25%.
                                int downloadPrecent = (int) (fileSizeDownloaded * 100 / fileSize);
                                LogUtil.E(Tag, downloadPrecent + "%");
                                tv_download_progress.setText(downloadPrecent + "%");
                            }
                            outputStream.flush();
                            // Reached only when read returned -1 and the flush succeeded, so a
                            // partial file never becomes uploadFile.
                            uploadFile = uploadF;
                            writtenToDisk = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                            writtenToDisk = false;
                        } finally {
                            // Streams are closed in finally on every path. An IOException from
                            // close reaches the outer catch and marks the download as failed.
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        }
                    } catch (IOException e) {
                        writtenToDisk = false;
                        e.printStackTrace();
                    } finally {
                        // Hides the loading dialog on every path of a successful HTTP response,
                        // whether or not the write worked.
                        LoadingUtil.hideLoadingDialog();
                    }
                } else {
                    writtenToDisk = false;
                    ToastUtil.toast(getString(R.string.download_file_fail));
                    LoadingUtil.hideLoadingDialog();
                }
                // A fully written file moves the step dialog to the panel with index 1.
                if (writtenToDisk) {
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
     * Strips any directory part and returns just the final name. Examples: "../x.bin" becomes
     * "x.bin"; null becomes "null" through String.valueOf. "", "." and ".." are rejected with an
     * IOException.
     */
    private static String plainFileName(String name) throws IOException {
        String base = new File(String.valueOf(name)).getName();
        if (base.isEmpty() || ".".equals(base) || "..".equals(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return base;
    }

    /**
     * Device event handler: unless the reply contains "709", it shows panel index 1, but only once
     * a downloaded file exists.
     */
    @Subscriber(tag = "ON_SET_TO_UPDATE_FINISH")
    private void onSetToUpdateFinish(String result) {
        if (!result.contains("709")) {
            if (uploadFile != null) showStepDialog(1);
        }
    }

    /**
     * Runs one named device command per instance. doInBackground picks the command from the name,
     * and onPostExecute uses the saved name to route the reply. Each step of the reset chain
     * creates a new instance, because an AsyncTask runs only once.
     */
    class BackgroundTask extends AsyncTask<String, Void, String> {
        String param = "";

        @Override
        protected String doInBackground(String... params) {
            // The task name must be passed as the first argument; it is kept for onPostExecute.
            param = params[0];
            if (param.equalsIgnoreCase(TASK_STOP_RECORD)) {
                URL url = CameraCommand.commandCameraRecordUrl();
                if (url != null)
                    return CameraCommand.sendRequest(url);
            } else if (param.equalsIgnoreCase(TASK_REDUCTION_DEVICE)) {
                // A single FactoryReset=reset argument sent as a set action to Config.cgi.
                String[] options = {CameraCommand.buildArgument("FactoryReset", "reset")};
                URL url = CameraCommand.buildRequestUrl("/cgi-bin/Config.cgi", CameraCommand.ACTION_SET,
                        CameraCommand.buildArgumentList(options));
                if (url != null)
                    return CameraCommand.sendRequest(url);
            } else if (param.equalsIgnoreCase(TASK_RECORD_STATUS)) {
                URL url = CameraCommand.commandCameraStautsUrl();
                if (url != null) {
                    return CameraCommand.sendRequest(url);
                }
            } else if (param.equalsIgnoreCase(TASK_GET_DVR_VERSION)) {
                URL url = CameraCommand.commandGetMenuSettingsValuesUrl();
                if (url != null) {
                    return CameraCommand.sendRequest(url);
                }
            }
            // An unknown task name, or a command URL that could not be built, yields null.
            // onPostExecute treats null like an empty reply.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // An empty or null reply produces a toast only for the version check; the reset steps
            // then do nothing and leave the confirmation dialog open.
            if (result != null && !"".equalsIgnoreCase(result)) {
                if (param.equalsIgnoreCase(TASK_STOP_RECORD)) {
                    // Once recording has stopped, the reset is sent and success is announced
                    // immediately. The activity closes without waiting for the reset reply.
                    if (result != null && result.contains("OK")) {
                        new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_REDUCTION_DEVICE);
                        ToastUtil.toast(R.string.reduction_device_success);
                        if (getActivity() != null && !getActivity().isDestroyed()) getActivity().finish();
                    } else {
                        ToastUtil.toast(R.string.reduction_device_fail);
                        if (mReductionDialog != null && mReductionDialog.isShowing()) {
                            mReductionDialog.dismiss();
                        }
                    }
                } else if (param.equalsIgnoreCase(TASK_REDUCTION_DEVICE)) {
                    //the reset result needs no further handling
                } else if (param.equalsIgnoreCase(TASK_RECORD_STATUS)) {
                    if (result != null && result.contains("OK")) {
                        if (TextUtils.isEmpty(result)) {
                            ToastUtil.toast(R.string.reduction_device_fail);
                            if (mReductionDialog != null && mReductionDialog.isShowing()) {
                                mReductionDialog.dismiss();
                            }
                            return;
                        }
                        // Searches the reply for the recording marker, ignoring case. If the
                        // device is recording, it is stopped first and that task's handler sends
                        // the reset; otherwise the reset is sent now.
                        if (result.toLowerCase().indexOf("Camera.Preview.MJPEG.status.record=Recording".toLowerCase()) > -1) {
                            new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_STOP_RECORD);
                        } else {
                            new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_REDUCTION_DEVICE);
                            ToastUtil.toast(R.string.reduction_device_success);

                            if (getActivity() != null && !getActivity().isDestroyed())
                                getActivity().finish();
                        }
                    } else {
                        ToastUtil.toast(R.string.reduction_device_fail);
                        if (mReductionDialog != null && mReductionDialog.isShowing()) {
                            mReductionDialog.dismiss();
                        }
                    }
                } else if (param.equalsIgnoreCase(TASK_GET_DVR_VERSION)) {
                    // A version reply containing "709" counts as a failure, the same as an empty
                    // one.
                    if (TextUtils.isEmpty(result) || result.contains("709")) {
                        ToastUtil.toast(R.string.get_dvr_version_failed);
                        return;
                    }
                    // Only a host of type A60RealTimeViewActivity receives the reply. If
                    // showUpdateVersion returns false, a tip toast is shown; with any other host
                    // the reply is dropped.
                    if (getActivity() instanceof A60RealTimeViewActivity) {
                        A60RealTimeViewActivity mainActivty = (A60RealTimeViewActivity) getActivity();
                        boolean isNeedCheck = mainActivty.showUpdateVersion(result);
                        if (!isNeedCheck) {
                            ToastUtil.toast(R.string.update_box_version_tip1);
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
     * Step buttons 1 and 3 open Wi-Fi settings, step 2 queries the server through postToUpdate,
     * step 4 uploads, and the close icon dismisses the dialog.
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
                // A tap on step 4 is ignored until a download has completed. Once it has, panel
                // index 2 is shown with its progress reset before the upload begins.
                if (uploadFile != null) {
                    showStepDialog(2);
                    uploadToDvr();
                }
            } else if (v.getId() == R.id.ll_dvr_firmware_upgrade_close) {
                mDialog.dismiss();
            }
        }

    }

    /**
     * For index 0 to 3 exactly one panel is visible; the rest are INVISIBLE, so they keep their
     * space in the layout. Index 0 also restores the download UI, index 2 resets the upload label
     * to 0%, and index 3 toasts success and finishes the activity. Any other value hides all four
     * panels.
     */
    private void showStepDialog(int i) {
        if (i == 0) {
            tv_download_progress.setText("0%");
            tv_step_1.setVisibility(View.VISIBLE);
            tv_step_2.setVisibility(View.VISIBLE);
            rl_download_progress.setVisibility(View.GONE);
            ll_step_1.setVisibility(View.VISIBLE);
        } else {
            ll_step_1.setVisibility(View.INVISIBLE);
        }

        if (i == 1) {
            ll_step_2.setVisibility(View.VISIBLE);
        } else {
            ll_step_2.setVisibility(View.INVISIBLE);
        }

        if (i == 2) {
            tv_upload_progress.setText("0%");
            ll_step_3.setVisibility(View.VISIBLE);
        } else {
            ll_step_3.setVisibility(View.INVISIBLE);
        }

        if (i == 3) {
            ll_step_4.setVisibility(View.VISIBLE);
            ToastUtil.toast(R.string.high_version_upload_success);
            if (getActivity() != null && !getActivity().isDestroyed()) getActivity().finish();
        } else {
            ll_step_4.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Opens the system Wi-Fi settings so the user can change networks between the download and the
     * upload.
     */
    private void changeNet() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    /**
     * Uploads uploadFile to the device as a multipart "file" part with a fixed file name.
     * FileRequestBody wraps the body so that the callback's onLoading reports progress. Callers
     * must make sure uploadFile is non-null.
     */
    private void uploadToDvr() {
        FileCallback<Void> callback = new FileCallback<Void>() {
            @Override
            public void onSuccess(Call<Void> call, Response<Void> response) {
                int code = response.code();
                // Any response reaching onSuccess moves to panel index 3, which also closes the
                // activity. The status code is only logged.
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
                // Example: 3,000,000 of 12,000,000 bytes sent gives 25.
                int progress = (int) (current * 100 / total);
                // Progress is posted through mainHandler, so the label changes on the handler's
                // thread whichever thread calls onLoading. It is dropped if initData has not run
                // yet.
                Message msg = new Message();
                msg.what = WhatCode.UPDATE_VERSION_FILE;
                msg.arg1 = progress;
                if (mainHandler != null) {
                    mainHandler.sendMessage(msg);
                }
                com.ixbebex.recorder2021.corelink.utils.LogUtil.e(Tag, Thread.currentThread().getName() + progress);
            }
        };

        // The downloaded file is sent raw as application/octet-stream.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), uploadFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", "GK860x.bin", new FileRequestBody(requestBody, callback));
        Call<Void> request = RetrofitFactory.getDvrService().uploadSGKFile(body);
        request.enqueue(callback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the step dialog along with the view so its window does not outlive the
        // fragment's view.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Cancel closes the confirmation dialog; sure starts the reset chain.
     */
    private class OnReductionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_reduction_cancel) {
                if (mReductionDialog != null && mReductionDialog.isShowing()) mReductionDialog.dismiss();
            } else if (v.getId() == R.id.tv_reduction_sure) {
                // The chain begins by reading the record status. The dialog stays open until a
                // failure branch dismisses it or a success finishes the activity.
                new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_RECORD_STATUS);
            }
        }

    }

}
