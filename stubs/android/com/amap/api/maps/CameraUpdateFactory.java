/*
 * Stand-in for the AMap map SDK (com.amap.api.maps): the map is a renderer fed by AMap's tile
 * server, neither of which exists on this host. Makes camera changes for AMap.moveCamera.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position, null, null);
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return new CameraUpdate(null, target, null);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, null, zoom);
    }
}
