/*
 * Serializable parameter holder for a skill request; ShoppingManager.skillRequest reads it through
 * its getters to fill the device, payload, request and session parts of the body.
 */
package com.jd.smartcloudmobilesdk.shopping;

import app.authorize.web.SdkUtils;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 京小智 场景请求参数
 */

public class SkillRequestItem implements Serializable {
    public String pid;
    public String deviceId;
    public String asrText;
    public String clientIp;
    public String requestId;
    public String sessionId;

    public SkillRequestItem() {
    }

    /**
     * Sets the four values the caller knows; requestId and sessionId stay null, so their getters
     * generate them.
     */
    public SkillRequestItem(String pid, String deviceId, String clientIp, String asrText) {
        this.pid = pid;
        this.deviceId = deviceId;
        this.clientIp = clientIp;
        this.asrText = asrText;
    }

    public String getAsrText() {
        return asrText;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPid() {
        return pid;
    }

    /**
     * Returns a new random UUID on each call while requestId is empty or null; the generated value
     * is not saved on the item.
     */
    public String getRequestId() {
        return TextUtils.isEmpty(requestId) ? SdkUtils.randomUuid() : requestId;
    }

    /**
     * Same per-call UUID fallback, applied to sessionId.
     */
    public String getSessionId() {
        return TextUtils.isEmpty(sessionId) ? SdkUtils.randomUuid() : sessionId;
    }

    public void setAsrText(String asrText) {
        this.asrText = asrText;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
