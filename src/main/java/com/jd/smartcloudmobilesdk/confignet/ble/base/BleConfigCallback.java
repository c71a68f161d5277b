package com.jd.smartcloudmobilesdk.confignet.ble.base;

/**
 * Progress of sending Wi-Fi credentials to a BLE device, called on the main thread.
 */
public interface BleConfigCallback {

    void onDebugLog(String log);

    void onWiFiInfoSendSuccess();

    /**
     * The device's report on joining the Wi-Fi: a message and its result code.
     */
    void onWiFiStatus(String message, int code);
}
