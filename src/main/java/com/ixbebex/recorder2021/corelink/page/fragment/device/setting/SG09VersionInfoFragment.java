/*
 * Shows the connected dashcam's firmware version and runs two device flows: a firmware upgrade
 * driven by a four-panel step dialog, and a factory reset behind a confirmation dialog. For the
 * upgrade, the version string from the ON_GET_VISION_FINISH event is compared with the server's
 * latest SG09 version. If it is newer, the file is downloaded into the app directory and then
 * uploaded to the device, with progress shown in the dialog. The shared fields version, fileUrl,
 * fileName and uploadFile carry state between these steps, so the device version must arrive
 * before a check and a download must finish before an upload. The reset runs a chain of camera
 * HTTP commands on BackgroundTask, each started from the previous task's onPostExecute.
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
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Response;

public class SG09VersionInfoFragment extends BaseFragment {
    /**
     * Log tag taken from the runtime class, so a subclass logs under its own simple name.
     */
    public String Tag = getClass().getSimpleName();

    private BaseDialogBuilder.BaseDialog checkToUpdateDialog;
    /**
     * Stays null when the stored JSON fails to parse, because that exception is swallowed in
     * initData.
     */
    private DvrDeviceEntity selectedDvr;
    private TextView versionTv;
    /**
     * Device-reported version, empty until the ON_GET_VISION_FINISH event sets it. postToUpdate
     * only finds an update when this contains "_".
     */
    private String version = "";
    /**
     * Upgrade step dialog, built once per view in initView and reused; showStepDialog makes at
     * most one of its four step panels visible.
     */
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
    /**
     * Created in initData; it carries upload progress from the upload callback to the progress
     * label.
     */
    private Handler mainHandler = null;
    private LinearLayout ll_reduction_device_software = null;
    private TextView tv_reduction_sure = null;
    private TextView tv_reduction_cancel = null;

    /**
     * Both set from the server's version entity just before download() runs, which reads them.
     */
    private String fileUrl;
    private String fileName;

    /**
     * Set only after a download has been fully written and flushed. While it is null, the upload
     * button and the ON_SET_TO_UPDATE_FINISH event do nothing.
     */
    private File uploadFile;

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        // Only the version label lives in the fragment layout; every other view is found in one of
        // the two dialog layouts.
        versionTv = view.findViewById(R.id.tv_version);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Touch-outside cancel is off, so the upgrade dialog closes only through its close icon or
        // onDestroyView.
        mDialog = new Dialog(getContext(), R.style.DialogTheme);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(R.layout.dvr_firmware_upgrade_dialog, null);
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setFlags(flag, flag);
        mDialog.setContentView(dialogView);
        ll_step_1 = dialogView.findViewById(R.id.ll_dvr_firmware_upgrade_step_1);
        ll_step_2 = dialogView.findViewById(R.id.ll_dvr_firmware_upgrade_step_2);
        ll_step_3 = dialogView.findViewById(R.id.ll_dvr_firmware_upgrade_step_3);
        ll_step_4 = dialogView.findViewById(R.id.ll_dvr_firmware_upgrade_step_4);
        tv_upload_progress = dialogView.findViewById(R.id.tv_update_progress);
        tv_download_progress = dialogView.findViewById(R.id.tv_download_progress);
        // One listener serves the four step buttons and the close icon, dispatching on view id.
        onDialogClickListener = new OnDialogClickListener();
        tv_step_1 = dialogView.findViewById(R.id.tv_dvr_firmware_step_1);
        tv_step_1.setOnClickListener(onDialogClickListener);
        tv_step_2 = dialogView.findViewById(R.id.tv_dvr_firmware_step_2);
        tv_step_2.setOnClickListener(onDialogClickListener);
        tv_step_3 = dialogView.findViewById(R.id.tv_dvr_firmware_step_3);
        tv_step_3.setOnClickListener(onDialogClickListener);
        tv_step_4 = dialogView.findViewById(R.id.tv_dvr_firmware_step_4);
        tv_step_4.setOnClickListener(onDialogClickListener);
        iv_dialog_close = dialogView.findViewById(R.id.ll_dvr_firmware_upgrade_close);
        iv_dialog_close.setOnClickListener(onDialogClickListener);
        rl_download_progress = dialogView.findViewById(R.id.rl_download_progress);

        ll_reduction_device_software = dialogView.findViewById(R.id.ll_reduction_device_software);

        // Built the same way as the upgrade dialog; its confirm button starts the reset chain and
        // its cancel button dismisses it.
        mReductionDialog = new Dialog(getContext(), R.style.DialogTheme);
        LayoutInflater inflater2 = LayoutInflater.from(getContext());
        View reductionDialogView = inflater2.inflate(R.layout.dvr_reduction_software_layout, null);
        mReductionDialog.setCanceledOnTouchOutside(false);
        Window reductionWindow = mReductionDialog.getWindow();
        int reductionFlag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        reductionWindow.setFlags(reductionFlag, reductionFlag);
        mReductionDialog.setContentView(reductionDialogView);
        tv_reduction_sure = reductionDialogView.findViewById(R.id.tv_reduction_sure);
        tv_reduction_cancel = reductionDialogView.findViewById(R.id.tv_reduction_cancel);
        OnReductionClickListener onReductionClickListener = new OnReductionClickListener();
        tv_reduction_sure.setOnClickListener(onReductionClickListener);
        tv_reduction_cancel.setOnClickListener(onReductionClickListener);
    }

    @Override
    protected void initData() {
        super.initData();

        // The default device is stored as JSON under "default_dvr_device"; an empty default is
        // used when nothing is stored.
        String dvrJson = SpUtil.getInstance().getString("default_dvr_device", "");

        try {
            selectedDvr = new Gson().fromJson(dvrJson, DvrDeviceEntity.class);
        } catch (Exception e) {
        }

        // A Handler built without a Looper binds to the thread running initData. Its only message
        // copies arg1 into the upload label as a percent, so arg1 37 shows "37%".
        mainHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == WhatCode.UPDATE_VERSION_FILE){
                    if(tv_upload_progress!=null)
                        tv_upload_progress.setText(msg.arg1+"%");
                }
            }
        };
    }


    @Override
    protected int getContentViewId() {
        return R.layout.hz_dvr_version_info_fragment;
    }

    @OnClick({R.id.ll_reduction_device_software, R.id.tv_update_version})
    protected void onClick(View v) {
        switch(v.getId()){
            case R.id.ll_reduction_device_software:
                // The isShowing check keeps a repeated tap from showing the reset dialog twice.
                if(mReductionDialog != null && !mReductionDialog.isShowing())
                    mReductionDialog.show();
                break;
            case R.id.tv_update_version:
                // The device version query runs on the shared task pool; its result is handled by
                // the TASK_GET_DVR_VERSION branch of onPostExecute.
                new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_GET_DVR_VERSION);
            default:
                break;
        }
    }

    private void postToUpdate() {
        String dvrType = Type.DvrType.SG09.getVal();
        // Asks the server for the latest SG09 firmware; "2" is passed as the first argument as it
        // stands.
        RetrofitFactory.getCarMonitorService().getDvrVersion("2", dvrType)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<DvrVersionEntity>() {
                    @Override
                    public void onSuccess(DvrVersionEntity entity) {
                        // Both versions must have the form prefix_number. Prefixes are compared
                        // case-insensitively and suffixes as ints, so server "SG09_12" against
                        // device "sg09_9" gives 12 > 9 and starts the upgrade, while "SG09_9"
                        // against "SG09_12" shows the no-update toast.
                        if (entity != null && version != null
                                && entity.getVersionNo().indexOf("_") > -1
                                && version.indexOf("_") > -1) {
                            String[] updateVer = (entity.getVersionNo()).split("_");
                            String[] currentVer = version.split("_");
                            if (updateVer[0].equalsIgnoreCase(currentVer[0])) {
                                try {
                                    // A non-numeric suffix throws NumberFormatException, which is
                                    // swallowed, so the code falls through to the no-update toast.
                                    int updateReNum = Integer.valueOf(updateVer[1]);
                                    int currentNum = Integer.valueOf(currentVer[1]);
                                    if (updateReNum > currentNum) {
                                        {
                                            // Swaps the step buttons for the download progress row
                                            // before the download starts.
                                            tv_step_1.setVisibility(View.GONE);
                                            tv_step_2.setVisibility(View.GONE);
                                            rl_download_progress.setVisibility(View.VISIBLE);
                                        }
                                        showCheckToUpdateDialog(entity);
                                        // Returning here leaves the loading dialog up; the
                                        // download callbacks hide it when the transfer ends.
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
                    public boolean onFail(String m) {
                        LogUtil.E(Tag, m);
                        ToastUtil.toast(getString(R.string.get_version_compare_fail));

                        LoadingUtil.hideLoadingDialog();
                        return true;
                    }
                });
    }

    /**
     * Shows the step dialog if needed, then downloads the file named by the entity. A null entity
     * only shows the dialog.
     */
    private void showCheckToUpdateDialog(DvrVersionEntity entity) {
        if(mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        if (entity != null) {
            fileUrl = entity.getFileUrl();
            fileName = entity.getFileName();
            download();
        }
    }

    @Subscriber(tag = "ON_GET_VISION_FINISH")
    private void getVisionFinish(String result) {
        // A reply containing "709" is ignored and the previous version is kept. Otherwise the
        // value after "FWversion=" is parsed with "0.0" as the fallback argument, and that
        // fallback has no "_", so postToUpdate would report no update.
        if(!result.contains("709")) {
            version = CameraCommand.normalParseResult(result, "FWversion=","0.0");
            versionTv.setText("V " + version);
        }
    }

    private void download() {
        HashMap<String, String> headers = new HashMap<>();
        // The client is created with an empty base URL, so fileUrl is passed to download as given.
        // The headers send the platform's default WebView user agent and an empty Content-Type.
        headers.put("User-Agent", WebSettings.getDefaultUserAgent(getActivityForNotNull()));
        headers.put("Content-Type","");
        RetrofitClient.getInstance(getActivityForNotNull(), "", headers).create(CarMonitorService.class)
                .download(fileUrl)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // True only when the whole body was written and both streams closed; only
                        // then is the second step panel shown.
                        boolean isSuc = false;

                        if (response.isSuccessful()) {
                            try {
                                InputStream inputStream = null;
                                OutputStream outputStream = null;
                                try {
                                    String dirPath = DeviceTools.getAppDirectory(getActivityForNotNull()) + File.separator;
                                    // The file name comes from the server, so the resolved path is
                                    // checked before anything is written.
                                    File file = new File(dirPath + fileName);
                                    // A name such as "../x" resolves outside the app directory.
                                    // The IOException is caught just below, isSuc stays false, and
                                    // the failure toast shows.
                                    if (!isInsideDirectory(new File(dirPath), file)) {
                                        throw new IOException("Invalid file name: " + fileName);
                                    }

                                    ResponseBody body = response.body();


                                    // One 4 MiB buffer is reused for every read; each write copies
                                    // only the bytes that read returned.
                                    byte[] fileReader = new byte[4*1024* 1024];

                                    // OkHttp reports -1 here when the response gives no length.
                                    long fileSize = body.contentLength();
                                    long fileSizeDownloaded = 0;

                                    inputStream = body.byteStream();
                                    outputStream = new FileOutputStream(file);

                                    while (true) {
                                        int read = inputStream.read(fileReader);

                                        if (read == -1) {
                                            break;
                                        }

                                        outputStream.write(fileReader, 0, read);

                                        fileSizeDownloaded += read;

                                        // Multiplying before dividing keeps the integer percent
                                        // from truncating to 0, e.g. 250000 * 100 / 1000000 = 25.
                                        int progress = (int)((fileSizeDownloaded*100)/ fileSize);
                                        LogUtil.E(Tag,progress+"%");
                                        tv_download_progress.setText(progress+"%");
                                    }

                                    outputStream.flush();
                                    isSuc = true;
                                    // uploadFile is assigned only after flush, so the upload
                                    // button never sees a partly written file.
                                    uploadFile = file;

                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Closing happens in finally; an IOException from close skips
                                    // past the assignments above and lands in the outer catch.
                                    if (inputStream != null) {
                                        inputStream.close();
                                    }

                                    if (outputStream != null) {
                                        outputStream.close();
                                    }
                                }
                            } catch (IOException e) {
                                // closing the streams failed
                                isSuc = false;
                                e.printStackTrace();
                            } finally {
                                // This finally hides the loading dialog on every outcome of a
                                // successful HTTP response.
                                LoadingUtil.hideLoadingDialog();
                            }
                        } else {
                            ToastUtil.toast(getString(R.string.download_file_fail));
                            LoadingUtil.hideLoadingDialog();
                            // The early return keeps the failure toast below from showing a second
                            // time.
                            return;
                        }
                        if(isSuc){
                            showStepDialog(1);
                        }else {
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
     * Canonical paths resolve ".." and symbolic links before the prefix test. The trailing
     * separator stops "/data/app" from matching a sibling like "/data/appX/f".
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    @Subscriber(tag = "ON_SET_TO_UPDATE_FINISH")
    private void onSetToUpdateFinish(String rsltString){
        // Re-shows the second step panel only after a completed download, and only when the device
        // reply lacks "709".
        if(!rsltString.contains("709") && uploadFile!=null){
            showStepDialog(1);
        }
    }

    /**
     * Sends uploadFile to the device as multipart field "file" named "DvrFirmware.zip", whatever
     * name it was downloaded under. FileRequestBody reports write progress to fileCallback, which
     * also receives the call result.
     */
    private void uploadToDvr(){
        FileCallback<Void> fileCallback = new FileCallback<Void>() {
            @Override
            public void onSuccess(Call<Void> call, Response<Void> response) {
                int code = response.code();
                // Any response reaching onSuccess moves to the final panel, which finishes the
                // activity; the HTTP code is only logged.
                showStepDialog(3);
                com.ixbebex.recorder2021.corelink.utils.LogUtil.e(Tag,"uploadToDvr success code:" + code);

                LoadingUtil.hideLoadingDialog();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                com.ixbebex.recorder2021.corelink.utils.LogUtil.e(Tag,"uploadToDvr onFailure :" + t.getLocalizedMessage());
                LoadingUtil.hideLoadingDialog();
                ToastUtil.toast(getString(R.string.upload_version_file_fail));
            }
            @Override
            public void onLoading(long total, long current) {
                super.onLoading(total, current);
                // Percent of bytes written, e.g. current 2000000 of total 8000000 gives 25. It is
                // posted as a new Message so the label is updated through mainHandler rather than
                // from this callback.
                int progress = (int) ((current * 100)/ total);
                Message message = new Message();
                message.what = WhatCode.UPDATE_VERSION_FILE;
                message.arg1 = progress;
                if(mainHandler!=null){
                    mainHandler.sendMessage(message);
                }
                com.ixbebex.recorder2021.corelink.utils.LogUtil.e(Tag,Thread.currentThread().getName()+progress);
            }
        };
        // Needs a non-null uploadFile; the step-four button checks this before calling.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), uploadFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "DvrFirmware.zip", new FileRequestBody(requestBody, fileCallback));
        RetrofitFactory.getDvrService().uploadA60_323File(part).enqueue(fileCallback);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the step dialog's window from outliving the fragment's view.
        if(mDialog != null){
            mDialog.dismiss();
        }
    }

    /**
     * Steps 0 to 3 each reveal one panel and set the other three INVISIBLE, which keeps their
     * layout space; any other value hides all four. Step 0 restores the initial buttons, step 2
     * resets the upload label to "0%", and step 3 ends the activity.
     */
    private void showStepDialog(int step){
        if(step == 0){
            tv_download_progress.setText("0%");
            tv_step_1.setVisibility(View.VISIBLE);
            tv_step_2.setVisibility(View.VISIBLE);
            rl_download_progress.setVisibility(View.GONE);
            ll_step_1.setVisibility(View.VISIBLE);
        }else {
            ll_step_1.setVisibility(View.INVISIBLE);
        }
        if(step == 1){
            ll_step_2.setVisibility(View.VISIBLE);
        }else {
            ll_step_2.setVisibility(View.INVISIBLE);
        }
        if(step == 2){
            tv_upload_progress.setText("0%");
            ll_step_3.setVisibility(View.VISIBLE);
        }else {
            ll_step_3.setVisibility(View.INVISIBLE);
        }
        if(step == 3){
            ll_step_4.setVisibility(View.VISIBLE);
            ToastUtil.toast(R.string.high_version_upload_success);
            if(getActivity() != null){
                getActivity().finish();
            }
        }else {
            ll_step_4.setVisibility(View.INVISIBLE);
        }
    }

    private void changeNet(){
        Intent intent = new Intent();
        // This action string opens the system Wi-Fi settings screen, so the user can change
        // networks between the steps.
        intent.setAction("android.settings.WIFI_SETTINGS");
        startActivity(intent);
    }

    private class OnDialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Steps one and three open Wi-Fi settings, step two checks the server and downloads,
            // and step four uploads after showing the upload panel.
            if(v.getId() == R.id.tv_dvr_firmware_step_1){
                changeNet();
            }else if(v.getId() == R.id.tv_dvr_firmware_step_2){
                postToUpdate();
            }else if(v.getId() == R.id.tv_dvr_firmware_step_3){
                changeNet();
            }else if(v.getId() == R.id.tv_dvr_firmware_step_4){
                if(uploadFile!=null){
                    showStepDialog(2);
                    uploadToDvr();
                }

            }else if(v.getId() == R.id.ll_dvr_firmware_upgrade_close){
                // Only dismisses the dialog; a running download or upload is not cancelled here.
                mDialog.dismiss();
            }
        }
    }



    /**
     * These names are passed as the task parameter to choose the camera command, and are compared
     * case-insensitively.
     */
    private final String TASK_STOP_RECORD = "TASK_STOP_RECORD";
    private final String TASK_REDUCTION_DEVICE = "TASK_REDUCTION_DEVICE";
    private final String TASK_RECORD_STATUS = "TASK_RECORD_STATUS";
    private final String TASK_GET_DVR_VERSION = "TASK_GET_DVR_VERSION";
    /**
     * Runs one camera HTTP command off the UI thread, then reacts on the UI thread. An AsyncTask
     * instance runs only once, so each chained command uses a new instance.
     */
    class BackgroundTask extends AsyncTask<String, Void, String> {

        /**
         * Saved in doInBackground so that onPostExecute can tell which command produced the
         * result.
         */
        String param = "";

        @Override
        protected String doInBackground(String... params) {
            param = params[0];
            if(param.equalsIgnoreCase(TASK_STOP_RECORD)){
                URL commandUrl = CameraCommand.commandCameraRecordUrl();
                if (commandUrl!=null){
                    return CameraCommand.sendRequest(commandUrl);
                }
            }else if(param.equalsIgnoreCase(TASK_REDUCTION_DEVICE)){
                String[] arguments = new String[1];
                // A factory reset is a set action on Config.cgi with the single argument
                // FactoryReset=reset.
                arguments[0] = CameraCommand.buildArgument("FactoryReset","reset");
                URL commandUrl = CameraCommand.buildRequestUrl("/cgi-bin/Config.cgi", CameraCommand.ACTION_SET, CameraCommand.buildArgumentList(arguments));
                if (commandUrl!=null){
                    return CameraCommand.sendRequest(commandUrl);
                }
            }else if(param.equalsIgnoreCase(TASK_RECORD_STATUS)){
                URL commandUrl = CameraCommand.commandCameraStautsUrl();
                if (commandUrl!=null){
                    return CameraCommand.sendRequest(commandUrl);
                }
            }else if(param.equalsIgnoreCase(TASK_GET_DVR_VERSION)){
                URL commandUrl = CameraCommand.commandGetMenuSettingsValuesUrl();
                if (commandUrl!=null){
                    return CameraCommand.sendRequest(commandUrl);
                }
            }
            // Reached for an unknown parameter or when a command URL could not be built.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null or empty reply is reported to the user only for the version query; the other
            // commands return silently.
            if(result == null || "".equalsIgnoreCase(result) ){
                if(param.equalsIgnoreCase(TASK_GET_DVR_VERSION)){
                    ToastUtil.toast(R.string.get_dvr_version_failed);
                }
                return;
            }
            if(param.equalsIgnoreCase(TASK_STOP_RECORD)){
                if(result!=null && result.contains("OK")){
                    // The reset is sent and the activity finished at once without waiting for its
                    // reply, which is why the TASK_REDUCTION_DEVICE branch below does nothing.
                    new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_REDUCTION_DEVICE);
                    ToastUtil.toast(R.string.reduction_device_success);
                    if(getActivity() != null && !getActivity().isDestroyed()){
                        getActivity().finish();
                    }
                }else {
                    ToastUtil.toast(R.string.reduction_device_fail);
                    if(mReductionDialog != null && mReductionDialog.isShowing()){
                        mReductionDialog.dismiss();
                    }
                }
            }else if(param.equalsIgnoreCase(TASK_REDUCTION_DEVICE)){

            }else if(param.equalsIgnoreCase(TASK_RECORD_STATUS)){
                // a recording camera is stopped before the factory reset
                if(result!=null && result.contains("OK")){
                    if (!TextUtils.isEmpty(result)) {
                        // Searches for the record status case-insensitively by lowering both the
                        // reply and the key.
                        boolean isRecording = result.toLowerCase().indexOf("Camera.Preview.MJPEG.status.record=Recording".toLowerCase()) > -1;
                        if (isRecording) {
                            new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_STOP_RECORD);
                        }else {
                            new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_REDUCTION_DEVICE);
                            ToastUtil.toast(R.string.reduction_device_success);
                            if(getActivity() != null && !getActivity().isDestroyed()){
                                getActivity().finish();
                            }
                        }
                    }else {
                        ToastUtil.toast(R.string.reduction_device_fail);
                        if(mReductionDialog != null && mReductionDialog.isShowing()){
                            mReductionDialog.dismiss();
                        }
                    }
                }else {
                    ToastUtil.toast(R.string.reduction_device_fail);
                    if(mReductionDialog != null && mReductionDialog.isShowing()){
                        mReductionDialog.dismiss();
                    }
                }
            }else if(param.equalsIgnoreCase(TASK_GET_DVR_VERSION)){
                // A usable reply goes to the host activity's showUpdateVersion, and a false return
                // shows a tip. Under any other host activity the reply is dropped.
                if(TextUtils.isEmpty(result) || result.contains("709")){
                    ToastUtil.toast(R.string.get_dvr_version_failed);
                }else {
                    if(getActivity() instanceof A60RealTimeViewActivity){
                        if(!((A60RealTimeViewActivity)getActivity()).showUpdateVersion(result)){
                            ToastUtil.toast(R.string.update_box_version_tip1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the reset confirmation dialog. Confirm starts the record-status check that begins
     * the reset chain and leaves the dialog open until a failure dismisses it or the activity
     * finishes.
     */
    private class OnReductionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.tv_reduction_cancel){
                if(mReductionDialog != null && mReductionDialog.isShowing()){
                    mReductionDialog.dismiss();
                }
            }else if(v.getId() == R.id.tv_reduction_sure){
                new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_RECORD_STATUS);
            }
        }
    }
}
