/*
 * Carries a device's product id and uuid, which Gson fills from cloud JSON and only getters read.
 */
package com.jd.smartcloudmobilesdk.devicecontrol.model;

/**
 * The product of a device (Gson).
 */
public class ResultProduct {

    private String product_id;
    private String product_uuid;

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_uuid() {
        return product_uuid;
    }
}
