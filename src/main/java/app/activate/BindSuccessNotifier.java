/*
 * Runnable posted to the manager's handler that delivers one device's BindResult to
 * BindCallback.onSuccess on the handler's thread.
 */
package app.activate;

import com.jd.smartcloudmobilesdk.activate.BindResult;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

/**
 * 绑定成功通知任务
 */
public class BindSuccessNotifier implements Runnable {
    public final ActivateManager manager;
    public final WiFiScanDevice device;
    public final BindResult result;

    public BindSuccessNotifier(ActivateManager manager, WiFiScanDevice device, BindResult result) {
        this.manager = manager;
        this.device = device;
        this.result = result;
    }

    @Override
    public void run() {
        // Reads manager.callback when it runs, so every poster checks it is non-null first.
        manager.callback.onSuccess(device, result);
    }
}
