package app.gateway.bind;

import com.jd.smartcloudmobilesdk.gateway.GatewayBindError;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

/**
 * Delivers a failed bind on the handler's thread; the worker checks bindCallback before posting.
 */
public class BindResultPoster implements Runnable {
    public final BindWorker binder;
    public final GatewayScanDevice scanDevice;
    public final GatewayBindError error;

    public BindResultPoster(BindWorker binder, GatewayScanDevice scanDevice, GatewayBindError error) {
        this.binder = binder;
        this.scanDevice = scanDevice;
        this.error = error;
    }

    @Override
    public void run() {
        // bindCallback is read when this runs on the handler's thread, not when the runnable was
        // posted.
        binder.bindCallback.onError(scanDevice, error);
    }
}
