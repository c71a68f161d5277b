/*
 * Runnable posted to the manager's handler that passes a device and an error message, either a raw
 * response or buildErrorJson output, to BindCallback.onError.
 */
package app.activate;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

/**
 * 异常通知任务
 */
public class ErrorNotifier implements Runnable {
    public final ActivateManager manager;
    public final WiFiScanDevice device;
    public final String message;

    public ErrorNotifier(ActivateManager manager, WiFiScanDevice device, String message) {
        this.manager = manager;
        this.device = device;
        this.message = message;
    }

    @Override
    public void run() {
        manager.callback.onError(device, message);
    }
}
