/*
 * Builds the JSON bodies for page and skill requests from the request item classes and posts them
 * through OpenApiManager under a fixed API name, with the response going to the caller's callback.
 * Both builders assemble nested JSONObjects, log the serialized body, then post it; nothing is
 * kept between calls.
 */
package com.jd.smartcloudmobilesdk.shopping;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.openapi.OpenApiManager;
import com.jd.smartcloudmobilesdk.utils.JLog;

import org.json.JSONObject;

/**
 * 京小智购物场景
 */
public class ShoppingManager {

    public static void pageRequest(PageRequestItem pageRequestItem, ResponseCallback callback) {
        JSONObject jSONObject = null;
        // The outer object is assigned to jSONObject only after every put has succeeded, so an
        // exception leaves it null, and a null params string is then still logged and posted.
        try {
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("javs_skill", "jd.alpha.skill.YOUR_SKILL_ID");
            // curSku is left out entirely, not sent empty, when the item has no sku.
            if (!TextUtils.isEmpty(pageRequestItem.getSku())) {
                jSONObject2.put("curSku", pageRequestItem.getSku());
            }
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("functionId", pageRequestItem.getFunctionId());
            jSONObject3.put("deviceId", pageRequestItem.getDeviceId());
            jSONObject3.put("client_ip", pageRequestItem.getClientIp());
            // getSequence and getSessionId supply a random UUID when the item leaves these unset.
            jSONObject3.put("sequence", pageRequestItem.getSequence());
            jSONObject3.put("sessionId", pageRequestItem.getSessionId());
            jSONObject3.put("version", "1.0");
            jSONObject3.put("extend", jSONObject2);
            // The app key comes from the AppManager singleton holder; any exception here is caught
            // and leads to a null body being posted.
            jSONObject3.put("appKey", AppManager.InstanceHolder.instance.getAppKey());
            jSONObject = jSONObject3;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = null;
        if (jSONObject != null) {
            params = jSONObject.toString();
        }
        JLog.o("JDSmartSDK", "pageRequest params:\n " + params);
        OpenApiManager.post("jd.smart.open.alpha.pageRequestHandle", params, callback);
    }

    public static void skillRequest(SkillRequestItem skillRequestItem, ResponseCallback callback) {
        // Convenience overload that targets the default car skill API name.
        skillRequest("jd.smart.open.alpha.car.skillRequest", skillRequestItem, callback);
    }

    /**
     * Body shape: device (pid, deviceId, ipAddress), payload (the ASR text), request (fixed
     * Dialog/Query name, requestId, current epoch millis), session (new flag, sessionId) and
     * version 1.0.
     */
    public static void skillRequest(String apiName, SkillRequestItem skillRequestItem, ResponseCallback callback) {
        JSONObject jSONObject = null;
        try {
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("pid", skillRequestItem.getPid());
            jSONObject2.put("deviceId", skillRequestItem.getDeviceId());
            jSONObject2.put("ipAddress", skillRequestItem.getClientIp());


            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("text", skillRequestItem.getAsrText());

            JSONObject jSONObject4 = new JSONObject();
            jSONObject4.put("name", "Query");
            jSONObject4.put("namespace", "Dialog");
            jSONObject4.put("requestId", skillRequestItem.getRequestId());
            jSONObject4.put("timestamp", System.currentTimeMillis());

            JSONObject jSONObject5 = new JSONObject();
            // The session is marked as not new whether or not the caller supplied a sessionId.
            jSONObject5.put("new", false);
            jSONObject5.put("sessionId", skillRequestItem.getSessionId());

            JSONObject jSONObject6 = new JSONObject();
            jSONObject6.put("device", jSONObject2);
            jSONObject6.put("payload", jSONObject3);
            jSONObject6.put("request", jSONObject4);
            jSONObject6.put("session", jSONObject5);
            jSONObject6.put("version", "1.0");
            jSONObject = jSONObject6;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = null;
        if (jSONObject != null) {
            params = jSONObject.toString();
        }
        JLog.o("JDSmartSDK", "skillRequest params:\n " + params);
        OpenApiManager.post(apiName, params, callback);
    }
}
