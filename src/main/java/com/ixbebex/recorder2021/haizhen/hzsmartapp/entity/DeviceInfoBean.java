/*
 * Holds one bound device for the device list screens, filled and read through its accessors with
 * no logic of its own, so each value is whatever was last set. Unset strings stay null and unset
 * numbers stay 0; an unset status of 0 matches none of the codes 1, 2 or 3. Being Serializable, a
 * row can be put whole into an Intent or Bundle.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;

/**
 * A bound device as the device lists show it: deviceName is the box IMEI, status 1 online,
 * 2 sleeping, 3 offline with its display name, owned the binding's admin flag (1 = admin).
 */
public class DeviceInfoBean implements Serializable {

    private String deviceName;
    private String nickName;
    private int status;
    private String statusName;
    /**
     * Selection state of the list row; it starts false and changes only through setSelected.
     */
    private boolean selected;
    private String boxKeyid;
    private String identityId;
    private String userKeyid;
    /**
     * The admin flag keeps the binding's int as sent: 1 is admin, so an unset 0 reads as not
     * admin.
     */
    private int owned;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getBoxKeyid() {
        return boxKeyid;
    }

    public void setBoxKeyid(String boxKeyid) {
        this.boxKeyid = boxKeyid;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setUserKeyid(String userKeyid) {
        this.userKeyid = userKeyid;
    }

    public void setOwned(int owned) {
        this.owned = owned;
    }
}
