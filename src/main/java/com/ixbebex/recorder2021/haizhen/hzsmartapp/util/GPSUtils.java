package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

/**
 * Conversions between map coordinate systems.
 */
public class GPSUtils {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * AMap (GCJ-02) to Baidu (BD-09) coordinates; returns {latitude, longitude}.
     */
    public static double[] gaoDeToBaidu(double latitude, double longitude) {
        // Longitude is treated as x and latitude as y. The point is shifted in polar form (radius
        // z, angle theta), then offset.
        double x = longitude;
        double y = latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        double bdLng = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        // Same order as the arguments: latitude first.
        return new double[]{bdLat, bdLng};
    }
}
