/*
 * Base for the Wi-Fi configuration strategies: subclasses implement start and stop, while this
 * class holds the shared parameters, callback, a lazily created scan manager and a main-thread
 * Handler. startScan passes the product UUID, the challenge from configParam and the callback to
 * WiFiScanManager, and stopScan does nothing until a scan has been started. The log helpers tag
 * messages with the subclass's simple name.
 */
package app.smartconfig.wifi;

import android.os.Handler;
import android.os.Looper;

import app.text.TextUtil;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigParam;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanManager;
import com.jd.smartcloudmobilesdk.utils.JLog;

public abstract class WiFiConfigTask {

    public final String tag = this.getClass().getSimpleName();

    public WiFiConfigParam configParam;
    public WiFiConfigCallback callback;
    public WiFiScanManager scanManager;

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread created the
     * task.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public abstract void start();

    public abstract void stop();

    public void startScan() {
        if (scanManager == null) {
            scanManager = new WiFiScanManager();
        }
        // configParam must be set before startScan is called, since isIotAlpha is read from it
        // directly.
        scanManager.setIsIotAlpha(this.configParam.isIotAlpha());
        WiFiScanManager manager = scanManager;
        String productUuid = getProductUuid();
        String challengeC2d = configParam != null ? configParam.getChallengeC2d() : "";
        WiFiConfigCallback configCallback = callback;
        manager.startScan(productUuid, challengeC2d, configCallback);
    }

    public String getProductUuid() {
        // Returns an empty string rather than null when no parameters are set, so the scan and log
        // lines always get a value.
        return configParam != null ? configParam.getProductUuid() : "";
    }

    public void stopScan() {
        if (scanManager != null) {
            scanManager.stopScan();
        }
    }

    public void logStartConfig() {
        JLog.o(tag, TextUtil.startBuilder("startWiFiConfig  productUuid：")
                .append(getProductUuid()).toString());
    }

    public void logStopConfig() {
        JLog.o(tag, TextUtil.startBuilder("stopWiFiConfig  productUuid：")
                .append(getProductUuid()).toString());
    }
}
