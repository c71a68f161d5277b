/*
 * One timer tick of a repeated device scan: it runs the scanner's command with the scanner's
 * current challenge and passes any results back for main-thread delivery.
 */
package app.smartconfig.wifi;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

import java.util.List;
import java.util.TimerTask;

public class ScanTask extends TimerTask {

    public final String cmdStr;
    public final WiFiScanCallback callback;
    public final WiFiScanner scanner;

    public ScanTask(WiFiScanner scanner, String cmdStr, WiFiScanCallback callback) {
        this.scanner = scanner;
        this.cmdStr = cmdStr;
        this.callback = callback;
    }

    @Override
    public void run() {
        // skip once the scanner has been stopped
        if (this.scanner.stopped || this.scanner.timer == null) {
            return;
        }
        // The challenge is read again on every tick, so a setChallenge call between ticks applies
        // to later scans.
        List<WiFiScanDevice> devices = this.scanner.scanDevices(this.cmdStr, this.scanner.challenge);
        this.scanner.notifyResults(devices, this.callback);
    }
}
