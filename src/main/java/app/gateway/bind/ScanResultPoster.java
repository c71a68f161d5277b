/*
 * Runnable that hands a filtered device list to the controller's scan callback on the main thread.
 * scanCallback is read only when it runs.
 */
package app.gateway.bind;

import java.util.List;

public class ScanResultPoster implements Runnable {
    public final GatewayScanController manager;
    public final List devices;

    @Override
    public void run() {
        manager.scanCallback.onScanResult(devices);
    }

    public ScanResultPoster(GatewayScanController manager, List devices) {
        this.manager = manager;
        this.devices = devices;
    }
}
