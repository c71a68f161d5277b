package com.jd.smartcloudmobilesdk.gateway;

/**
 * Outcome of binding a sub-device to a gateway, called on the main thread.
 */
public interface GatewayBindCallback {

    /**
     * The sub-device is written to the gateway and reported to the cloud.
     */
    void onSuccess(GatewayScanDevice device);

    /**
     * device may be null when the gateway itself was not found.
     */
    void onError(GatewayScanDevice device, GatewayBindError error);
}
