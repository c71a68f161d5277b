/*
 * Shows the connected camera's firmware version and runs two device flows from one settings page:
 * a firmware upgrade and a factory reset. The upgrade is a four-step dialog. The server is asked
 * for the latest build for the cached device's model and compared with the camera's reported
 * version. The file is downloaded into the app directory, the camera is switched into update mode,
 * and the file is uploaded as multipart data. A start-update command is then sent through the
 * main-thread handler. The reset flow checks recording status, stops recording when needed, then
 * sends the reset command and closes the activity. Fields such as version, fileName, fileUrl and
 * uploadFile are filled by earlier steps and read by later ones.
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A60版本信息
 */
public class A60VersionInfoFragment extends BaseFragment {
    /**
     * Log tag used by the download, upload and version-compare paths.
     */
    public String Tag = getClass().getSimpleName();
    /**
     * Both set from the server's version entity in showCheckToUpdateDialog before download() reads
     * them; fileName also becomes the local file name.
     */
    private String fileName;
    private String fileUrl;
    /**
     * Assigned only after a download has been fully written and flushed; non-null gates the upload
     * step and onSetToUpdateFinish.
     */
    private File uploadFile;
    /**
     * Camera firmware version, empty until getVisionFinish parses a reply; an empty value has no
     * "-" and so never triggers an update offer.
     */
    private String version = "";
    /**
     * Firmware upgrade dialog and factory-reset confirmation dialog, both built once in initView
     * and reused.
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
    private BaseDialogBuilder.BaseDialog checkToUpdateDialog;
    private RelativeLayout rl_download_progress = null;
    private DvrDeviceEntity selectedDvr;
    /**
     * Created in initData; upload callbacks post progress and the upload-finished signal through
     * it so UI work happens on the thread that created it.
     */
    private Handler mainHandler = null;
    private LinearLayout ll_reduction_device_software = null;
    private TextView tv_reduction_sure = null;
    private TextView tv_reduction_cancel = null;
    private TextView versionTv;

