/*
 * Static request helpers over SdkUtils. Each get and post overload passes true and an empty or
 * null slot for any parameters it lacks, and the Map overloads convert the map to a JSON string
 * first. Downloads choose their path from AppManager's validated flag. getStringEntity3 builds a
 * nested JSON body on its own and is not used by the request methods.
 */
package com.jd.smartcloudmobilesdk.net;

import core.sdk.internal.api.DownloadRequest;
import app.authorize.web.SdkUtils;

import com.jd.smartcloudmobilesdk.init.AppManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetManager {

    // 文件下载
    public static void downLoad(String downUrl, String xvid, String autoType, final ResponseCallback callback) {
        // Before validation the download runs as a DownloadRequest task through SdkUtils.execute;
        // after it, the same arguments go through sendFormRequest with the "DOWN" method.
        if (!AppManager.getInstance().isValidated()) {
            DownloadRequest downloadRequest = new DownloadRequest(downUrl, xvid, autoType, callback);
            SdkUtils.execute(downloadRequest);
        } else {
            SdkUtils.sendFormRequest("DOWN", downUrl, xvid, autoType, callback);
        }
    }

    // GET请求,无参数
    public static void get(String url, ResponseCallback callback) {
        SdkUtils.getRequest(true, url, (Map<String, Object>) null, "", callback);
    }

    // POST请求,无参数
    public static void post(String url, ResponseCallback callback) {
        SdkUtils.postRequest(true, url, (String) null, "", callback);
    }

    // GET请求,Map参数
    public static void get(String url, Map<String, Object> paramMap, ResponseCallback callback) {
        SdkUtils.requestWithParams(true, url, (String) null, paramMap, callback);
    }

    // POST请求,字符串json参数
    public static void post(String url, String params, ResponseCallback callback) {
        SdkUtils.postRequest(true, url, (String) null, params, callback);
    }

    // POST请求,Map参数
    public static void post(String url, Map<String, Object> params, ResponseCallback callback) {
        SdkUtils.postRequest(true, url, (String) null, SdkUtils.mapToJson(params), callback);
    }

    // Wraps the parameters as a JSON object under the "json" key
    public static String getStringEntity3(Map<String, Object> params) {
        String paramStr = "";

        // Null params give "" rather than "{}", while an empty map gives {"json":{}}.
        if (params != null) {
            JSONObject obj = new JSONObject();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                try {
                    // A value JSONObject rejects, such as a NaN double, is logged and left out
                    // while the other entries are kept; for {a=1} the result is {"json":{"a":1}}.
                    obj.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONObject json = new JSONObject();
            try {
                json.put("json", obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            paramStr = json.toString();
        }
        return paramStr;
    }

}
