/*
 * Part of the Android host stand-in (see AppHost): the phone's Bluetooth LE and the LE devices near
 * it. A device near the phone advertises; each LE scan the phone starts finds it (Robolectric's
 * Bluetooth LE scanner shadow hands the advertisements in range to a scan's callback as it starts).
 */
package com.ixbebex.recorder2021.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

public final class BleDevices {

    private BleDevices() {
    }

    /**
     * The phone has Bluetooth LE (apps check the feature before they scan).
     */
    public static void phoneHasBle() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    /**
     * A device at address comes near the phone, advertising its complete list of 16-bit service
     * UUIDs (little-endian bytes) and its manufacturer data (company id first).
     */
    public static void advertise(String address, byte[] serviceUuids, byte[] manufacturerData) {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(serviceUuids.length + 1);
        record.write(0x03);
        record.write(serviceUuids, 0, serviceUuids.length);
        record.write(manufacturerData.length + 1);
        record.write(0xFF);
        record.write(manufacturerData, 0, manufacturerData.length);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Signal is fixed at -50 dBm and the timestamp uses System.nanoTime, where Android counts
        // from boot.
        ScanResult result = new ScanResult(adapter.getRemoteDevice(address),
                ScanRecord.parseFromBytes(record.toByteArray()), -50, System.nanoTime());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
    }
}
