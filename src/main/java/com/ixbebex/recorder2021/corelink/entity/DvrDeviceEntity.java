/*
 * Describes one recorder device by name, code, model and network addresses, with flags for online
 * and selected state. Every field is plain mutable state with no checks. The class is Serializable
 * but declares no serialVersionUID, so Java derives one from the class shape, and changing its
 * fields stops older serialized copies from being read.
 */
package com.ixbebex.recorder2021.corelink.entity;

import java.io.Serializable;

public class DvrDeviceEntity implements Serializable {
    private String dvrname;
    private int dvrCode;
    private String model;
    /**
     * The numeric and string forms of the address are set separately, and setting one never
     * updates the other; only the string form has a getter.
     */
    private long ipAddress;
    private String ipAddressString;
    private String macAddress;
    private boolean online; // 是否在线
    private boolean selected; // 是否选中

    public String getDvrname() {
        return dvrname;
    }

    public void setDvrname(String dvrname) {
        this.dvrname = dvrname;
    }

    public int getDvrCode() {
        return dvrCode;
    }

    public void setDvrCode(int dvrCode) {
        this.dvrCode = dvrCode;
    }

    public String getIpAddressString() {
        return ipAddressString;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIpAddress(long ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setIpAddressString(String ipAddressString) {
        this.ipAddressString = ipAddressString;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
