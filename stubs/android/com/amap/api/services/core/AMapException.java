/*
 * Stand-in for AMap search (com.amap.api.services): geocoding and POI search are answered by
 * AMap's servers, which this host cannot reach. Result codes of the search callbacks.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
}
