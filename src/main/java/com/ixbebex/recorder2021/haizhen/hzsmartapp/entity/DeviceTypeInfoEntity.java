/*
 * Pairs a device type's display name with an int image value, both stored without checks; an unset
 * image reads 0.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 *功能：设备类型实体
 */

public class DeviceTypeInfoEntity {
    private String deviceName;
    private int typeImg;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getTypeImg() {
        return typeImg;
    }

    public void setTypeImg(int typeImg) {
        this.typeImg = typeImg;
    }
}
