/*
 * Runnable that ManualBindManager.postError queues on the main-thread handler to deliver one
 * device's bind failure to the manager's bind callback.
 */
package app.gateway.bind;

import com.jd.smartcloudmobilesdk.gateway.GatewayBindError;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

public class BindErrorPoster implements Runnable {
    public final ManualBindManager manager;
    public final GatewayScanDevice scanDevice;
    public final GatewayBindError error;

    @Override
    public void run() {
        // bindCallback is read when the runnable runs, not when it was posted.
        manager.bindCallback.onError(scanDevice, error);
    }

    public BindErrorPoster(ManualBindManager manager, GatewayScanDevice scanDevice,
                           GatewayBindError error) {
        this.manager = manager;
        this.scanDevice = scanDevice;
        this.error = error;
    }
}
