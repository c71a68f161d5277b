package com.ixmenix.baselib.net;

import com.ixmenix.baselib.result.HttpResponse;

/**
 * Receives the reply of a request that worked; failures go to the presenter through ModelImpl.
 */
public interface ModelRequestCallBack<T> {

    /**
     * Through requestNormal, this is called on the main thread and only for replies whose code is
     * ok.
     */
    void onSuccess(HttpResponse<T> response);
}
