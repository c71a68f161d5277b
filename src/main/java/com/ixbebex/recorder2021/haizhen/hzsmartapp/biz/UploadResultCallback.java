package com.ixbebex.recorder2021.haizhen.hzsmartapp.biz;

/**
 * Outcome of an upload to object storage.
 */
public interface UploadResultCallback {

    /**
     * path is the address of the stored object (may be empty).
     */
    void onSucceed(String path);

    void onFailed(String failPath);

    /**
     * totalSize comes first and currentSize second; keep this order when calling or implementing.
     */
    void onProgress(long totalSize, long currentSize);
}
