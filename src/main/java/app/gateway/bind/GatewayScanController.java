/*
 * Drives automatic discovery and binding of sub devices for one gateway. startScan cancels any
 * earlier scan, starts a 20 s countdown that reports ticks to the scan callback, and schedules
 * ScanPollTask every 3 s with a command-2 request. DeviceScanCallback ends polling when it finds
 * devices, and the countdown ends the whole scan when it runs out. stopScan is shared by
 * startScan, the callback and the countdown, while bindDevice hands one scanned device to the
 * BindWorker.
 */
package app.gateway.bind;

import android.os.CountDownTimer;

import com.jd.smartcloudmobilesdk.gateway.GatewayBindCallback;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanCallback;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import core.sdk.internal.util.CodecUtil;

public class GatewayScanController extends BindBase {
    /**
     * Non-null only while a countdown exists, and stopScan(true) cancels and clears it.
     */
    public CountDownTimer timeoutTimer;
    public ScanSession session;
    public GatewayScanCallback scanCallback;

    public void bindDevice(GatewayDevice gateway, GatewayScanDevice scanDevice,
                           GatewayBindCallback bindCallback) {
        if (gateway != null) {
            // Protocol 1 is what syncSubDevice later sends, while the manual path sets 3.
            gateway.getSubDevice().setProtocol(1);
        }

        // Must be set before syncSubDevice, whose errors are posted only when bindCallback is
        // non-null.
        binder.bindCallback = bindCallback;
        binder.syncSubDevice(gateway, scanDevice);
    }

    /*__启动设备扫描*/
    public void startScan(GatewayDevice device,
                          GatewayScanCallback scanCallback) {
        if (device == null) {
            return;
        }
        // Cancels the previous countdown and poll timer, so an earlier scan does not keep running
        // beside this one.
        stopScan(true);
        // 启动倒计时器
        long timeoutMs = 20000; // 20秒超时
        // Ticks every 1000 ms for 20000 ms, and the same 20000 is passed as the value reported as
        // elapsed.
        this.timeoutTimer = new ScanCountdownTimer(this, timeoutMs, 1000, timeoutMs);
        timeoutTimer.start();
        // 保存回调
        this.scanCallback = scanCallback;

        // 创建扫描会话
        session = new ScanSession(device.getProduct_uuid(), 1);
        ScanSession session = this.session;
        DeviceScanCallback callback = new DeviceScanCallback(this, device);
        if (session.timer == null) {
            session.timer = new Timer();
        }
        session.stopped = false;
        String time = "" + System.currentTimeMillis();
        String random = "" + new Random().nextInt(9999);
        // app_rand is the first 32 characters of the encoded time-plus-random text, so time 123
        // with random 45 encodes "12345". The encoding must be at least 32 characters long, and
        // random ranges from 0 to 9998.
        String appRand = CodecUtil.encode(time + random).substring(0, 32);
        int status = session.status;
        String productUuid = session.productUuid;
        JSONObject idt = new JSONObject();
        try {
            idt.put("app_rand", appRand);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> command = new HashMap<>();
        command.put("cmd", 2);
        command.put("status", status);
        command.put("productuuid", productUuid);
        command.put("idt", idt);
        String commandJson = new JSONObject(command).toString();
        // 每3秒发送一次扫描指令
        session.timer.schedule(new ScanPollTask(session, commandJson, appRand, callback), 0L, 3000L);
    }

    /*___停止扫描*/
    public final void stopScan(boolean stopTimer) {
        // stopScan(false) keeps the countdown, while stopScan(true) cancels it as well.
        if (stopTimer && timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        if (session != null) {
            // The session is marked stopped and its Timer is cancelled and cleared, because a
            // cancelled java.util.Timer cannot be scheduled again.
            session.stopped = true;
            Timer timer = session.timer;
            if (timer != null) {
                timer.cancel();
                session.timer = null;
            }
        }
    }
}
