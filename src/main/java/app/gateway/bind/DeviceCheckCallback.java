/*
 * Handles the cloud's reply to batch activation of one scanned sub-device behind a gateway, and
 * either goes on with the bind or reports an error. A reply that CommonUtil does not count as
 * success becomes the cloud's own error through cloudError. For a successful reply, a non-empty
 * success_list passes the device to BindWorker.addSubDevice; otherwise the first fail_list entry
 * becomes the error. Every path ends in a call on the shared BindWorker.
 */
package app.gateway.bind;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.gateway.ActiveFailed;
import com.jd.smartcloudmobilesdk.gateway.ActiveSucceed;
import com.jd.smartcloudmobilesdk.gateway.GatewayBindError;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import org.json.JSONObject;

import java.util.List;

import app.common.util.log.LogUtil;

/**
 * Batch-activate answer for one sub-device: with an entry in "success_list" the activation data
 * is written to the device through the gateway; otherwise the "fail_list" entry or the cloud's
 * error is reported.
 */
public class DeviceCheckCallback extends ResponseCallback {
    /**
     * All three are set once in the constructor: binder receives the outcome, subDevice is the
     * device it concerns, and gateway is passed on to addSubDevice.
     */
    public final BindWorker binder;
    public final GatewayScanDevice subDevice;
    public final GatewayDevice gateway;

    public DeviceCheckCallback(BindWorker binder, GatewayScanDevice subDevice, GatewayDevice gateway) {
        this.binder = binder;
        this.subDevice = subDevice;
        this.gateway = gateway;
    }

    @Override
    public void onSuccess(String response) {
        LogUtil.log("batchActive onSuccess response = ", response);
        if (!CommonUtil.isSuccess(response)) {
            binder.postBindError(subDevice, cloudError(binder, response));
            return;
        }
        try {
            JSONObject result = new JSONObject(response).optJSONObject("result");
            Gson gson = new Gson();
            // A missing result or an empty success_list leaves this null, so the code falls
            // through to the fail list instead of throwing.
            List<ActiveSucceed> succeeded = result == null ? null
                    : gson.<List<ActiveSucceed>>fromJson(result.optString("success_list"), new ActiveSucceedListType(null).getType());
            if (succeeded != null && !succeeded.isEmpty()) {
                binder.addSubDevice(gateway, subDevice, succeeded);
                return;
            }
            List<ActiveFailed> failed = result == null ? null
                    : gson.<List<ActiveFailed>>fromJson(result.optString("fail_list"), new TypeToken<List<ActiveFailed>>() {
                    }.getType());
            // With no fail entry either, toBindError gets null; when several entries are listed,
            // only the first one decides the error.
            binder.postBindError(subDevice, binder.toBindError(failed == null || failed.isEmpty() ? null : failed.get(0)));
        } catch (Exception e) {
            e.printStackTrace();
            // Unreadable JSON, and any exception thrown while adding the device, both end in
            // parseBindCode with an empty code.
            binder.postBindError(subDevice, binder.parseBindCode(""));
        }
    }

    @Override
    public void onFailure(String response) {
        LogUtil.log("batchActive onFailure response = ", response);
        // A failed request maps to code "2" whatever the body says, the same as in
        // SubDevicesCallback.
        binder.postBindError(subDevice, binder.parseBindCode("2"));
    }

    /**
     * The cloud's error of a reply like {"status":..,"error":{"errorCode":..,"errorInfo":..}} (the
     * error may also come as a JSON string); the generic error when there is none.
     */
    public static GatewayBindError cloudError(BindWorker binder, String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject error = json.optJSONObject("error");
            // optString gives the text "null" for a JSON null, so that text is ruled out before
            // the string is parsed as an object.
            if (error == null && !TextUtils.isEmpty(json.optString("error")) && !"null".equals(json.optString("error"))) {
                error = new JSONObject(json.optString("error"));
            }
            if (error != null && !TextUtils.isEmpty(error.optString("errorCode"))) {
                return binder.newBindError(error.optString("errorCode"), error.optString("errorInfo"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the reply is not JSON, has no error, or has an error without an errorCode.
        return binder.parseBindCode("");
    }
}
