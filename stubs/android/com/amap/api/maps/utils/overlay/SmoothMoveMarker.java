/*
 * Stand-in for the AMap map SDK (com.amap.api.maps): the map is a renderer fed by AMap's tile
 * server, neither of which exists on this host. A marker that travels along a line. With no
 * frames to animate, the marker sits on the first point, and once the total duration has passed
 * after startSmoothMove (timed on the main looper) it is put on the last point.
 */
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {

    private final AMap map;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable arrive = new Runnable() {
        @Override
        public void run() {
            if (!points.isEmpty()) {
                placeAt(points.get(points.size() - 1));
            }
        }
    };
    private final List<LatLng> points = new ArrayList<>();
    private BitmapDescriptor descriptor;
    private int totalDurationSeconds;
    private Marker marker;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /** Copies the points and puts the marker on the first one. */
    public void setPoints(List<LatLng> points) {
        mainHandler.removeCallbacks(arrive);
        this.points.clear();
        this.points.addAll(points);
        if (!this.points.isEmpty()) {
            placeAt(this.points.get(0));
        }
    }

    public void setTotalDuration(int seconds) {
        this.totalDurationSeconds = seconds;
    }

    public void startSmoothMove() {
        mainHandler.removeCallbacks(arrive);
        mainHandler.postDelayed(arrive, Math.max(0, totalDurationSeconds) * 1000L);
    }

    /** Stops where the marker is. */
    public void stopMove() {
        mainHandler.removeCallbacks(arrive);
    }

    public void removeMarker() {
        mainHandler.removeCallbacks(arrive);
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    private void placeAt(LatLng position) {
        if (marker != null) {
            marker.remove();
        }
        marker = map.addMarker(new MarkerOptions().position(position).icon(descriptor));
    }
}
