/*
 * Drives activation and binding of discovered devices against the cloud and writes activation data
 * into each device. bindDevices sends devices with no feed id to activateDevice and queries the
 * bind status of the others through BindStatusCallback, which may route unbound devices back to
 * activateDevice. An activation response reaches saveActivateResult, which builds a cmd 3 command
 * and runs ActivateWriteTask on a new thread. pendingMacs, handler and callback are shared with
 * those helper classes, which read them when they run.
 */
package app.activate;

import core.sdk.internal.api.ApiConfig;
import core.sdk.internal.util.CodecUtil;
import app.text.TextUtil;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.activate.ActivateData;
import com.jd.smartcloudmobilesdk.activate.ActiveBindResult;
import com.jd.smartcloudmobilesdk.activate.ActiveResult;
import com.jd.smartcloudmobilesdk.activate.AuthModel;
import com.jd.smartcloudmobilesdk.activate.BindCallback;
import com.jd.smartcloudmobilesdk.activate.ServersInfo;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.net.NetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备激活管理器
 */
public class ActivateManager {
    /**
     * Replaced by every bindDevices call, and notifiers read it only when they run, so results of
     * earlier requests still in flight go to the most recent caller's callback.
     */
    public BindCallback callback;
    /**
     * Bound to the main looper, so every notifier posted through it calls the BindCallback on the
     * main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * MACs with an activation in flight: added in ActivateCallback.onStart, removed on failure or
     * when ActivateWriteTask ends. Vector's synchronized methods serve the network callbacks and
     * the write thread that both touch it.
     */
    public Vector<String> pendingMacs = new Vector<String>();

    /**
     * 激活设备
     *
     * @param device 已发现设备
     */
    public final void activateDevice(WiFiScanDevice device) {
        if (device == null) {
            return;
        }

        TextUtil.startBuilder("activateBindDevice device =  ").append(device.toString()).toString();

        // Skips a device whose activation request has already started and not yet finished.
        if (pendingMacs.contains(device.getMac())) {
            return;
        }

        // An empty feed id becomes "0" so Long.parseLong below gets a number; "0" is also the
        // value bindDevices treats as not activated.
        if (TextUtils.isEmpty(device.getFeedid())) {
            device.setFeedid("0");
        }

        JSONObject params = new JSONObject();
        try {
            JSONObject json = new JSONObject();
            json.put("version", "2.0");
            json.put("sdk_version", device.getJoySdkVersion());
            json.put("product_uuid", device.getProductuuid());

            // 过滤掉 MAC 中列出的特殊字符
            String devId = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\]" + "" + ".<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]").
                    matcher(device.getMac()).replaceAll("").trim();

            // devId is the MAC with the listed ASCII and full-width punctuation removed, e.g.
            // "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF"; an ASCII hyphen is not in the class and
            // stays.
            json.put("device_id", devId);
            // Sent as a JSON number, so the feed id must be numeric text.
            json.put("feed_id", Long.parseLong(device.getFeedid()));

            // 厂商序列号
            if (!TextUtils.isEmpty(device.getDevSn())) {
                JSONObject devAddInfo = new JSONObject();
                try {
                    devAddInfo.put("sn", device.getDevSn());
                } catch (JSONException e) {
                    // ignore
                }
                // The sn object is stored as a string value inside json, not as a nested object.
                json.put("device_add_info", devAddInfo.toString());
            }

            json.put("is_iot_alpha", device.isIotAlpha());

            // d_idt 存在时才写入
            if (device.getD_idt() != null) {
                json.put("d_idt", device.getD_idt().toJSONObject());
            }
            // The whole request body is one field, "json", holding the serialized inner object as
            // a string.
            params.put("json", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ActivateCallback receives the response and carries this device through to
        // saveActivateResult.
        NetManager.post(ApiConfig.ACTIVATE_URL, params.toString(), new ActivateCallback(this, device));
    }

