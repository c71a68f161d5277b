/*
 * Stand-in for AMap location (com.amap.api.location): AMap's SDK fixes the phone's place from GPS,
 * Wi-Fi and cells with its own server; here the fix is the host's: startLocation reports the
 * newest last known location of the phone's LocationManager (on Robolectric, the one its
 * LocationManager shadow was given) to the listener, posted on the main looper, or a failure
 * (error code 12) when the phone knows no location.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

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
            target.onLocationChanged(fix != null
                    ? new AMapLocation(fix.getLatitude(), fix.getLongitude(), "", "", "", "")
                    : AMapLocation.failure(ERROR_NO_LOCATION, "location failed: the phone knows no location"));
        }
    };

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

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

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
