/*
 * Handles the server reply to a product lookup and, on success, turns it into Wi-Fi configuration
 * parameters and starts the matching config task. onSuccess parses the JSON "result" field into a
 * ProductModel, copies SSID, password, product UUID and MAC from the stored item into a
 * WiFiConfigParam, and passes it to WiFiConfigManager.startConfigTask with the product type.
 * Transport failures and replies rejected by CommonUtil.isSuccess go to onConfigFailed with the
 * raw response.
 */
package app.smartconfig.wifi;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.confignet.WiFiConfigItem;
import com.jd.smartcloudmobilesdk.confignet.wifi.ProductModel;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigParam;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import app.text.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductQueryCallback extends ResponseCallback {

    /**
     * The item whose wifiSSID, wifiPwd, productUuid and deviceMac fields are copied into the
     * config parameters on success.
     */
    public final WiFiConfigItem productUuid;
    public final WiFiConfigManager owner;
    public final WiFiConfigCallback callback;
    public final String productType;

    public ProductQueryCallback(WiFiConfigManager owner, WiFiConfigCallback callback, WiFiConfigItem productUuid, String productType) {
        super();
        this.owner = owner;
        this.callback = callback;
        this.productUuid=productUuid;
        this.productType = productType;
    }

    @Override
    public void onFailure(String response) {
        TextUtil.logPair("getProductByPuid onFailure response = ", response);
        if (callback != null) {
            callback.onConfigFailed(response);
        }
    }

    @Override
    public void onSuccess(String response) {
        String message = "getProductByPuid onSuccess response = " + response;

        // A reply the SDK does not count as successful ends here: no task is started and the
        // callback, if set, receives the raw response.
        if (!CommonUtil.isSuccess(response)) {
            if (this.callback != null) {
                this.callback.onConfigFailed(response);
            }
            return;
        }

        try {
            JSONObject json = new JSONObject(response);
            String result = json.optString("result");
            ProductModel queryPuidBean = new Gson().fromJson(result, ProductModel.class);
            WiFiConfigParam configParam = new WiFiConfigParam(queryPuidBean);
            configParam.setWifiSSID(this.productUuid.wifiSSID);
            configParam.setWifiPwd(this.productUuid.wifiPwd);
            configParam.setProductUuid(this.productUuid.productUuid);
            configParam.setDeviceMac(this.productUuid.deviceMac);
            WiFiConfigManager.startConfigTask(owner, productType, configParam, this.callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
