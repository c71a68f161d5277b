/*
 * Downloads camera files over HTTP one at a time from a shared queue, saves each to its local File
 * and records it in the database. Each task fetches one FileNode. When that download finishes or
 * fails, the task removes the node from the queue and calls checkToOverwrite. checkToOverwrite
 * either starts a new task for the next node or, if the database already has a record with the
 * same local path, asks the user whether to overwrite. Progress is posted as
 * ON_DVR_FILES_DOWNLOADING events and completion as ON_DVR_FILES_DOWNING_END. The loading dialog
 * is hidden once the queue is empty.
 */
package com.ixbebex.recorder2021.corelink.utils.net;

import android.os.AsyncTask;
import android.view.View;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.MyApplication;
import com.ixbebex.recorder2021.corelink.entity.FileNode;
import com.ixbebex.recorder2021.corelink.utils.AppManager;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.ViewSettingUtil;
import com.ixbebex.recorder2021.corelink.utils.database.dao.FileNodeDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class DownloadFileTask extends AsyncTask<FileNode, FileNode, Boolean> {

    /**
     * Chained tasks receive this same list object, and each one starts with the node at the head
     * of the list.
     */
    private ArrayList<FileNode> downloadList = new ArrayList<>();
    /**
     * Controls the start, success and failure toasts for this task.
     */
    private boolean hasToToast = true;

    public DownloadFileTask(ArrayList<FileNode> downloadList) {
        this.downloadList = downloadList;
    }

    public DownloadFileTask(ArrayList<FileNode> downloadList, boolean hasToToast) {
        this.downloadList = downloadList;
        this.hasToToast = hasToToast;
    }

    @Override
    protected Boolean doInBackground(FileNode... params) {
        FileNode fileNode = params[0];
        // mName is appended straight after the camera address, so it must begin with a slash to
        // form a valid URL path.
        String durl = "http://" + CameraCommand.getCameraIp() + fileNode.mName;
        // The caller must set downFile before the task runs; it is both the write target and the
        // name shown in toasts.
        File downFile = fileNode.downFile;
        try {
            URL url = new URL(durl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(10 * 1000);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            //设置请求头为Keep-Alive
            conn.addRequestProperty("Connection", "Keep-Alive");
            conn.connect();
            // getInputStream throws for HTTP error statuses, so a server error takes the same
            // IOException path as a network failure.
            InputStream inputStream = conn.getInputStream();
            if (hasToToast) {
                String msg = String.format(AppManager.getAppManager().currentActivity().getString(R.string.start_download_file), downFile.getName());
                ToastUtil.toast(msg);
            }
            download(fileNode, downFile, inputStream, conn);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the node is dropped from the queue and the end event is still posted so
            // the UI can clear it; then the next file is tried.
            downloadList.remove(fileNode);
            if (hasToToast) {
                String msg = String.format(AppManager.getAppManager().currentActivity().getString(R.string.download_file_fail), downFile.getName());
                ToastUtil.toast(msg);
            }
            EventBus.getDefault().post(fileNode, "ON_DVR_FILES_DOWNING_END");
            checkToOverwrite();
        }
        // Always returns null, so the result cannot tell success from failure.
        return null;
    }

    private void download(FileNode fileNode, File downFile, InputStream inputStream, HttpURLConnection conn) throws IOException {
        // The local path sets the list type saved with the record. A path containing sport, lock
        // or loop maps to LIST_TYPE_SPORT, LIST_TYPE_LOCK or LIST_TYPE_VIDEO, checked in that
        // order. For any other path, listType keeps its earlier value.
        if (fileNode.downFilePath.contains("sport")) {
            fileNode.listType = "LIST_TYPE_SPORT";
        } else if (fileNode.downFilePath.contains("lock")) {
            fileNode.listType = "LIST_TYPE_LOCK";
        } else if (fileNode.downFilePath.contains("loop")) {
            fileNode.listType = "LIST_TYPE_VIDEO";
        }
        downFile.createNewFile();
        FileOutputStream fos = new FileOutputStream(downFile);
        // A 10 MB buffer (1024 × 10240 bytes); each read fills at most that much.
        byte[] bytes = new byte[1024 * 10240];
        int totalByte = 0;
        int n;
        int index = 0;
        while ((n = inputStream.read(bytes)) > 0) {
            index++;
            // Progress is published only on every 100th read, so a short download can finish with
            // no progress event. The value is the bytes written before this read as a percentage
            // of Content-Length: 5,000,000 of 20,000,000 gives 25.0.
            if (index % 100 == 0) {
                fileNode.progress = (totalByte * 100.0f) / (Long.valueOf(conn.getContentLength()).longValue());
                publishProgress(fileNode);
            }
            fos.write(bytes, 0, n);
            totalByte = totalByte + n;
        }
        fos.close();
        // A size of 0 from the camera listing is replaced by the number of bytes actually
        // received.
        if (fileNode.mSize == 0) {
            fileNode.mSize = totalByte;
        }
        // The record is saved only after the whole file is written, so fileExists reports the file
        // as downloaded only after a complete transfer.
        FileNodeDao.getInstance(AppManager.getAppManager().currentActivity()).insert(fileNode);
        downloadList.remove(fileNode);
        if (hasToToast) {
            String msg = String.format(AppManager.getAppManager().currentActivity().getString(R.string.download_file_success), downFile.getName());
            ToastUtil.toast(msg);
        }
        EventBus.getDefault().post(fileNode, "ON_DVR_FILES_DOWNING_END");

        checkToOverwrite();
    }

    private void checkToOverwrite() {
        if (downloadList.size() > 0) {
            // Checks the next node by its local path. With no record, any leftover file at that
            // path is deleted and a fresh task starts; with a record, the user is asked first.
            if (!FileNodeDao.getInstance(MyApplication.getInstance()).fileExists(downloadList.get(0))) {
                if (downloadList.get(0).downFile.exists()) {
                    downloadList.get(0).downFile.delete();
                }
                new DownloadFileTask(downloadList).execute(downloadList.get(0));
            } else {
                ViewSettingUtil.showCheckToOverwriteFile(downloadList.get(0).downFile, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each button's tag holds the string resource id of its label, and that id
                        // selects the action.
                        int viewId = (int) v.getTag();
                        switch (viewId) {
                            case R.string.cancel:
                                // Cancel skips this file: it is announced as ended, removed from
                                // the queue, and the queue moves on.
                                EventBus.getDefault().post(downloadList.get(0), "ON_DVR_FILES_DOWNING_END");
                                downloadList.remove(0);
                                checkToOverwrite();
                                break;
                            case R.string.sure:
                                // Sure deletes the local file and downloads it again; the existing
                                // database record is not removed here.
                                downloadList.get(0).downFile.delete();
                                new DownloadFileTask(downloadList).execute(downloadList.get(0));
                                break;
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onProgressUpdate(FileNode... values) {
        super.onProgressUpdate(values);
        // Runs on the main thread with the node whose progress field was just updated.
        EventBus.getDefault().post(values[0], "ON_DVR_FILES_DOWNLOADING");
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Every task checks this when it finishes, so the dialog is hidden by whichever task ends
        // while the queue is empty.
        if (downloadList.isEmpty()) {
            LoadingUtil.hideLoadingDialog();
        }
    }
}
