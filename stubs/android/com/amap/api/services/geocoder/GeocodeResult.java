/*
 * Stand-in for AMap search (com.amap.api.services): geocoding and POI search are answered by
 * AMap's servers, which this host cannot reach. Answer to a GeocodeQuery.
 */
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {

    private final GeocodeQuery query;
    private final List<GeocodeAddress> addresses;

    GeocodeResult(GeocodeQuery query, List<GeocodeAddress> addresses) {
        this.query = query;
        this.addresses = addresses;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
