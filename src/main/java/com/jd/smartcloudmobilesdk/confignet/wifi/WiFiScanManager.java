package com.jd.smartcloudmobilesdk.confignet.wifi;

import java.util.Timer;

import app.smartconfig.wifi.ScanTask;
import app.smartconfig.wifi.WiFiScanner;

/**
 * Looks for devices of one product on the LAN: the scan command goes out every few seconds until
 * stopScan, and each non-empty result is reported on the main thread.
 */
public class WiFiScanManager {

    /**
     * Pause between two scan commands.
     */
    private static final long SCAN_PERIOD_MS = 3000L;

    private final WiFiScanner scanner = new WiFiScanner();

    /**
     * Marks the devices this scan finds; the value is passed on with their bind requests.
     */
    public void setIsIotAlpha(String iotAlpha) {
        scanner.iotAlpha = iotAlpha;
    }

    /**
     * Starts scanning for productUuid (all products when empty); challenge is the app random the
     * devices sign, made up when empty. A running scan is stopped first.
     */
    public void startScan(String productUuid, String challenge, WiFiScanCallback callback) {
        stopScan();
        scanner.setProductUuid(productUuid);
        scanner.setChallenge(challenge);
        String command = scanner.buildScanCommand(scanner.productUuid, scanner.challenge);
        scanner.stopped = false;
        scanner.timer = new Timer();
        scanner.timer.schedule(new ScanTask(scanner, command, callback), 0L, SCAN_PERIOD_MS);
    }

    public void stopScan() {
        scanner.stopped = true;
        if (scanner.timer != null) {
            scanner.timer.cancel();
            scanner.timer = null;
        }
    }
}
