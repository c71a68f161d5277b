package com.jd.smartcloudmobilesdk.devicecontrol.model;

import java.util.List;

/**
 * A bound device (Gson). status "0" is online, "1" offline; main_sub_type 2 marks a sub-device.
 */
public class ResultDevice {

    private String feed_id;
    private String device_name;
    private String status;
    private int main_sub_type;
    private List<Result> sub_devices;

    public String getFeed_id() {
        return feed_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getMain_sub_type() {
        return main_sub_type;
    }

    public List<Result> getSub_devices() {
        return sub_devices;
    }
}
