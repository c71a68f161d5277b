/*
 * Stand-in for AMap search (com.amap.api.services): geocoding and POI search are answered by
 * AMap's servers, which this host cannot reach. Requests are answered on the main looper with code 1000 from
 * their input alone: a point's address is the point itself (see RegeocodeAddress); no place is
 * known by name, so a name finds no address.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;

public class GeocodeSearch {

    /** Coordinate system of AMap's own map. */
    public static final String AMAP = "amap";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGeocodeSearchListener target = listener;
                if (target != null) {
                    target.onRegeocodeSearched(new RegeocodeResult(query, RegeocodeAddress.of(query.getPoint())),
                            AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGeocodeSearchListener target = listener;
                if (target != null) {
                    target.onGeocodeSearched(new GeocodeResult(query, new ArrayList<GeocodeAddress>()),
                            AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
