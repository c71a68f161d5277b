/*
 * Part of the Android host stand-in (see AppHost): the phone's Bluetooth discovery. startDiscovery
 * finds the devices in range (those BleDevices places near the phone, found through an LE scan, as a
 * phone's discovery also scans LE) and tells the app as a phone does: an ACTION_FOUND broadcast for
 * each, then ACTION_DISCOVERY_FINISHED (Robolectric alone only records that discovery started).
 * Registered in src/test/resources/robolectric.properties.
 */
package com.ixbebex.recorder2021.host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@Implements(BluetoothAdapter.class)
public class HostBluetoothAdapter extends ShadowBluetoothAdapter {

    @RealObject
    private BluetoothAdapter adapter;

    @Implementation
    @Override
    protected boolean startDiscovery() {
        // Unlike Android, this always returns true and broadcasts every find and the finish before
        // it returns, with no ACTION_DISCOVERY_STARTED.
        super.startDiscovery();
        final Context app = RuntimeEnvironment.getApplication();
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        ScanCallback found = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, result.getDevice()));
            }
        };
        scanner.startScan(found);
        scanner.stopScan(found);
        cancelDiscovery();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        return true;
    }
}
