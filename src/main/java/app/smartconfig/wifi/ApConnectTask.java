/*
 * Connects the phone to a device's open setup access point during Wi-Fi provisioning. start
 * registers a receiver for connectivity and scan broadcasts and begins scanning unless the home
 * SSID already looks like a device AP. Scan results are checked with matchesTarget; the first
 * match becomes targetSsid and joinDeviceAp swaps in an open configuration for it. Once
 * connectivity reports that AP, ConfigHelper.startSoftAp runs once per scan round, and a later
 * connection back to the home network ends the start phase through onStartComplete.
 */
package app.smartconfig.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

import java.util.Iterator;
import java.util.List;

public class ApConnectTask extends BaseConfigTask implements ConfigHelper.ConfigListener {

    public WifiManager wifiManager;
    public Context context;
    public JDSmartConfig smartConfig;
    /**
     * Set when a scan finds a matching AP; cleared once the phone is back on the home network, so
     * connectivity events are ignored while it is false.
     */
    public boolean targetFound = false;
    public String targetSsid;
    public boolean scanning = false;
    /**
     * Counts scans since the last successful match; requestScan stops calling startScan after the
     * tenth.
     */
    public int scanAttempts = 0;
    public boolean registered = false;
    public boolean stopped = false;
    /**
     * Keeps startSoftAp to one call per joined AP, because connectivity broadcasts can repeat for
     * the same network; requestScan clears it.
     */
    public boolean joined = false;
    public WifiStateReceiver receiver;

    public ApConnectTask() {
        this.context = JDSmartSDK.getInstance().getContext();
        this.wifiManager = getWifiManager(context);
        this.smartConfig = JDSmartConfig.getInstance();
    }

