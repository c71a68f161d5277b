package com.ixmenix.baselib.mvp;

import io.reactivex.disposables.Disposable;

/**
 * The side of a presenter a model reports to: started requests and the outcomes that are not data.
 */
public interface ModelImpl {

    /**
     * A request started; disposing it cancels the request.
     */
    void addDisposable(Disposable disposable);

    /**
     * The backend answered but refused the request.
     */
    void onRequestFailed(int code, String msg);

    /**
     * The request did not complete (network, HTTP status, unreadable reply).
     */
    void onRequestError(Throwable throwable);
}
