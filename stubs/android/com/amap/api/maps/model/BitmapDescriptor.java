/*
 * Stand-in for the AMap map SDK (com.amap.api.maps): the map is a renderer fed by AMap's tile
 * server, neither of which exists on this host. An icon for a marker or a line texture: a
 * drawable resource id or a bitmap drawn from a view. Nothing draws it here.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
