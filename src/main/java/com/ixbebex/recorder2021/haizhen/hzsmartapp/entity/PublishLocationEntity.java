package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;

/**
 * The place picked for a post, returned as the "location" extra: its city and its address
 * (district, business area and street joined).
 */
public class PublishLocationEntity implements Serializable {
    private String city;
    /**
     * Only setters: the object is filled here and passed on as a Serializable extra.
     */
    private String address;

    public void setCity(String city) {
        this.city = city;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
