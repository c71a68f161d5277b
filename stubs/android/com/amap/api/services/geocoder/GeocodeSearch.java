/*
 * Stand-in for AMap search (com.amap.api.services): geocoding and POI search are answered by
 * AMap's servers, which this host cannot reach. Requests are answered on the main looper with code 1000: a
 * point's address and city are those the host's android.location.Geocoder gives for it, or else
 * the point itself with no city (see RegeocodeAddress); a name finds the places that geocoder gives
 * for it whose city or address holds that name.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    /** Coordinate system of AMap's own map. */
    public static final String AMAP = "amap";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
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
                    LatLonPoint point = query.getPoint();
                    Address place = AMapLocationClient.addressOf(context, point.getLatitude(), point.getLongitude());
                    target.onRegeocodeSearched(new RegeocodeResult(query, place == null || place.getAddressLine(0) == null
                            ? RegeocodeAddress.of(point)
                            : new RegeocodeAddress(place.getAddressLine(0), place.getLocality(), new ArrayList<AoiItem>())),
                            AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final String name = query.getLocationName();
        AMapLocationClient.geocoder(context).getFromLocationName(name, 10, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> places) {
                List<GeocodeAddress> found = new ArrayList<>();
                for (Address place : places) {
                    if (place.hasLatitude() && place.hasLongitude() && (holds(place.getLocality(), name) || holds(place.getAddressLine(0), name))) {
                        found.add(new GeocodeAddress(new LatLonPoint(place.getLatitude(), place.getLongitude())));
                    }
                }
                answer(query, found);
            }

            @Override
            public void onError(String message) {
                answer(query, new ArrayList<GeocodeAddress>());
            }
        });
    }

    private static boolean holds(String text, String name) {
        return text != null && name != null && text.contains(name);
    }

    private void answer(final GeocodeQuery query, final List<GeocodeAddress> found) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGeocodeSearchListener target = listener;
                if (target != null) {
                    target.onGeocodeSearched(new GeocodeResult(query, found), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
