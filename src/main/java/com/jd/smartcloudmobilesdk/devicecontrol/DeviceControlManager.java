/*
 * Connects one device's H5 control page to that device's data and to the long-lived socket
 * service. The constructor builds a DeviceWebSession for the device id, a WebViewJavascriptBridge
 * and a DeviceBridgeHandler. getDeviceInfo asks the session to load device data. initH5Data then
 * hands the session and the page listener to the handler and loads the session's H5 URL into the
 * WebView, but only once session.result carries a non-empty URL. DeviceService broadcasts come in
 * through handlerReceiver, which filters them by the session's feedId, updates the stored status
 * and forwards the JSON to the page. destroy asks the service to unsubscribe, and the static
 * methods post one-off requests through NetManager without needing an instance.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import app.authorize.web.SdkUtils;
import app.device.connection.DeviceBridgeHandler;
import app.device.connection.DeviceWebSession;
import core.sdk.internal.api.ApiConfig;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 设备控制操作类
 */
public class DeviceControlManager {

    /**
     * Host activity. destroy and initH5Data check isFinishing on it so that no work starts for a
     * closing page.
     */
    public Activity activity;

    public DeviceWebSession session;
    public DeviceBridgeHandler loader;

    public WebViewJavascriptBridge bridge;

    public DeviceControlManager(Activity activity, String deviceId){
        this.activity = activity;
        // The session is built from the device id, but snapshot filtering and unsubscribing use
        // session.feedId instead.
        session = new DeviceWebSession(deviceId);
        bridge =  new WebViewJavascriptBridge(activity);
        loader = new DeviceBridgeHandler();
    }

    /**
     * 修改设备名称
     * */
    public void changeDeviceName(String deviceName){
        // Requires session.result and its device to be loaded already. The change stays local;
        // editDeviceName is the call that renames the device on the server.
        session.result.getDevice().setDevice_name(deviceName);
        // 保存修改后的设备数据
        SdkUtils.saveCache(session.gson.toJson(session.result), session.cacheKey);
    }

    /**
     * 销毁操作
     * */
    public void destroy(){
        // The intent reaches DeviceService.onStartCommand, which routes UNSUB_SNAPSHOT to
        // subscribe. That clears D_DETAIL, so later heartbeat replies stop re-sending the
        // subscription.
        if(activity != null && !activity.isFinishing()){
            Intent intent = new Intent();
            intent.setClass(activity, DeviceService.class);
            intent.setAction(DeviceService.UNSUB_SNAPSHOT);
            intent.putExtra("feed_id", session.feedId);
            activity.startService(intent);
        }
    }

    /**
     * 获取设备基本信息
     * */
    public void getDeviceInfo(final String feedId, final OnDeviceDataLoadListener onDeviceDataLoadListener){
        // Same as the three-argument overload with bLoadDetail set to true.
        session.loadDeviceInfo(feedId, true, onDeviceDataLoadListener);
    }

    /**
     * 获取设备基本信息
     * */
    public void getDeviceInfo(final String feedId, boolean bLoadDetail, final OnDeviceDataLoadListener onDeviceDataLoadListener){
        session.loadDeviceInfo(feedId, bLoadDetail, onDeviceDataLoadListener);
    }

    /**
     * 是否已应用缓存
     * */
    public boolean isHasApplyCache() {
        return session.hasApplyCache;
    }

