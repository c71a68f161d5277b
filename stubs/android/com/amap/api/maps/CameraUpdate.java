/*
 * Stand-in for the AMap map SDK (com.amap.api.maps): the map is a renderer fed by AMap's tile
 * server, neither of which exists on this host. A change to the camera: a whole new position, or
 * a new centre or zoom that keeps the rest.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

    private final CameraPosition position;
    private final LatLng target;
    private final Float zoom;

    CameraUpdate(CameraPosition position, LatLng target, Float zoom) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        if (position != null) {
            return position;
        }
        return new CameraPosition(target != null ? target : current.target,
                zoom != null ? zoom : current.zoom, current.tilt, current.bearing);
    }
}
