/*
 * Stand-in for the AMap map SDK (com.amap.api.maps): the map is a renderer fed by AMap's tile
 * server, neither of which exists on this host. Where the map camera looks: centre, zoom level,
 * tilt and bearing in degrees.
 */
package com.amap.api.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CameraPosition)) {
            return false;
        }
        CameraPosition other = (CameraPosition) o;
        return (target == null ? other.target == null : target.equals(other.target))
                && Float.compare(zoom, other.zoom) == 0
                && Float.compare(tilt, other.tilt) == 0
                && Float.compare(bearing, other.bearing) == 0;
    }

    @Override
    public int hashCode() {
        int h = target == null ? 0 : target.hashCode();
        h = 31 * h + Float.hashCode(zoom);
        h = 31 * h + Float.hashCode(tilt);
        return 31 * h + Float.hashCode(bearing);
    }
}
