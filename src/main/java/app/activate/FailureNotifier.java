/*
 * Runnable posted to the manager's handler that passes a device and the raw failure response of an
 * activation or bind-status request to BindCallback.onFailure.
 */
package app.activate;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

/**
 * 失败通知任务
 */
public class FailureNotifier implements Runnable {
    public final ActivateManager manager;
    public final WiFiScanDevice device;
    public final String message;

    public FailureNotifier(ActivateManager manager, WiFiScanDevice device, String message) {
        this.manager = manager;
        this.device = device;
        this.message = message;
    }

    @Override
    public void run() {
        manager.callback.onFailure(device, message);
    }
}
