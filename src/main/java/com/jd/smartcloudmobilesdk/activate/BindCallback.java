package com.jd.smartcloudmobilesdk.activate;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

/**
 * Per-device outcome of ActivateManager.bindDevice/bindDevices, called on the main thread.
 */
public interface BindCallback {

    void onSuccess(WiFiScanDevice device, BindResult result);

    /**
     * The cloud or the device refused; message is the JSON error reply.
     */
    void onError(WiFiScanDevice device, String message);

    /**
     * The request itself failed; message is the failure text.
     */
    void onFailure(WiFiScanDevice device, String message);
}
