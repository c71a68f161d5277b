package com.jd.smartcloudmobilesdk.confignet;

/**
 * What the app asks to configure: the home Wi-Fi a device is to join and the device's product
 * (and, when known, its MAC).
 */
public class WiFiConfigItem {

    public String wifiSSID;
    public String wifiPwd;
    public String productUuid;
    public String deviceMac;

    public WiFiConfigItem(String wifiSSID, String wifiPwd, String productUuid) {
        this.wifiSSID = wifiSSID;
        this.wifiPwd = wifiPwd;
        this.productUuid = productUuid;
    }
}
