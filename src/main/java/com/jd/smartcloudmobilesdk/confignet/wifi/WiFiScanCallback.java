package com.jd.smartcloudmobilesdk.confignet.wifi;

import java.util.List;

/**
 * Devices found on the LAN, called on the main thread; only non-empty results are reported.
 */
public interface WiFiScanCallback {

    void onScanResult(List<WiFiScanDevice> devices);
}
