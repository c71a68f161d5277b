package com.jd.smartcloudmobilesdk.net;

/**
 * Result of one cloud request. SdkUtils calls these on the main thread: onStart before the
 * request, then onSuccess or onFailure, then onFinish.
 */
public abstract class ResponseCallback {

    /**
     * Subclasses must supply onSuccess and onFailure. onStart and onFinish do nothing unless
     * overridden.
     */
    public ResponseCallback() {
    }

    /**
     * The response body of a successful (2xx) request; for a download, the saved file's path.
     */
    public abstract void onSuccess(String response);

    /**
     * The error body of a non-2xx response, or a description of the transport error.
     */
    public abstract void onFailure(String error);

    /**
     * Runs before the request. Anything started here can be closed in onFinish, which follows
     * either outcome.
     */
    public void onStart() {
    }

    public void onFinish() {
    }
}
