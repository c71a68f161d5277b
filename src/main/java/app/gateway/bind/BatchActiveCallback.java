/*
 * Handles the cloud's reply to the batch activation that DeviceScanCallback submits once a scan
 * finds the gateway and its candidate sub devices. On a successful reply it parses
 * result.success_list into ActiveSucceed objects and keeps only the scanned devices that hang
 * under this gateway. It then posts those devices to the controller's scan callback on the main
 * thread through ScanResultPoster. A failed reply is only logged, so the scan callback hears
 * nothing in that case.
 */
package app.gateway.bind;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.gateway.ActiveSucceed;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.util.log.LogUtil;

public class BatchActiveCallback extends ResponseCallback {
    public final GatewayScanController manager;
    public final List scanDevices;
    public final GatewayDevice device;

    public BatchActiveCallback(GatewayScanController manager, List scanDevices,
                               GatewayDevice device) {
        this.manager = manager;
        this.scanDevices = scanDevices;
        this.device = device;
    }

    @Override
    public void onSuccess(String response) {
        String tag = this.manager.tag;
        String message = "getBatchActive onSuccess response = " + response;
        // Replies that CommonUtil.isSuccess does not accept are ignored, and the scan callback is
        // not notified.
        if (CommonUtil.isSuccess(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject result = jsonObject.optJSONObject("result");
                // The success list arrives as a JSON string field, so Gson parses it separately
                // using the List<ActiveSucceed> type token.
                String urlString = result.optString("success_list");
                Type listType = (new ActiveSucceedListType(this)).getType();
                Gson gson = new Gson();
                List<ActiveSucceed> activeSucceeds = gson
                        .fromJson(urlString, listType);
                List<GatewayScanDevice> list = new ArrayList<>();

                // A device is kept when its parent mac equals the gateway's scanned mac and it
                // either has no feed id or its feed id appears in the success list. For example,
                // with gateway mac M1, device A (no feed id, parent M1) is kept, device B (feed id
                // F2, parent M1) is kept when F2 was activated, and device C (parent M2) is
                // dropped.
                for (GatewayScanDevice device : (List<GatewayScanDevice>) scanDevices) {
                    if (TextUtils.isEmpty(device.getFeedid()) && device
                            .getParentmac()
                            .equals(this.device.getScanDevice().getMac())) {
                        list.add(device);
                    } else if (activeSucceeds != null && !activeSucceeds
                            .isEmpty()) {
                        for (ActiveSucceed succeed : activeSucceeds) {
                            if (!TextUtils.isEmpty(succeed.getFeed_id())
                                    && succeed.getFeed_id()
                                                        .equals(device.getFeedid())
                                    && device.getParentmac()
                                                     .equals(this.device
                                                             .getScanDevice()
                                                             .getMac())) {
                                list.add(device);
                            }
                        }
                    }
                }

                // Nothing is posted when no device passes the filter. The handler and the scan
                // callback are checked here, but ScanResultPoster reads scanCallback again when it
                // runs.
                if (!list.isEmpty()) {
                    Handler handler = this.manager.handler;
                    if (handler != null && this.manager.scanCallback != null) {
                        handler.post(new ScanResultPoster(this.manager, list));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String response) {
        // Failure only writes the raw response to the log.
        String tag = this.manager.tag;
        LogUtil.log("getBatchActive onFailure response = ", response);
    }
}
