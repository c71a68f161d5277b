package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * Latest GPS point of a device (anon/gps/get_gpspoint.gps). Coordinates, speed and altitude come
 * as text; gpstime is the fix time in ms and nowTime the server time in ms, as text.
 */
public class GPSEntity {

    private String lat;
    private String lng;
    private String speed;
    private String altitude;
    /**
     * Unlike the other readings, bearing comes as a number, not text.
     */
    private float bearing;
    private String district;
    /**
     * gpstime is a number but nowTime is text, so parse nowTime before subtracting. For example,
     * nowTime "10000" and gpstime 4000 make the fix 6000 ms old.
     */
    private long gpstime;
    private String nowTime;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getSpeed() {
        return speed;
    }

    public String getAltitude() {
        return altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public String getDistrict() {
        return district;
    }

    public long getGpstime() {
        return gpstime;
    }

    public String getNowTime() {
        return nowTime;
    }
}
