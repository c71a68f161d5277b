/*
 * Holds one device row for a list that shows both its online state and its tmallStatus
 * authorization state, and lets rows be ticked. The list code sets and reads these fields through
 * the accessors with no checks, so any int can be stored in either status field. Serializable lets
 * a row be put into an Intent or Bundle.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;

/**
 * 列表中的一台设备：设备名（IMEI）、盒子 id、在线状态和天猫精灵授权状态。
 * status 取 Type.DeviceStatus 的值，tmallStatus 取 Type.IotStatus 的值；check 为列表中是否勾选。
 */
public class DeviceIotEntity implements Serializable {
    private String boxKeyid; // 盒子 id
    private String deviceName; // 设备名（IMEI）
    private String nickName; // 备注名
    private String productName; // 产品名
    /**
     * An unset status stays 0, so a row that was never filled shows none of the Type.DeviceStatus
     * meanings unless 0 is one of them.
     */
    private int status; // 在线状态
    private String statusName; // 在线状态文字
    private int tmallStatus; // 天猫精灵授权状态
    /**
     * Starts false for every new row; only setCheck changes it.
     */
    private boolean check; // 是否勾选

    public String getBoxKeyid() {
        return boxKeyid;
    }

    public void setBoxKeyid(String boxKeyid) {
        this.boxKeyid = boxKeyid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProductName() {
        return productName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getTmallStatus() {
        return tmallStatus;
    }

    public void setTmallStatus(int tmallStatus) {
        this.tmallStatus = tmallStatus;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
