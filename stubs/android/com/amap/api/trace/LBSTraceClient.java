/*
 * Stand-in for AMap track correction (com.amap.api.trace): points are snapped to roads by AMap's
 * server, which this host cannot reach. Every request fails: onRequestFailed is posted on the main looper.
 */
package com.amap.api.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class LBSTraceClient {

    /** The points are already in AMap's coordinate system. */
    public static final int TYPE_AMAP = 1;

    private static LBSTraceClient instance;

    private LBSTraceClient() {
    }

    public static synchronized LBSTraceClient getInstance(Context context) {
        if (instance == null) {
            instance = new LBSTraceClient();
        }
        return instance;
    }

    public void queryProcessedTrace(final int lineId, List<TraceLocation> locations, int coordinateType,
                                    final TraceListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFailed(lineId, "track correction failed: no network connection to the server");
            }
        });
    }
}
