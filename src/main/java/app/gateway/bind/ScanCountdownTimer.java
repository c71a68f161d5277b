/*
 * Countdown for a gateway scan. Each tick and the finish are forwarded to the scan callback as
 * TimerTickPoster runnables on the controller's handler, and finishing stops the whole scan.
 */
package app.gateway.bind;

import android.os.CountDownTimer;
import android.os.Handler;

public class ScanCountdownTimer extends CountDownTimer {
    public final GatewayScanController manager;
    /**
     * Fixed value given at construction (20000 from startScan) and reported unchanged on every
     * tick.
     */
    public final long elapsedMillis;

    @Override
    public void onFinish() {
        Handler handler = manager.handler;
        if (handler != null && manager.scanCallback != null) {
            handler.post(new TimerTickPoster(manager, this.elapsedMillis, 0L));
        }
        // Runs after the final report with 0 remaining, and cancels both this countdown and the
        // poll timer.
        manager.stopScan(true);
    }

    @Override
    public void onTick(long remainMillis) {
        Handler handler = manager.handler;
        if (handler != null && manager.scanCallback != null) {
            handler.post(new TimerTickPoster(manager, this.elapsedMillis, remainMillis));
        }
    }

    public ScanCountdownTimer(GatewayScanController manager, long millisInFuture,
                              long countDownInterval, long elapsedMillis) {
        super(millisInFuture, countDownInterval);
        this.manager = manager;
        this.elapsedMillis = elapsedMillis;
    }
}
