package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * One advertisement of /public/show/advertisement, shown as a page of the refuel banner.
 */
public class BannerBean {

    /**
     * Address of the banner picture.
     */
    private String picUrl;

    /**
     * Returned exactly as the reply gives it; null when the field is absent.
     */
    public String getPicUrl() {
        return picUrl;
    }
}
