package com.jd.smartcloudmobilesdk.confignet.ble.core;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A BLE device as seen in one advertisement, with the advertisement split into its records.
 */
public class BluetoothLeDevice {

    private final AdRecordStore adRecordStore;

    /**
     * Only the advertisement is kept; the device, signal strength and time are not read.
     */
    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.adRecordStore = new AdRecordStore(parse(scanRecord));
    }

    public AdRecordStore getAdRecordStore() {
        return adRecordStore;
    }

    /**
     * Splits advertising data into [length][type][data...] structures; stops at a zero length or
     * at a structure running past the end.
     */
    private static List<AdRecord> parse(byte[] scanRecord) {
        List<AdRecord> records = new ArrayList<>();
        if (scanRecord == null) {
            return records;
        }
        int index = 0;
        while (index < scanRecord.length) {
            int length = scanRecord[index] & 0xFF;
            if (length == 0 || index + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[index + 1] & 0xFF;
            byte[] data = new byte[length - 1];
            System.arraycopy(scanRecord, index + 2, data, 0, data.length);
            records.add(new AdRecord(type, data));
            index += length + 1;
        }
        return records;
    }

    public static class AdRecordStore {

        private final List<AdRecord> records;

        public AdRecordStore(List<AdRecord> records) {
            this.records = records;
        }

        public Collection<AdRecord> getRecords() {
            return Collections.unmodifiableList(records);
        }
    }
}
