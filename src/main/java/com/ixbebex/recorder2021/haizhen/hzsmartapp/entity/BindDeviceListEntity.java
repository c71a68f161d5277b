package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.util.ArrayList;

/**
 * A page of the user's bound boxes (the "data" of the bound-device list reply).
 */
public class BindDeviceListEntity {

    private ArrayList<BindDeviceEntity> records;

    /**
     * Null when the reply carries no records; check before iterating.
     */
    public ArrayList<BindDeviceEntity> getRecords() {
        return records;
    }
}
