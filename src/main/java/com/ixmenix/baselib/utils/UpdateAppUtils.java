/*
 * Drives an in-app update check for one Activity: from() builds an instance that reads the
 * installed version, the fluent setters store server data and options, and update() compares
 * versions to decide whether to show the update popup. The popup's confirm path starts the
 * download through DownLoadApk, and its dismiss path is forwarded to any UpdateInterface set here.
 * install() is static and opens the system package installer for the path in
 * downloadUpdateApkFilePath. The static fields needFitAndroidN, icon, showNotification and
 * downloadUpdateApkFilePath are shared by every instance, so setting them on one carries over to
 * later ones.
 */
package com.ixmenix.baselib.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.lxj.xpopup.XPopup;
import com.ixmenix.baselib.view.UpdatePopView;

import java.io.File;

/**
 * 更新 App 帮助类
 */
public class UpdateAppUtils {
    /**
     * 根据版本号检查是否更新
     */
    public static final int CHECK_BY_VERSION_NAME = 1001;
    /**
     * 根据VersionCode检查是否需要更新
     */
    public static final int CHECK_BY_VERSION_CODE = 1002;
    /**
     * 下载更新
     */
    public static final int DOWNLOAD_BY_APP = 1003;

    /**
     * 跳转浏览器更新
     */
    public static final int DOWNLOAD_BY_BROWSER = 1004;

    /**
     * One fixed id, so notify() and cancel() during a download address the same progress
     * notification.
     */
    private static int NOTIFICATION_ID = 1;

    public static int icon;

    /**
     * Request code passed with the unknown-sources settings screen; the result returns to the
     * activity's onActivityResult under this value.
     */
    public static final int REQUEST_CODE = 10086;

    private final String TAG = UpdateAppUtils.class.getSimpleName();

    private NotificationCompat.Builder builder;

    private Notification notification;

    private NotificationManager nm;

    private Activity activity;
    /**
     * 为了兼容7.0以上
     */
    public static boolean needFitAndroidN = true;

    /**
     * Defaults to comparing version codes; any value other than the two CHECK_BY constants makes
     * update() do nothing.
     */
    private int checkBy = UpdateAppUtils.CHECK_BY_VERSION_CODE;

    private int downloadBy = UpdateAppUtils.DOWNLOAD_BY_APP;

    /**
     * Stays 0 unless serverVersionCode() is called, and 0 is not greater than a non-negative local
     * code, so the default check then finds no update.
     */
    private int serverVersionCode = 0;

    /**
     * Handed to the downloader; empty until apkPath() is called.
     */
    private String apkPath = "";

    public static String downloadUpdateApkFilePath;

    private String serverVersionName = "";

    /**
     * When true the popup cannot be closed by back press or outside touch, and the flag is also
     * passed to UpdatePopView.
     */
    private boolean isForce = false;

    /**
     * Filled by getAPPLocalVersion in the constructor; stays 0 and empty if the package lookup
     * fails.
     */
    private int localVersionCode = 0;

    private String localVersionName = "";

    private String updateInfo = "";

    private String versionStr = "";

    public static boolean showNotification = true;

    /**
     * Writes the static flag, so it affects install() calls from any instance and from static
     * code.
     */
    public UpdateAppUtils needFitAndroidN(boolean needFitAndroidN) {
        UpdateAppUtils.needFitAndroidN = needFitAndroidN;
        return this;
    }

    private UpdateAppUtils(Activity activity) {
        this.activity = activity;
        //得到当前版本versionCode
        getAPPLocalVersion(this.activity);
    }

    public static UpdateAppUtils from(Activity activity) {
        return new UpdateAppUtils(activity);
    }

    public UpdateAppUtils checkBy(int checkBy) {
        this.checkBy = checkBy;
        return this;
    }

    public UpdateAppUtils apkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public UpdateAppUtils downloadBy(int downloadBy) {
        this.downloadBy = downloadBy;
        return this;
    }

    /**
     * Both values are static, so they stay in effect for later instances until changed.
     */
    public UpdateAppUtils showNotification(boolean show, int icon) {
        this.showNotification = show;
        this.icon = icon;
        return this;
    }

