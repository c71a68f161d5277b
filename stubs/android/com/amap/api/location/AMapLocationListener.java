/*
 * Stand-in for AMap location (com.amap.api.location): no GPS or AMap location server on this
 * host. Receives the results of AMapLocationClient.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
