/*
 * Answers JSON messages from a web page's JavaScript bridge for one device session. Each message
 * carries a "type" naming an action, plus optional "data" or "url". Types registered in
 * nativeActions are forwarded as POST requests. Every other type goes through a switch that calls
 * controller (HTTP proxy, device state, cached data, feedId) or, for UI actions, listener. Replies
 * go back through WVJBResponseCallback as JSON strings built around status, error and result, and
 * any exception turns into a fixed status -100 error reply. controller must be set before the
 * first message arrives, while listener may stay null and then UI actions are dropped without a
 * reply.
 */
package app.device.connection;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.devicecontrol.DeviceControlManager;
import com.jd.smartcloudmobilesdk.devicecontrol.WVJBResponseCallback;
import com.jd.smartcloudmobilesdk.devicecontrol.WebViewJavascriptBridge;
import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.devicecontrol.model.ResultDevice;
import com.jd.smartcloudmobilesdk.devicecontrol.model.ResultProduct;
import com.jd.smartcloudmobilesdk.net.NetManager;

import app.authorize.web.SdkUtils;
import core.sdk.internal.api.ApiConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceBridgeHandler implements WebViewJavascriptBridge.MessageHandler {
    /**
     * UI-side receiver for page actions; every branch that uses it checks for null first and
     * returns silently, so the page gets no callback in that case.
     */
    public DeviceControlManager.OnDeviceControlListener listener;
    /**
     * Dereferenced without null checks throughout handleMessage; its feedId, result, requestProxy
     * and cacheKey must all be ready before messages are handled.
     */
    public DeviceWebSession controller;

    /**
     * Maps a bridge action type to an endpoint URL. It is filled by the constructor and consulted
     * before the switch, so a type listed here never reaches the switch even if a case with the
     * same name exists.
     */
    public Map<String, String> nativeActions = new HashMap<>();

    /**
     * Parses the message, dispatches on its type and replies through callback where the action has
     * a result. The callback may be null, and each replying branch checks for that. Any exception,
     * including a malformed message, reaches the outer catch.
     */
    public void handleMessage(String message, WVJBResponseCallback callback) {
        try {
            JSONObject jo = new JSONObject(message);
            String action = jo.optString("type");
            new StringBuilder().append("**** handle action = ").append(action).toString();

            // Generic forwarding path: the page's data object is reused (or created when absent)
            // and the session's identifiers are added before posting to the mapped URL.
            if(nativeActions.containsKey(action)){
                JSONObject data = jo.optJSONObject("data");
                if (data == null) {
                    data = new JSONObject();
                }
                // product_id is added only when the session's result has a product, so the
                // endpoint may receive feed_id alone.
                if (this.controller.result.getProduct() != null) {
                    data.put(
                            "product_id",
                            this.controller.result.getProduct().getProduct_id());

                }
                // feed_id is sent as a number: a feedId of "123" becomes 123 in the JSON. A
                // non-numeric feedId throws NumberFormatException, which the outer catch turns
                // into the error reply.
                data.put("feed_id", Long.parseLong(controller.feedId));
                controller.requestProxy.post(callback, action, nativeActions.get(action), data.toString());
                return;
            }
            // optString returns "" rather than null for a missing type, so the switch never sees
            // null. Unmatched types end without any callback.
            switch (action) {
                case "controlDevice":
                    // optString returns the JSON text when data is an array, and that text is
                    // reparsed as the property array for controlDevice.
                    String monitorQuality = jo.optString("data");
                    JSONArray properties = new JSONArray(monitorQuality);
                    this.controller.controlDevice(action, callback, properties);
                    return;
                case "getSnapshot":
                    // -100 is kept when data has no pullMode; the raw data text is also passed
                    // along unchanged.
                    int pullMode = -100;
                    JSONObject m = jo.optJSONObject("data");
                    if (m != null && m.has("pullMode")) {
                        pullMode = m.optInt("pullMode");
                    }
                    monitorQuality = jo.optString("data");
                    this.controller.getSnapshot(pullMode, action, callback, monitorQuality);
                    return;
                case "getNetworkType":
                    // The network type string from the proxy is passed back to the page as is, not
                    // wrapped in the status envelope.
                    monitorQuality = this.controller.requestProxy.getNetworkType();
                    if (null == callback)
                        return;
                    callback.callback(monitorQuality);
                    return;
                case "get":
                case "GET":
                    // GET uses the page's url exactly as given, whereas POST below prepends
                    // ApiConfig.URL_PREFIX.
                    this.controller.requestProxy
                            .get(jo.optString("url"), callback);
                    return;
                case "POST":
                case "post":
                    // getJSONObject throws when data is missing or not an object, so a POST
                    // without data ends in the error reply instead of an empty body.
                    JSONObject data = jo.getJSONObject("data");
                    data.put("feed_id", Long.parseLong(controller.feedId));
                    this.controller.requestProxy
                            .post(
                                    callback,
                                    action,
                                    ApiConfig.URL_PREFIX
                                            + jo.optString("url"),
                                    data.toString());
                    return;
                case "initDeviceData":
                    // Returns whatever was cached under the session's cacheKey, unwrapped.
                    monitorQuality = SdkUtils
                            .loadCachedFile(this.controller.cacheKey);
                    if (null == callback)
                        return;
                    callback.callback(monitorQuality);
                    return;
                case "openUrl":
                    if (this.listener == null)
                        return;
                    this.listener
                            .openUrl(jo.optString("url"));
                    return;
                case "open":
                    String url = jo.optString("url");
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }

                    String start = url.substring(0, url.indexOf("//"));
                    if ("http:".equalsIgnoreCase(start)
                            || "https:".equalsIgnoreCase(start)) {
                        if (this.listener == null)
                            return;
                        this.listener.openUrl(url);
                    } else if ("weLian:".equalsIgnoreCase(start)) {

                    }
                    return;
                case "config":
                    // showOnline true maps to status "0" and false to "1". The same value is
                    // copied into requestProxy.onlineStatus, which the isOnline case later reads,
                    // so both must be updated together.
                    if (this.controller.getDevice() !=null) {
                        JSONObject dataObject = jo.optJSONObject("data");

                        if (dataObject.has("showOnline")) {
                            String status = dataObject.getBoolean("showOnline") ? "0"
                                    : "1";
                            this.controller.getDevice().setStatus(status);// 0在线,1离线
                            this.controller.requestProxy.onlineStatus =
                                    this.controller.getDevice().getStatus();
                        }
                    }

                    // The config data is forwarded to the listener whether or not a device exists.
                    if (this.listener == null)
                        return;
                    this.listener.config(jo
                            .optString("data"));
                    return;
                case "loading":
                    if (this.listener == null)
                        return;
                    this.listener.showLoading(jo
                            .optBoolean("show"));
                    return;
                case "addSubDevice":// 添加子设备
                    if (this.listener == null)
                        return;
                    this.listener.addSubDevice();
                    return;
                case "jumpSubDevice":// 子设备跳转
                    if (this.listener == null)
                        return;
                    this.listener.onRefresh(
                            this.controller.feedId,
                            jo.getString("data"));
                    return;
                case "configActionBar":// 设置状态栏title
                    if (this.listener == null)
                        return;
                    this.listener.configActionBar(jo
                            .optString("data"));
                    return;
                case "closeWindow":
                case "close":
                    if (this.listener == null)
                        return;
                    this.listener
                            .finish();
                    return;
                case "toggle_title":
                    JSONObject dataT = jo.optJSONObject("data");
                    // A missing toggle_value defaults to -1, which counts as true. Only an
                    // explicit 0 gives false: {"toggle_value":0} yields false, {} yields true.
                    boolean title = dataT.optInt("toggle_value", -1) != 0;
                    if (this.listener == null)
                        return;
                    this.listener
                            .showTitle(title);
                    return;
                case "setNavigationBarTitle":
                    if (this.listener == null)
                        return;
                    this.listener
                            .setNavigationBarTitle(jo
                                    .optString("data"));
                    return;
                case "setNavigationBarRightItem":
                    if (this.listener == null)
                        return;
                    this.listener
                            .setNavigationBarRightItem(jo
                                    .optString("data"));
                    return;
                case "isOnline":
                    // Empty data means the current device, so the feedId check below passes.
                    String feedId = jo.optString("data");
                    if (TextUtils.isEmpty(feedId)) {
                        feedId = controller.feedId;
                    }
                    // onlineStatus "1" yields "1"; any other value, including null, yields "0".
                    String status = "1".equals(controller.requestProxy.onlineStatus) ? "1"
                            : "0";
                    if (null != callback) {
                        String responseData = String
                                .format(
                                        "{\"status\": 0,\"error\": null,\"result\": {\"status\":%s}}",
                                        status);
                        try {
                            // Only the session's own feed id gets a real answer. Another feed id,
                            // or a JSONException from reparsing the formatted text, falls through
                            // to the fixed -100 reply below.
                            if (feedId.equals(controller.feedId)) {
                                callback.callback(new JSONObject(
                                        responseData).toString());
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 其他设备或响应无法解析时返回网络异常
                        callback
                                .callback("{\"status\": -100,\"error\": {\"errorCode\": -100,\"errorInfo\":\"网络异常，请检查您的网络\"}}");
                    } else {
                        return;
                    }
                    return;
                case "getDeviceProperty":

                    // feed_id comes from an object under data, unlike getSubDevicesProperty, where
                    // data is the feed id string itself.
                    JSONObject propertyData = jo.optJSONObject("data");
                    String property_FeedId = "";
                    if (propertyData != null) {
                        property_FeedId = propertyData
                                .optString("feed_id");
                    }
                    // For another device the properties are fetched over the network and
                    // DevicePropertyCallback replies later with the flag false. Otherwise the
                    // reply is built at once from the session's own result.
                    if (!TextUtils.isEmpty(property_FeedId)
                            && !property_FeedId
                            .equals(controller.feedId)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("feed_id", property_FeedId);
                        NetManager
                                .post(ApiConfig.DEVICE_PROPERTY_URL,
                                        jsonObject
                                                .toString(),
                                        new DevicePropertyCallback(
                                                this,
                                                false,
                                                callback));
                    } else {
                        if (null != callback) {
                            callback.callback(buildDeviceJson(this.controller.result));
                        } else {
                            return;
                        }
                    }
                    return;
                case "getSubDevicesProperty":// 获取所有子设备属性列表
                    // A missing or empty data value falls back to the session's own sub-device
                    // list.
                    String property_feed_id = jo.optString("data");
                    new StringBuilder().append("property_FeedId ").append(property_feed_id).toString();

                    if (!TextUtils.isEmpty(property_feed_id)
                            && !property_feed_id
                            .equals(controller.feedId)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("feed_id", property_feed_id);
                        // Same remote path as getDeviceProperty but with the flag true, asking
                        // DevicePropertyCallback for a sub-device list reply.
                        NetManager.post(
                                ApiConfig.DEVICE_PROPERTY_URL, jsonObject.toString(),
                                new DevicePropertyCallback(this, true, callback));
                    } else {
                        if (null != callback) {
                            // The local sub-device list is wrapped in the standard status envelope
                            // before replying.
                            callback.callback(this.toResultJson(this.getSubDeviceList(controller.result)));
                        } else {
                            return;
                        }
                    }

                    return;
                case "jumpNativePage":
                    String className = jo.optString("data");

                    if (this.listener == null)
                        return;
                    this.listener
                            .jumpNativePage(className);
                    return;
                case "shareSTH":
                    if (this.listener == null)
                        return;
                    JSONObject dataS = jo.optJSONObject("data");
                    this.listener
                            .shareSTH(dataS);
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback
                        .callback("{\"status\": -100,\"error\": {\"errorCode\": -100,\"errorInfo\":\"网络异常，请检查您的网络\"}}");
            }
        }
    }

    /**
     * Builds the single-device reply: status 0 with errorCode 0, and a result object whose feed_id
     * and id are both the session feedId. is_master is 0 when main_sub_type is 2, else 1; for
     * example, 2 gives 0 and 1 gives 1. protocal_type is always 2. result.getDevice() must be
     * non-null. On JSONException the envelope built so far is returned.
     */
    public final String buildDeviceJson(Result result) {
        JSONObject result_json = new JSONObject();
        JSONObject device_json = new JSONObject();
        JSONObject result_all = new JSONObject();
        JSONObject error_json = new JSONObject();
        try {

            error_json.put("errorCode", 0);
            error_json.put("errorInfo", "");
            result_all.put("status", 0);
            result_all.put("error", error_json);

            device_json.put("feed_id", this.controller.feedId);
            device_json.put("id", this.controller.feedId);
            device_json.put("device_name", result.getDevice().getDevice_name());
            device_json.put("protocal_type", 2);
            device_json.put("is_master", result.getDevice().getMain_sub_type() ==
                    2 ? 0 : 1);
            // uuid and product_id are included only when a product exists.
            if (result.getProduct() != null) {
                device_json.put("uuid", result.getProduct().getProduct_uuid());
                device_json.put("product_id", result.getProduct().getProduct_id());
            }
            result_all.put("result", device_json);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        result_all.toString();
        return result_all.toString();
    }

    /**
     * Registers the action types that handleMessage forwards as generic POSTs; each maps to an
     * ApiConfig endpoint.
     */
    public DeviceBridgeHandler() {
        this.nativeActions.put("getDeviceHistoryData", ApiConfig.GET_DEVICE_HISTORY_DATA);
        this.nativeActions.put("getIftttInfoByDeviceInfo", ApiConfig.GET_IFTTT_INFO_BY_DEVICE_INFO);
        this.nativeActions.put("cleanDeviceHistoryData", ApiConfig.CLEAN_DEVICE_HISTORY_DATA);
        this.nativeActions.put("getKeyUsers", ApiConfig.GET_KEY_USERS);
        this.nativeActions.put("writeAliasOfKey", ApiConfig.WRITE_ALIAS_OF_KEY);
        this.nativeActions.put("unbindKeys", ApiConfig.UNBIND_KEYS);
        this.nativeActions.put("getSmartLockRecords", ApiConfig.GET_SMART_LOCK_RECORDS);
        this.nativeActions.put("deleteSmartLockRecords", ApiConfig.DELETE_SMART_LOCK_RECORDS);
        this.nativeActions.put("clearKeysHistory", ApiConfig.CLEAR_KEYS_HISTORY);
        this.nativeActions.put("getUserId",ApiConfig.GET_USER_ID);
        this.nativeActions.put("getWifiHistory",ApiConfig.GET_WIFI_HISTORY);
    }

    /**
     * Wraps a list in the standard envelope as a JSONArray. A null list gives result "" rather
     * than an empty array, and any exception returns an empty string instead of JSON.
     */
    public final String toResultJson(List subList) {
        JSONObject resultAll = new JSONObject();
        JSONObject resultError = new JSONObject();
        try {
            resultError.put("errorCode", 0);
            resultError.put("errorInfo", "");
            resultAll.put("status", 0);
            resultAll.put("error", resultError);
            if (subList != null) {
                resultAll.put("result", new JSONArray(subList));
            } else {
                resultAll.put("result", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return resultAll.toString();
    }

    /**
     * Turns the sub-devices of result into JSONObjects using the same fields as buildDeviceJson.
     * Each item's own feed id is used here, not the session's. A null result gives an empty list,
     * as does a device with no sub-device list.
     */
    public final List getSubDeviceList(Result result) {
        if (result != null) {
            List devicelist = new ArrayList();
            List subDeviceList = result.getDevice().getSub_devices();
            if (null != subDeviceList) {
                for (Object o : subDeviceList) {
                    try {
                        // Each element is expected to be a Result; only JSONException is caught
                        // per item, so the loop continues past items that fail while being filled.
                        Result item = (Result) o;
                        JSONObject jo = new JSONObject();
                        ResultDevice device = item.getDevice();
                        ResultProduct product = item.getProduct();
                        // A missing device or product only omits those fields; the object is still
                        // added, so an item with neither becomes {}.
                        if (device != null) {
                            jo.put("feed_id", device.getFeed_id());
                            jo.put("id", device.getFeed_id());
                            jo.put("device_name", device.getDevice_name());
                            jo.put("protocal_type", 2);
                            jo.put("is_master", device.getMain_sub_type() == 2 ? 0
                                    : 1);
                        }
                        if (product != null) {
                            jo.put("uuid", product.getProduct_uuid());
                            jo.put("product_id", product.getProduct_id());
                        }

                        devicelist.add(jo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }

            return devicelist;
        } else {
            return new ArrayList();
        }
    }
}
