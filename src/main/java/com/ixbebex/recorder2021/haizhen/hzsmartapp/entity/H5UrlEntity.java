/*
 * Holds a single payUrl string that is exposed only through a getter.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

public class H5UrlEntity {

    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }

}
