/*
 * Handles the cloud bind-status query that ActivateManager.bindDevices sends for devices that
 * already have a feed id. Each queried device is matched to the response entry with the same
 * feed_id. A bound device is reported through BindSuccessNotifier, while an unbound or unmatched
 * one is passed to activateDevice. When the request fails or the response is not a success, every
 * queried device gets a FailureNotifier with the raw response.
 */
package app.activate;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.activate.BindResult;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import app.text.TextUtil;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检测设备绑定结果
 */
public class BindStatusCallback extends ResponseCallback {
    public final ActivateManager manager;
    /**
     * The devices whose feed ids were queried, held as a raw List, so each element is cast to
     * WiFiScanDevice when read.
     */
    public final List devices;

    public BindStatusCallback(ActivateManager manager, List devices) {
        this.manager = manager;
        this.devices = devices;
    }

    /**
     * 获取设备绑定状态请求失败
     *
     * @param response 失败响应
     */
    @Override
    public void onFailure(String response) {
        TextUtil.logPair("getBindStatus onFailure response = ", response);

        // 因无法获取到绑定状态，只能处理成失败
        Iterator device = this.devices.iterator();
        while (device.hasNext()) {
            WiFiScanDevice wiFiScanDevice = (WiFiScanDevice) device.next();
            // Checked for each device because FailureNotifier calls manager.callback directly.
            if ((manager.handler != null) && (manager.callback != null)) {
                manager.handler.post(new FailureNotifier(manager, wiFiScanDevice, response));
            }
        }
    }

    /**
     * 获取设备绑定状态请求成功
     *
     * @param response 成功响应
     */
    @Override
    public void onSuccess(String response) {
        String.format("getBindStatus onSuccess response = %s", response);

        // When the response is not a success, every queried device is reported as a failure.
        if (CommonUtil.isSuccess(response)) {
            try {
                // 遍历已发现设备，如果其在待查询设备列表中返回，则认定其已查询过绑定结果
                JSONObject resultJObject = new JSONObject(response);
                JSONArray responseArray = resultJObject.optJSONArray("result");
                for (int i = 0; i < devices.size(); i++) {
                    WiFiScanDevice device = (WiFiScanDevice) devices.get(i);
                    JSONObject bindJson = null;
                    // 查询到绑定设备与已发现设备一致
                    for (int j = 0; j < responseArray.length(); j++) {
                        JSONObject bindCfg = responseArray.optJSONObject(j);
                        // The first entry with the same feed_id wins. A device with no matching
                        // entry is sent to activation.
                        if (device.getFeedid().equals(bindCfg.optString("feed_id"))) {
                            bindJson = bindCfg;
                            break;
                        }
                    }

                    // 判断绑定结果
                    if (bindJson != null) {
                        BindResult bindResult = new BindResult();
                        // bind_status defaults to -1 when absent, and the check below treats -1
                        // like 0.
                        bindResult.setBindStatus(bindJson.optInt("bind_status", -1));

                        String feedId = bindJson.optString("feed_id");
                        if (!TextUtils.isEmpty(feedId)) {
                            bindResult.setFeedId(feedId);
                        }

                        String deviceName = bindJson.optString("device_name");
                        if (!TextUtils.isEmpty(deviceName)) {
                            bindResult.setDeviceName(deviceName);
                        }

                        // The MAC comes from the local device, since response entries are matched
                        // only by feed id.
                        bindResult.setDeviceMac(device.getMac());

                        int bindStatus = bindResult.getBindStatus();
                        // Example: bind_status 1 or 2 reports success, while 0 or a missing value
                        // (-1) sends the device to activation with its existing feed id.
                        if ((bindStatus != 0) && (bindStatus != -1)) {
                            // 已绑定过，直接通知绑定成功
                            if ((manager.handler != null) && (manager.callback != null)) {
                                manager.handler.post(new BindSuccessNotifier(manager, device,
                                        bindResult));
                            }
                        } else {
                            // 即未绑定过，也没查询结果，需要激活一下
                            manager.activateDevice(device);
                        }
                    } else {
                        manager.activateDevice(device);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A non-success response is handled like a failed request, so each device gets a
            // FailureNotifier.
            onFailure(response);
        }
    }
}
