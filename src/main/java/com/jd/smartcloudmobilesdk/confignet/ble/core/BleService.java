package com.jd.smartcloudmobilesdk.confignet.ble.core;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;

import app.smart.sdk.confignet.ble.gatt.BleConfigBase;
import app.smart.sdk.confignet.ble.gatt.BleGattTransport;
import app.smart.sdk.confignet.ble.gatt.BleTransport;

/**
 * Bound service owning the Bluetooth LE transport that BleConnector's sessions scan and connect
 * through.
 */
public class BleService extends Service {

    /**
     * Which Bluetooth stack a characteristic belongs to; only the platform's own is supported.
     */
    public enum BleSDK {
        ANDROID
    }

    private final IBinder binder = new LocalBinder();
    private BleGattTransport transport;

    @Override
    public void onCreate() {
        super.onCreate();
        transport = new BleGattTransport(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (transport != null) {
            transport.close();
        }
        super.onDestroy();
    }

    public BleTransport getTransport() {
        return transport;
    }

    /**
     * Devices found by scans go to listener; it is told at once when this phone has no BLE or no
     * Bluetooth adapter.
     */
    public void setScanListener(BleConfigBase listener) {
        transport.listener = listener;
        if (listener == null) {
            return;
        }
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            listener.onBleNotSupported();
        } else if (transport.bluetoothAdapter == null) {
            listener.onNoAdapter();
        }
    }

    public class LocalBinder extends Binder {

        public BleService getService() {
            return BleService.this;
        }
    }
}
