/*
 * Drives Bluetooth LE through the Android stack for configuration sessions. Scan results from
 * either callback flow through deviceFound to listener. RequestQueue opens GATT connections and
 * stores each BluetoothGatt in gattMap under its address, and GattCallback starts service
 * discovery on connect and drops the entry on disconnect. getService and writeCharacteristic work
 * only on addresses present in gattMap, so a connect request must come first, and discovery must
 * finish before services are found. close stops scanning and disconnects every stored device.
 */
package app.smart.sdk.confignet.ble.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.jd.smartcloudmobilesdk.confignet.ble.core.BleRequest;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bluetooth LE through the platform stack: scanning (the LE scanner from API 21, the legacy scan
 * call before), GATT connections kept per device address, and characteristic writes. Scan results
 * go to listener.
 */
public class BleGattTransport implements BleTransport {

    private static final String TAG = "BleGattTransport";

    public final Context context;
    public final BluetoothAdapter bluetoothAdapter;
    public BleConfigBase listener;

    public ScanCallback scanCallback;
    public final BluetoothAdapter.LeScanCallback legacyScanCallback = new LegacyScanCallback();
    public AsyncTask<Void, Void, Boolean> scanTask;

    /**
     * Open GATT connections by device address.
     */
    public final Map<String, BluetoothGatt> gattMap = new ConcurrentHashMap<>();
    public final RequestQueue requestQueue = new RequestQueue();

    private final BluetoothGattCallback gattCallback = new GattCallback();

    public BleGattTransport(Context context) {
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        // With no BluetoothManager the adapter stays null, and stopScan and addRequest then return
        // without doing anything.
        this.bluetoothAdapter = manager == null ? null : manager.getAdapter();
    }

    public void stopScan() {
        if (bluetoothAdapter == null) {
            return;
        }
        try {
            // From API 21 only a scan started with scanCallback can be stopped, and when that
            // field is null nothing is stopped; before 21 the legacy callback is stopped. Errors
            // from the stack are printed, not thrown.
            if (Build.VERSION.SDK_INT >= 21) {
                BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
                if (scanner != null && scanCallback != null) {
                    scanner.stopScan(scanCallback);
                }
            } else {
                bluetoothAdapter.stopLeScan(legacyScanCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the connection to address; unknown addresses are ignored.
     */
    public void disconnect(String address) {
        if (address == null) {
            return;
        }
        // Removed from the map first, so the later disconnect callback for this gatt finds no
        // entry to remove.
        BluetoothGatt gatt = gattMap.remove(address);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    /**
     * The discovered service of a connected device, or null when the device is not connected or
     * has no such service.
     */
    public BleGattConnection getService(String address, UUID serviceUuid) {
        // The map entry exists as soon as connectGatt returns, before discovery has completed, so
        // a null result can also mean discovery is still running.
        BluetoothGatt gatt = address == null ? null : gattMap.get(address);
        if (gatt == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(serviceUuid);
        return service == null ? null : new BleGattConnection(service);
    }

    /**
     * Writes the value already set on the characteristic; false when the device is not connected
     * or the stack refuses. description only labels the write in the log.
     */
    public boolean writeCharacteristic(String address, BleCharacteristic characteristic, String description) {
        BluetoothGatt gatt = address == null ? null : gattMap.get(address);
        if (gatt == null || characteristic == null || characteristic.gattCharacteristic == null) {
            return false;
        }
        // True means the stack accepted the write, not that the device received it.
        boolean written = gatt.writeCharacteristic(characteristic.gattCharacteristic);
        JLog.d(TAG, "writeCharacteristic " + address + " " + description + " = " + written);
        return written;
    }

    /**
     * Stops scanning and closes every connection.
     */
    public void close() {
        stopScan();
        // Iterates a copy of the keys because disconnect removes entries from gattMap.
        for (String address : new ArrayList<>(gattMap.keySet())) {
            disconnect(address);
        }
    }

    private void deviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Read once into a local so a listener cleared by another thread between the check and the
        // call cannot cause a null dereference.
        BleConfigBase target = listener;
        if (target != null && device != null) {
            target.onDeviceFound(device, rssi, scanRecord);
        }
    }

    /**
     * Scan results of the LE scanner (API 21 and up).
     */
    public class ScanCallbackImpl extends ScanCallback {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            // Devices with no scan record are still reported, with null advertising data.
            deviceFound(result.getDevice(), result.getRssi(), record == null ? null : record.getBytes());
        }

        @Override
        public void onScanFailed(int errorCode) {
            JLog.d(TAG, "scan failed: " + errorCode);
        }
    }

    private class LegacyScanCallback implements BluetoothAdapter.LeScanCallback {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            deviceFound(device, rssi, scanRecord);
        }
    }

    /**
     * Runs GATT requests in the order they are added.
     */
    public class RequestQueue {

        /**
         * Synchronized so connect requests from several threads reach connectGatt one at a time; a
         * CONNECT_GATT request is the only kind that leads to a connection here.
         */
        public synchronized void addRequest(BleRequest request) {
            if (request == null || bluetoothAdapter == null) {
                return;
            }
            if (request.type == BleRequest.RequestType.CONNECT_GATT) {
                connect(request.address);
            }
        }

        private void connect(String address) {
            // Requires the upper-case colon form such as 00:11:22:AA:BB:CC; other strings are
            // logged and dropped, since getRemoteDevice would throw for them.
            if (!BluetoothAdapter.checkBluetoothAddress(address)) {
                JLog.d(TAG, "bad address " + address);
                return;
            }
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            // autoConnect false asks for a direct connection; the one gattCallback serves every
            // device, so callbacks read the address from the gatt.
            BluetoothGatt gatt = device.connectGatt(context, false, gattCallback);
            if (gatt != null) {
                gattMap.put(address, gatt);
            }
        }
    }

    /**
     * Discovers services once connected and forgets devices that disconnect.
     */
    private class GattCallback extends BluetoothGattCallback {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            JLog.d(TAG, "connection " + address + " status = " + status + " state = " + newState);
            // Services are discovered on every connect; a failed connection reported as
            // disconnected also clears its entry and closes the gatt.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gattMap.remove(address);
                gatt.close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Only logs; callers read services later from the gatt through getService.
            JLog.d(TAG, "services discovered " + gatt.getDevice().getAddress() + " status = " + status);
        }
    }
}
