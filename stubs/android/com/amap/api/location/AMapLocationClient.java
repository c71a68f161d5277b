/*
 * Stand-in for AMap location (com.amap.api.location): no GPS or AMap location server on this
 * host. startLocation reports one result to the listener, posted on the main looper: the
 * location a test set with setTestLocation, or else a failure (error code 13).
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** Error code of the failure reported when no location is available. */
    private static final int ERROR_NO_LOCATION = 13;

    private static volatile AMapLocation testLocation;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            AMapLocationListener target = listener;
            if (target == null) {
                return;
            }
            AMapLocation location = testLocation;
            if (location == null) {
                location = AMapLocation.failure(ERROR_NO_LOCATION,
                        "location failed: no GPS, Wi-Fi or cell data and no location server on this host");
            }
            target.onLocationChanged(location);
        }
    };

    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
    }

    /** Test hook: the location every client reports from now on; null goes back to failing. */
    public static void setTestLocation(AMapLocation location) {
        testLocation = location;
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
