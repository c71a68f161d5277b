/*
 * Wraps the system DownloadManager in one shared instance to enqueue APK downloads and look them
 * up by id. startDownload enqueues a request and records its id. The query methods read status,
 * stored location or a content Uri for an id. closeManager removes every recorded download and
 * forgets the ids, which are held only in memory.
 */
package com.ixmenix.baselib.utils;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class FileDownloadManager {

    private static FileDownloadManager instance;

    private DownloadManager downloadManager;

    /**
     * Holds the ids returned by enqueue. Only startDownload adds to it and only closeManager
     * clears it.
     */
    private final List<Long> downloadIds = new ArrayList<>();

    private Context context;


    /**
     * Stores the application context rather than the one passed in.
     */
    private FileDownloadManager(Context context) {
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the instance on first use. The context matters only on that first call and is
     * ignored afterwards.
     */
    public static FileDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloadManager(context);
        }
        return instance;
    }

    /**
     * DownloadManager.remove takes a long array, so the recorded ids are copied into one. Removal
     * cancels pending downloads and deletes finished files. Does nothing when no id is recorded.
     */
    public void closeManager() {
        if (downloadManager != null && !downloadIds.isEmpty()) {
            long[] ids = new long[downloadIds.size()];
            for (int i = 0; i < ids.length; i++)
                ids[i] = downloadIds.get(i);
            downloadManager.remove(ids);
            downloadIds.clear();
        }
    }

    /**
     * Saves into the public Downloads folder as fileName plus ".apk"; for example, "update"
     * becomes Downloads/update.apk. Returns the id the lookup methods need.
     */
    public long startDownload(String url, String title, String desc, String fileName) {


        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //设置在哪些网络下进行下载(WIFI/移动网络)
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        //是否在通知栏显示下载进度
        request.setNotificationVisibility(DownloadManager.Request
                .VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //设置保存路径(保存在公共下载目录中)
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                fileName + ".apk");
        //设置通知栏标题
        request.setTitle(title);
        //最终只在下载过程中显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        //设置下载文件类型
        request.setMimeType("application/vnd.android.package-archive");
        long id = downloadManager.enqueue(request);
        downloadIds.add(id);
        return id;
    }

    /**
     * Reads the MediaStore DATA column for the Uri. Returns null when the query gives no cursor or
     * no row.
     */
    public static String getFilePathFromContentUri(Uri contentUri, ContentResolver resolver) {
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};
        Cursor cursor = resolver.query(contentUri, filePathColumn, null, null, null);
        if (cursor == null)
            return null;
        String imagePath = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(filePathColumn[0])) : null;
        cursor.close();
        return imagePath;
    }

    /**
     * Returns the COLUMN_LOCAL_URI text, which is a URI string rather than a bare path, or null
     * for an unknown id.
     */
    public String getDownloadPath(long downloadId) {

        //通过下载的id查找
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                }
            } finally {
                cursor.close();
            }
        }
        return null;

    }

    public Uri getDownloadUri(long downloadId) {

        return downloadManager.getUriForDownloadedFile(downloadId);
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /**
     * Returns a DownloadManager STATUS_ value, or -1 when the id matches no row; -1 equals none of
     * those constants.
     */
    public int getDownloadStatus(long downloadId) {

        //通过下载的id查找
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                cursor.close();
            }
        }
        return -1;

    }
}
