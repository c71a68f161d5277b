/*
 * Pairs an IMEI string with a boolean result flag, which stays false until setResult is called.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

public class BindDeviceTempEntity {

    private String imei;
    private boolean result;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
