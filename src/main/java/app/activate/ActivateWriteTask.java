package app.activate;

import com.jd.smartcloudmobilesdk.activate.ActiveBindResult;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

import org.json.JSONObject;

/**
 * 激活成功后，将激活信息写入设备的任务
 */
public class ActivateWriteTask implements Runnable {
    /**
     * cmd is the complete command JSON sent to the device. result supplies the feed id for the
     * failure request.
     */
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

    /**
     * Runs on its own thread. The finally block removes the MAC on every exit path, including
     * exceptions.
     */
    @Override
    public void run() {
        String resultCode = "-1";
        String msg = "";

        try {
            // 尝试 5 次向设备中写入激活数据
            while ((!"0".equals(resultCode)) && (manager.retryCount < 5)) {
                // The counter lives on the manager, so write tasks running at the same time share
                // one five-attempt budget.
                manager.retryCount++;

                // 发送写入数据指令
                String cmdExecResult = JDSmartConfig.getInstance().CmdExec(cmd);

                String.format("write2Device 次数 = %d result = %s", manager.retryCount, cmdExecResult);

                // A reply that is not JSON throws and ends the loop. The catch only prints it, so
                // no callback fires.
                JSONObject result = new JSONObject(cmdExecResult);
                resultCode = result.optString("code");
                msg = result.optString("msg");
            }
            manager.retryCount = 0;

            if ("0".equals(resultCode)) {
                String.format("activate device 尝试了%d次 写入成功", manager.retryCount);
                manager.handler.post(new BindSuccessTask(this));
            } else {
                // 写入失败后可以主动发起请求，告知云端激活失败
                manager.postBindRequest(this.result.getActivate().getFeed_id(), device.isIotAlpha());

                // resultCode is "-1" if the counter was already at 5 and no attempt ran. A
                // non-numeric device code throws here.
                String errorJson = manager.buildErrorJson(Integer.parseInt(resultCode), msg);
                if ((manager.handler != null) && (manager.callback != null)) {
                    manager.handler.post(new ErrorNotifier(manager, device, errorJson));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            manager.pendingMacs.remove(device.getMac());
        }
    }
}
