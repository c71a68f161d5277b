/*
 * Starts Wi-Fi provisioning for a product: each configBy method posts a product query for a
 * product UUID with a ProductQueryCallback tagged by a type code. startConfigTask maps such a code
 * to a concrete WiFiConfigTask, gives it the config parameters and callback, logs the start and
 * starts it. The manager holds one task in its task field, and starting a new one stops the held
 * one first.
 */
package app.smartconfig.wifi;

import com.jd.smartcloudmobilesdk.confignet.WiFiConfigItem;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigParam;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import core.sdk.internal.api.ApiConfig;

public class WiFiConfigManager {

    public WiFiConfigTask task;

    public void configByType1113(WiFiConfigItem item, WiFiConfigCallback callback) {
        queryProduct(item.productUuid, new ProductQueryCallback(this, callback, item, "1113"));
    }

    public void configByType1114(WiFiConfigItem item, WiFiConfigCallback callback) {
        queryProduct(item.productUuid, new ProductQueryCallback(this, callback, item, "1114"));
    }

    public void configByType11XX(WiFiConfigItem item, WiFiConfigCallback callback) {
        queryProduct(item.productUuid, new ProductQueryCallback(this, callback, item, "11XX"));
    }

    public void configByPuid(String puid, WiFiConfigCallback callback) {
        // The item is built from puid and two empty strings, and the query uses the item's
        // productUuid.
        WiFiConfigItem item = new WiFiConfigItem("", "", puid);
        queryProduct(item.productUuid, new ProductQueryCallback(this, callback, item, "1903"));
    }

    /**
     * Sends puid with an empty qr_string to the product query endpoint; the reply arrives through
     * callback.
     */
    public static void queryProduct(String puid, ResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("puid", puid);
        map.put("qr_string", "");

        NetManager.post(ApiConfig.PRODUCT_QUERY, map, callback);
    }

    public static void startConfigTask(WiFiConfigManager owner, String productType, WiFiConfigParam configParam, WiFiConfigCallback callback) {
        // The held task is stopped before the field is overwritten, so the old task is not left
        // running untracked.
        owner.stopTask();
        int switchConst;
        // The string code is first reduced to an int so the second switch can pick the task class.
        switch (productType) {
            case "1903":
                switchConst = 0;
                break;
            case "11XX":
                switchConst = 1;
                break;
            case "1113":
                switchConst = 2;
                break;
            case "1114":
                switchConst = 3;
                break;
            default:
                switchConst = -1;
        }
        // 1903 gives DelegatingTask, 11XX gives RuleConfigTask, 1113 gives WifiConfigTask, 1114
        // gives ApConnectTask.
        switch (switchConst) {
            case 0:
                owner.task = new DelegatingTask();
                break;
            case 1:
                owner.task = new RuleConfigTask();
                break;
            case 2:
                owner.task = new WifiConfigTask();
                break;
            case 3:
                owner.task = new ApConnectTask();
                break;
            default:
                owner.task = null;
                // Other codes starting with 11, such as 1120, still get RuleConfigTask; anything
                // else leaves task null and nothing starts.
                if (productType.startsWith("11")) {
                    owner.task = new RuleConfigTask();
                }
                break;
        }

        // Parameters and callback are set before logStartConfig and start, so the task has them
        // when it begins.
        if (owner.task != null) {
            owner.task.configParam = configParam;
            String tag = owner.task.tag;
            if (configParam != null) {
                configParam.toString();
            }
            owner.task.callback = callback;
            owner.task.logStartConfig();
            owner.task.start();
        }
    }

    /**
     * The field keeps its reference after stopping; startConfigTask replaces it on the next start.
     */
    public final void stopTask() {
        if (task != null) {
            task.logStopConfig();
            task.stop();
        }
    }
}
