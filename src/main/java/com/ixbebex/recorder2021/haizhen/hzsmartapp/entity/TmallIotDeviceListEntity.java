/*
 * Declares paging fields and a DeviceIotEntity list with no accessors, so they can only be reached
 * by reflection.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.util.ArrayList;

public class TmallIotDeviceListEntity {

    private int total;
    private int pageNo;
    private int pageSize;
    private ArrayList<DeviceIotEntity> data;
}
