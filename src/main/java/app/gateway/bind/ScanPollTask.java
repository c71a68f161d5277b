/*
 * Polls a gateway for sub-devices during a scan. Each timer tick runs the scan command through
 * JDSmartConfig and keeps the reply only when its code is "0". It turns the reply's device array
 * into GatewayScanDevice objects, each tagged with its raw JSON and appRand, and posts them to the
 * callback on the main thread. The shared ScanSession is checked before the command is sent and
 * again before delivery.
 */
package app.gateway.bind;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.gateway.GatewayDeviceIdt;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanCallback;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;
import com.jd.smartcloudmobilesdk.utils.JLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.TimerTask;

/**
 * One round of a gateway scan: sends the scan command and hands the devices found to the callback
 * on the main thread. A reply without devices or with a code other than "0" reports nothing.
 */
public class ScanPollTask extends TimerTask {

    private static final String TAG = "ScanPollTask";

    public final ScanSession session;
    public final String command;
    public final String appRand;
    public final GatewayScanCallback callback;
    /**
     * Bound to the main looper, so onScanResult runs on the main thread while the scan itself runs
     * on the timer thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ScanPollTask(ScanSession session, String command, String appRand, GatewayScanCallback callback) {
        this.session = session;
        this.command = command;
        this.appRand = appRand;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (session.stopped || session.timer == null) {
            return;
        }
        final List<GatewayScanDevice> devices = scan();
        if (devices == null || devices.isEmpty()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the session can be stopped while the post waits in the
                // queue.
                if (!session.stopped && callback != null) {
                    callback.onScanResult(devices);
                }
            }
        });
    }

    private List<GatewayScanDevice> scan() {
        try {
            JLog.o(TAG, "scan command = " + command);
            String reply = JDSmartConfig.getInstance().CmdExec(command);
            JLog.o(TAG, "scan result = " + reply);
            JSONObject json = new JSONObject(reply);
            if (!"0".equals(json.optString("code"))) {
                return null;
            }
            String deviceJson = json.optString("device");
            List<GatewayScanDevice> devices = new Gson().fromJson(deviceJson, new ScanDeviceListType(null).getType());
            if (devices == null) {
                return null;
            }
            // The same string is parsed a second time so device i gets element i's raw JSON text;
            // optString gives "" past the array's end.
            JSONArray array = new JSONArray(deviceJson);
            for (int i = 0; i < devices.size(); i++) {
                devices.get(i).setOriginal(array.optString(i));
                GatewayDeviceIdt idt = devices.get(i).getD_idt();
                if (idt != null) {
                    idt.setApp_rand(appRand);
                }
            }
            return devices;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
