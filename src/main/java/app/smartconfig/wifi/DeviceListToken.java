/*
 * Carries the generic type ArrayList<WiFiScanDevice> so Gson can turn scanned-device JSON into
 * that list.
 */
package app.smartconfig.wifi;

import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

import java.util.ArrayList;

public class DeviceListToken extends TypeToken<ArrayList<WiFiScanDevice>> {
    public DeviceListToken(WiFiScanner scanner) {
    }
}
