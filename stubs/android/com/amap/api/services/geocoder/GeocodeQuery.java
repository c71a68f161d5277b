/*
 * Stand-in for AMap search (com.amap.api.services): geocoding and POI search are answered by
 * AMap's servers, which this host cannot reach. A forward-geocoding request: address text and city.
 */
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    private final String locationName;
    private final String city;

    /**
     * City is never read here; AMap narrows the geocoding by it.
     */
    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public String getLocationName() {
        return locationName;
    }
}
