/*
 * Callbacks for a download's start, progress, saved local path and failure message.
 */
package com.ixmenix.baselib.utils;

public interface DownloadListener {

    void onStart();

    void onProgress(int currentLength);

    void onFinish(String localPath);

    void onFailure(String erroInfo);
}
