/*
 * Hands a scanned device list to a scan callback when run; WiFiScanner posts it to its main-looper
 * handler.
 */
package app.smartconfig.wifi;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanCallback;

import java.util.List;

public class ScanResultRunnable implements Runnable {

    public final WiFiScanCallback callback;
    public final List devices;

    public ScanResultRunnable(WiFiScanner scanner, WiFiScanCallback callback, List devices) {
        this.callback = callback;
        this.devices = devices;
    }

    @Override
    public void run() {
        // With a null callback, running it does nothing.
        if (this.callback != null) {
            this.callback.onScanResult(this.devices);
        }
    }
}
