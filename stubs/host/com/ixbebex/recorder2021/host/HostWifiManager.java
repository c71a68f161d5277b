/*
 * Part of the Android host stand-in (see AppHost): the phone's Wi-Fi radio. A scan finds the
 * access points the devices near the phone open (HomeLan), and connecting to a network the app
 * added (enabling it, reconnect, connect) changes the phone's Wi-Fi state and tells the app, as
 * AppHost.joinWifi does (Robolectric alone only records the enabling, and gives its own
 * connection a gateway in the wrong byte order and no news). Registered in
 * src/test/resources/robolectric.properties.
 */
package com.ixbebex.recorder2021.host;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.ixbebex.recorder2021.devicecloud.HomeLan;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.List;

@Implements(WifiManager.class)
public class HostWifiManager extends ShadowWifiManager {

    @Implementation
    @Override
    protected List<ScanResult> getScanResults() {
        List<ScanResult> found = new ArrayList<>();
        for (String ssid : HomeLan.accessPoints()) {
            // Every access point gets one BSSID, signal and frequency, and no location permission
            // is checked, unlike Android's scans.
            found.add(ShadowScanResult.newInstance(ssid, "02:00:00:00:00:00", "[ESS]", -50, 2437));
        }
        return found;
    }

    /**
     * Enabling a network with attemptConnect connects to it (reconnect joins the last enabled one).
     */
    @Implementation
    @Override
    protected boolean enableNetwork(int netId, boolean attemptConnect) {
        super.enableNetwork(netId, attemptConnect);
        return !attemptConnect || reconnect();
    }

    @Implementation
    @Override
    protected void connect(WifiConfiguration network, WifiManager.ActionListener listener) {
        AppHost.connectWifi(network.SSID.replace("\"", ""));
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