    public UpdateAppUtils updateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
        return this;
    }

    public UpdateAppUtils versionStr(String versionStr) {
        this.versionStr = versionStr;
        return this;
    }

    public UpdateAppUtils serverVersionCode(int serverVersionCode) {
        this.serverVersionCode = serverVersionCode;
        return this;
    }

    public UpdateAppUtils serverVersionName(String serverVersionName) {
        this.serverVersionName = serverVersionName;
        return this;
    }

    public UpdateAppUtils isForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    /**
     * 获得apk安装包的版本号
     */
    private void getAPPLocalVersion(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        try {
            // Looks up this app's own package with no extra flags; versionCode is the integer form
            // compared under CHECK_BY_VERSION_CODE.
            PackageInfo Info = pm.getPackageInfo(ctx.getApplicationContext().getPackageName(), 0);
            localVersionName = Info.versionName;
            localVersionCode = Info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the local fields keep 0 and empty, so a code check treats any positive
            // server code as newer.
            e.printStackTrace();
        }
    }

    /**
     * Call after the setters, since it reads the fields they store. Only the check outcome is
     * decided here; the download starts when the user confirms in the popup.
     */
    public void update() {
        switch (checkBy) {
            //check by versionName
            case CHECK_BY_VERSION_NAME:

                //当前版本不同
                if (!(serverVersionName.equals(localVersionName))) {
                    // Any string difference counts, not ordering: server "1.2.0" against local
                    // "1.2.1" still shows the popup.
                    toUpdate();
                } else {
                    Log.i(TAG, "当前版本是最新版本"
                            + serverVersionCode + "/"
                            + serverVersionName);
                }
                break;

            //check by versionCode
            case CHECK_BY_VERSION_CODE:
                //服务器大于本地版本号
                if (serverVersionCode > localVersionCode) {
                    // Strict comparison: server 12 against local 11 shows the popup, while 11 or
                    // 12 against local 12 only logs.
                    toUpdate();
                } else {
                    Log.i(TAG, "当前版本是最新版本"
                            + serverVersionCode + "/"
                            + serverVersionName);
                }
                break;

            // Unknown check modes leave silently, with no log.
            default:
                break;
        }
    }

    private void realUpdate() {
        // Downloads apkPath into the DOWN_PATH folder from FileUtils; the listener below shows
        // progress and starts installation once the file is ready.
        RetRofitDownloadUtils.getInstance().downloadFile(apkPath, "", FileUtils.getDownRootAbPath(activity.getApplicationContext(), FileUtils.DOWN_PATH), true, new DownloadListener() {
            @Override
            public void onStart() {
                initNotification(activity, serverVersionName);
            }

            @Override
            public void onProgress(int pro) {
                // Progress is a percentage on a max of 100, so pro = 45 shows a 45% bar and the
                // text 下载进度:45%.
                builder.setProgress(100, pro, false);
                builder.setContentText("下载进度:" + pro + "%");
                notification = builder.build();
                nm.notify(NOTIFICATION_ID, notification);
            }

            @Override
            public void onFinish(String path) {
                // Stored in the static field so install() can find the file later, including after
                // the permission screen returns.
                downloadUpdateApkFilePath = path;
                if (nm != null) {
                    nm.cancel(NOTIFICATION_ID);
                }


                // From Android 8.0 installing another APK needs the unknown-sources grant, so the
                // settings screen opens when it is missing; older versions install directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean b = activity.getPackageManager().canRequestPackageInstalls();
                    if (b) {
                        install(activity);
                    } else {
                        startInstallPermissionSettingActivity(activity);
                    }
                } else {
                    install(activity);
                }
            }

            @Override
            public void onFailure(String str) {
                if (nm != null) {
                    nm.cancel(NOTIFICATION_ID);
                }
            }
        });
    }

    /**
     * 安装程序
     */
    public static void install(Activity activity) {
        // Does nothing when no download path has been recorded.
        if (!TextUtils.isEmpty(downloadUpdateApkFilePath)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(downloadUpdateApkFilePath);
            if (needFitAndroidN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(activity, "com.ixmenix.runolianche.provider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            // addFlags keeps the read-permission flag set above, where a second setFlags would
            // drop it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    private void initNotification(Context ctx, String versionName) {
        // When notifications are off nothing is built, so builder and nm stay unset.
        if (!showNotification) return;
        String CHANNEL_ID = "com.ixbebex.recorder2021";
        // setOnlyAlertOnce keeps later progress updates on the same id from alerting again.
        builder = new NotificationCompat.Builder(ctx.getApplicationContext(), CHANNEL_ID)
                .setContentTitle("正在下载 " + versionName).setSmallIcon(icon)
                .setProgress(100, 0, false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setChannelId(CHANNEL_ID)
                .setOnlyAlertOnce(true);
        notification = builder.build();
        nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8.0 and later a channel must exist before notify() or the notification is not
        // shown; this one is created with no sound or vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "示例应用", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setSound(null, null);
            mChannel.enableVibration(false);
            mChannel.enableLights(true);
            nm.createNotificationChannel(mChannel);
        }
        if (nm != null) {
            nm.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * 开启安装未知来源权限
     */
    private void startInstallPermissionSettingActivity(Context ctx) {
        //注意这个是8.0新API
        Uri packageURI = Uri.parse("package:" + ctx.getApplicationContext().getPackageName());
        // Opens the per-app unknown-sources page for this package; the cast below needs ctx to be
        // an Activity.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        ((Activity) ctx).startActivityForResult(intent, REQUEST_CODE);
    }

    private void toUpdate() {
        // isForce goes into the popup as well as into the dismiss settings applied below.
        UpdatePopView pop = new UpdatePopView(activity, updateInfo, versionStr, isForce);
        pop.setUpdateInterface(new UpdatePopView.UpdateInterface() {
            @Override
            public void update() {
                // Download is delegated to DownLoadApk with the stored apkPath and two fixed
                // strings.
                ToastUtils.showToast("开始下载");
                DownLoadApk.download(activity, apkPath, "示例应用", "示例应用");
            }

            @Override
            public void dismiss() {
                // Forwards popup dismissal to the caller's listener; with none set, dismissal has
                // no further effect.
                if (updateInterface != null) {
                    updateInterface.dismiss();
                }
            }
        });
        // Back press and outside touch close the popup only when isForce is false.
        new XPopup.Builder(activity)
                .dismissOnBackPressed(!isForce)
                .dismissOnTouchOutside(!isForce).asCustom(pop)
                .show();
    }

    /**
     * Caller callback set through setUpdateInterface; dismiss() is called when the update popup
     * closes through its dismiss path.
     */
    public interface UpdateInterface {
        void confirm();

        void dismiss();
    }

    private UpdateInterface updateInterface;

    public UpdateAppUtils setUpdateInterface(UpdateInterface updateInterface) {
        this.updateInterface = updateInterface;
        return this;
    }
}
