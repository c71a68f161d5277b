package app.gateway.bind;

import android.os.AsyncTask;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.gateway.ActiveSucceed;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

import java.util.List;

/**
 * Writes a sub-device's activation data through the gateway (command 3); when the gateway answers
 * code "0" the sub-device is reported to the cloud, otherwise its code is reported as the error.
 */
public class BindTask extends AsyncTask<String, Void, String> {
    public final BindWorker binder;
    public final GatewayScanDevice subDevice;
    public final GatewayDevice gateway;
    public final List<ActiveSucceed> activeSucceedList;

    public BindTask(BindWorker binder, GatewayScanDevice subDevice, GatewayDevice gateway,
                    List<ActiveSucceed> activeSucceedList) {
        this.binder = binder;
        this.subDevice = subDevice;
        this.gateway = gateway;
        this.activeSucceedList = activeSucceedList;
    }

    @Override
    protected String doInBackground(String... commands) {
        // Runs on the AsyncTask worker thread; only commands[0] is used.
        return JDSmartConfig.getInstance().CmdExec(commands[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread. A missing or non-numeric code becomes "", which parseBindCode
        // treats as the generic error.
        String code = SubDeviceTask.codeOf(result);
        if ("0".equals(code)) {
            binder.reportSubDevices(gateway, subDevice, activeSucceedList);
        } else {
            binder.postBindError(subDevice, binder.parseBindCode(code));
        }
    }
}
