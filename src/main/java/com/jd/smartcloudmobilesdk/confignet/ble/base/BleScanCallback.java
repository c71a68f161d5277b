package com.jd.smartcloudmobilesdk.confignet.ble.base;

/**
 * A configurable BLE device found by BleConnector's scan, called on the main thread.
 */
public interface BleScanCallback {

    void onScanResult(BleDevice device);
}
