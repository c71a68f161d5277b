package com.jd.smartcloudmobilesdk.confignet.ble.base;

import android.bluetooth.BluetoothDevice;

/**
 * A configurable device seen in a BLE advertisement. Its manufacturer data (at least 14 bytes)
 * starts with the two-byte company id, then the chip type (byte 2) and the security level
 * (byte 3).
 */
public class BleDevice {

    private final BluetoothDevice device;
    private final byte[] manufacturerData;

    public BleDevice(BluetoothDevice device, byte[] manufacturerData) {
        this.device = device;
        this.manufacturerData = manufacturerData == null ? new byte[0] : manufacturerData;
    }

    public String getAddress() {
        return device == null ? null : device.getAddress();
    }

    /**
     * Only chip type 1 is reported by the scan.
     */
    public int getChipType() {
        return manufacturerData.length > 2 ? manufacturerData[2] & 0xFF : -1;
    }

    public int getSecurity() {
        return manufacturerData.length > 3 ? manufacturerData[3] & 0xFF : 0;
    }
}
