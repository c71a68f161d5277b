package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * One row of the device tab: the device family (Type.DeviceType), the Wi-Fi label, whether it is
 * linked, and childType, the index of its DvrTabInfo (-1 when none).
 */
public class ShowDeviceEntity {

    /**
     * Holds a Type.DeviceType value.
     */
    private int type;
    private String wifiName;
    private boolean connect;
    private int status;
    /**
     * Public as well as reachable through the getter and setter. It stays -1 until a DvrTabInfo
     * index is set, so check it before indexing.
     */
    public int childType = -1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }
}
