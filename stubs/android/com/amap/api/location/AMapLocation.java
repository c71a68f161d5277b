/*
 * Stand-in for AMap location (com.amap.api.location): no GPS or AMap location server on this
 * host. One location result: a fix (error code 0) or a failure with its error code and text.
 */
package com.amap.api.location;

/**
 * Unlike AMap's AMapLocation, this class does not extend android.location.Location and has no
 * public constructor.
 */
public class AMapLocation {

    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final String address;
    private final int errorCode;
    private final String errorInfo;

    /** A successful fix. */
    AMapLocation(double latitude, double longitude, String province, String city,
                        String district, String address) {
        this(latitude, longitude, province, city, district, address, 0, "success");
    }

    private AMapLocation(double latitude, double longitude, String province, String city,
                         String district, String address, int errorCode, String errorInfo) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /** A failed result: no coordinates or address, only the error. */
    static AMapLocation failure(int errorCode, String errorInfo) {
        return new AMapLocation(0, 0, "", "", "", "", errorCode, errorInfo);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
