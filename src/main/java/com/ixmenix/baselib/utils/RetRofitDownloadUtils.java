/*
 * Downloads one URL to a file. Inputs and the target directory are checked on the calling thread.
 * An OkHttp call then streams the body into a temporary file and renames it into place. Every
 * listener call is posted through one main-thread Handler, so callbacks arrive in posting order:
 * onStart, then any onProgress, then onFinish or onFailure. A single lazily built instance shares
 * one client, with a 15 s connect timeout and a 60 s read timeout.
 */
package com.ixmenix.baselib.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file over HTTP into a directory. The transfer runs on OkHttp's worker threads; the
 * listener is always called on the main thread.
 */
public class RetRofitDownloadUtils {

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile RetRofitDownloadUtils instance;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RetRofitDownloadUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static RetRofitDownloadUtils getInstance() {
        if (instance == null) {
            synchronized (RetRofitDownloadUtils.class) {
                // The second null check stops two threads that both passed the first check from
                // each building a client.
                if (instance == null) {
                    instance = new RetRofitDownloadUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Saves url as dir/fileName; an empty fileName takes the last segment of the url's path.
     * The data goes to a ".tmp" file first and is renamed when complete. With overwrite false a
     * file already at the target path is reported as finished without downloading it again.
     * onProgress receives the percentage done (0-100), and only when the server sends a length.
     */
    public void downloadFile(String url, String fileName, String dir, boolean overwrite, final DownloadListener listener) {
        // Failures found before the request report onFailure with no preceding onStart.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dir)) {
            postFailure(listener, "下载地址或保存目录为空");
            return;
        }
        // HttpUrl.parse returns null for anything that is not a well-formed http or https URL.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            postFailure(listener, "下载地址无效: " + url);
            return;
        }
        String name = fileName;
        if (TextUtils.isEmpty(name)) {
            List<String> segments = httpUrl.pathSegments();
            name = segments.get(segments.size() - 1);
            if (TextUtils.isEmpty(name)) {
                name = "download_" + System.currentTimeMillis();
            }
        }
        File directory = new File(dir);
        if (!directory.exists() && !directory.mkdirs()) {
            postFailure(listener, "无法创建目录: " + dir);
            return;
        }
        final File file = new File(directory, name);
        // An existing target with overwrite false gets onStart and onFinish in one post, and no
        // request is made.
        if (file.exists() && !overwrite) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onStart();
                        listener.onFinish(file.getAbsolutePath());
                    }
                }
            });
            return;
        }
        // Posted before enqueue, so onStart is queued ahead of anything the network thread posts
        // later.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        Request request = new Request.Builder().url(httpUrl).get().build();
        // The Callback methods run on OkHttp's dispatcher threads, which is why they touch the
        // listener only through mainHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage may be null, and String.valueOf turns it into "null".
                postFailure(listener, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Non-2xx replies such as 404 become "HTTP 404", and no file is written.
                    if (!response.isSuccessful()) {
                        postFailure(listener, "HTTP " + response.code());
                        return;
                    }
                    // Blocks this worker thread for the whole transfer. onFinish is posted only if
                    // save returns without throwing.
                    save(response.body(), file, listener);
                    final String path = file.getAbsolutePath();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFinish(path);
                            }
                        }
                    });
                } catch (IOException e) {
                    postFailure(listener, String.valueOf(e.getMessage()));
                } finally {
                    // Closes the body and releases the connection on every path, including the
                    // early return.
                    response.close();
                }
            }
        });
    }

    /**
     * Throws IOException for a missing body, a stream error or a failed replace. In each case the
     * temp file has been deleted first.
     */
    private void save(ResponseBody body, File file, final DownloadListener listener) throws IOException {
        if (body == null) {
            throw new IOException("响应为空");
        }
        // The partial data lives at e.g. "app.apk.tmp", so the final name only ever holds a
        // complete file. FileOutputStream truncates a leftover temp file.
        File temp = new File(file.getPath() + ".tmp");
        // contentLength is -1 when the length is unknown, which skips all progress posts.
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    // Long arithmetic keeps done*100 from overflowing: 1,500,000 of 3,000,000
                    // bytes gives 50. A post is made only when the integer changes, so there are
                    // at most 101 posts.
                    final int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onProgress(percent);
                                }
                            }
                        });
                    }
                }
            }
            out.flush();
        } catch (IOException e) {
            // try-with-resources has already closed both streams before this catch runs.
            temp.delete();
            throw e;
        }
        // The old file is deleted before the rename, because renameTo may refuse to replace an
        // existing file. From here on, a failure leaves neither the old file nor the new one.
        if (file.exists() && !file.delete()) {
            temp.delete();
            throw new IOException("无法覆盖文件: " + file.getPath());
        }
        if (!temp.renameTo(file)) {
            temp.delete();
            throw new IOException("无法保存文件: " + file.getPath());
        }
    }

    /**
     * Used from both the calling thread and worker threads. Posting keeps onFailure on the main
     * thread.
     */
    private void postFailure(final DownloadListener listener, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure(message);
                }
            }
        });
    }
}