    @Override
    public void start() {
        super.start();
        String TAG = this.tag;
        this.stopped = false;
        // registered stays true until stop, so a second start neither re-registers the receiver
        // nor restarts scanning.
        if (!this.registered) {
            this.registered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction("android.net.conn.STATE_CHANGE");
            filter.addAction("android.net.conn.WIFI_STATE_CHANGED");
            filter.addAction("android.net.wifi.SCAN_RESULTS");
            if (this.receiver == null) {
                this.receiver = new WifiStateReceiver();
            }
            if (this.context != null) {
                this.context.registerReceiver(this.receiver, filter);
            }
            final String wifiSsid = this.configParam.getWifiSSID();
            boolean existsWifi =  matchesTarget(wifiSsid);
            // The scanning flag is what lets the receiver process SCAN_RESULTS, so without this
            // branch results are ignored.
            if (!existsWifi) {
                this.scanning = true;
                requestScan();
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        String TAG = this.tag;
        this.stopped = true;
        if (this.receiver != null) {
            // Dropping the receiver reference and clearing registered lets a later start build and
            // register a fresh receiver.
            this.context.unregisterReceiver(this.receiver);
            this.receiver = null;
            this.registered = false;
        }
        this.onStopComplete();
    }

    public final WifiManager getWifiManager(Context context) {
        if (context == null) {
            return null;
        }
        Context appContext = context.getApplicationContext();
        return (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * An SSID matches when it begins with "JYAP", then has 8 bytes that are skipped, then 6 bytes
     * equal to the product UUID. For "JYAP12345678ABCDEF" the rest is 14 bytes, bytes 8 to 13 give
     * "ABCDEF", and that is compared with configParam.getProductUuid(). Anything under 14 bytes
     * after the prefix makes arraycopy throw, which is caught and gives false.
     */
    public final boolean matchesTarget(String ssid) {
        String softApPrefix = "JYAP";
        if (ssid != null && ssid.startsWith(softApPrefix)) {
            String mac = ssid.substring(4, ssid.length());
            try {
                byte[] bytes = mac.getBytes();
                byte[] macAddr = new byte[8];
                System.arraycopy(bytes, 0, macAddr, 0, macAddr.length);
                byte[] productBytes = new byte[6];
                System.arraycopy(bytes, macAddr.length, productBytes, 0, productBytes.length);
                String productUuid = new String(productBytes, "UTF-8");
                boolean match = productUuid.equals(this.configParam.getProductUuid());
                String TAG = this.tag;
                new StringBuilder().append("checkTarget product_uuid = ").append(productUuid).toString();
                return match;
            } catch (Exception ex) {
            }
        }
        return false;
    }

    public final void requestScan() {
        this.joined = false;
        this.scanAttempts++;
        // Attempts 1 to 10 start a scan; from the eleventh on nothing is requested, so the search
        // goes quiet until scanAttempts is reset by a match.
        if (this.scanAttempts < 11) {
            if (this.wifiManager != null) {
                this.wifiManager.startScan();
            }
        }
    }

    private class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                NetworkInfo info = (NetworkInfo) intent.getParcelableExtra("networkInfo");
                // The network extra is compared with quoted SSIDs, the same "\"ssid\"" form that
                // joinOpenAp writes into the configuration.
                if (info != null && targetFound && !stopped) {
                    if (("\"" + targetSsid + "\"").equals(info.getExtraInfo())) {
                        String TAG2 = tag;
                        new StringBuilder().append("成功连接到AP：").append(targetSsid).toString();
                        if (!joined) {
                            ConfigHelper.startSoftAp(ApConnectTask.this, smartConfig);
                            joined = true;
                        }
                    } else if (("\"" + configParam.getWifiSSID() + "\"").equals(info.getExtraInfo())) {
                        targetFound = false;
                        String TAG2 = tag;
                        new StringBuilder().append("成功连接到家庭网络：").append(configParam.getWifiSSID()).toString();
                        onStartComplete();
                    }
                }
            } else if ("android.net.wifi.SCAN_RESULTS".equals(action) && TextUtils.isEmpty(targetSsid) && scanning && !stopped) {
                boolean found = false;
                for (ScanResult result : wifiManager.getScanResults()) {
                    if (matchesTarget(result.SSID)) {
                        targetSsid = result.SSID;
                        found = true;
                        break;
                    }
                }
                if (found) {
                    // Resetting the counter gives a full ten scans to any later search.
                    scanAttempts = 0;
                    targetFound = true;
                    scanning = false;
                    String TAG3 = tag;
                    new StringBuilder().append("找到目标AP ").append(targetSsid).toString();
                    joinDeviceAp();
                } else {
                    // Each empty result set triggers the next scan, so scanning continues through
                    // the broadcast loop until a match or the attempt limit.
                    requestScan();
                }
            }
        }
    }

    private void joinDeviceAp() {
        // Any stored profile for the target is removed first so that the open configuration added
        // next is the one enabled.
        removeWifiConfig(context);
        joinOpenAp(context);
    }

    private void removeWifiConfig( Context context) {
        List<WifiConfiguration> list = getWifiManager(context).getConfiguredNetworks();
        if (list != null) {
            Iterator<WifiConfiguration> iterator = list.iterator();
            while (iterator.hasNext()) {
                WifiConfiguration i = iterator.next();
                // Matching uses contains because stored SSIDs carry quotes; only the first
                // matching profile is removed before the list is saved.
                if (i != null && i.SSID.contains(this.targetSsid)) {
                    String TAG = this.tag;
                    new StringBuilder().append("removeWifiConfig：").append(i.SSID).toString();
                    getWifiManager(context).removeNetwork(i.networkId);
                    break;
                }
            }
            getWifiManager(context).saveConfiguration();
        }
    }

    private void joinOpenAp(Context context) {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.SSID = "\"" + this.targetSsid + "\"";
        // Index 0 of allowedKeyManagement is KeyMgmt.NONE, marking the AP as open with no
        // password.
        wifiConfig.allowedKeyManagement.set(0);
        WifiManager manager = this.getWifiManager(context);

        int netID = manager.addNetwork(wifiConfig);
        String TAG2 = this.tag;
        new StringBuilder().append("addNetwork ").append(netID).toString();
        // The list is searched for the quoted SSID rather than trusting netID, and the first hit
        // is enabled with the others disabled, then the manager reconnects to it.
        for (WifiConfiguration list : manager.getConfiguredNetworks()) {
            String ssid = list.SSID;
            if (ssid != null && ssid.equals("\"" + this.targetSsid + "\"")) {
                manager.disconnect();
                boolean b = manager.enableNetwork(list.networkId, true);
                String TAG4 = this.tag;
                new StringBuilder().append("networkId ").append(list.networkId).append("enableNetwork ").append(b).toString();
                manager.reconnect();
                break;
            }
        }
    }
}
