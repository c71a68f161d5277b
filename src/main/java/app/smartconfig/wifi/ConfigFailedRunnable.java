/*
 * Pairs a failure result with its config task, so that running it reports onConfigFailed to that
 * task's callback.
 */
package app.smartconfig.wifi;

public class ConfigFailedRunnable implements Runnable {

    public final WiFiConfigTask task;
    public final String result;

    public ConfigFailedRunnable(WiFiConfigTask task, String result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        this.task.callback.onConfigFailed(this.result);
    }
}
