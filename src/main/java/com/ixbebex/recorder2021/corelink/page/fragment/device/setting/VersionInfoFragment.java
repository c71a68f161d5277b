/*
 * Checks a server for a newer recorder firmware build, downloads it into the app directory and
 * uploads it to the connected recorder. The displayed version arrives through the
 * ON_GET_VISION_FINISH event. Tapping update queries the server with the model type, and a higher
 * build number opens a confirm dialog. Confirming downloads the file, or reuses a copy of matching
 * size, then starts a task tagged ON_SET_TO_UPDATE_FINISH whose event triggers the multipart
 * upload. The steps hand data to each other only through the fields version, fileUrl, fileName and
 * uploadFile, so they must run in that order.
 */
package com.ixbebex.recorder2021.corelink.page.fragment.device.setting;

import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixmenix.baselib.utils.SpUtil;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.DvrDeviceEntity;
import com.ixbebex.recorder2021.corelink.entity.DvrVersionEntity;
import com.ixbebex.recorder2021.corelink.page.fragment.BaseFragment;
import com.ixbebex.recorder2021.corelink.page.widget.dialog.BaseDialogBuilder;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.DpPxUtils;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.LogUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.net.CameraCommand;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitClient;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitFactory;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.SimpleSubscriber;
import com.ixbebex.recorder2021.corelink.utils.net.service.CarMonitorService;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.ShortTimeTaskPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

