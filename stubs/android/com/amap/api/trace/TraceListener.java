/*
 * Stand-in for AMap track correction (com.amap.api.trace): points are snapped to roads by AMap's
 * server, which this host cannot reach. Receives the outcome of LBSTraceClient.queryProcessedTrace.
 */
package com.amap.api.trace;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public interface TraceListener {
    void onRequestFailed(int lineId, String errorInfo);

    void onTraceProcessing(int lineId, int index, List<LatLng> segments);

    void onFinished(int lineId, List<LatLng> points, int distance, int waitTime);
}
