package app.smart.sdk.confignet.ble.gatt;

import android.os.AsyncTask;

/**
 * Starts a scan with the pre-Lollipop LE scan call off the main thread; the result tells whether
 * it started.
 */
public class BleScanTask extends AsyncTask<Void, Void, Boolean> {

    private final BleGattTransport transport;

    public BleScanTask(BleGattTransport transport) {
        this.transport = transport;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Without an adapter no scan can be started, so the task reports false.
        if (transport.bluetoothAdapter == null) {
            return false;
        }
        // The task's result is whatever startLeScan returns, so true means the scan began.
        return transport.bluetoothAdapter.startLeScan(transport.legacyScanCallback);
    }
}
