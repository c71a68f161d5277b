package com.jd.smartcloudmobilesdk.activate;

/**
 * Outcome of binding one device: a bind status other than 0 or -1 means bound.
 */
public class BindResult {

    private String deviceName;
    private String feedId;
    private String deviceMac;
    private int bindStatus;

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }
}
