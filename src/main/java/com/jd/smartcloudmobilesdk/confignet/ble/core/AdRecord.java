package com.jd.smartcloudmobilesdk.confignet.ble.core;

/**
 * One advertising-data structure: its AD type (for example 3 = complete list of 16-bit service
 * UUIDs, 255 = manufacturer data) and its data bytes.
 */
public class AdRecord {

    private final int type;
    private final byte[] data;

    public AdRecord(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
