/*
 * Stand-in for the AMap map SDK (com.amap.api.maps): the map is a renderer fed by AMap's tile
 * server, neither of which exists on this host. Geometry on a list of points.
 */
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public final class SpatialRelationUtil {

    private SpatialRelationUtil() {
    }

    /**
     * The point of the line through points nearest to point, as (index of the segment's first
     * point, nearest point). Works on plain latitude/longitude, which is fine over short
     * segments. A single-point line gives (0, that point); an empty one gives null.
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        if (points == null || points.isEmpty() || point == null) {
            return null;
        }
        if (points.size() == 1) {
            return new Pair<>(0, points.get(0));
        }
        int bestIndex = 0;
        LatLng best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < points.size() - 1; i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            double dx = b.longitude - a.longitude;
            double dy = b.latitude - a.latitude;
            double lengthSq = dx * dx + dy * dy;
            double t = 0;
            if (lengthSq > 0) {
                t = ((point.longitude - a.longitude) * dx + (point.latitude - a.latitude) * dy) / lengthSq;
                t = Math.max(0, Math.min(1, t));
            }
            double lng = a.longitude + t * dx;
            double lat = a.latitude + t * dy;
            double ex = point.longitude - lng;
            double ey = point.latitude - lat;
            double distance = ex * ex + ey * ey;
            if (distance < bestDistance) {
                bestDistance = distance;
                bestIndex = i;
                best = new LatLng(lat, lng);
            }
        }
        return new Pair<>(bestIndex, best);
    }
}
