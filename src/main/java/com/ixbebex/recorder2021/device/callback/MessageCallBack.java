/*
 * Callback with one method for a success outcome and one for a failure outcome.
 */
package com.ixbebex.recorder2021.device.callback;

public interface MessageCallBack {

    void onMessageCallBackOK();

    void onMessageCallBackNO();
}
