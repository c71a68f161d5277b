/*
 * Stand-in for AMap location (com.amap.api.location): no GPS or AMap location server on this
 * host. Holds the client settings. The client reports one result per startLocation whatever
 * they say, as there is nothing to poll.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /**
         * AMap's Battery_Saving and Device_Sensors modes are missing here.
         */
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;
    private boolean onceLocationLatest;
    private long httpTimeOut = 30000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.onceLocation = once;
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLatest) {
        this.onceLocationLatest = onceLatest;
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long timeoutMillis) {
        this.httpTimeOut = timeoutMillis;
        return this;
    }
}
