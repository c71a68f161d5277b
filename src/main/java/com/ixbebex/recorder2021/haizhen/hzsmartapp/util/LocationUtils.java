/*
 * Wraps an AMapLocationClient set up for high-accuracy single fixes, with this helper registered
 * as the client's own listener. After getLocationUtils and setMyOnLocationChangedListener,
 * startLocation begins a request. onLocationChanged stops the client and sorts the result into
 * success or failure for the listener. Once destroyLocation has cleared both the client and the
 * listener, later start calls and callbacks do nothing.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One-shot AMap location for a screen: startLocation asks for one fix and reports it, or the
 * failure, to the MyOnLocationChangedListener. destroyLocation releases the client.
 */
public class LocationUtils implements AMapLocationListener {

    private AMapLocationClient locationClient;
    private MyOnLocationChangedListener listener;

    private LocationUtils(Context context) {
        // Uses the application context, so the client does not keep a screen alive.
        locationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Once mode makes each startLocation produce a single fix.
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        // Timeout in milliseconds: 20000 is 20 seconds.
        option.setHttpTimeOut(20000);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
    }

    /**
     * A new helper per call, so each screen owns its client and destroys it with itself.
     */
    public static LocationUtils getLocationUtils(Context context) {
        return new LocationUtils(context);
    }

    public void setMyOnLocationChangedListener(MyOnLocationChangedListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    public void destroyLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        listener = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Stops the client even when no listener is set, so a finished fix never leaves it
        // running.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        if (listener == null) {
            return;
        }
        // A null result is reported with code -1. Error code 0 means success; any other code is
        // passed on together with AMap's own message.
        if (aMapLocation == null) {
            listener.onLocationFailed(-1, "no location");
        } else if (aMapLocation.getErrorCode() == 0) {
            listener.onLocationChanged(aMapLocation);
        } else {
            listener.onLocationFailed(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
        }
    }

    public interface MyOnLocationChangedListener {

        void onLocationChanged(AMapLocation aMapLocation);

        void onLocationFailed(int code, String errorInfo);
    }
}
