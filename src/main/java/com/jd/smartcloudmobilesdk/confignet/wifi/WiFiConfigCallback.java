package com.jd.smartcloudmobilesdk.confignet.wifi;

/**
 * Outcome of a Wi-Fi configuration. Success shows as the configured device turning up in the
 * LAN scan the configuration starts (onScanResult); onConfigFailed gets the failure text or the
 * JSON error reply.
 */
public interface WiFiConfigCallback extends WiFiScanCallback {

    void onConfigFailed(String error);
}
