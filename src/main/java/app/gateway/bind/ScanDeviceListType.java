/*
 * Captures the ArrayList<GatewayScanDevice> type for Gson when StartScanTask parses the device
 * array in a scan reply.
 */
package app.gateway.bind;

import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

import java.util.ArrayList;

public class ScanDeviceListType extends TypeToken<ArrayList<GatewayScanDevice>> {
    public ScanDeviceListType(StartScanTask task) {
    }
}
