package app.smartconfig.wifi;

import com.jd.smartcloudmobilesdk.utils.JLog;

/**
 * Base of the configuration methods. A task's start sends the credentials its own way and then
 * calls onStartComplete, which starts the LAN scan that reports the configured device to the
 * callback; stop ends the sending and calls onStopComplete, which ends the scan.
 */
public abstract class BaseConfigTask extends WiFiConfigTask {

    /**
     * Only logs here. A subclass that sends credentials overrides this and calls onStartComplete
     * once sending is under way.
     */
    public void start() {
        JLog.o(tag, "start productUuid = " + getProductUuid());
    }

    public void stop() {
        JLog.o(tag, "stop productUuid = " + getProductUuid());
    }

    public void onStartComplete() {
        startScan();
    }

    public void onStopComplete() {
        stopScan();
    }
}
