package app.device.connection;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.devicecontrol.DeviceControlManager;
import com.jd.smartcloudmobilesdk.devicecontrol.DeviceService;
import com.jd.smartcloudmobilesdk.devicecontrol.WVJBResponseCallback;
import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.devicecontrol.model.ResultDevice;
import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.authorize.web.SdkUtils;
import core.sdk.internal.api.ApiConfig;
import core.sdk.internal.util.CodecUtil;

/**
 * The data behind one device's control page: the device detail (cached per user and device, so a
 * page can show at once), its online status, and the cloud requests the page's JS bridge makes
 * for it.
 */
public class DeviceWebSession {

    /**
     * What the page gets when a request could not be made.
     */
    public static final String NETWORK_ERROR =
            "{\"status\": -100,\"error\": {\"errorCode\": -100,\"errorInfo\":\"网络异常，请检查您的网络\"}}";

    public final Gson gson = new Gson();
    public final DeviceStatus deviceStatus = new DeviceStatus();
    public final RequestProxy requestProxy = new RequestProxy();

    public Result result;
    public String feedId;
    public String cacheKey;
    public boolean hasApplyCache;
    public boolean loading;

    /**
     * deviceId is the feed id of the device the page is for; getDeviceInfo may name it again.
     */
    public DeviceWebSession(String deviceId) {
        setFeedId(deviceId);
    }

    private void setFeedId(String feedId) {
        this.feedId = feedId;
        // The key includes the user pin, so two users of one device never read each other's cached
        // detail.
        this.cacheKey = "device_" + CodecUtil.hash(AppManager.getInstance().getUserPin() + "_" + feedId);
    }

    public ResultDevice getDevice() {
        return result == null ? null : result.getDevice();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Shows the cached detail first (hasApplyCache), then, when bLoadDetail is set or nothing was
     * cached, asks the cloud for the detail, caches it and subscribes to the device's status push.
     */
    public void loadDeviceInfo(String feedId, boolean bLoadDetail,
                               final DeviceControlManager.OnDeviceDataLoadListener listener) {
        // An empty feedId keeps the current device and cache key.
        if (!TextUtils.isEmpty(feedId)) {
            setFeedId(feedId);
        }
        if (listener != null) {
            listener.onStart();
        }
        // Reset on every load, so it only says whether this call showed cached data.
        hasApplyCache = false;
        Result cached = parse(SdkUtils.loadCachedFile(cacheKey));
        if (cached != null) {
            apply(cached);
            hasApplyCache = true;
            if (listener != null) {
                listener.onDetailLoad(result);
            }
            // With a cache hit and no forced reload, no request is made. The listener gets
            // onStart, onDetailLoad and onFinish.
            if (!bLoadDetail) {
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
        }
        Map<String, Object> params = new HashMap<>();
        // This uses the field, not the argument, because the argument may have been empty.
        params.put("feed_id", this.feedId);
        NetManager.post(ApiConfig.URL_DEVICE_DETAIL, params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // An unsuccessful reply or an unreadable result leaves any cached detail shown and
                // skips the subscription. onFinish still runs.
                if (!CommonUtil.isSuccess(response)) {
                    return;
                }
                String json = resultJson(response);
                Result loaded = parse(json);
                if (loaded == null) {
                    return;
                }
                apply(loaded);
                // Only the "result" object is cached, which is the form parse reads back.
                SdkUtils.saveCache(json, cacheKey);
                if (listener != null) {
                    listener.onDetailLoad(result);
                }
                // The status subscription starts only after a fresh detail, never from the cache
                // alone.
                subscribe();
            }

            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    /**
     * Sends the page's control command (a JSON array of stream settings) for this device; the
     * cloud's reply goes back to the page.
     */
    public void controlDevice(String action, WVJBResponseCallback callback, JSONArray properties) {
        Map<String, Object> params = new HashMap<>();
        params.put("feed_id", feedId);
        params.put("command", properties);
        NetManager.post(ApiConfig.URL_CONTROL_DEVICE, params, new PageCallback(callback));
    }

    /**
     * Asks the cloud for the device's current state; pullMode -100 means the page gave none.
     */
    public void getSnapshot(int pullMode, String action, WVJBResponseCallback callback, String data) {
        Map<String, Object> params = new HashMap<>();
        params.put("feed_id", feedId);
        // The field is left out entirely when the page gave no mode.
        if (pullMode != -100) {
            params.put("pull_mode", pullMode);
        }
        NetManager.post(ApiConfig.URL_SNAPSHOT, params, new PageCallback(callback));
    }

    private void apply(Result loaded) {
        // A result without a device keeps the previous status values.
        result = loaded;
        ResultDevice device = loaded.getDevice();
        if (device != null) {
            deviceStatus.status = device.getStatus();
            requestProxy.onlineStatus = device.getStatus();
        }
    }

    private Result parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, Result.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void subscribe() {
        Context context = JDSmartSDK.getInstance().getContext();
        // No service is started before the SDK has a context or a feed id is known.
        if (context == null || TextUtils.isEmpty(feedId)) {
            return;
        }
        Intent intent = new Intent(context, DeviceService.class);
        intent.setAction(DeviceService.GET_SUB_SNAPSHOT);
        intent.putExtra("feed_id", feedId);
        context.startService(intent);
    }

    public static class DeviceStatus {
        public String status;
    }

    /**
     * Cloud requests made on behalf of the page, and what the page asks about the connection.
     */
    public class RequestProxy {

        /**
         * The device's online status as the page last set or the detail gave ("0" online).
         */
        public String onlineStatus;

        public void post(WVJBResponseCallback callback, String action, String url, String data) {
            NetManager.post(url, data, new PageCallback(callback));
        }

        public void get(String url, WVJBResponseCallback callback) {
            NetManager.get(url, new PageCallback(callback));
        }

        /**
         * {"status":0,"error":null,"result":{"networkType":"wifi"|"mobile"|"none"}}
         */
        public String getNetworkType() {
            // Without a context or a connected active network the answer is "none".
            String type = "none";
            Context context = JDSmartSDK.getInstance().getContext();
            ConnectivityManager manager = context == null ? null
                    : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // Every connected type other than Wi-Fi, such as Ethernet, is reported as
                // "mobile".
                type = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
            }
            // type is always one of three fixed words, so no escaping is needed.
            return "{\"status\": 0,\"error\": null,\"result\": {\"networkType\":\"" + type + "\"}}";
        }
    }

    /**
     * Hands the cloud's reply to the page; a failed request gives NETWORK_ERROR.
     */
    private static class PageCallback extends ResponseCallback {

        private final WVJBResponseCallback callback;

        PageCallback(WVJBResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String response) {
            if (callback != null) {
                callback.callback(response);
            }
        }

        @Override
        public void onFailure(String error) {
            if (callback != null) {
                callback.callback(NETWORK_ERROR);
            }
        }
    }

    /**
     * The "result" object of a cloud reply as JSON text, "" when there is none.
     */
    private static String resultJson(String response) {
        try {
            JSONObject result = new JSONObject(response).optJSONObject("result");
            // A null or malformed response gives "", the same as a reply without a result.
            return result == null ? "" : result.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
