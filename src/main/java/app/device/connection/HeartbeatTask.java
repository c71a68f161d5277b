/*
 * Sends a heartbeat built by the service's connectionMsg with an empty first argument. If send
 * returns false, it cancels the queued watchdog, closes the connection, reports the current status
 * and queues the reconnect task on the shared executor.
 */
package app.device.connection;

import app.device.identity.TaskExecutorConfig;

public class HeartbeatTask implements Runnable {
    public final ConnectionWatchdog watchdog;

    public HeartbeatTask(ConnectionWatchdog watchdog) {
        this.watchdog = watchdog;
    }

    @Override
    public void run() {
        String heartBeatRequest = watchdog.service.service.connectionMsg("",
                "heartbeat");
        if (!watchdog.service.send(heartBeatRequest)){
            watchdog.service.handler.removeCallbacks(watchdog.service.watchdogTask);
            watchdog.service.connection.close();
            watchdog.service.notifyStatus(watchdog.service.status);
            TaskExecutorConfig.executor.execute(watchdog.service.reconnectTask);
        }
    }
}
