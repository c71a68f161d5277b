package app.device.connection;

import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import app.device.util.ThreadPool;

public class WifiReconnectTask implements Runnable {
    public final ConnectionManager service;
    public WifiReconnectTask (ConnectionManager service) {
        this.service = service;
    }
    @Override
    public void run() {
        if (!CommonUtil.isWifiConnected()) {
            return;
        }
        service.authPending = false;
        service.lastReceiveTime = 0;
        service.handler.removeCallbacks(service.watchdogTask);
        if (service.connection != null) {
            service.connection.close();
        }
        service.notifyStatus(service.status);
        ThreadPool.EXECUTOR.execute(service.reconnectTask);
    }
}
