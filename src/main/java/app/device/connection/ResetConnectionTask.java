/*
 * Tears down a connection the watchdog found failed or silent by cancelling queued watchdog runs,
 * closing the connection and reporting status.
 */
package app.device.connection;

public class ResetConnectionTask implements Runnable {
    public final ConnectionWatchdog watchdog;

    public ResetConnectionTask(ConnectionWatchdog watchdog) {
        this.watchdog = watchdog;
    }

    @Override
    public void run() {
        watchdog.service.handler.removeCallbacks(watchdog.service.watchdogTask);
        watchdog.service.connection.close();
        watchdog.service.notifyStatus(watchdog.service.status);
        // Zeroing lastReceiveTime makes the watchdog skip its receive-timeout test until the value
        // is set again.
        watchdog.service.lastReceiveTime = 0;
    }
}
