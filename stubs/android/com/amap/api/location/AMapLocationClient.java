/*
 * Stand-in for AMap location (com.amap.api.location): AMap's SDK fixes the phone's place from GPS,
 * Wi-Fi and cells with its own server; here the fix is the host's: startLocation reports the
 * newest last known location of the phone's LocationManager (on Robolectric, the one its
 * LocationManager shadow was given) to the listener, posted on the main looper, or a failure
 * (error code 12) when the phone knows no location. The fix's province, city, district and address
 * are those the host's android.location.Geocoder gives for it (empty when it knows none).
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {

    /** Error code of the failure reported when the phone knows no location. */
    private static final int ERROR_NO_LOCATION = 12;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            AMapLocationListener target = listener;
            if (target == null) {
                return;
            }
            Location fix = lastKnownLocation(context);
            Address place = fix == null ? null : addressOf(context, fix.getLatitude(), fix.getLongitude());
            target.onLocationChanged(fix == null
                    ? AMapLocation.failure(ERROR_NO_LOCATION, "location failed: the phone knows no location")
                    : place == null ? new AMapLocation(fix.getLatitude(), fix.getLongitude(), "", "", "", "")
                    : new AMapLocation(fix.getLatitude(), fix.getLongitude(), part(place.getAdminArea()),
                    part(place.getLocality()), part(place.getSubLocality()), part(place.getAddressLine(0))));
        }
    };

    private static Context geocoderContext;
    private static Geocoder geocoder;

    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Stand-in's own: the newest last known location of any of the phone's providers, or null. */
    public static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                newest = fix;
            }
        }
        return newest;
    }

    /**
     * Stand-in's own: the host's geocoder that names places, one per application (so what a test
     * gives it, e.g. through Robolectric's ShadowGeocoder, holds for the whole app).
     */
    public static synchronized Geocoder geocoder(Context context) {
        Context app = context.getApplicationContext();
        if (geocoder == null || geocoderContext != app) {
            geocoderContext = app;
            geocoder = new Geocoder(app);
        }
        return geocoder;
    }

    /** Stand-in's own: the host geocoder's address of a point, or null when it knows none. */
    public static Address addressOf(Context context, double latitude, double longitude) {
        try {
            List<Address> found = Geocoder.isPresent() ? geocoder(context).getFromLocation(latitude, longitude, 1) : null;
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private static String part(String text) {
        return text == null ? "" : text;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Each call posts a single result, and the option set above is never read. AMap's client, by
     * contrast, keeps reporting at the option's interval by default until stopLocation.
     */
    public void startLocation() {
        mainHandler.removeCallbacks(deliver);
        mainHandler.post(deliver);
    }

    public void stopLocation() {
        mainHandler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        mainHandler.removeCallbacks(deliver);
        listener = null;
    }
}
