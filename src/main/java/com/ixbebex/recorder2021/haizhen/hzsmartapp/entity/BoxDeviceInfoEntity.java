package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * Detail of one box (anon/carbox/select_detail.dev): its IMEI and the ICCID of its SIM card.
 */
public class BoxDeviceInfoEntity {

    private String boxImei;
    /**
     * Paired with boxImei so that the SIM can be matched to the right device row.
     */
    private String boxIccid;

    public String getBoxImei() {
        return boxImei;
    }

    public String getBoxIccid() {
        return boxIccid;
    }
}
