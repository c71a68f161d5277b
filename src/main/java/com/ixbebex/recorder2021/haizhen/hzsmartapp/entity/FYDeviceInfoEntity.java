/*
 * Pairs a device IMEI with its SIM card ICCID so a list row can be matched by IMEI and show the
 * ICCID.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;

/**
 * 设备的 IMEI 和流量卡 ICCID，由盒子详情得来，按 IMEI 配到设备列表的一行。
 */
public class FYDeviceInfoEntity implements Serializable {
    private String imei;
    private String iccid;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }
}
