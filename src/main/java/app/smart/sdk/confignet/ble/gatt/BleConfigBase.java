package app.smart.sdk.confignet.ble.gatt;

import android.bluetooth.BluetoothDevice;

/**
 * Receives what the transport's scans find (the scan listener of BleService).
 */
public abstract class BleConfigBase {

    /**
     * One advertisement: the device, its signal strength and the raw advertising data.
     */
    public abstract void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);

    /**
     * Reports that no Bluetooth adapter was found; onBleNotSupported is a separate callback.
     */
    public abstract void onNoAdapter();

    public abstract void onBleNotSupported();
}
