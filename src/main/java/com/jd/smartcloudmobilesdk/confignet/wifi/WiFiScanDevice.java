package com.jd.smartcloudmobilesdk.confignet.wifi;

import android.text.TextUtils;

/**
 * A device found on the LAN (Gson, from the scan command's "device" list). original keeps the
 * device's own JSON, which is sent back to it with the activation data.
 */
public class WiFiScanDevice {

    private String mac;
    private String feedid;
    private String productuuid;
    private String joySdkVersion;
    private String devSn;
    private DeviceIdt d_idt;
    private transient String original;
    private transient String iotAlpha;

    public String getMac() {
        return mac;
    }

    public String getFeedid() {
        return feedid;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public String getProductuuid() {
        return productuuid;
    }

    public String getJoySdkVersion() {
        return joySdkVersion;
    }

    public String getDevSn() {
        return devSn;
    }

    public DeviceIdt getD_idt() {
        return d_idt;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String isIotAlpha() {
        return iotAlpha;
    }

    public void setIotAlpha(String iotAlpha) {
        this.iotAlpha = iotAlpha;
    }

    /**
     * One device per MAC, so a device reported twice by a scan is listed once.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WiFiScanDevice)) {
            return false;
        }
        return !TextUtils.isEmpty(mac) && mac.equals(((WiFiScanDevice) o).mac);
    }

    @Override
    public int hashCode() {
        return mac == null ? 0 : mac.hashCode();
    }

    @Override
    public String toString() {
        return "WiFiScanDevice{mac=" + mac + ", feedid=" + feedid + ", productuuid=" + productuuid + "}";
    }
}
