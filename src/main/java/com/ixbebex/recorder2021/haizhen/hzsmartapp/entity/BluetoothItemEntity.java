/*
 * Wraps an Android BluetoothDevice together with a selection flag, so a list entry can record
 * whether it is chosen.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import android.bluetooth.BluetoothDevice;

public class BluetoothItemEntity {

    private BluetoothDevice device;
    /**
     * The flag starts as false, and the device starts as null until setDevice is called.
     */
    private boolean selector;

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }
}
