/*
 * Stand-in for AMap search (com.amap.api.services): geocoding and POI search are answered by
 * AMap's servers, which this host cannot reach. One address found by forward geocoding; with no server the stand-in
 * never yields any.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

    private LatLonPoint latLonPoint;

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
