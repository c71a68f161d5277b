/*
 * Thin static facade over the IFTTT endpoints. Each method forwards the caller's parameter map and
 * callback to NetManager.post with one fixed ApiConfig address, so the map becomes a JSON string
 * through SdkUtils.mapToJson and is sent as a POST body. No state is kept, no method depends on
 * another, and results arrive only through the callback.
 */
package com.jd.smartcloudmobilesdk.ifttt;

import core.sdk.internal.api.ApiConfig;

import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.Map;

public class IFTTTManager {

    /**
     * Every method below has this same shape and differs only in the endpoint constant, so adding
     * an IFTTT call means adding a constant and a one-line forward.
     */
    public static void checkStatus(Map<String, Object> params, ResponseCallback callback) {
        NetManager.post(ApiConfig.IFTTT_CHECK_STATUS, params, callback);
    }

    public static void createScript(Map<String, Object> params, ResponseCallback callback) {
        NetManager.post(ApiConfig.IFTTT_CREATE_SCRIPT, params, callback);
    }

    public static void getIFTTTDeviceList(Map<String, Object> params, ResponseCallback callback) {
        NetManager.post(ApiConfig.IFTTT_DEVICE_LIST, params, callback);
    }

    public static void getIFTTTList(Map<String, Object> params, ResponseCallback callback) {
        NetManager.post(ApiConfig.IFTTT_LIST, params, callback);
    }

    public static void getLog(Map<String, Object> params, ResponseCallback callback) {
        NetManager.post(ApiConfig.IFTTT_LOG, params, callback);
    }

    public static void getUserLogs(Map<String, Object> params, ResponseCallback callback) {
        NetManager.post(ApiConfig.IFTTT_USER_LOGS, params, callback);
    }

    public static void removeScript(Map<String, Object> params, ResponseCallback callback) {
        NetManager.post(ApiConfig.IFTTT_REMOVE_SCRIPT, params, callback);
    }

    public static void scenarioActive(Map<String, Object> params, ResponseCallback callback) {
        NetManager.post(ApiConfig.IFTTT_SCENARIO_ACTIVE, params, callback);
    }

    public static void startScript(Map<String, Object> params, ResponseCallback callback) {
        NetManager.post(ApiConfig.IFTTT_START_SCRIPT, params, callback);
    }

    public static void stopScript(Map<String, Object> params, ResponseCallback callback) {
        NetManager.post(ApiConfig.IFTTT_STOP_SCRIPT, params, callback);
    }

}
