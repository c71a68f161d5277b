package com.jd.smartcloudmobilesdk.devicecontrol.model;

/**
 * One device as the cloud describes it for its control page (Gson): the device, its product and
 * the H5 page that controls it. Sub-devices come as a list of the same shape.
 */
public class Result {

    private ResultDevice device;
    private ResultProduct product;
    private H5 h5;

    public ResultDevice getDevice() {
        return device;
    }

    public ResultProduct getProduct() {
        return product;
    }

    public H5 getH5() {
        return h5;
    }

    /**
     * The device's control page.
     */
    public static class H5 {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
