/*
 * Receives the bound BleService, builds a fresh BleConfigSession on its transport, registers that
 * session as the scan listener, and resumes the connector's waiting connectService call. On
 * disconnect, it stops scanning and drops the session, so the next connectService binds again.
 */
package app.ble.connect;

import app.smart.sdk.confignet.ble.gatt.BleTransport;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jd.smartcloudmobilesdk.confignet.ble.core.BleService;

public class BleServiceConnection implements ServiceConnection {

    public BleService service;
    public BleTransport transport;
    public final BleConnector connector;

    public BleServiceConnection(BleConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Casting to LocalBinder requires the service to run in this process.
        this.service = ((BleService.LocalBinder) service).getService();
        this.transport = this.service.getTransport();
        this.connector.session = new BleConfigSession();
        this.connector.session.transport = this.transport;
        this.service.setScanListener(this.connector.session);
        this.connector.connectService(this.connector.scanCallback);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.connector.disconnectService();
        this.service = null;
        this.connector.session = null;
    }
}
