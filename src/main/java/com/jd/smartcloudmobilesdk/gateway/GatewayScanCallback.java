package com.jd.smartcloudmobilesdk.gateway;

import java.util.List;

/**
 * Results of a gateway sub-device scan, called on the main thread.
 */
public abstract class GatewayScanCallback {

    /**
     * Sub-devices found under the gateway and accepted by the cloud.
     */
    public abstract void onScanResult(List<GatewayScanDevice> devices);

    /**
     * Once a second during the scan: total and remaining time in milliseconds (0 at the end).
     */
    public void onTimerTick(long total, long remaining) {
    }
}
