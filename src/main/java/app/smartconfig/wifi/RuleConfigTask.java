/*
 * Builds a JSON rule from the config parameters, encodes it with RuleEncoder and hands the bytes
 * to a ConfigTask that sends them in timed rounds, reporting error 101 on the handler when
 * encoding yields nothing. stop cancels that ConfigTask by setting done and interrupting its
 * worker, and both methods end with the base completion hooks.
 */
package app.smartconfig.wifi;

import android.text.TextUtils;

import app.smartconfig.wifi.rule.RuleEncoder;

import com.jd.smartcloudmobilesdk.utils.AsyncTask;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RuleConfigTask extends BaseConfigTask {
    /**
     * The running ConfigTask, kept so stop can cancel it; stays null when start produced no
     * encoding.
     */
    public AsyncTask<Void, Void, Void> task;

    @Override
    public void start() {
        super.start();
        String TAG = this.tag;
        try {
            JSONObject ruleParams = new JSONObject();
            ruleParams.put("ssid", this.configParam.getWifiSSID());
            ruleParams.put("pass", this.configParam.getWifiPwd());
            ruleParams.put("pro_uuid", this.configParam.getProductUuid());
            ruleParams.put("config_type", this.configParam.getConfigType());
            // mac_id is added only for a non-empty MAC, so an absent MAC leaves the key out
            // entirely.
            if (!TextUtils.isEmpty(this.configParam.getDeviceMac())) {
                ruleParams.put("mac_id", this.configParam.getDeviceMac());
            }
            byte[] result = null;
            try {
                String rule = ruleParams.toString();
                // Fields are read back from the serialized rule, and the whole rule string is also
                // passed to the encoder.
                JSONObject obj = new JSONObject(rule);
                String pro_uuid = obj.optString("pro_uuid");
                String ssid = obj.optString("ssid");
                String pass = obj.optString("pass");
                String bssid = obj.optString("bssid");
                String config_type = obj.optString("config_type");
                // Any exception here leaves result null, which sends control to the error branch.
                result = RuleEncoder.encode(config_type, ssid, pass, rule);
            } catch (Exception e2) {
            }
            if (result != null) {
                this.task = new ConfigTask(this, result);
                this.task.execute(new Void[0]);
            }
            else {
                String error = String.format(Locale.getDefault(), "{\"status\": %d,\"error\": {\"errorCode\": %d,\"errorInfo\":\"%s\"}}", 101, 101, "JDLinkConfig rule is empty");
                // The failure is posted only when both handler and callback are set; otherwise
                // nothing reports it.
                if (!(this.handler == null || this.callback == null)) {
                    this.handler.post(new ConfigFailedRunnable(this, error));
                }
            }
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        onStartComplete();
    }

    @Override
    public void stop() {
        super.stop();
        String TAG = this.tag;
        AsyncTask<Void, Void, Void> task = this.task;
        if (task != null) {
            // mark the task cancelled and wake its worker thread
            task.done = true;
            Thread worker = task.workerThread;
            if (worker != null) {
                worker.interrupt();
            }
        }
        onStopComplete();
    }
}
