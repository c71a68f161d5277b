package app.gateway.bind;

import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

/**
 * Delivers a bound sub-device on the handler's thread; the worker checks bindCallback before
 * posting.
 */
public class ScanDevicePoster implements Runnable {
    public final BindWorker binder;
    public final GatewayScanDevice scanDevice;

    public ScanDevicePoster(BindWorker binder, GatewayScanDevice scanDevice) {
        this.binder = binder;
        this.scanDevice = scanDevice;
    }

    @Override
    public void run() {
        // bindCallback is read when this runs. Success arrives only after the cloud accepts the
        // sub-device report.
        binder.bindCallback.onSuccess(scanDevice);
    }
}