    /**
     * 绑定设备
     *
     * @param isBind   为 true 时清空 feed_id，所有设备重新激活
     * @param devices  设备列表
     * @param callback 绑定回调
     */
    public void bindDevices(boolean isBind, List<WiFiScanDevice> devices,
                            BindCallback callback) {
        // A null or empty list returns before callback is replaced.
        if ((devices == null) || devices.isEmpty()) {
            return;
        }

        this.callback = callback;

        List<WiFiScanDevice> listActivateIfCached = new ArrayList();
        List<WiFiScanDevice> listActivate = new ArrayList();

        // The copy shields iteration from changes to the caller's list, but the device objects are
        // shared, so isBind also clears feed ids on the caller's devices.
        List allDevicesCopy = new ArrayList(devices);
        Iterator device = allDevicesCopy.iterator();
        while (device.hasNext()) {
            WiFiScanDevice device_tmp = (WiFiScanDevice) device.next();
            if (isBind) {
                device_tmp.setFeedid("");
            }

            // Example: feed ids "", "0" and "123" put the first two into listActivate and only
            // "123" into the status query.
            if (TextUtils.isEmpty(device_tmp.getFeedid()) || "0".equals(device_tmp.getFeedid())) {
                // 无 Feed ID，需要激活
                listActivate.add(device_tmp);
            } else {
                listActivateIfCached.add(device_tmp);
            }
        }

        if (!listActivate.isEmpty()) {
            // 逐个激活
            Iterator iterator_alpha = listActivate.iterator();
            while (iterator_alpha.hasNext()) {
                WiFiScanDevice device_activte = (WiFiScanDevice) iterator_alpha.next();
                activateDevice(device_activte);
            }
        }

        if (!listActivateIfCached.isEmpty()) {
            // 查询 Feed ID 是否已绑定
            if (!listActivateIfCached.isEmpty()) {
                JSONArray feedid = new JSONArray();
                String productUuid = "";
                Iterator iterator_bind = listActivateIfCached.iterator();
                while (iterator_bind.hasNext()) {
                    WiFiScanDevice device_bind = (WiFiScanDevice) iterator_bind.next();
                    feedid.put(device_bind.getFeedid());

                    // 取第一个非空的 product_uuid
                    if (TextUtils.isEmpty(productUuid)) {
                        // Only the first non-empty product_uuid is kept, so one query carries a
                        // single product_uuid for every feed id in it.
                        productUuid = device_bind.getProductuuid();
                    }
                }

                Map<String, Object> params = new HashMap();
                params.put("feed_id", feedid);
                params.put("product_uuid", productUuid);

                // Feed ids go as a JSONArray in a map rather than the wrapped json string used by
                // activation; BindStatusCallback later matches response entries back to these
                // devices by feed id.
                NetManager.post(ApiConfig.BIND_STATUS_URL, params, new BindStatusCallback(this, listActivateIfCached));
            }
        }
    }

    /**
     * 构建异常错误 JSON
     *
     * @param errCode 错误码
     * @param errInfo 错误信息
     * @return 错误 JSON 字符串
     */
    public final String buildErrorJson(int errCode, String errInfo) {
        // errCode fills both status and errorCode, e.g. (5, "busy") gives {"status": 5,"error":
        // {"errorCode": 5,"errorInfo":"busy"}}.
        String errorFormat = "{\"status\": %d," + "\"error\": {\"errorCode\": %d," + "\"errorInfo\":%s}}";
        // JSONObject.quote adds the surrounding quotes and escapes errInfo, so a message
        // containing quotes still yields valid JSON.
        return String.format(Locale.getDefault(), errorFormat, errCode, errCode, JSONObject.quote(errInfo));
    }

