/*
 * Stand-in for AMap search (com.amap.api.services): geocoding and POI search are answered by
 * AMap's servers, which this host cannot reach. An area of interest in a reverse-geocoding answer; with no server
 * the stand-in never yields any.
 */
package com.amap.api.services.geocoder;

public class AoiItem {

    private String aoiName;

    public String getAoiName() {
        return aoiName;
    }
}
