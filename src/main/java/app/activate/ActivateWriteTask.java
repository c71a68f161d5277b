/*
 * Writes the cmd 3 activation command to the device through JDSmartConfig and reports the result.
 * On success it posts BindSuccessTask to the manager's handler. On failure it sends
 * postBindRequest and an ErrorNotifier carrying buildErrorJson output. The device's MAC is removed
 * from pendingMacs in every outcome, including thrown exceptions.
 */
package app.activate;

import com.jd.smartcloudmobilesdk.activate.ActiveBindResult;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

import org.json.JSONObject;

/**
 * 激活成功后，将激活信息写入设备的任务
 */
public class ActivateWriteTask implements Runnable {
    public final String cmd;
    public final WiFiScanDevice device;
    public final ActivateManager manager;
    public final ActiveBindResult result;

    public ActivateWriteTask(ActivateManager manager, String cmd, ActiveBindResult result,
                             WiFiScanDevice device) {
        this.manager = manager;
        this.cmd = cmd;
        this.result = result;
        this.device = device;
    }

    @Override
    public void run() {
        // Starting at "-1" makes the loop run at least once.
        String resultCode = "-1";
        String msg = "";
        int retryCount = 0;

        try {
            // 尝试 5 次向设备中写入激活数据
            while ((!"0".equals(resultCode)) && (retryCount < 5)) {
                // The counter is local, so each write task has its own five-attempt budget.
                retryCount++;

                // 发送写入数据指令
                String cmdExecResult = JDSmartConfig.getInstance().CmdExec(cmd);

                String.format("write2Device 次数 = %d result = %s", retryCount, cmdExecResult);

                // This local result shadows the field, which is why the failure branch reaches the
                // cloud result through this.result. Output that is not JSON throws and ends all
                // attempts with no callback.
                JSONObject result = new JSONObject(cmdExecResult);
                // optString gives "" for a missing code, which counts as failure and triggers
                // another attempt.
                resultCode = result.optString("code");
                msg = result.optString("msg");
            }

            if ("0".equals(resultCode)) {
                String.format("activate device 尝试了%d次 写入成功", retryCount);
                manager.handler.post(new BindSuccessTask(this));
            } else {
                // 写入失败后可以主动发起请求，告知云端激活失败
                manager.postBindRequest(this.result.getActivate().getFeed_id(), device.isIotAlpha());

                // resultCode holds the last device code after five attempts. A
                // non-numeric device code throws here.
                String errorJson = manager.buildErrorJson(Integer.parseInt(resultCode), msg);
                if ((manager.handler != null) && (manager.callback != null)) {
                    manager.handler.post(new ErrorNotifier(manager, device, errorJson));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Runs after success, failure or any Throwable, so a later activateDevice call for
            // this MAC is accepted again.
            manager.pendingMacs.remove(device.getMac());
        }
    }
}
