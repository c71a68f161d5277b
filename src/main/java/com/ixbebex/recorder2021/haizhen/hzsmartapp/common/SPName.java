/*
 * Holds the string keys for values saved in shared preferences: first use, last IMEI, car VIN and
 * box IMEI.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.common;

public class SPName {

    /**
     * 本地缓存key (sharedpreferences)
     */
    public static final String SP_FIRST_USING = "firstusing";
    public static final String SP_LAST_IMEI = "lastimei";
    public static final String SP_KEY_CAR_VIN = "car_vin";
    public static final String SP_KEY_BOX_IMEI = "box_imei";
}
