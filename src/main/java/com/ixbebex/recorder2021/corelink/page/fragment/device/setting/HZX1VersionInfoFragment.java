/*
 * Shows the device's firmware version and runs two flows from this screen: a firmware upgrade and
 * a factory reset. The upgrade goes from a server version check in postToUpdate, to download(),
 * which saves the firmware file into the app directory, to uploadToDvr, which posts that file to
 * the device. Between these stages, showStepDialog switches which step of a full-screen dialog is
 * visible, and the user changes Wi-Fi networks. The device version arrives through an event-bus
 * subscriber and is kept in the version field, which the server comparison reads. Factory reset
 * chains BackgroundTask runs: a record-status query, an optional stop-recording command, then the
 * reset command.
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

public class HZX1VersionInfoFragment extends BaseFragment {
    private DvrDeviceEntity        selectedDvr;
    /**
     * Log tag used by the server, download and upload callbacks.
     */
    public                 String  Tag     = getClass().getSimpleName();
    private TextView  versionTv;
    //固件
    private String            version                       = "";
    private BaseDialogBuilder.BaseDialog  checkToUpdateDialog;
    /**
     * Filled from the server's version entity in showCheckToUpdateDialog. download() joins
     * fileName to the app directory and rejects any name that resolves outside it.
     */
    private String fileName;
    /**
     * Server URL of the firmware file that download() fetches.
     */
    private String fileUrl;
    /**
     * Set only after a download has been fully written and flushed. The step-4 click and
     * onSetToUpdateFinish check it for null before going further.
     */
    private File      uploadFile;

    //升级步骤
    private Dialog     mDialog   = null;
    /**
     * Factory-reset confirmation dialog. Its confirm button starts the record-status task that
     * begins the reset chain.
     */
    private Dialog     mReductionDialog   = null;
    /**
     * Step containers. For step values 0 to 3, showStepDialog makes exactly one of them visible: 0
     * shows ll_step_1 and 3 shows ll_step_4.
     */
    private LinearLayout ll_step_1 = null, ll_step_2 = null, ll_step_3 = null, ll_step_4 = null;
    private TextView  tv_upload_progress = null;
    private TextView  tv_download_progress = null;
    private TextView tv_step_1 = null, tv_step_2 = null, tv_step_3 = null, tv_step_4 = null;
    private OnDialogClickListener onDialogClickListener = null;
    private ImageView                  iv_dialog_close  = null;
    private RelativeLayout             rl_download_progress  = null;
    /**
     * The what code of messages from the upload progress callback. arg1 carries the percentage.
     */
    private static final int           MSG_UPDATE_UPLOAD_PROGRESS = 121;
    /**
     * Created in initData, so it is bound to the looper of the thread that ran initData.
     */
    private Handler                    mainHandler      = null;
    private LinearLayout ll_reduction_device_software = null;
    private TextView tv_reduction_sure = null, tv_reduction_cancel = null;
    /**
     * Keys passed as the single BackgroundTask argument to choose which device request it sends.
     * They are compared ignoring case.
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
    protected void findViews(View view) {
        super.findViews(view);
        versionTv = (TextView) view.findViewById(R.id.tv_version);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        //升级步骤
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
        // One listener serves all four step buttons and the close icon, dispatching on view id.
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

        //还原设备
        // dialog 确认还原出厂设置
        ll_reduction_device_software = (LinearLayout) v.findViewById(R.id.ll_reduction_device_software);
        mReductionDialog = new Dialog(getContext(), R.style.DialogTheme);
        View v4 = inflater.inflate(R.layout.dvr_reduction_software_layout, null);
        mReductionDialog.setCanceledOnTouchOutside(false);
        mReductionDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mReductionDialog.setContentView(v4);
        tv_reduction_sure = v4.findViewById(R.id.tv_reduction_sure);
        tv_reduction_cancel = v4.findViewById(R.id.tv_reduction_cancel);
        // A single listener handles both confirm and cancel of the reset dialog.
        OnReductionClickListener onReductionClickListener = new OnReductionClickListener();
        tv_reduction_sure.setOnClickListener(onReductionClickListener);
        tv_reduction_cancel.setOnClickListener(onReductionClickListener);
    }

    @Override
    protected void initData() {
        super.initData();
        // Reads the saved default device as JSON. A malformed value leaves selectedDvr null,
        // because the parse exception is swallowed.
        String json = SpUtil.getInstance().getString("default_dvr_device", "");

        try {
            selectedDvr = new Gson().fromJson(json, DvrDeviceEntity.class);
        } catch (Exception e) {

        }
        // Upload progress reaches the TextView only through this handler. If the progress view is
        // null, the message is dropped.
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_UPDATE_UPLOAD_PROGRESS:
                        if (tv_upload_progress == null)
                            return;
                        tv_upload_progress.setText(msg.arg1 + "%");
                        break;
                }
            }
        };
    }

    /**
     * The version button only queries the device through its command interface. The server
     * comparison and download start later, from the step-2 button of the upgrade dialog.
     */
    @OnClick({R.id.tv_update_version, R.id.ll_reduction_device_software})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_update_version:
                BackgroundTask backgroundTask1 = new BackgroundTask();
                // Runs on the shared short-task pool instead of AsyncTask's default executor.
                backgroundTask1.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_GET_DVR_VERSION);
                break;
            case R.id.ll_reduction_device_software:
                if (mReductionDialog != null && !mReductionDialog.isShowing()) {
                    mReductionDialog.show();
                }
                break;
        }
    }




    /**
     * Asks the server for the latest version of this device type and compares it with version.
     * Both strings must contain an underscore, the parts before the first underscore must match
     * ignoring case, and the number after it decides. For example, server "AB_12" against device
     * "ab_10" gives 12 > 10, so the download view replaces the first two buttons and the download
     * starts. "AB_10" against "ab_10", a different prefix, or a non-numeric part all fall through
     * to the no-update toast.
     */
    private void postToUpdate() {
        String dvrType = Type.DvrType.HZ_X1.getVal();
        RetrofitFactory.getCarMonitorService()
            .getDvrVersion("2", dvrType)
            .compose(RetrofitClient.schedulersTransformer())
            .subscribe(new SimpleSubscriber<DvrVersionEntity>() {
                @Override
                public void onSuccess(DvrVersionEntity dvrVersionEntity) {
                    if(dvrVersionEntity != null && version != null){
                        if(dvrVersionEntity.getVersionNo().indexOf("_") > -1 && version.indexOf("_") > -1){
                            String[] serVersionInfo = dvrVersionEntity.getVersionNo().split("_");
                            String[] deviceVersionInfo = version.split("_");
                            if(serVersionInfo[0].equalsIgnoreCase(deviceVersionInfo[0])){
                                try{
                                    // Integer.valueOf throws on non-numeric text, and the empty
                                    // catch lets the method continue to the no-update toast.
                                    if(Integer.valueOf(serVersionInfo[1]) > Integer.valueOf(deviceVersionInfo[1])){
                                        tv_step_1.setVisibility(View.GONE);
                                        tv_step_2.setVisibility(View.GONE);
                                        rl_download_progress.setVisibility(View.VISIBLE);
                                        showCheckToUpdateDialog(dvrVersionEntity);
                                        return;
                                    }
                                }catch (Exception e){

                                }
                            }
                        }
                    }
                    // Reached in every case except a newer server version, including a null entity
                    // or a null version.
                    ToastUtil.toast(getString(R.string.need_not_to_update));
                    LoadingUtil.hideLoadingDialog();
                }

                @Override
                public boolean onFail(String msg) {
                    LogUtil.E(Tag, msg);
                    ToastUtil.toast(getString(R.string.get_version_compare_fail));
                    LoadingUtil.hideLoadingDialog();
                    return true;
                }
            });
    }

    /**
     * Shows the upgrade dialog if it is not already up, stores the file name and URL, and starts
     * the download. A null entity only shows the dialog.
     */
    private void showCheckToUpdateDialog(DvrVersionEntity entity) {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        if(entity != null){
            fileUrl = entity.getFileUrl();
            fileName = entity.getFileName();
            download();
        }
    }

    /**
     * Event-bus handler for the device's settings reply. A result containing 709 is ignored.
     * Otherwise the FWversion= field becomes version and is displayed with a V prefix.
     */
    @Subscriber(tag = "ON_GET_VISION_FINISH")
    private void getVisionFinish(String result) {
        if (!result.contains("709")) {
            version = CameraCommand.normalParseResult(result, "FWversion=", "0.0");
            String versionName = version;
            versionTv.setText("V "+ versionName);
        }
    }

    /**
     * Fetches fileUrl with a client whose headers carry the platform WebView user agent and an
     * empty content type. It then streams the body into the app directory under fileName.
     */
    private void download() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", WebSettings.getDefaultUserAgent(getActivityForNotNull()));
        headers.put("Content-Type", "");
        RetrofitClient retrofitClient = RetrofitClient.getInstance(getActivityForNotNull(), "", headers);
        CarMonitorService downloader = retrofitClient.create(CarMonitorService.class);
        Call<ResponseBody> call = downloader.download(fileUrl);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                boolean isDownloadSuccess = false;
                if(response.isSuccessful()){
                    // Both paths are resolved canonically, so a fileName containing .. segments
                    // cannot place the file outside the app directory. For example, "../x.zip"
                    // resolves above the base, raises IOException and ends as a failed download.
                    File baseDir = new File(DeviceTools.getAppDirectory(getActivityForNotNull()) + File.separator);
                    String filePath = DeviceTools.getAppDirectory(getActivityForNotNull()) + File.separator + fileName;
                    try {
                        File file = new File(filePath);
                        String basePath = baseDir.getCanonicalPath();
                        // The trailing separator keeps a sibling directory whose name merely
                        // starts with the base name from passing the prefix test.
                        if (!basePath.endsWith(File.separator)) {
                            basePath = basePath + File.separator;
                        }
                        if (!file.getCanonicalPath().startsWith(basePath)) {
                            throw new IOException("invalid file name: " + fileName);
                        }
                        // 4 MiB read buffer. Each read may return fewer bytes than this.
                        byte[] buf = new byte[1024 * 1024 * 4];
                        int len = 0;
                        InputStream is = null;
                        OutputStream os = null;
                        long sum = 0;
                        long total = response.body().contentLength();
                        try {
                            is = response.body().byteStream();
                            os = new FileOutputStream(file);
                            int progress = 0;
                            while ((len = is.read(buf)) != -1){
                                os.write(buf, 0, len);
                                //实时通知当前下载进度
                                sum += len;
                                // Percentage of bytes written so far. With an 8 MiB body, a first
                                // read of 4 MiB gives 4194304 * 100 / 8388608 = 50.
                                progress = (int) (sum * 100 / total);
                                LogUtil.E(Tag, progress + "%");
                                tv_download_progress.setText(progress+"%");
                            }
                            os.flush();
                            // Assigned only after the whole body is written and flushed, so an
                            // exception during the copy leaves it unset by this download.
                            uploadFile = file;
                            isDownloadSuccess = true;
                        } catch (IOException e) {
                            // A copy error is only printed here, which leaves isDownloadSuccess
                            // false.
                            e.printStackTrace();
                        }finally {
                            if(is != null)
                                is.close();
                            if(os != null)
                                os.close();
                        }
                    } catch (IOException e) {
                        // closing the streams failed
                        isDownloadSuccess = false;
                        e.printStackTrace();
                    }finally {
                        // The loading dialog is hidden whether or not the copy succeeded.
                        LoadingUtil.hideLoadingDialog();
                    }
                }else {
                    ToastUtil.toast(getString(R.string.download_file_fail));
                    LoadingUtil.hideLoadingDialog();
                    // the failure is already shown; the dialog stays at this step
                    return;
                }
                // A successful download moves the dialog to its second step container.
                if(isDownloadSuccess){
                    showStepDialog(1);
                }else {
                    ToastUtil.toast(getString(R.string.download_file_fail));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure shows the same toast as an unsuccessful HTTP response.
                ToastUtil.toast(getString(R.string.download_file_fail));
                LoadingUtil.hideLoadingDialog();
                com.ixbebex.recorder2021.corelink.utils.LogUtil.e("download error   :" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Event-bus handler. Unless the result contains 709, it returns to the second step when a
     * downloaded file is already present.
     */
    @Subscriber(tag = "ON_SET_TO_UPDATE_FINISH")
    private void onSetToUpdateFinish(String result) {
        if (!result.contains("709")) {
            if(uploadFile != null){
                showStepDialog(1);
            }
        }
    }

    /**
     * Posts uploadFile as a multipart part named file, under the fixed name DvrFirmware.zip.
     * FileRequestBody wraps the body so that fileCallback receives progress. onSuccess only logs
     * the response code and then moves to the final step.
     */
    private void uploadToDvr() {
        FileCallback fileCallback = new FileCallback<Void>() {
            @Override
            public void onSuccess(Call<Void> call, retrofit2.Response<Void> response) {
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
                // Progress as a whole percentage. For example, 3 MiB sent of 12 MiB gives 3 * 100
                // / 12 = 25.
                int lastProgress = (int) (progress * 100 / total);
                // The percentage is sent through mainHandler rather than written to the TextView
                // here. The log line records which thread reported it.
                Message msg = new Message();
                msg.what = MSG_UPDATE_UPLOAD_PROGRESS;
                msg.arg1 = lastProgress;
                if (mainHandler != null)
                    mainHandler.sendMessage(msg);
                com.ixbebex.recorder2021.corelink.utils.LogUtil.e(Tag, Thread.currentThread().getName() + lastProgress);
            }
        };
        final MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream");
        // Needs a non-null uploadFile, which the step-4 click checks before calling this method.
        final RequestBody requestFile = RequestBody.create(MEDIA_TYPE, uploadFile);
        MultipartBody.Part fw = MultipartBody.Part.createFormData("file", "DvrFirmware.zip", new FileRequestBody(requestFile, fileCallback));
        Call<Void> call = RetrofitFactory.getDvrService()
            .uploadA60_323File(fw);

        call.enqueue(fileCallback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the upgrade dialog so it is not left showing after the fragment's view is
        // gone.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Steps 1 and 3 both open the system Wi-Fi settings, step 2 runs the server comparison, and
     * step 4 starts the upload once a file has been downloaded.
     */
    private class OnDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_dvr_firmware_step_1) {
                changeNet();
            } else if (id == R.id.tv_dvr_firmware_step_2) {
                postToUpdate();
            } else if (id == R.id.tv_dvr_firmware_step_3) {
                changeNet();
            } else if (id == R.id.tv_dvr_firmware_step_4) {
                //上传  上传进度
                if(uploadFile != null){
                    // Shows the upload step, with its percentage reset to 0%, before the transfer
                    // begins.
                    showStepDialog(2);
                    uploadToDvr();
                }
            } else if (id == R.id.ll_dvr_firmware_upgrade_close) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Step 0 also resets the dialog to its first form: download progress at 0%, the first two
     * buttons shown and the download view hidden, undoing the changes made in postToUpdate. Step 3
     * shows a success toast and finishes the host activity if it is still alive.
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
            if(getActivity() != null && !getActivity().isDestroyed())
                getActivity().finish();
        } else {
            ll_step_4.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens the system Wi-Fi settings screen so the user can change network between upgrade steps.
     */
    private void changeNet() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    /**
     * Sends one device command, chosen by its string key, on a worker thread and handles the reply
     * on the UI thread. param is kept so that onPostExecute knows which request the reply belongs
     * to. A null URL or an unknown key returns null.
     */
    class BackgroundTask extends AsyncTask<String, Void, String>{
        String param = "";

        @Override
        protected String doInBackground(String... strings) {
            param = strings[0];
            if(param.equalsIgnoreCase(TASK_STOP_RECORD)){
                URL url = CameraCommand.commandCameraRecordUrl();
                if (url != null) {
                    String res = CameraCommand.sendRequest(url);
                    return res;
                }
            }else if(param.equalsIgnoreCase(TASK_REDUCTION_DEVICE)){
                String[] parameters = new String[1];
                parameters[0] = CameraCommand.buildArgument("FactoryReset", "reset");
                // A set action on /cgi-bin/Config.cgi whose only argument is built from
                // FactoryReset and reset.
                URL url = CameraCommand.buildRequestUrl("/cgi-bin/Config.cgi", CameraCommand.ACTION_SET, CameraCommand.buildArgumentList(parameters));
                if (url != null) {
                    String res = CameraCommand.sendRequest(url);
                    return res;
                }
            }else if(param.equalsIgnoreCase(TASK_RECORD_STATUS)){
                URL url = CameraCommand.commandCameraStautsUrl();
                if (url != null) {
                    String res = CameraCommand.sendRequest(url);
                    return res;
                }
            }else if(param.equalsIgnoreCase(TASK_GET_DVR_VERSION)){
                //获取版本
                URL urlBuilder = CameraCommand.commandGetMenuSettingsValuesUrl();
                if (urlBuilder != null) {
                    String res = CameraCommand.sendRequest(urlBuilder);
                    return res;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null or empty reply ends here. Only the version query reports this failure; the
            // other keys fail without a message.
            if(s == null || "".equalsIgnoreCase(s)){
                if(param.equalsIgnoreCase(TASK_GET_DVR_VERSION)){
                    ToastUtil.toast(R.string.get_dvr_version_failed);
                }
                return;
            }
            // Stopping the recording counts as successful when the reply contains OK. The reset is
            // then queued, and the success toast and finish happen without waiting for the reset
            // reply.
            if(param.equalsIgnoreCase(TASK_STOP_RECORD)){
                if(s != null && s.contains("OK")){
                    BackgroundTask backgroundTask1 = new BackgroundTask();
                    backgroundTask1.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_REDUCTION_DEVICE);
                    ToastUtil.toast(R.string.reduction_device_success);
                    if(getActivity() != null && !getActivity().isDestroyed())
                        getActivity().finish();
                }else {
                    ToastUtil.toast(R.string.reduction_device_fail);
                    if(mReductionDialog != null && mReductionDialog.isShowing())
                        mReductionDialog.dismiss();
                }
            }else if(param.equalsIgnoreCase(TASK_REDUCTION_DEVICE)){

            }else if(param.equalsIgnoreCase(TASK_RECORD_STATUS)){
                if(s != null && s.contains("OK")){
                    if(!TextUtils.isEmpty(s)){
                        // Searches ignoring case for the recording status line. If found, the
                        // chain becomes status, stop, reset; otherwise it becomes status, reset.
                        int index = s.toLowerCase().indexOf("Camera.Preview.MJPEG.status.record=Recording".toLowerCase());
                        if(index > -1){
                            //recording
                            //停止录像
                            BackgroundTask backgroundTask = new BackgroundTask();
                            backgroundTask.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_STOP_RECORD);
                        }else {
                            //没有录像 直接还原出厂设置
                            BackgroundTask backgroundTask1 = new BackgroundTask();
                            backgroundTask1.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_REDUCTION_DEVICE);
                            ToastUtil.toast(R.string.reduction_device_success);
                            if(getActivity() != null && !getActivity().isDestroyed())
                                getActivity().finish();
                        }
                    }else {
                        ToastUtil.toast(R.string.reduction_device_fail);
                        if(mReductionDialog != null && mReductionDialog.isShowing())
                            mReductionDialog.dismiss();
                    }
                }else {
                    ToastUtil.toast(R.string.reduction_device_fail);
                    if(mReductionDialog != null && mReductionDialog.isShowing())
                        mReductionDialog.dismiss();
                }
            }else if(param.equalsIgnoreCase(TASK_GET_DVR_VERSION)){
                // A usable reply goes to the host activity only when that activity is the
                // real-time view, which decides whether to offer an update. A false result shows a
                // tip toast, and any other host ignores the reply.
                if(!TextUtils.isEmpty(s) && !s.contains("709")){
                    if(getActivity() instanceof A60RealTimeViewActivity){
                        if(!((A60RealTimeViewActivity)getActivity()).showUpdateVersion(s)){
                            ToastUtil.toast(R.string.update_box_version_tip1);
                        }
                    }
                }else {
                    ToastUtil.toast(R.string.get_dvr_version_failed);
                }
            }
        }
    }

    /**
     * Cancel only dismisses the dialog. Confirm starts the chain with a record-status query and
     * leaves the dialog open until a failure dismisses it or the activity finishes.
     */
    private class OnReductionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_reduction_cancel) {
                //取消
                if(mReductionDialog != null && mReductionDialog.isShowing())
                    mReductionDialog.dismiss();
            } else if (id == R.id.tv_reduction_sure) {
                // 确定
                BackgroundTask backgroundTask = new BackgroundTask();
                backgroundTask.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_RECORD_STATUS);
            }
        }
    }
}
