/*
 * Downloads files over HTTP into local paths on a shared pool of five worker threads and reports
 * each file's length or failure to a Handler. Callers get the single instance, optionally set the
 * Handler and User-Agent, then queue work with addDownloadFile. Each queued URL is recorded in a
 * lock-guarded list from the moment its task is created until the task finishes. This lets has()
 * tell whether a URL is queued or in progress. Results arrive as GET_DOWNLOAD_FILE_LEN messages
 * carrying a FileBean with the record ID, length, status and local path.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.component;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.WhatCode;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FileBean;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadFilePool {

    /**
     * Caps concurrent downloads; further tasks wait in the executor's queue until a worker is
     * free.
     */
    private final int MaxPool = 5;
    private ExecutorService threadpool = null;
    private Handler mHandler = null;
    private Object lock = new Object();
    private static DownloadFilePool instance;
    private ArrayList<String> urllist = new ArrayList<>();

    /**
     * When empty, no User-Agent header is sent. Every task reads this when it builds its request,
     * so a change affects tasks that have not yet connected.
     */
    private String agent = "";

    public void setAgent(String agent) {
        this.agent = agent;
    }

    private DownloadFilePool() {
        threadpool = Executors.newFixedThreadPool(MaxPool);
    }

    /**
     * Creates the instance lazily on the first call; later calls return the same pool and thread
     * pool.
     */
    public static DownloadFilePool getInstance() {
        if (instance == null)
            instance = new DownloadFilePool();
        return instance;
    }

    /**
     * The URL is registered on the caller's thread in the task constructor, so has() is already
     * true before a worker picks the task up.
     */
    public void addDownloadFile(long dbID, String httpUrl, String localPath) {
        DownloadRunnable runnable = new DownloadRunnable(dbID, httpUrl, localPath);
        threadpool.execute(runnable);
    }

    /**
     * Tasks read this field when they report, so replacing it redirects reports from downloads
     * already running; null suppresses all reports.
     */
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void add(String url) {
        synchronized (lock) {
            this.urllist.add(url);
        }
    }

    /**
     * Linear scan under the lock with equals(), so two queued downloads of the same URL cannot be
     * told apart.
     */
    public boolean has(String url) {
        synchronized (lock) {
            for (String s : this.urllist) {
                if (s.equals(url))
                    return true;
            }
            return false;
        }
    }

    /**
     * Removes every equal entry, not just the first, so the end of one of two identical downloads
     * clears both.
     */
    public void remove(String url) {
        synchronized (lock) {
            Iterator<String> it = this.urllist.iterator();
            while (it.hasNext()) {
                String s = it.next();
                if (url.equals(s)) {
                    it.remove();
                }
            }
        }
    }

    // 内部类
    class DownloadRunnable implements Runnable {

        private String httpUrl = "";
        private String localPath = "";
        /**
         * Passed back unchanged in every FileBean so the receiver can match the report to its
         * record.
         */
        private long dbID = -1;

        public DownloadRunnable(long dbID, String url, String localPath) {
            this.httpUrl = url;
            this.dbID= dbID;
            this.localPath = localPath;
            DownloadFilePool.this.add(this.httpUrl);
        }

        @Override
        public void run() {

            BufferedInputStream is = null;
            FileOutputStream fos = null;
            HttpURLConnection conn = null;
            byte[] buffer = new byte[1024];

            try {
                URL url = new URL(this.httpUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-Type","application/octet-stream");

                if(!TextUtils.isEmpty(agent)) {
                    conn.setRequestProperty("User-Agent", agent);
                }

                conn.setDoInput(true); //允许输入流，即允许下载
                conn.setDoOutput(false); //不允许输出流，即不允许上传

                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.connect();

                long fileSize = 0;

                //文件大小
                if (conn.getResponseCode() == 200){

                    // getContentLengthLong exists only from Android N; below that the int variant
                    // caps reported sizes at Integer.MAX_VALUE. Both return -1 when the server
                    // sends no length.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                        fileSize = conn.getContentLength();
                    }else{
                        fileSize = conn.getContentLengthLong();
                    }

                    // Success is reported once the headers arrive, before any body bytes are
                    // written. A status of true therefore gives the expected length, not a
                    // finished file.
                    if(mHandler != null){
                        FileBean vo = new FileBean();
                        vo.setDbID(this.dbID);
                        vo.setFilelen(fileSize);
                        vo.setStatus(true);
                        vo.setLocalpath(this.localPath);
                        Message m = new Message();
                        m.what = WhatCode.GET_DOWNLOAD_FILE_LEN;
                        m.obj = vo;
                        mHandler.sendMessage(m);
                    }

                }else{

                    if(mHandler != null){
                        FileBean vo = new FileBean();
                        vo.setDbID(this.dbID);
                        vo.setFilelen(0);
                        vo.setStatus(false);
                        vo.setLocalpath(this.localPath);
                        Message m = new Message();
                        m.what = WhatCode.GET_DOWNLOAD_FILE_LEN;
                        m.obj = vo;
                        mHandler.sendMessage(m);
                    }

                    // Returning still runs the finally block, which closes the connection and
                    // unregisters the URL.
                    return;
                }

                is = new BufferedInputStream(conn.getInputStream());
                // Opening the stream this way replaces any existing file at localPath.
                fos = new FileOutputStream(new File(this.localPath));

                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    fos.flush();
                }
            } catch (Exception e) {

                // Any exception sends a failure report with length 0, including one thrown while
                // writing after a success report. One dbID can therefore receive two messages.
                if(mHandler != null){
                    FileBean vo = new FileBean();
                    vo.setDbID(this.dbID);
                    vo.setFilelen(0);
                    vo.setStatus(false);
                    vo.setLocalpath(this.localPath);
                    Message m = new Message();
                    m.what = WhatCode.GET_DOWNLOAD_FILE_LEN;
                    m.obj = vo;
                    mHandler.sendMessage(m);
                }

            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }

                // Done in finally so has() becomes false after success, a non-200 response or an
                // exception alike.
                DownloadFilePool.this.remove(this.httpUrl);
            }
        }
    }
}