    /**
     * 保存激活结果，并将激活信息写入设备
     *
     * @param device 已发现设备信息
     * @param result 设备激活结果（云端业务数据）
     */
    public final void saveActivateResult(WiFiScanDevice device, ActiveBindResult result) {
        if ((device == null) || (result == null)) {
            return;
        }

        ActivateData activedata = new ActivateData();
        activedata.setLancon(1);
        activedata.setMac(device.getMac());
        ActiveResult activeResult = result.getActivate();
        if (activeResult != null) {
            activedata.setFeedid(activeResult.getFeed_id());
            activedata.setAccesskey(activeResult.getAccess_key());

            // 由 access_key 生成 localkey
            activedata.setLocalkey(CodecUtil.deriveLocalKey(activeResult.getAccess_key()));

            activedata.setServer(activeResult.getServer_ip());
            activedata.setTcpaes(activeResult.getAes_server_ip());
            if (activeResult.getJoylink_server() != null) {
                activedata.setJoylink_server(activeResult.getJoylink_server());
            }

            // Each server address is copied only when present; otherwise that ActivateData field
            // is left unset.
            ServersInfo serversInfo = activeResult.getServers_info();
            if ((serversInfo != null) && (serversInfo.getJavs_server() != null)) {
                activedata.setJavs_server(serversInfo.getJavs_server());
            }

            if ((serversInfo != null) && (serversInfo.getOpengw_server() != null)) {
                activedata.setOpengw_server(serversInfo.getOpengw_server());
            }

            if ((serversInfo != null) && (serversInfo.getRouter_server() != null)) {
                activedata.setRouter_server(serversInfo.getRouter_server());
            }
        }

        AuthModel authModel = result.getAuth();
        // Token fields are copied only when non-empty, while expire_in is copied whenever auth
        // exists.
        if (authModel != null) {
            // 授权认证信息
            activedata.setExpire_in(authModel.getExpire_in());
            if (!TextUtils.isEmpty(authModel.getAccess_token())) {
                activedata.setAccess_token(result.getAuth().getAccess_token());
            }

            if (!TextUtils.isEmpty(authModel.getRefresh_token())) {
                activedata.setRefresh_token(authModel.getRefresh_token());
            }

            if (!TextUtils.isEmpty(authModel.getToken_type())) {
                activedata.setToken_type(authModel.getToken_type());
            }
        }

        JSONObject resultJson = null;
        try {
            // ActivateData is converted by Gson into JSON using its field names, and then c_idt
            // from the activation result is added as a nested object.
            resultJson = new JSONObject(new Gson().toJson(activedata));
            if ((activeResult != null) && (activeResult.getC_idt() != null)) {
                resultJson.put("c_idt", activeResult.getC_idt().toJSONObject());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // CMD 3：将激活结果写入设备
        String cmdWrite = String.format("{\"cmd\":3,\"device\":%s,\"data\":%s}", device.getOriginal(), resultJson);
        // device.getOriginal() is inserted raw into the command, so it must already be JSON text.
        // The write runs on its own thread, and the MAC stays in pendingMacs until that task's
        // finally block.
        new Thread(new ActivateWriteTask(this, cmdWrite, result, device)).start();
    }

    /**
     * 绑定设备
     *
     * @param device   待绑定设备
     * @param callback 绑定回调
     */
    public void bindDevice(WiFiScanDevice device, BindCallback callback) {
        if (device == null) {
            return;
        }

        // 组装设备列表
        List<WiFiScanDevice> deviceList = new ArrayList<>();
        // bindDevice passes isBind false, so a device that already has a feed id goes to the bind
        // status query instead of reactivation.
        deviceList.add(device);

        // 绑定设备
        bindDevices(false, deviceList, callback);
    }

    /**
     * 发起设备绑定请求
     *
     * @param feedId     设备 feed_id
     * @param isIotAlpha is_iot_alpha 参数
     */
    public final void postBindRequest(String feedId, String isIotAlpha) {
        // Called from ActivateWriteTask when the device write fails. Like activation, the body
        // wraps version, an empty device_name, feed_id and is_iot_alpha in a single json string
        // field.
        JSONObject bindParams = new JSONObject();
        try {
            JSONObject json = new JSONObject();
            json.put("version", "2.0");
            json.put("device_name", "");
            json.put("feed_id", feedId);

            json.put("is_iot_alpha", isIotAlpha);

            bindParams.put("json", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextUtil.startBuilder("设备绑定请求数据：").append(bindParams.toString()).toString();

        // RemoveBindCallback only logs the response, so the outcome of this request never reaches
        // BindCallback.
        NetManager.post(ApiConfig.REMOVE_BIND_URL, bindParams.toString(), new RemoveBindCallback(this));
    }
}