    /**
     * 设备数据更新通知
     * */
    public void handlerReceiver(Intent intent){
        // Handles two broadcasts from DeviceService: MESSAGE_ACTION carries a pushed snapshot
        // under "snapshot", and INIT_MSG carries the subscribe reply under "sub_snapshot".
        String action = intent.getAction();
        if (action.equals(DeviceService.MESSAGE_ACTION)) {
            String response = intent.getStringExtra("snapshot");
            JSONObject resp = null;
            try {
                resp = new JSONObject( response);
                JSONObject body = resp.optJSONObject("body");
                // Snapshots for other feeds are dropped here. If parsing fails after resp was
                // built, the exception is swallowed and the message is still forwarded below.
                if(!body.optString("feed_id").equals(session.feedId)){
                    return;
                }

                JSONObject data = body.optJSONObject("data");
                if(data != null){
                    JSONObject result = data.optJSONObject("result");
                    if(result != null &&  session.result.getDevice()!=null){
                        // The status is written to both the result's device and
                        // session.deviceStatus so the two stay in agreement. For example, with
                        // session.feedId "42", a body
                        // {"feed_id":"42","data":{"result":{"status":"1"}}} sets both to "1",
                        // while feed_id "43" returns before this point.
                        session.result.getDevice().setStatus(result.optString("status"));
                        session.deviceStatus.status = session.result.getDevice().getStatus();
                    }
                }

            } catch (Exception e) {

            }

            if(!TextUtils.isEmpty(response)){

                if (resp != null) {
                    try {
                        // Passes the parsed snapshot to the page's JavaScript onReceive function;
                        // any error from the WebView is ignored.
                        bridge.webView.loadUrl("javascript:onReceive(" + resp.toString() + ");");
                    }catch (Exception e){}
                }

                // Also sends the raw snapshot string to the page's onDeviceStateChange bridge
                // handler, which runs even if JSON parsing failed.
                bridge.callHandler("onDeviceStateChange", response);
            }

        } else if (action.equals(DeviceService.INIT_MSG)) {
            String response = intent.getStringExtra("sub_snapshot");
            JSONObject resp = null;
            try {
                resp = new JSONObject( response);
                JSONObject body = resp.optJSONObject("body");
                if(!body.optString("feed_id").equals(session.feedId)){
                    return;
                }

            } catch (Exception e) {

            }
            // A subscribe reply goes to onReceive only. It neither changes the stored status nor
            // calls onDeviceStateChange.
            if(!TextUtils.isEmpty(response) && resp != null){
                try {
                    bridge.webView.loadUrl("javascript:onReceive(" + resp.toString() + ");");
                }catch (Exception e){}
            }
        }
    }


    /**
     * 加载h5数据
     * */
    public void initH5Data(WebView webView, OnDeviceControlListener onDeviceControlListener){

        if(activity.isFinishing()){
            return;
        }

        // Without loaded device data that has a non-empty H5 URL, nothing is loaded and the
        // listener is never attached.
        if ( session.result != null && session.result.getH5() != null && !TextUtils.isEmpty(session.result.getH5().getUrl())) {
            // The handler receives the session and listener before initData, so calls coming from
            // the page can reach both.
            loader.controller = session;
            loader.listener = onDeviceControlListener;
            bridge.initData(session.result.getH5().getUrl(), webView, loader);
        }
    }

    public static void editDeviceName(String deviceName, String feedId, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // feed_id is sent as a number here and in unbindDevice, which throw NumberFormatException
        // for non-numeric ids. The other requests send it as a string.
        params.put("feed_id", Long.parseLong(feedId));
        params.put("device_name", deviceName);
        NetManager.post(ApiConfig.URL_EDIT_DEVICE_NAME, params, callback);
    }

    public static void getDeviceList(ResponseCallback callback) {
        // Posts with no parameters.
        NetManager.post(ApiConfig.URL_DEVICE_LIST, callback);
    }

    public static void getSnapshotWithFeedId(String feedId, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("feed_id", feedId);
        NetManager.post(ApiConfig.URL_SNAPSHOT, params, callback);
    }

    public static void getDeviceTimeTaskWithFeedId(String feedId, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("feed_id", feedId);
        NetManager.post(ApiConfig.URL_DEVICE_TIME_TASK, params, callback);
    }

    public static void getSubDevices(String feedId, ResponseCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("feed_id", feedId);
        NetManager.post(ApiConfig.URL_SUB_DEVICES, params, callback);
    }

    public static void unbindDevice(String feedId, String force, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("feed_id", Long.parseLong(feedId));
        // force is sent as whatever string the caller supplies.
        params.put("force", force);
        NetManager.post(ApiConfig.URL_UNBIND_DEVICE, params, callback);
    }

    /**
     * Description:
     *   设备控制接口层，提供控制能力
     */
    public interface OnDeviceControlListener{

        void setNavigationBarTitle(String title);

        void setNavigationBarRightItem(String title);

        void showLoading(boolean show);

        void showTitle(boolean show);

        void notice(String title);

        /**
         * The callback lets the native alert send the user's answer back to the page.
         */
        void alert(String content, WVJBResponseCallback wvjbResponseCallback);

        void addSubDevice();

        void openUrl(String url);

        void jumpNativePage(String data);

        void finish();

        void config(String data);

        void onRefresh(String fromControl, String feedId);

        void onLanStatusChange(int status);

        void onPageError();

        void toast(String data);

        void configActionBar(String title);

        void shareSTH(JSONObject jsonObject);
    }

    public interface OnDeviceDataLoadListener{

        public void onStart();

        public void onFinish();

        /**
         * Receives the loaded Result after onStart and before or alongside onFinish, as
         * session.loadDeviceInfo calls it.
         */
        public void onDetailLoad(Result result);
    }
}
