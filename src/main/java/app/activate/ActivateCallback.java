/*
 * Handles the cloud response to one device activation request posted by
 * ActivateManager.activateDevice. The device's MAC is marked pending when the request starts. It
 * is released on every outcome except a status "0" success. In that case saveActivateResult hands
 * the device to a write task that releases it later. Outcomes reach the manager's BindCallback
 * through notifiers posted to the manager's handler.
 */
package app.activate;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.activate.ActiveBindResult;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import app.text.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活设备
 */
public class ActivateCallback extends ResponseCallback {
    public final ActivateManager manager;
    public final WiFiScanDevice device;

    public ActivateCallback(ActivateManager manager, WiFiScanDevice device) {
        this.manager = manager;
        this.device = device;
    }

    @Override
    public void onStart() {
        // 添加当前 MAC 到正在处理的设备集合
        manager.pendingMacs.add(device.getMac());
    }

    /**
     * 激活请求失败
     *
     * @param response 失败响应
     */
    @Override
    public void onFailure(String response) {
        TextUtil.logPair("activateDevice onFailure response =  ", response);

        manager.pendingMacs.remove(device.getMac());

        // Checked here because FailureNotifier calls manager.callback directly when it runs.
        if ((manager.handler != null) && (manager.callback != null)) {
            manager.handler.post(new FailureNotifier(manager, device, response));
        }
    }

    /**
     * 激活请求成功
     *
     * @param response 成功响应
     */
    @Override
    public void onSuccess(String response) {
        TextUtil.logPair("activateDevice onSuccess response =  ", response);

        try {
            JSONObject jObject = new JSONObject(response);
            String status = jObject.optString("status");
            // Only status "0" counts as activated, and the MAC stays in pendingMacs so repeated
            // activateDevice calls for it are ignored until ActivateWriteTask finishes.
            if ("0".equals(status)) {
                String result = jObject.getString("result");
                ActiveBindResult activeBindResult = new Gson().fromJson(result,
                        ActiveBindResult.class);
                String.format(" activeBindResult = %s", activeBindResult.toString());
                manager.saveActivateResult(device, activeBindResult);
            } else {
                manager.pendingMacs.remove(device.getMac());

                // Any other status forwards the raw response text, not buildErrorJson output, to
                // onError.
                if ((manager.handler != null) && (manager.callback != null)) {
                    manager.handler.post(new ErrorNotifier(manager, device, response));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // An unparseable response only releases the MAC; no callback is notified.
            manager.pendingMacs.remove(device.getMac());
        }
    }
}
