package app.smart.sdk.confignet.ble.gatt;

/**
 * A Bluetooth transport a BLE session runs on; sessions cast it to the implementation they use
 * (BleGattTransport).
 */
public interface BleTransport {
}
