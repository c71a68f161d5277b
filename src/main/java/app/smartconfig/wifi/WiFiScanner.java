/*
 * Scans for devices by sending a JSON command through the JDSmartConfig singleton's CmdExec,
 * parsing the returned device array with Gson, stamping each device and filtering by product UUID
 * when one is set. The fields productUuid, challenge, iotAlpha, stopped and timer are set on the
 * scanner and read by scanDevices and by ScanTask on each tick. Results go to the main-looper
 * handler, so scan callbacks run on the main thread.
 */
package app.smartconfig.wifi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import core.sdk.internal.util.CodecUtil;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.confignet.wifi.DeviceIdt;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WiFiScanner {

    /**
     * Bound to the main looper so posted result runnables run on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public String iotAlpha;
    public boolean stopped;
    public Timer timer;
    public String productUuid;
    public String challenge;

    public final List<WiFiScanDevice> scanDevices(String cmdExec, String str_rand) {
        try {
            JLog.o("JDWiFiScanner", "startScan exeStr = " + cmdExec);
            String CmdExec = JDSmartConfig.getInstance().CmdExec(cmdExec);
            JLog.o("JDWiFiScanner", "startScan result = " + CmdExec);
            JSONObject json = new JSONObject(CmdExec);
            // Any code other than the string "0", including a missing one, which optString reads
            // as empty, means no devices.
            if (!"0".equals(json.optString("code"))) {
                return null;
            }
            String devStr = json.getString("device");
            List<WiFiScanDevice> deviceList = (List) new Gson().fromJson(devStr, new DeviceListToken(this).getType());
            if (deviceList == null || deviceList.size() <= 0) {
                return null;
            }

            // The same text is parsed again as a JSONArray, indexed in step with deviceList, to
            // keep each device's raw JSON.
            JSONArray jsonArray = new JSONArray(devStr);
            for (int i = 0; i < deviceList.size(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                // The raw copy stored through setOriginal has psk blanked and devcategory set to
                // 0.
                object.put("psk", "");
                object.put("devcategory", 0);
                deviceList.get(i).setOriginal(object.toString());
                DeviceIdt d_idt = deviceList.get(i).getD_idt();
                // Devices without an identity block skip the app_rand stamp.
                if (d_idt != null) {
                    d_idt.setApp_rand(str_rand);
                }
                deviceList.get(i).setIotAlpha(this.iotAlpha);
            }
            // With a non-empty productUuid only matching devices are kept, and contains drops
            // repeats as judged by WiFiScanDevice.equals; an empty productUuid returns every
            // device.
            if (!TextUtils.isEmpty(this.productUuid)) {
                List<WiFiScanDevice> arrayList = new ArrayList<>();
                for (WiFiScanDevice aW_devs : deviceList) {
                    if (this.productUuid.equals(aW_devs.getProductuuid()) && !arrayList.contains(aW_devs)) {
                        arrayList.add(aW_devs);
                    }
                }
                return arrayList;
            }
            return deviceList;
        } catch (Exception e) {
            // Any exception, such as a malformed response, ends in null, the same result as
            // finding no devices.
            e.printStackTrace();
            return null;
        }
    }

    public final void setChallenge(String challenge) {
        // An empty challenge is replaced by the first 32 characters of a hash of the current time
        // plus a random number from 0 to 9998.
        if (TextUtils.isEmpty(challenge)) {
            challenge = CodecUtil.hash(new StringBuilder().append(System.currentTimeMillis()).toString() + new Random().nextInt(9999)).substring(0, 32);
        }
        this.challenge = challenge;
    }

    public final void setProductUuid(String productUuid) {
        String str;
        // Null is stored as an empty string, so scanDevices treats it as no filter.
        if (productUuid == null) {
            str = "";
        } else {
            str = productUuid;
        }
        this.productUuid = str;
    }

    public final void notifyResults(List<WiFiScanDevice> devices, WiFiScanCallback callback) {
        // Null and empty lists are dropped, so the callback only receives non-empty results.
        if (devices == null || devices.isEmpty()) {
            return;
        }
        this.handler.post(new ScanResultRunnable(this, callback, devices));
    }

    /**
     * For productUuid "p1" and challenge "r1" this gives JSON with cmd 2, productuuid "p1" and idt
     * {"app_rand":"r1"}, in no fixed key order.
     */
    public final String buildScanCommand(String productUuid, String challenge) {
        JSONObject object = new JSONObject();
        try {
            object.put("app_rand", challenge);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", 2);
        map.put("productuuid", productUuid);
        map.put("idt", object);
        return new JSONObject(map).toString();
    }

}
