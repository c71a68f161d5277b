/*
 * Stand-in for AMap search (com.amap.api.services): geocoding and POI search are answered by
 * AMap's servers, which this host cannot reach. The address found by reverse geocoding. The stand-in knows no
 * streets, cities or areas of interest: the address is the point itself ("latitude,longitude").
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {

    private final String formatAddress;
    private final String city;
    private final List<AoiItem> aois;

    RegeocodeAddress(String formatAddress, String city, List<AoiItem> aois) {
        this.formatAddress = formatAddress;
        this.city = city;
        this.aois = aois;
    }

    static RegeocodeAddress of(LatLonPoint point) {
        return new RegeocodeAddress(String.valueOf(point), "", new ArrayList<AoiItem>());
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }

    public List<AoiItem> getAois() {
        return aois;
    }
}
