/*
 * Stand-in for AMap search (com.amap.api.services): geocoding and POI search are answered by
 * AMap's servers, which this host cannot reach. A latitude/longitude pair in degrees.
 */
package com.amap.api.services.core;

public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** "latitude,longitude"; the stand-in's searches use it as the place's address. */
    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
