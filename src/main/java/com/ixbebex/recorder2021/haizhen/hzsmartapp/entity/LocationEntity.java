/*
 * Holds a place picked or located on the map and carries it between screens as a Parcelable. Each
 * field has a getter and a setter, so callers can fill it part by part. writeToParcel writes the
 * six strings and the protected constructor reads them back in the same order, with CREATOR
 * calling it. Adding a field needs a write and a read at the same position in both.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked or located place: administrative parts, coordinates as text and the full address.
 */
public class LocationEntity implements Parcelable {

    private String province;
    private String city;
    private String area;
    /**
     * Latitude and longitude are kept as text, so callers must parse them, such as with
     * Double.parseDouble, before using them on a map; an unset value is null and would make that
     * throw.
     */
    private String lat;
    private String lon;
    private String defaultAddress;

    public LocationEntity() {
    }

    /**
     * Reads the six strings in the order writeToParcel writes them: province, city, area, lat,
     * lon, then the full address.
     */
    protected LocationEntity(Parcel in) {
        province = in.readString();
        city = in.readString();
        area = in.readString();
        lat = in.readString();
        lon = in.readString();
        defaultAddress = in.readString();
    }

    /**
     * Used by Android to rebuild a LocationEntity from a Parcel; newArray returns an array of
     * nulls of the given size.
     */
    public static final Creator<LocationEntity> CREATOR = new Creator<LocationEntity>() {
        @Override
        public LocationEntity createFromParcel(Parcel in) {
            return new LocationEntity(in);
        }

        @Override
        public LocationEntity[] newArray(int size) {
            return new LocationEntity[size];
        }
    };

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(String defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the reading constructor.
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(lat);
        dest.writeString(lon);
        dest.writeString(defaultAddress);
    }
}
