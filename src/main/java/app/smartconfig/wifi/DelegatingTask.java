/*
 * Performs only base start and stop, then signals completion, doing no configuration work itself.
 */
package app.smartconfig.wifi;

public class DelegatingTask extends BaseConfigTask {

    @Override
    public void start() {
        super.start();
        String TAG = this.tag;
        onStartComplete();
    }

    @Override
    public void stop() {
        super.stop();
        String TAG = this.tag;
        onStopComplete();
    }

}