public class VersionInfoFragment extends BaseFragment {
    private TextView versionTv;
    /**
     * Starts empty and is replaced only by getVisionFinish. Until that event arrives it has no
     * underscore, so postToUpdate always reports that no update is needed.
     */
    private String version = "";
    /**
     * Null when no device was saved or its JSON failed to parse; postToUpdate then queries with
     * the A60 type.
     */
    private DvrDeviceEntity selectedDvr;
    /**
     * Assigned in showCheckToUpdateDialog before the dialog is shown, so both button listeners can
     * dismiss it.
     */
    private BaseDialogBuilder.BaseDialog checkToUpdateDialog;
    /**
     * Copied from the server entity when the user confirms the dialog; download reads this field
     * and fileName.
     */
    private String fileUrl;
    private String fileName;
    /**
     * Set only once the file is on disk; onSetToUpdateFinish uploads only when it is non-null.
     */
    private File uploadFile;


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
    }

    @Override
    protected void initData() {
        super.initData();
        String dvrdatas = SpUtil.getInstance().getString("default_dvr_device", "");
        try {
            // A parse exception is swallowed, leaving selectedDvr null.
            selectedDvr = new Gson().fromJson(dvrdatas, DvrDeviceEntity.class);
        } catch (Exception ie) {
        }
    }

    @OnClick(R.id.tv_update_version)
    protected void onClick(View v) {
        if (v.getId() == R.id.tv_update_version) {
            //控制A60更新相关的内容
            postToUpdate();
        }
    }

    private void postToUpdate() {
        // The loading dialog stays up through the confirm dialog. It is hidden on every ending: no
        // update, request failure, cancel, or the end of the download.
        LoadingUtil.showLoadingDialog();
        String productTypeval = Type.DvrType.A60.getVal();
        boolean isSG09 = false;
        // The model is matched case-insensitively. Any other model, including a null one, falls
        // back to the A60 type.
        if (selectedDvr != null
                && Type.DvrType.SG09.getVal().equalsIgnoreCase(selectedDvr.getModel())) {
            isSG09 = true;
        }
        if (isSG09) {
            productTypeval = Type.DvrType.SG09.getVal();
        }
        RetrofitFactory.getCarMonitorService().getDvrVersion("2", productTypeval)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<DvrVersionEntity>() {
                    @Override
                    public void onSuccess(DvrVersionEntity dvrVersionEntity) {
                        // Versions are compared as prefix_number. Example: with server "X_12" and
                        // current "X_10" the prefixes match and 12 > 10, so the dialog opens and
                        // the method returns before loading is hidden. Equal or lower numbers,
                        // different prefixes, or a missing underscore all reach the toast below.
                        if (dvrVersionEntity != null && version != null
                                && dvrVersionEntity.getVersionNo().indexOf("_") > -1
                                && version.indexOf("_") > -1) {
                            String[] serverVersions = dvrVersionEntity.getVersionNo().split("_");
                            String[] currentVersions = version.split("_");
                            if (serverVersions[0].equalsIgnoreCase(currentVersions[0])) {
                                // A non-numeric number part, or a value such as "X_" whose split
                                // has no second element, throws here. The exception is caught, so
                                // the case is treated as no update.
                                try {
                                    if (Integer.valueOf(serverVersions[1])
                                            .intValue() > Integer.valueOf(
                                            currentVersions[1]).intValue()) {
                                        showCheckToUpdateDialog(dvrVersionEntity);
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
                        LoadingUtil.hideLoadingDialog();
                        return true;
                    }
                });

    }

    private void showCheckToUpdateDialog(DvrVersionEntity dvrVersionEntity) {
        BaseDialogBuilder builder = new BaseDialogBuilder(getActivityForNotNull());
        builder.setContentViewId(R.layout.hz_base_dialog)
                .setContent(getString(R.string.check_to_update))
                .setNegativeStr(getString(R.string.cancel))
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling hides the loading dialog here because no download will
                        // follow.
                        LoadingUtil.hideLoadingDialog();
                        checkToUpdateDialog.dismiss();
                    }
                })
                .setPositiveStr(getString(R.string.sure))
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading dialog is left showing; download hides it when it finishes.
                        checkToUpdateDialog.dismiss();
                        ToastUtil.toast(getString(R.string.start_to_update));
                        fileUrl = dvrVersionEntity.getFileUrl();
                        fileName = dvrVersionEntity.getFileName();
                        download();
                    }
                })
                .setWidth(DpPxUtils.dip2px(290));
        checkToUpdateDialog = builder.build();
        checkToUpdateDialog.show();
    }

    @Subscriber(tag = "ON_GET_VISION_FINISH")
    private void getVisionFinish(String data) {
        // Results containing "709" are ignored and the version is left unchanged. Otherwise the
        // value after "FWversion=" is parsed, with "0.0" as the default, and shown with a "V "
        // prefix.
        if (!data.contains("709")) {
            String ver = CameraCommand.normalParseResult(data, "FWversion=", "0.0");
            version = ver;
            versionTv.setText("V " + version);
        }
    }

    private void download() {
        Map<String, String> specialHeaders = new HashMap<>();
        specialHeaders.put("User-Agent", WebSettings.getDefaultUserAgent(getActivityForNotNull()));
        specialHeaders.put("Content-Type", "");
        RetrofitClient.getInstance(getActivityForNotNull(), "", specialHeaders)
                .create(CarMonitorService.class)
                .download(fileUrl)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                //创建目标文件
                                File appDirectory = new File(String.valueOf(
                                        DeviceTools.getAppDirectory(getActivityForNotNull())));
                                File targetFile = new File(
                                        DeviceTools.getAppDirectory(getActivityForNotNull())
                                                + File.separator
                                                + fileName);
                                // A null name, or one that resolves outside the app directory (for
                                // example "../x"), is rejected before anything is written. This
                                // return still passes through the finally block, which hides the
                                // loading dialog.
                                if (fileName == null || !isInsideDirectory(appDirectory, targetFile)) {
                                    ToastUtil.toast(getString(R.string.download_file_fail));
                                    return;
                                }
                                // An existing file whose length equals the response's content
                                // length is treated as already downloaded, and the transfer is
                                // skipped.
                                if (targetFile.exists()
                                        && targetFile.length() == response.body().contentLength()) {
                                    uploadFile = targetFile;
                                    // The tag matches the one onSetToUpdateFinish subscribes to,
                                    // which is how the upload gets started.
                                    new RealTimeViewSettingFragment.GetCameraDataAsyncTask().executeOnExecutor(
                                            ShortTimeTaskPool.getInstance().getPool(),
                                            "ON_SET_TO_UPDATE_FINISH");
                                } else {
                                    ResponseBody picBody = response.body();
                                    FileOutputStream saveFile = null;
                                    InputStream in = null;
                                    try {
                                        // 1024*1024*1024/256 = 4,194,304 bytes, a 4 MiB buffer.
                                        byte[] buf = new byte[1024 * 1024 * 1024 / 256];
                                        int len = 0;
                                        picBody.contentLength();
                                        in = picBody.byteStream();

                                        saveFile = new FileOutputStream(targetFile);
                                        // read returns -1 at end of stream, and each pass writes
                                        // only the len bytes actually read.
                                        while ((len = in.read(buf)) != -1) {
                                            saveFile.write(buf, 0, len);
                                        }
                                        saveFile.flush();
                                        uploadFile = targetFile;
                                        new RealTimeViewSettingFragment.GetCameraDataAsyncTask().executeOnExecutor(
                                                ShortTimeTaskPool.getInstance().getPool(),
                                                "ON_SET_TO_UPDATE_FINISH");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // The partial file is removed so that no incomplete copy
                                        // stays in the app directory.
                                        targetFile.delete();
                                        ToastUtil.toast(getString(R.string.download_file_fail));
                                    } finally {
                                        // A close that throws IOException is caught by the outer
                                        // catch, and loading is still hidden.
                                        if (in != null) {
                                            in.close();
                                        }
                                        if (saveFile != null) {
                                            saveFile.close();
                                        }
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // Runs on every exit from the success branch, including the early
                                // return and IO errors.
                                LoadingUtil.hideLoadingDialog();
                            }
                        } else {
                            ToastUtil.toast(getString(R.string.download_file_fail));
                            LoadingUtil.hideLoadingDialog();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtil.toast(getString(R.string.download_file_fail));
                        LoadingUtil.hideLoadingDialog();
                        LogUtil.e("download error   :" + t.getLocalizedMessage());
                    }
                });
    }

    /**
     * Example: the base "/data/app" becomes "/data/app/", so "/data/app/fw.bin" passes, while
     * "/data/appOther/fw.bin" and "/data/app/../x" (canonically "/data/x") fail. getCanonicalPath
     * resolves ".." and may throw IOException, which the caller catches.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String basePath = directory.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    @Subscriber(tag = "ON_SET_TO_UPDATE_FINISH")
    private void onSetToUpdateFinish(String data) {
        // Uses the same "709" filter as getVisionFinish. Without a downloaded file nothing is
        // uploaded.
        if (!data.contains("709")) {
            if (uploadFile != null) {
                uploadToDvr();
            }
        }

    }


    private void uploadToDvr() {
        LoadingUtil.showLoadingDialog();
        // The whole downloaded file is sent as application/octet-stream.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("application/octet-stream"), uploadFile);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", "MyFw.bin", requestFile);
        Call<Void> call = RetrofitFactory.getDvrService().uploadA60_323File(body);
        // Falls back to uploadFile only when uploadA60_323File returns null.
        if (call == null) {
            call = RetrofitFactory.getDvrService().uploadFile(body);
        }
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only the status code is logged. Both callbacks just hide the loading dialog,
                // showing no message to the user.
                LogUtil.e("uploadToDvr success code:" + response.code());
                LoadingUtil.hideLoadingDialog();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                LogUtil.e("uploadToDvr onFailure :" + t.getLocalizedMessage());
                LoadingUtil.hideLoadingDialog();
            }
        });
    }


}
