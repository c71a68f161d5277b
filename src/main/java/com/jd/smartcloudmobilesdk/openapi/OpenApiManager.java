/*
 * Posts form data to the single ApiConfig.OPEN_API endpoint, with the caller's path selecting the
 * operation. The three overloads differ only in the body they send: "", the given JSON string, or
 * the map converted by SdkUtils.mapToJson.
 */
package com.jd.smartcloudmobilesdk.openapi;

import core.sdk.internal.api.ApiConfig;
import app.authorize.web.SdkUtils;

import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.Map;

public class OpenApiManager {

    // POST请求,无参数
    public static void post(String path, ResponseCallback callback) {
        SdkUtils.postFormData(true, ApiConfig.OPEN_API, path, "", callback);
    }

    // POST请求,字符串json参数
    public static void post(String path, String params, ResponseCallback callback) {
        SdkUtils.postFormData(true, ApiConfig.OPEN_API, path, params, callback);
    }

    // POST请求,Map参数
    public static void post(String path, Map<String, Object> params, ResponseCallback callback) {
        SdkUtils.postFormData(true, ApiConfig.OPEN_API, path, SdkUtils.mapToJson(params), callback);
    }

}
