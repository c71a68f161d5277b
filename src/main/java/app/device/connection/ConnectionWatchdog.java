/*
 * Runs a periodic health check on a SocketConnection and reposts itself on the connection's
 * handler. A failed connection or a receive timeout queues ResetConnectionTask. Otherwise, an
 * authentication left unanswered for 5 seconds is resent. Otherwise, a heartbeat is queued once
 * the connection has been idle for heartbeatInterval.
 */
package app.device.connection;

import app.device.identity.TaskExecutorConfig;

public class ConnectionWatchdog implements Runnable {
    public final SocketConnection service;

    public ConnectionWatchdog(SocketConnection service) {
        this.service = service;
    }

    @Override
    public void run() {
        // 连接状态失败或者超时没有收到任何消息，强制重连。
        if (service.connectFailed
                || (service.lastReceiveTime != 0 && System.currentTimeMillis() - service.lastReceiveTime >= service.receiveTimeout)) {
            ResetConnectionTask task = new ResetConnectionTask(this);
            TaskExecutorConfig.executor.execute(task);
            // Returns before postDelayed, so this watchdog cycle ends here.
            return;
        }
        // 发送认证消息，5秒之内没有回复，强制重发。
        if (service.authPending
                && System.currentTimeMillis() - service.authSentTime >= 5000) {
            service.resendAuth();

            // This path also returns without rescheduling.
            return;
        }
        // 超过心跳间隔，发送心跳
        if (System.currentTimeMillis() - service.lastActiveTime >= service.heartbeatInterval) {
            HeartbeatTask task = new HeartbeatTask(this);
            TaskExecutorConfig.executor.execute(task);
        }
        service.handler.postDelayed(this, service.heartbeatInterval);
    }
}
