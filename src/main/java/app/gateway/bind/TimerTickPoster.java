/*
 * Runnable posted by ScanCountdownTimer that reports the fixed elapsed value and the milliseconds
 * remaining to the scan callback on the main thread. remaining is 0 for the finish report.
 */
package app.gateway.bind;

public class TimerTickPoster implements Runnable {
    public final GatewayScanController manager;
    public final long elapsed;
    public final long remaining;

    @Override
    public void run() {
        manager.scanCallback.onTimerTick(elapsed, remaining);
    }

    public TimerTickPoster(GatewayScanController manager, long elapsed, long remaining) {
        this.manager = manager;
        this.elapsed = elapsed;
        this.remaining = remaining;
    }
}