    /**
     * Keys that BackgroundTask matches case-insensitively to pick which camera command to send and
     * how to react to the reply.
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
        // Filled with the parsed firmware version by getVisionFinish.
        versionTv = view.findViewById(R.id.tv_version);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        //添加修改对话框逻辑
        mDialog = new Dialog(getContext(), R.style.DialogTheme);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View mDialogLayout = inflater.inflate(R.layout.dvr_firmware_upgrade_dialog, null);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mDialog.setContentView(mDialogLayout);
        //初始化控件
        ll_step_1 = mDialogLayout.findViewById(R.id.ll_dvr_firmware_upgrade_step_1);
        ll_step_2 = mDialogLayout.findViewById(R.id.ll_dvr_firmware_upgrade_step_2);
        ll_step_3 = mDialogLayout.findViewById(R.id.ll_dvr_firmware_upgrade_step_3);
        ll_step_4 = mDialogLayout.findViewById(R.id.ll_dvr_firmware_upgrade_step_4);
        tv_upload_progress = mDialogLayout.findViewById(R.id.tv_update_progress);
        tv_download_progress = mDialogLayout.findViewById(R.id.tv_download_progress);
        // One listener serves all four step buttons and the close icon, dispatching on view id.
        onDialogClickListener = new OnDialogClickListener();
        tv_step_1 = mDialogLayout.findViewById(R.id.tv_dvr_firmware_step_1);
        tv_step_1.setOnClickListener(onDialogClickListener);
        tv_step_2 = mDialogLayout.findViewById(R.id.tv_dvr_firmware_step_2);
        tv_step_2.setOnClickListener(onDialogClickListener);
        tv_step_3 = mDialogLayout.findViewById(R.id.tv_dvr_firmware_step_3);
        tv_step_3.setOnClickListener(onDialogClickListener);
        tv_step_4 = mDialogLayout.findViewById(R.id.tv_dvr_firmware_step_4);
        tv_step_4.setOnClickListener(onDialogClickListener);
        iv_dialog_close = mDialogLayout.findViewById(R.id.ll_dvr_firmware_upgrade_close);
        iv_dialog_close.setOnClickListener(onDialogClickListener);
        rl_download_progress = mDialogLayout.findViewById(R.id.rl_download_progress);

        //重置系统的对话框
        mReductionDialog = new Dialog(getContext(), R.style.DialogTheme);
        View mReductionLayout = inflater.inflate(R.layout.dvr_reduction_software_layout, null);
        mReductionDialog.setCanceledOnTouchOutside(false);
        mReductionDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mReductionDialog.setContentView(mReductionLayout);
        tv_reduction_sure = mReductionLayout.findViewById(R.id.tv_reduction_sure);

        tv_reduction_cancel = mReductionLayout.findViewById(R.id.tv_reduction_cancel);

        OnReductionClickListener onReductionClickListener = new OnReductionClickListener();

        tv_reduction_sure.setOnClickListener(onReductionClickListener);
        tv_reduction_cancel.setOnClickListener(onReductionClickListener);
    }

    @Override
    protected void initData() {
        super.initData();
        //先从缓存中取出信息;
        String selectedDvrStr = SpUtil.getInstance().getString("default_dvr_device", "");
        try {
            selectedDvr = new Gson().fromJson(selectedDvrStr, DvrDeviceEntity.class);
        } catch (Exception e) {
        }


        // Handles two messages: UPDATE_VERSION_FILE carries an upload percentage in arg1, and
        // UPLOAD_VERSION_FILE_FINISH tells the camera to start applying the uploaded file.
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == WhatCode.UPDATE_VERSION_FILE && tv_upload_progress != null) {
                    tv_upload_progress.setText(msg.arg1 + "%");
                } else if (msg.what == WhatCode.UPLOAD_VERSION_FILE_FINISH) {
                    //开始更新
                    GetCameraDataAsyncTask asyncTask2 = new GetCameraDataAsyncTask();
                    // The start-update reply is only acted on when empty, which shows a failure
                    // toast in GetCameraDataAsyncTask.onPostExecute.
                    asyncTask2.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), "ON_START_UPDATE_FINISH");
                }
            }
        };
    }

    /**
     * Bound to views of the fragment layout, not of the dialogs.
     */
    @OnClick({R.id.ll_reduction_device_software, R.id.tv_update_version})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_update_version://检查更新
                // Showing only when hidden keeps repeated taps from resetting a flow already in
                // progress; step 0 restores the first panel and clears download progress.
                if (mDialog != null && !mDialog.isShowing()) {
                    mDialog.show();
                    showStepDialog(0);
                }
                break;
            case R.id.ll_reduction_device_software:
                if (mReductionDialog != null && !mReductionDialog.isShowing()) {
                    mReductionDialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新版本
     */
    private void postToUpdate() {
        // Default model string; only an A60D device switches to the other string. A null device,
        // an A60 device or any other model all keep the default.
        String model = "HZA60-F3-V5.33P";
        if (selectedDvr != null && !Type.DvrType.A60.getVal().equalsIgnoreCase(selectedDvr.getModel())) {
            if (Type.DvrType.A60D.getVal().equalsIgnoreCase(selectedDvr.getModel())) {
                model = "HZA60-F3D-V5.33P";
            } else {
                //其他车型待确认
                model = "HZA60-F3-V5.33P";

            }
        }
        // Constant first argument passed as is to the version query.
        String put_macAddress = "2";
        RetrofitFactory.getCarMonitorService().getDvrVersion(put_macAddress, model)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<DvrVersionEntity>() {
                    @Override
                    public void onSuccess(DvrVersionEntity entity) {
                        boolean isNeedUpdate = false;
                        // Both versions must contain "-". They are split on "-", the first parts
                        // are compared case-insensitively, and the third parts are compared as
                        // integers. Example: new "A-x-12" and old "a-y-10" match on the first part
                        // and 12 > 10, so an update is offered. The second part is never compared,
                        // and a non-numeric third part leaves isNeedUpdate false.
                        if (entity != null && version != null &&
                                entity.getVersionNo().indexOf("-") > -1
                                && version.indexOf("-") > -1) {
                            String newVersion = entity.getVersionNo();
                            String oldVersion = version;
                            String[] newVersionStrs = newVersion.split("-");
                            String[] oldVersionStrs = oldVersion.split("-");
                            if (newVersionStrs[0].equalsIgnoreCase(oldVersionStrs[0])) {
                                //判断大小
                                if (newVersionStrs.length >= 3 && oldVersionStrs.length >= 3) {
                                    try {
                                        int newFirstV = Integer.valueOf(newVersionStrs[2]);
                                        int oldFirstV = Integer.valueOf(oldVersionStrs[2]);
                                        if (newFirstV > oldFirstV) {
                                            isNeedUpdate = true;
                                        }

                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }


                        // Hides the network and check buttons, shows the download progress row,
                        // then starts the download.
                        if (isNeedUpdate) {
                            tv_step_1.setVisibility(View.GONE);
                            tv_step_2.setVisibility(View.GONE);
                            rl_download_progress.setVisibility(View.VISIBLE);
                            showCheckToUpdateDialog(entity);
                        } else {
                            ToastUtil.toast(getString(R.string.need_not_to_update));
                            LoadingUtil.hideLoadingDialog();
                        }
                    }

                    @Override
                    public boolean onFail(String error) {
                        // Request errors only log, toast and hide the loading dialog; the dialog
                        // stays on its current step.
                        LogUtil.E(Tag, error);
                        ToastUtil.toast(getString(R.string.get_version_compare_fail));
                        LoadingUtil.hideLoadingDialog();
                        return true;
                    }
                });
    }

    /**
     * 显示更新对话框并下载新版本
     */
    private void showCheckToUpdateDialog(DvrVersionEntity entity) {
        // Ensures the upgrade dialog is visible, since the download progress is shown inside it.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }

        // Nothing is downloaded when the entity is null.
        if (entity != null) {
            fileUrl = entity.getFileUrl();
            fileName = entity.getFileName();
            download();
        }
    }


    /**
     * 获取版本完成
     */
    @Subscriber(tag = "ON_GET_VISION_FINISH")
    private void getVisionFinish(String recive) {
        // Replies containing "709" are ignored. Otherwise the value after "FWversion=" is parsed,
        // defaulting to "0.0"; that default has no "-" and so never leads to an update.
        if (!recive.contains("709")) {
            version = CameraCommand.normalParseResult(recive, "FWversion=", "0.0");
            versionTv.setText("V " + version);
        }
    }

    /**
     * 下载文件
     */
    private void download() {
        // A separate client built with these headers performs the download; the full fileUrl is
        // passed to the download call.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", WebSettings.getDefaultUserAgent(getActivityForNotNull()));
        headers.put("Content-Type", "");
        CarMonitorService service = RetrofitClient.getInstance(getActivityForNotNull(), "", headers)
                .create(CarMonitorService.class);

        Call<ResponseBody> call = service.download(fileUrl);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                boolean writtenToDisk = false;

                if (response.isSuccessful()) {
                    try {
                        // The server-supplied fileName is joined to the app directory and checked
                        // with isInsideDirectory. A name like "../x.bin" resolves outside it, and
                        // the IOException thrown is caught by the outer catch, leaving
                        // writtenToDisk false.
                        String appDirectory = DeviceTools.getAppDirectory(getActivityForNotNull()) + File.separator;
                        File destinationFile = new File(appDirectory + fileName);
                        if (!isInsideDirectory(new File(appDirectory), destinationFile)) {
                            throw new IOException("Invalid file name: " + fileName);
                        }
                        ResponseBody body = response.body();
                        // 4 MiB read buffer; each read is written out immediately.
                        byte[] fileReader = new byte[1024 * 1024 * 4];
                        long fileSize = body.contentLength();
                        long fileSizeDownloaded = 0;
                        InputStream inputStream = null;
                        OutputStream outputStream = null;
                        boolean completed = false;
                        try {
                            inputStream = body.byteStream();
                            outputStream = new FileOutputStream(destinationFile);
                            while (true) {
                                int read = inputStream.read(fileReader);
                                if (read == -1) {
                                    break;
                                }
                                outputStream.write(fileReader, 0, read);
                                fileSizeDownloaded += read;
                                // Percentage from bytes received over the reported content length,
                                // e.g. 2 MiB of 8 MiB gives 25, shown in the download progress
                                // text.
                                int pre = (int) (fileSizeDownloaded * 100 / fileSize);
                                LogUtil.E(Tag, pre + "%");
                                tv_download_progress.setText(pre + "%");
                            }
                            outputStream.flush();
                            // uploadFile and completed are set only after the whole stream has
                            // been written and flushed, so a partial file never becomes the upload
                            // source.
                            uploadFile = destinationFile;
                            completed = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        }
                        // Reached only if closing both streams did not throw; a close failure
                        // jumps to the outer catch with writtenToDisk still false.
                        writtenToDisk = completed;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The loading dialog is hidden on every successful-response path, whether
                        // or not the write succeeded.
                        LoadingUtil.hideLoadingDialog();
                    }
                } else {
                    ToastUtil.toast(getString(R.string.download_file_fail));
                    LoadingUtil.hideLoadingDialog();
                    //响应不成功时不进入下一步
                    return;
                }

                // A finished download moves the dialog to the second step panel.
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
     * Canonical paths resolve "." and ".." segments and links before comparing. The trailing
     * separator stops a sibling prefix from matching: for directory "/data/app", the file
     * "/data/app2/f.bin" is not inside because "/data/app2/..." does not start with "/data/app/".
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * 进入更新
     */
    @Subscriber(tag = "ON_SET_TO_UPDATE_FINISH")
    private void onSetToUpdateFinish(String recive) {
        // Event-bus handler for the update-mode reply. Unless the reply contains "709", it shows
        // the second step panel when a downloaded file exists.
        if (!recive.contains("709")) {
            if (uploadFile != null) {
                showStepDialog(1);
            }
        }
    }

    /**
     * 上传
     */
    private void uploadToDvr() {
        // The same callback reports upload progress through FileRequestBody and receives the
        // Retrofit result.
        FileCallback callback = new FileCallback<Void>() {
            @Override
            public void onSuccess(Call<Void> call, Response<Void> response) {
                int code = response.code();

                // Step index 3 shows the last panel, toasts success and finishes the activity. The
                // finish message is then posted so the handler sends the start-update command.
                showStepDialog(3);
                com.ixbebex.recorder2021.corelink.utils.LogUtil.e(Tag, "uploadToDvr success code:" + code);
                LoadingUtil.hideLoadingDialog();
                //切换升级模式
                mainHandler.sendEmptyMessage(WhatCode.UPLOAD_VERSION_FILE_FINISH);


            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                com.ixbebex.recorder2021.corelink.utils.LogUtil.e(Tag, "uploadToDvr onFailure :" + t.getLocalizedMessage());
                LoadingUtil.hideLoadingDialog();
                ToastUtil.toast(getString(R.string.upload_version_file_fail));
            }


            @Override
            public void onLoading(final long size, final long total) {
                super.onLoading(size, total);
                // Computed as total * 100 / size from the two arguments as passed, e.g. size 200
                // and total 50 give 25; sent to the handler as arg1.
                final int currentPro = (int) (total * 100 / size);
                Message msg = new Message();
                msg.what = WhatCode.UPDATE_VERSION_FILE;
                msg.arg1 = currentPro;
                if (mainHandler != null) {
                    mainHandler.sendMessage(msg);
                }

                com.ixbebex.recorder2021.corelink.utils.LogUtil.e(Tag, Thread.currentThread().getName() + currentPro);

            }
        };

        // The downloaded file is sent as an octet-stream part named "file" with a fixed file name.
        // FileRequestBody wraps it so writes report progress to the callback.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), uploadFile);

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", "MyFw.bin", new FileRequestBody(requestBody, callback));
        RetrofitFactory.getDvrService().uploadFile(body)
                .enqueue(callback);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 切换升级对话框的步骤，参数0表示复原
     *
     * @param position 步骤序号
     */
    private void showStepDialog(int position) {
        if (position == 0) {
            tv_download_progress.setText("0%");
            tv_step_1.setVisibility(View.VISIBLE);
            tv_step_2.setVisibility(View.VISIBLE);
            rl_download_progress.setVisibility(View.GONE);
            ll_step_1.setVisibility(View.VISIBLE);
        } else {
            ll_step_1.setVisibility(View.INVISIBLE);
        }

        if (position == 1) {
            ll_step_2.setVisibility(View.VISIBLE);
        } else {
            ll_step_2.setVisibility(View.INVISIBLE);
        }

        if (position == 2) {
            tv_upload_progress.setText("0%");
            ll_step_3.setVisibility(View.VISIBLE);
        } else {
            ll_step_3.setVisibility(View.INVISIBLE);
        }

        if (position == 3) {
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
     * Steps 1 and 3 open Wi-Fi settings, step 2 checks for and downloads an update, step 4 starts
     * the upload, and the close icon dismisses the dialog.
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
                // Does nothing until a download has produced uploadFile. It shows the upload panel
                // and asks the camera to enter update mode; on an "ok" reply onPostExecute calls
                // uploadToDvr.
                if (uploadFile != null) {
                    showStepDialog(2);
                    //1.进行切换工作
                    GetCameraDataAsyncTask asyncTask = new GetCameraDataAsyncTask();
                    asyncTask.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), "ON_SET_TO_UPDATE_FINISH");

                }
            } else if (view.getId() == R.id.ll_dvr_firmware_upgrade_close) {
                mDialog.dismiss();
            }
        }
    }


    /**
     * Opens the system Wi-Fi settings so the user can change networks between the download and
     * upload steps.
     */
    private void changeNet() {
        //设置面板
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }


    /**
     * The first parameter chooses the camera command URL and is kept as tag so onPostExecute knows
     * which reply it got. An unknown key sends nothing and returns null, which lands in the
     * empty-result branch.
     */
    public class GetCameraDataAsyncTask extends AsyncTask<String, Integer, String> {
        private String tag;

        @Override
        protected String doInBackground(String... params) {
            tag = params[0];
            URL url = null;
            switch (params[0]) {
                case "ON_GET_CAMERA_MENU_SETTING_FINISH":
                    url = CameraCommand.commandGetMenuSettingsValuesUrl();
                    break;
                case "ON_GET_VISION_FINISH":
                    url = CameraCommand.getVersion();
                    break;
                case "ON_GET_CAMERA_SD_CARD_DATA_FINISH":
                    url = CameraCommand.commandGetSdInformationValuesUrl();
                    break;
                case "ON_SET_TO_UPDATE_FINISH":
                    url = CameraCommand.setUpdateState();
                    break;
                case "ON_START_UPDATE_FINISH":
                    url = CameraCommand.startUpdate();
                    break;
                default:
                    break;
            }
            if (url != null) {
                // Runs on the executor thread; the reply string goes to onPostExecute on the main
                // thread.
                String response = CameraCommand.sendRequest(url);
                return response;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            if (!TextUtils.isEmpty(results)) {

                String result = results;
                // Only the update-mode reply is acted on: any case of "ok" in it starts the
                // upload; other tags with a non-empty reply are ignored.
                switch (tag) {
                    case "ON_SET_TO_UPDATE_FINISH":
                        if (result.toLowerCase().indexOf("ok") > -1) {
                            //跳转更新模式
                            uploadToDvr();
                        } else {
                            ToastUtil.toast(getString(R.string.change_upload_mode_fail));
                        }
                        break;
                    default:
                        break;

                }
            } else {
                // An empty or null reply toasts a failure only for the update-mode and
                // start-update commands.
                switch (tag) {
                    case "ON_SET_TO_UPDATE_FINISH":
                        ToastUtil.toast(getString(R.string.change_upload_mode_fail));
                        break;
                    case "ON_START_UPDATE_FINISH":
                        ToastUtil.toast(getString(R.string.finish_upload_mode_fail));
                        break;

                    default:
                        break;

                }
            }
        }
    }

    /**
     * Cancel closes the dialog. Confirm starts the reset chain by first asking the camera for its
     * recording status.
     */
    private class OnReductionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_reduction_cancel) {
                if (mReductionDialog != null && mReductionDialog.isShowing()) {
                    mReductionDialog.dismiss();
                }
            } else if (view.getId() == R.id.tv_reduction_sure) {
                //发送命令；

                new BackgroundTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_RECORD_STATUS);


            }
        }
    }


    /**
     * Runs one camera command per instance. onPostExecute chains the reset: status, then stop
     * recording if the camera is recording, then reset. A new instance is started for each step
     * because an AsyncTask runs only once. param is saved so onPostExecute can tell which reply it
     * received.
     */
    class BackgroundTask extends AsyncTask<String, Void, String> {


        String param = "";

        @Override
        protected String doInBackground(String... params) {
            param = params[0];
            if (param.equalsIgnoreCase(TASK_STOP_RECORD)) {
                URL url = CameraCommand.commandCameraRecordUrl();
                if (url != null) {
                    String response = CameraCommand.sendRequest(url);
                    return response;
                }
            } else if (param.equalsIgnoreCase(TASK_REDUCTION_DEVICE)) {
                //简单的发送命令即可；重置系统
                String arg = CameraCommand.buildArgument("FactoryReset", "reset");
                String[] args = {arg};
                URL url = CameraCommand.buildRequestUrl("/cgi-bin/Config.cgi", CameraCommand.ACTION_SET, CameraCommand.buildArgumentList(args));
                if (url != null) {
                    String response = CameraCommand.sendRequest(url);
                    return response;
                }
            } else if (param.equalsIgnoreCase(TASK_RECORD_STATUS)) {
                URL url = CameraCommand.commandCameraStautsUrl();
                if (url != null) {
                    String response = CameraCommand.sendRequest(url);
                    return response;
                }
            } else if (param.equalsIgnoreCase(TASK_GET_DVR_VERSION)) {
                URL url = CameraCommand.commandGetMenuSettingsValuesUrl();
                if (url != null) {
                    String response = CameraCommand.sendRequest(url);
                    return response;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty or null reply ends the reset chain without a message; only the version
            // query toasts a failure.
            if (result == null || "".equalsIgnoreCase(result)) {
                if (param.equalsIgnoreCase(TASK_GET_DVR_VERSION)) {
                    ToastUtil.toast(R.string.get_dvr_version_failed);
                }
            } else {
                // The stop-record reply must contain "OK". The reset is then started and the
                // activity is finished at once, without waiting for the reset reply.
                if (param.equalsIgnoreCase(TASK_STOP_RECORD)) {
                    if (result == null || !result.contains("OK")) {
                        ToastUtil.toast(R.string.reduction_device_fail);
                        if (mReductionDialog != null && mReductionDialog.isShowing()) {
                            mReductionDialog.dismiss();
                        }
                    } else {
                        //开始请求重置系统
                        BackgroundTask backgroundTask = new BackgroundTask();
                        backgroundTask.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), TASK_REDUCTION_DEVICE);
                        ToastUtil.toast(R.string.reduction_device_success);
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            getActivity().finish();
                        }


                    }
                } else if (param.equalsIgnoreCase(TASK_REDUCTION_DEVICE)) {
                    ///重置系统
                } else if (param.equalsIgnoreCase(TASK_RECORD_STATUS)) {
                    // The status reply must contain "OK" (case-sensitive). The recording marker is
                    // then searched case-insensitively. If the camera is recording, recording is
                    // stopped first; otherwise the reset is sent directly.
                    if (result == null || !result.contains("OK")) {
                        ToastUtil.toast(R.string.reduction_device_fail);
                        if (mReductionDialog != null && mReductionDialog.isShowing()) {
                            mReductionDialog.dismiss();
                        }
                    } else {
                        if (!TextUtils.isEmpty(result)) {
                            int recording = result.toLowerCase().indexOf("Camera.Preview.MJPEG.status.record=Recording".toLowerCase());
                            if (recording > -1) {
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
                    }
                } else if (param.equalsIgnoreCase(TASK_GET_DVR_VERSION)) {
                    // Replies containing "709" count as failures. Otherwise the reply goes to the
                    // host activity's showUpdateVersion, with a tip toast when it returns false;
                    // other host activities get nothing.
                    if (TextUtils.isEmpty(result) || result.contains("709")) {
                        ToastUtil.toast(R.string.get_dvr_version_failed);
                    } else {
                        if (getActivity() instanceof A60RealTimeViewActivity) {
                            A60RealTimeViewActivity realTimeViewActivity = (A60RealTimeViewActivity) getActivity();
                            boolean result4 = realTimeViewActivity.showUpdateVersion(result);
                            if (!result4) {
                                ToastUtil.toast(R.string.update_box_version_tip1);
                            }
                        }
                    }
                }
            }
        }
    }

}
