/*
 * Owns the BleConfigSession and starts scanning, binding BleService first when no session exists.
 * The first connectService call stores the callback and binds. BleServiceConnection then creates
 * the session and calls connectService again, which now reaches the scan branch. disconnectService
 * stops an active scan but keeps the session.
 */
package app.ble.connect;

import app.smart.sdk.confignet.ble.gatt.BleGattTransport;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.jd.smartcloudmobilesdk.confignet.ble.base.BleScanCallback;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BleService;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

public class BleConnector {

    public BleConfigSession session;
    public final ServiceConnection connection = new BleServiceConnection(this);
    public BleScanCallback scanCallback;

    public void connectService(BleScanCallback callback) {
        // Kept on the connector so it survives until binding completes and onServiceConnected
        // passes it back.
        this.scanCallback = callback;
        if (null != this.session) {
            this.session.scanCallback = callback;
            this.session.startScan();
        } else if (null == this.session) {
            Context context = JDSmartSDK.getInstance().getContext();
            Intent intent = new Intent(context, BleService.class);
            context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
        }
    }

    public void disconnectService() {
        if (null != this.session) {
            if (null != this.session.transport && this.session.scanning) {
                ((BleGattTransport) this.session.transport).stopScan();
            }
            this.session.scanning = false;
        }
    }
}
