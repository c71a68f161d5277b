/*
 * Restarts the connection once Wi-Fi is up. It clears the auth and receive-timeout state, cancels
 * the watchdog, closes any open connection, reports status and queues the reconnect task.
 */
package app.device.connection;

import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import app.device.identity.TaskExecutorConfig;

public class WifiReconnectTask implements Runnable {
    public final SocketConnection service;
    public WifiReconnectTask (SocketConnection service) {
        this.service = service;
    }
    @Override
    public void run() {
        if (!CommonUtil.isWifiConnected()) {
            // Without Wi-Fi nothing is reset or cancelled.
            return;
        }
        service.authPending = false;
        service.lastReceiveTime = 0;
        service.handler.removeCallbacks(service.watchdogTask);
        // Unlike the reset and heartbeat tasks, this one tolerates a null connection.
        if (service.connection != null) {
            service.connection.close();
        }
        service.notifyStatus(service.status);
        TaskExecutorConfig.executor.execute(service.reconnectTask);
    }
}
