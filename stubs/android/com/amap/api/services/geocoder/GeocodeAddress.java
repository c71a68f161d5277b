/*
 * Stand-in for AMap search (com.amap.api.services): geocoding and POI search are answered by
 * AMap's servers, which this host cannot reach. One address found by forward geocoding (see GeocodeSearch).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

    private LatLonPoint latLonPoint;

    GeocodeAddress(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
