package com.ixbebex.recorder2021.corelink.entity;

import java.io.Serializable;

/**
 * One GPS point of a vehicle trail (anon/gps/get_trail_gps_data.gps), also built locally from the
 * device's current position. Points order by their time point, so a TreeSet of them runs from the
 * oldest to the newest and keeps one point per time point.
 */
public class TrailEntity implements Serializable, Comparable<TrailEntity> {

    /**
     * Fixed so serialized points stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Latitude and longitude as the backend sends them (decimal strings).
     */
    private String lat;
    private String lng;
    private String speed;
    private String altitude;
    /**
     * Time of the point in milliseconds since the epoch.
     */
    private long timePoint;
    private float bearing;
    private String district;
    /**
     * GPS time of the point in milliseconds since the epoch.
     */
    private long gpsTime;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public long getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(long timePoint) {
        this.timePoint = timePoint;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    /**
     * district has a setter only; nothing here reads it back.
     */
    public void setDistrict(String district) {
        this.district = district;
    }

    public long getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(long gpsTime) {
        this.gpsTime = gpsTime;
    }

    /**
     * Points with the same timePoint compare equal, so a TreeSet keeps only the first one added.
     * gpsTime, position and bearing play no part in the order.
     */
    @Override
    public int compareTo(TrailEntity other) {
        return Long.compare(timePoint, other.timePoint);
    }
}
