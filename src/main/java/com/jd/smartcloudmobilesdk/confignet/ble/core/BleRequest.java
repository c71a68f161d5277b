package com.jd.smartcloudmobilesdk.confignet.ble.core;

/**
 * One queued GATT operation on the device at address.
 */
public class BleRequest {

    public enum RequestType {
        CONNECT_GATT
    }

    public final RequestType type;
    public final String address;

    public BleRequest(RequestType type, String address) {
        this.type = type;
        this.address = address;
    }
}
