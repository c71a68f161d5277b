/*
 * Callback contract: subclasses must handle success and errors, while the progress, start and
 * completion hooks do nothing by default.
 */
package com.ixbebex.recorder2021.corelink.utils.net.retrofit;

/**
 * 说明：定义回调用户接口
 */

public abstract class CallBack {

    abstract public void onSucess(String code, String message, long fileSize);

    public void onProgress(long fileSize) {
    }

    abstract public void onError(Throwable e);

    public void onStart() {
    }

    public void onCompleted() {
    }
}
