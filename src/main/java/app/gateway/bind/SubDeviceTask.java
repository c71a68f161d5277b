package app.gateway.bind;

import android.os.AsyncTask;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

import org.json.JSONObject;

/**
 * Sends the sync command (6) that tells the gateway about a sub-device; when the gateway answers
 * code "0" the sub-device is activated in the cloud, otherwise its code is reported as the error.
 */
public class SubDeviceTask extends AsyncTask<String, Void, String> {
    public final BindWorker binder;
    public final GatewayScanDevice subDevice;
    public final GatewayDevice gateway;

    public SubDeviceTask(BindWorker binder, GatewayScanDevice subDevice, GatewayDevice gateway) {
        this.binder = binder;
        this.subDevice = subDevice;
        this.gateway = gateway;
    }

    @Override
    protected String doInBackground(String... commands) {
        // Runs on the AsyncTask worker thread; only commands[0] is used.
        return JDSmartConfig.getInstance().CmdExec(commands[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        String code = codeOf(result);
        if ("0".equals(code)) {
            // Code "0" leads on to cloud activation; every other code ends the bind with an error.
            binder.bindSingleDevice(gateway, subDevice);
        } else {
            binder.postBindError(subDevice, binder.parseBindCode(code));
        }
    }

    /**
     * The reply's numeric "code", or "" when there is none (which maps to the generic error).
     */
    public static String codeOf(String reply) {
        try {
            String code = new JSONObject(reply).optString("code");
            // Parsed only to reject non-numeric codes; the text itself is returned. For example,
            // "12" stays "12", while "abc", a null reply or non-JSON input gives "".
            Integer.parseInt(code);
            return code;
        } catch (Exception e) {
            return "";
        }
    }
}
