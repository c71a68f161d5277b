/*
 * Pairs a platform GATT characteristic with the BleService.BleSDK value naming the stack it came
 * from; BleGattConnection creates them tagged ANDROID, and both fields are fixed once built.
 */
package app.smart.sdk.confignet.ble.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

import com.jd.smartcloudmobilesdk.confignet.ble.core.BleService;

/**
 * A GATT characteristic and the Bluetooth stack it belongs to.
 */
public class BleCharacteristic {

    public final BluetoothGattCharacteristic gattCharacteristic;
    public final BleService.BleSDK sdk;

    public BleCharacteristic(BluetoothGattCharacteristic gattCharacteristic, BleService.BleSDK sdk) {
        this.gattCharacteristic = gattCharacteristic;
        this.sdk = sdk;
    }
}
