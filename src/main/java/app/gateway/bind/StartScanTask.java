/*
 * Runs one scan command off the main thread, then looks for the target gateway in the reply on the
 * UI thread. doInBackground passes the command text to the SDK's CmdExec. onPostExecute parses the
 * device array and tags each entry with its raw JSON and this scan's app_rand. When an entry's
 * feed id matches the gateway, it records that entry and calls bindManually. If the gateway still
 * has no scan device afterwards, a 201 error is posted.
 */
package app.gateway.bind;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.gateway.GatewayBindError;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayDeviceIdt;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.util.log.LogUtil;

@SuppressWarnings({"unchecked", "rawtypes"})
public class StartScanTask extends AsyncTask {
    public final ManualBindManager binder;
    public final String appRand;
    public final GatewayDevice device;
    public final Map params;

    public StartScanTask(ManualBindManager binder, String appRand, GatewayDevice device, Map params) {
        this.binder = binder;
        this.appRand = appRand;
        this.device = device;
        this.params = params;
    }

    @Override
    public Object doInBackground(Object[] args) {
        String str = null;
        // execute must be given String arguments, and only the first one is sent.
        String[] commands = (String[]) args;
        try {
            String tag = binder.tag;
            String message = "startScan executeString = " + commands[0];
            str = JDSmartConfig.getInstance().CmdExec(commands[0]);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Returns null when the command throws, which onPostExecute treats as no reply.
        return str;
    }

    @Override
    public void onPostExecute(Object result) {
        String str = (String) result;
        String tag = binder.tag;
        LogUtil.log("startScan result = ", str);

        try {
            // A null reply becomes "", which org.json rejects with a JSONException, so the finally
            // block reports 201.
            JSONObject json = new JSONObject(str == null ? "" : str);
            String code = json.optString("code");
            if ("0".equals(code)) {
                String deviceJson = json.optString("device");
                Gson gson = new Gson();
                // The same text is parsed twice: Gson builds the typed objects, and the JSONArray
                // keeps each element's raw JSON by index.
                List gatewayScanDevices = gson.fromJson(deviceJson, (new ScanDeviceListType(this)).getType());
                if (gatewayScanDevices != null && gatewayScanDevices.size() > 0) {
                    JSONArray array = new JSONArray(deviceJson);

                    for (int i = 0; i < gatewayScanDevices.size(); ++i) {
                        ((GatewayScanDevice) gatewayScanDevices.get(i)).setOriginal(array.optString(i));
                        GatewayDeviceIdt idt = ((GatewayScanDevice) gatewayScanDevices.get(i)).getD_idt();
                        if (idt != null) {
                            idt.setApp_rand(this.appRand);
                        }

                        // Each entry whose feed id equals the gateway's is recorded and starts
                        // bindManually.
                        if (this.device.getFeed_id().equals(((GatewayScanDevice) gatewayScanDevices.get(i)).getFeedid())) {
                            this.device.setScanDevice((GatewayScanDevice) gatewayScanDevices.get(i));
                            this.binder.bindManually(this.device, this.params);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Checks the gateway rather than this reply, so a scan device set earlier also
            // suppresses the 201 error.
            if (this.device.getScanDevice() == null) {
                ManualBindManager.postError(binder, null, new GatewayBindError("201", "未发现设备"));
            }
        }
    }
}
