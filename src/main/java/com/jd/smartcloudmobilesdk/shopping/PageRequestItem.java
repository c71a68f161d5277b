/*
 * Serializable parameter holder for a page request; ShoppingManager.pageRequest reads it through
 * its getters and turns it into the request JSON. The fields are public, so setters and direct
 * writes are interchangeable.
 */
package com.jd.smartcloudmobilesdk.shopping;

import app.authorize.web.SdkUtils;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 京小智 场景请求参数
 */

public class PageRequestItem implements Serializable {
    public String clientIp;
    public String deviceId;
    public String functionId;
    public String sequence;
    public String sessionId;
    public String sku;

    public PageRequestItem() {
    }

    public PageRequestItem(String functionId, String deviceId, String clientIp, String sku) {
        this.functionId = functionId;
        this.deviceId = deviceId;
        this.clientIp = clientIp;
        this.sku = sku;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFunctionId() {
        return functionId;
    }

    /**
     * An empty or null sequence yields a fresh random UUID on every call and is not stored back,
     * so two calls on an unset item return different values.
     */
    public String getSequence() {
        return TextUtils.isEmpty(sequence) ? SdkUtils.randomUuid() : sequence;
    }

    /**
     * Same fallback as getSequence: each call on an unset sessionId generates a new UUID.
     */
    public String getSessionId() {
        return TextUtils.isEmpty(sessionId) ? SdkUtils.randomUuid() : sessionId;
    }

    public String getSku() {
        return sku;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
