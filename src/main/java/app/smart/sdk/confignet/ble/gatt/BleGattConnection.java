package app.smart.sdk.confignet.ble.gatt;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.jd.smartcloudmobilesdk.confignet.ble.core.BleService;

import java.util.UUID;

/**
 * A discovered GATT service of a connected device.
 */
public class BleGattConnection {

    private final BluetoothGattService service;

    public BleGattConnection(BluetoothGattService service) {
        this.service = service;
    }

    /**
     * The characteristic with this UUID, or null when the service has none.
     */
    public BleCharacteristic getCharacteristic(UUID uuid) {
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
        // Every wrapped characteristic is tagged as the platform stack's. A missing one gives null
        // rather than an empty wrapper.
        return characteristic == null ? null : new BleCharacteristic(characteristic, BleService.BleSDK.ANDROID);
    }
}
