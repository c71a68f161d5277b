/*
 * Read-only holder for one record of location, address and hours Strings plus a list of
 * OilPriceEntity items. It has no setters or constructor, so each getter returns null unless the
 * private fields are assigned from outside the class.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.util.List;

public class OilDetailEntity {
    /**
     * Coordinates and distance are kept as Strings, so callers must parse them before doing
     * arithmetic and must handle text that is not a number.
     */
    private String latitude;
    private String longitude;
    private String district;
    private String id;
    private String gasId;
    private String name;
    private String albumPics;
    private String province;
    private String city;
    private String address;
    private String distance;
    private String businessHours;
    private List<OilPriceEntity> oilPriceList;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDistrict() {
        return district;
    }

    public String getId() {
        return id;
    }

    public String getGasId() {
        return gasId;
    }

    public String getName() {
        return name;
    }

    public String getAlbumPics() {
        return albumPics;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    /**
     * Returns the held list itself rather than a copy, so changes a caller makes to it are seen
     * through every reference to this entity.
     */
    public List<OilPriceEntity> getOilPriceList() {
        return oilPriceList;
    }
}
