/*
 * Turns a cloud reply into the page bridge's answer. Without subDevices, or when
 * CommonUtil.isSuccess rejects the reply, the text passes through unchanged. Otherwise the reply's
 * "result" object is mapped onto Result with Gson and rebuilt through the handler's
 * getSubDeviceList and toResultJson.
 */
package app.device.connection;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.devicecontrol.WVJBResponseCallback;
import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import org.json.JSONObject;

/**
 * Answer to the page's question about another device: its properties as the cloud sent them, or,
 * for subDevices, its sub-device list in the page's list form. Failures reach the page as the
 * cloud's reply or DeviceWebSession.NETWORK_ERROR.
 */
public class DevicePropertyCallback extends ResponseCallback {

    public final DeviceBridgeHandler handler;
    public final boolean subDevices;
    public final WVJBResponseCallback callback;

    public DevicePropertyCallback(DeviceBridgeHandler handler, boolean subDevices, WVJBResponseCallback callback) {
        this.handler = handler;
        this.subDevices = subDevices;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // With no page callback there is no one to answer, so the reply is not even parsed.
        if (callback == null) {
            return;
        }
        if (!subDevices || !CommonUtil.isSuccess(response)) {
            callback.callback(response);
            return;
        }
        try {
            JSONObject result = new JSONObject(response).optJSONObject("result");
            Result device = result == null ? null : new Gson().fromJson(result.toString(), Result.class);
            // A reply without "result", or whose result has no device, is answered as
            // toResultJson(null).
            if (device == null || device.getDevice() == null) {
                callback.callback(handler.toResultJson(null));
            } else {
                callback.callback(handler.toResultJson(handler.getSubDeviceList(device)));
            }
        } catch (Exception e) {
            // A reply that cannot be parsed reaches the page as NETWORK_ERROR, not as the raw
            // text.
            e.printStackTrace();
            callback.callback(DeviceWebSession.NETWORK_ERROR);
        }
    }

    @Override
    public void onFailure(String error) {
        // The failure text is dropped; the page only ever sees NETWORK_ERROR.
        if (callback != null) {
            callback.callback(DeviceWebSession.NETWORK_ERROR);
        }
    }
}
