package com.ixmenix.baselib.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

/**
 * Downloads an APK with the system DownloadManager (progress shows in the notification bar) and
 * opens the installer when it has arrived.
 */
public class DownLoadApk {

    private static final String APK_MIME = "application/vnd.android.package-archive";

    /**
     * Saves the APK to the public Downloads directory under the name of the url's last path
     * segment (title when the url has none). A failed download is reported with a toast.
     */
    public static void download(Activity activity, String url, String title, String desc) {
        if (activity == null || TextUtils.isEmpty(url)) {
            ToastUtils.showToast("下载地址为空");
            return;
        }
        // The application context, because the receiver outlives the activity and stays registered
        // until this download ends.
        final Context appContext = activity.getApplicationContext();
        final FileDownloadManager manager = FileDownloadManager.getInstance(appContext);
        final long downloadId;
        try {
            downloadId = manager.startDownload(url, title, desc, apkName(url, title));
        } catch (RuntimeException e) {
            // Bad urls and a missing external storage are thrown here.
            ToastUtils.showToast("下载失败");
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Completion of other downloads arrives here too and is ignored.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id != downloadId) {
                    return;
                }
                // Unregistered before acting, so each download is handled once and the receiver
                // does not stay behind.
                appContext.unregisterReceiver(this);
                // The completion broadcast also comes for failed or cancelled downloads, so the
                // status decides.
                if (manager.getDownloadStatus(id) == DownloadManager.STATUS_SUCCESSFUL) {
                    install(appContext, manager.getDownloadUri(id));
                } else {
                    ToastUtils.showToast("下载失败");
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The flag argument to registerReceiver exists from API 33 on.
        if (Build.VERSION.SDK_INT >= 33) {
            // The completion broadcast comes from the downloads provider, another app.
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
    }

    private static String apkName(String url, String title) {
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = TextUtils.isEmpty(title) ? "update" : title;
        }
        // FileDownloadManager adds the ".apk" itself.
        return name.toLowerCase().endsWith(".apk") ? name.substring(0, name.length() - 4) : name;
    }

    private static void install(Context context, Uri apkUri) {
        if (apkUri == null) {
            ToastUtils.showToast("下载失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, APK_MIME);
        // NEW_TASK because the context is the Application, not an activity. READ_URI_PERMISSION
        // lets the installer open the content Uri DownloadManager returns.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("没有可以安装应用的程序");
        }
    }
}
