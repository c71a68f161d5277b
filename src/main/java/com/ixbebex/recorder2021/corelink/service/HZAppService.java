/*
 * Detects which camera device sits behind the phone's Wi-Fi gateway and keeps the firmware file
 * for the saved default device current. On EventBus events it either probes the gateway over HTTP
 * with DeviceConnectTask or starts a one-second A50 poll timer. Both paths only send integer
 * message codes to mHandler. mHandler turns each code into a "DEVICE_CONNECT_STATUS" post, and for
 * some models also points CameraCommand at the gateway. At creation it reads the default device
 * from SpUtil, asks the server for that model's OTA version, and reconciles the answer with the
 * OTAVersionDB record. It downloads the file when the record is new, changed or incomplete on
 * disk, and stores the server's content length so the next check can verify the local copy.
 */
package com.ixbebex.recorder2021.corelink.service;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.ixmenix.baselib.utils.SpUtil;
import com.ixbebex.recorder2021.corelink.entity.DvrDeviceEntity;
import com.ixbebex.recorder2021.corelink.entity.DvrVersionEntity;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.net.CameraCommand;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitClient;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitFactory;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.SimpleSubscriber;
import com.ixbebex.recorder2021.corelink.utils.net.service.CarMonitorService;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.db.OTAVersionDB;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OTAVersionBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.ShortTimeTaskPool;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.NetWorkUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Response;

public class HZAppService extends Service {
    private Handler mHandler = null;    // 消息管理器

    /**
     * Handed to bound clients so they can reach this running instance and call its public methods,
     * such as getDownloadID and getOTAVersionByType.
     */
    public class MyBinder extends Binder {
        public Service getService() {
            return HZAppService.this;
        }
    }

    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    private Intent mIntent = null;  // 意图管理器
    private IntentFilter intentFilter = null;  // 过滤器

    private JobScheduler scheduler = null;
    private JobInfo jobInfo = null;

    private final int DEVICE_CONNECT_JOB = 0x65;

    private ConnectivityManager connectivityManager = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a fresh binder, but every binder returns the same outer service instance.
        return new MyBinder();
    }

    /**
     * Obtained in onCreate and used only by queryDownload to look up the row for downloadId.
     */
    private DownloadManager downloadManager = null;
    /**
     * Cancelled by queryDownload once the tracked download reaches a terminal or unrecognised
     * status, and again in onDestroy.
     */
    private Timer mTimer = null;
    /**
     * Recreated by each A50 check event; it fires every second until the handler cancels it after
     * enough ticks or the service is destroyed.
     */
    private Timer mA50Timer = null;
    /**
     * Counts A50 poll ticks handled since the last check event; reset to 0 whenever a new timer is
     * started.
     */
    private int mA50TimerCount = 0;
    /**
     * Filter id for queryDownload; set back to 0 when the download fails, finishes or reports a
     * status outside running or pending.
     */
    private long downloadId;

    /**
     * Each of these holds the version-type string sent to the server for one model;
     * downloadOTAByMode picks one by the saved model name, and type33 also names the folder
     * created in onCreate.
     */
    private String type1 = Type.DvrVersionType.A60.getVal();
    private String type2 = Type.DvrVersionType.A60D.getVal();
    private String type3 = Type.DvrVersionType.SG09.getVal();
    private String type4 = Type.DvrVersionType.HIDVR.getVal();
    private String type5 = Type.DvrVersionType.F6.getVal();
    private String type6 = Type.DvrVersionType.HIDVR_PRO.getVal();
    private String type7 = Type.DvrVersionType.HiDVR_F6.getVal();
    private String type8 = Type.DvrVersionType.SG09_HLA.getVal();
    private String type9 = Type.DvrVersionType.HZ_X1.getVal();
    private String type10 = Type.DvrVersionType.HS01.getVal();
    private String type11 = Type.DvrVersionType.HS02.getVal();
    private String type12 = Type.DvrVersionType.HS03.getVal();
    private String type13 = Type.DvrVersionType.F5.getVal();
    private String type14 = Type.DvrVersionType.wHIDVR.getVal();
    private String type15 = Type.DvrVersionType.wLIPSTICK.getVal();
    private String type16 = Type.DvrVersionType.wSG09p.getVal();
    private String type17 = Type.DvrVersionType.SG09p.getVal();
    private String type18 = Type.DvrVersionType.wF6.getVal();
    private String type19 = Type.DvrVersionType.wAIWAYS.getVal();
    private String type20 = Type.DvrVersionType.wINFINITI.getVal();
    private String type21 = Type.DvrVersionType.wEMOTION.getVal();
    private String type22 = Type.DvrVersionType.HIDVR_PROU.getVal();
    private String type23 = Type.DvrVersionType.HIDVR_PROUE.getVal();
    private String type24 = Type.DvrVersionType.HS02t.getVal();
    private String type25 = Type.DvrVersionType.U5a.getVal();
    private String type26 = Type.DvrVersionType.SG09a.getVal();
    private String type27 = Type.DvrVersionType.HS03t.getVal();
    private String type28 = Type.DvrVersionType.F6a.getVal();
    private String type29 = Type.DvrVersionType.W200.getVal();
    private String type30 = Type.DvrVersionType.W200S.getVal();
    private String type31 = Type.DvrVersionType.W200D.getVal();
    private String type32 = Type.DvrVersionType.EMOTION.getVal();
    private String type33 = Type.DvrVersionType.SG10.getVal();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before any message code 4101 arrives, since queryDownload dereferences it
        // without a null check.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Registration enables the @Subscriber methods below; onDestroy unregisters so a destroyed
        // instance stops receiving events.
        EventBus.getDefault().register(this);
        // The no-argument Handler binds to the looper of the thread running onCreate, so every
        // code below is handled on that thread no matter whether it came from the probe task or
        // the A50 timer thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 根据消息码分发设备连接状态
                if (msg.what == 4096) {
                    EventBus.getDefault().post(Type.DeviceCodeStatus.A60Connected, "DEVICE_CONNECT_STATUS");
                    // Connected codes for a few models also make the gateway the camera address
                    // for later CameraCommand requests; the other connected codes only post the
                    // status.
                    CameraCommand.setCameraIp(DeviceTools.getWifiGateWay());
                } else if (msg.what == 4097)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.A60Disconnect, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4099) {
                    EventBus.getDefault().post(Type.DeviceCodeStatus.SG09Connected, "DEVICE_CONNECT_STATUS");
                    CameraCommand.setCameraIp(DeviceTools.getWifiGateWay());
                } else if (msg.what == 4100)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.SG09Disconnect, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4118)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.HIDVRConnected, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4112) {
                    EventBus.getDefault().post(Type.DeviceCodeStatus.F6Connected, "DEVICE_CONNECT_STATUS");
                    CameraCommand.setCameraIp(DeviceTools.getWifiGateWay());
                } else if (msg.what == 4167) {
                    EventBus.getDefault().post(Type.DeviceCodeStatus.SG10Connected, "DEVICE_CONNECT_STATUS");
                    CameraCommand.setCameraIp(DeviceTools.getWifiGateWay());
                } else if (msg.what == 4113)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.F6Disconnect, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4120)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.HIDVR_PROConnected, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4162)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.HiDVR_F6Connected, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4152)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.SG09_HLAConnected, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4116) {
                    EventBus.getDefault().post(Type.DeviceCodeStatus.HZ_X1Connected, "DEVICE_CONNECT_STATUS");
                    CameraCommand.setCameraIp(DeviceTools.getWifiGateWay());
                } else if (msg.what == 4117)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.HZ_X1Disconnect, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4124)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.HS01Connected, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4126)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.HS02Connected, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4128)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.HS03Connected, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4103) {
                    EventBus.getDefault().post(Type.DeviceCodeStatus.F5Connected, "DEVICE_CONNECT_STATUS");
                    CameraCommand.setCameraIp(DeviceTools.getWifiGateWay());
                } else if (msg.what == 4104)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.F5Disconnect, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4130)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.wHIDVRConnected, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4132)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.wLIPSTICKConnected, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4134)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.wSG09pConnected, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4136)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.SG09pConnected, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4138)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.wF6Connected, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4154)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.wAIWAYSConnected, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4156)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.wINFINITIConnected, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4140)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.wEMOTIONConnected, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4114) {
                    EventBus.getDefault().post(Type.DeviceCodeStatus.EMOTIONConnected, "DEVICE_CONNECT_STATUS");
                    CameraCommand.setCameraIp(DeviceTools.getWifiGateWay());
                } else if (msg.what == 4115)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.EMOTIONDisconnect, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4158)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.HIDVR_PROUConnected, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4160)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.HIDVR_PROUEConnected, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4142)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.HS02tConnected, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4144)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.U5aConnected, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4146)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.SG09aConnected, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4148)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.HS03tConnected, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4150)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.F6aConnected, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4105) {
                    EventBus.getDefault().post(Type.DeviceCodeStatus.W200Connected, "DEVICE_CONNECT_STATUS");
                    CameraCommand.setCameraIp(DeviceTools.getWifiGateWay());
                } else if (msg.what == 4106)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.W200Disconnect, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4107) {
                    EventBus.getDefault().post(Type.DeviceCodeStatus.W200SConnected, "DEVICE_CONNECT_STATUS");
                    CameraCommand.setCameraIp(DeviceTools.getWifiGateWay());
                } else if (msg.what == 4108)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.W200SDisconnect, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4109) {
                    EventBus.getDefault().post(Type.DeviceCodeStatus.W200DConnected, "DEVICE_CONNECT_STATUS");
                    CameraCommand.setCameraIp(DeviceTools.getWifiGateWay());
                } else if (msg.what == 4110)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.W200DDisconnect, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4095)
                    EventBus.getDefault().post(Type.DeviceCodeStatus.ALLDisconnect, "DEVICE_CONNECT_STATUS");
                else if (msg.what == 4101)
                    queryDownload();
                else if (msg.what == 4164) {
                    // Worked through from a fresh timer: ticks one to six raise the count from 0
                    // to 6, and on the seventh tick 6 > 5 cancels the timer. Every tick, including
                    // that seventh one, still posts a status below.
                    if (mA50TimerCount > 5 && mA50Timer != null)
                        mA50Timer.cancel();
                    else
                        mA50TimerCount++;

                    // getWiFiIPAddress returns the DHCP gateway, or an empty string when there is
                    // none, and the empty string never equals this literal, so missing Wi-Fi
                    // reports A50 as disconnected.
                    if ("192.168.201.1".equalsIgnoreCase(getWiFiIPAddress()))
                        EventBus.getDefault().post(Type.DeviceCodeStatus.A50Connected, "DEVICE_CONNECT_STATUS");
                    else
                        EventBus.getDefault().post(Type.DeviceCodeStatus.A50Disconnect, "DEVICE_CONNECT_STATUS");
                }
            }
        };
        // mkdirs also creates the missing parents, so the shared download root exists too before
        // any download writes beneath it.
        File mDirFile = new File(Config.VERSION_DOWNLOAD_PATH + File.separator + type33 + File.separator);
        // Below Marshmallow, storage permission is granted at install time, so only newer systems
        // need the runtime check; without the grant, neither the folder nor the OTA check is
        // attempted.
        boolean hasPermission = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) : true;
        if (hasPermission) {
            if (!mDirFile.exists()) {
                mDirFile.mkdirs();//创建目录
            }
            downloadOTAByMode();
        }
    }

    /**
     * Looks up the saved default device and starts one version request for its model, or none when
     * nothing usable is saved.
     */
    private void downloadOTAByMode() {
        DvrDeviceEntity dvrDeviceEntity = null;
        // An empty default means no device has been saved yet, so the JSON parse is skipped and no
        // request is made.
        String defaultDvr = SpUtil.getInstance().getString("default_dvr_device", "");
        if (!TextUtils.isEmpty(defaultDvr)) {
            try {
                // Malformed JSON is swallowed and leaves the entity null, which ends the method
                // quietly.
                dvrDeviceEntity = new Gson().fromJson(defaultDvr, DvrDeviceEntity.class);
            } catch (Exception ee) {

            }
        }
        if (dvrDeviceEntity != null && dvrDeviceEntity.getModel() != null) {
            // Models are compared without case in a fixed order; the first DvrType value that
            // matches picks the matching DvrVersionType string, and a model matching none sends no
            // request.
            if (Type.DvrType.A60.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type1);
            else if (Type.DvrType.A60D.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type2);
            else if (Type.DvrType.SG09.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type3);
            else if (Type.DvrType.HIDVR.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type4);
            else if (Type.DvrType.F6.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type5);
            else if (Type.DvrType.HIDVR_PRO.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type6);
            else if (Type.DvrType.HiDVR_F6.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type7);
            else if (Type.DvrType.SG09_HLA.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type8);
            else if (Type.DvrType.HZ_X1.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type9);
            else if (Type.DvrType.HS01.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type10);
            else if (Type.DvrType.HS02.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type11);
            else if (Type.DvrType.HS03.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type12);
            else if (Type.DvrType.F5.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type13);
            else if (Type.DvrType.wHIDVR.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type14);
            else if (Type.DvrType.wLIPSTICK.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type15);
            else if (Type.DvrType.wSG09p.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type16);
            else if (Type.DvrType.SG09p.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type17);
            else if (Type.DvrType.wF6.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type18);
            else if (Type.DvrType.wAIWAYS.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type19);
            else if (Type.DvrType.wINFINITI.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type20);
            else if (Type.DvrType.wEMOTION.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type21);
            else if (Type.DvrType.HIDVR_PROU.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type22);
            else if (Type.DvrType.HIDVR_PROUE.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type23);
            else if (Type.DvrType.HS02t.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type24);
            else if (Type.DvrType.U5a.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type25);
            else if (Type.DvrType.SG09a.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type26);
            else if (Type.DvrType.HS03t.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type27);
            else if (Type.DvrType.F6a.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type28);
            else if (Type.DvrType.W200.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type29);
            else if (Type.DvrType.W200S.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type30);
            else if (Type.DvrType.W200D.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type31);
            else if (Type.DvrType.EMOTION.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type32);
            else if (Type.DvrType.SG10.getVal().equalsIgnoreCase(dvrDeviceEntity.getModel()))
                getOTAVersionByType(type33);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops new connect or A50 events from starting work on a service that
        // is going away.
        EventBus.getDefault().unregister(this);
        // Both timers run on their own threads, so they must be cancelled or they would keep
        // sending messages after the service is destroyed.
        if (mTimer != null)
            mTimer.cancel();
        if (mA50Timer != null)
            mA50Timer.cancel();
    }

    /**
     * Each event starts one probe on the shared short-task pool; the boolean payload plays no part
     * in the probe.
     */
    @Subscriber(tag = "DEVICE_CONNECT_LOOP_A60")
    public void setConnectA60Loop(boolean isRunning) {
        //发送链接请求
        DeviceConnectTask task = new DeviceConnectTask();
        task.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool());
    }

    /**
     * One-shot gateway probe: it reads the camera's preview timestamp properties and maps the
     * reported mode to a handler message code.
     */
    public class DeviceConnectTask extends AsyncTask<Void, Void, String> {
        private String url = "";
        String ip = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The gateway is read once per task, so the URL and the empty-ip check in
            // doInBackground both use the same address.
            ip = DeviceTools.getWifiGateWay();
            url = "http://" + ip + "/cgi-bin/Config.cgi?action=get&property=Camera.Preview.MJPEG.TimeStamp.*";
        }

        @Override
        protected String doInBackground(Void... v) {
            // With no gateway, no request is sent and the null result is later reported as code
            // 4095.
            if (!TextUtils.isEmpty(ip)) {
                try {
                    URL httpURL = new URL(url);
                    // Any failure, including a malformed URL or a network error, is caught below
                    // and also yields null.
                    return CameraCommand.sendRequest(httpURL);
                } catch (Exception e) {

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A task finishing after mHandler was never set sends nothing.
            if (mHandler != null) {
                // A reply is treated as coming from a device only if it contains "Camera.Preview"
                // in any letter case; anything else, including null, sends 4095, which the handler
                // posts as all devices disconnected.
                if (!TextUtils.isEmpty(s) && s.toLowerCase().indexOf("Camera.Preview".toLowerCase()) > -1) {
                    // TextUtil.pareResult turns the reply into key/value pairs; only its "mode"
                    // entry is read here.
                    HashMap<String, String> resultMap = TextUtil.pareResult(s);
                    if (resultMap != null && resultMap.containsKey("mode")) {
                        String deviceName = resultMap.get("mode");
                        // A present but empty mode sends no message at all, unlike a missing mode
                        // key, which sends 4096.
                        if (!TextUtils.isEmpty(deviceName)) {
                            if (Type.DvrType.SG09.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4099);
                            } else if (Type.DvrType.HIDVR.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4118);
                            } else if (Type.DvrType.F6.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4112);
                            } else if (Type.DvrType.HIDVR_PRO.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4120);
                            } else if (Type.DvrType.HiDVR_F6.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4162);
                            } else if (Type.DvrType.SG09_HLA.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4152);
                            } else if (Type.DvrType.HZ_X1.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4116);
                            } else if (Type.DvrType.HS01.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4124);
                            } else if (Type.DvrType.HS02.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4126);
                            } else if (Type.DvrType.HS03.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4128);
                            } else if (Type.DvrType.F5.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4103);
                            } else if (Type.DvrType.wHIDVR.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4130);
                            } else if (Type.DvrType.wLIPSTICK.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4132);
                            } else if (Type.DvrType.wSG09p.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4134);
                            } else if (Type.DvrType.SG09p.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4136);
                            } else if (Type.DvrType.wF6.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4138);
                            } else if (Type.DvrType.wAIWAYS.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4154);
                            } else if (Type.DvrType.wINFINITI.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4156);
                            } else if (Type.DvrType.wEMOTION.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4140);
                            } else if (Type.DvrType.HIDVR_PROU.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4158);
                            } else if (Type.DvrType.HIDVR_PROUE.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4160);
                            } else if (Type.DvrType.HS02t.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4142);
                            } else if (Type.DvrType.U5a.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4144);
                            } else if (Type.DvrType.SG09a.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4146);
                            } else if (Type.DvrType.HS03t.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4148);
                            } else if (Type.DvrType.F6a.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4150);
                            } else if (Type.DvrType.W200.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4105);
                            } else if (Type.DvrType.W200S.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4107);
                            } else if (Type.DvrType.W200D.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4109);
                            } else if (Type.DvrType.EMOTION.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4114);
                            } else if (Type.DvrType.SG10.getVal().equalsIgnoreCase(deviceName)) {
                                mHandler.sendEmptyMessage(4167);
                            } else {
                                // A non-empty mode that matches none of the listed models,
                                // including the A60 models, which have no branch of their own,
                                // falls back to 4096, the A60 connected code, and so also sets the
                                // camera IP.
                                mHandler.sendEmptyMessage(4096);
                            }
                        }
                    } else {
                        // A preview reply with no usable mode is also treated as the A60 device.
                        mHandler.sendEmptyMessage(4096);
                    }
                } else {
                    mHandler.sendEmptyMessage(4095);
                }
            }
        }
    }

    /**
     * Returns the id queryDownload filters on; after a terminal status this is 0.
     */
    public long getDownloadID() {
        return downloadId;
    }

    // 查询下载信息
    private void queryDownload() {
        // Runs on the handler thread each time code 4101 is handled; it reads one snapshot of the
        // download and reports it.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        // These defaults stay when the cursor has no row, so an unknown id reports -1 bytes, -1
        // total and status 0.
        long bytesSoFar = -1, totalBytes = -1, status = 0L;
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            // Only the first row is read; the filter by id means at most one is expected.
            if (cursor != null && cursor.moveToFirst()) {
                bytesSoFar = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                totalBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Status 0 from a missing row, or a status not compared here such as paused, reaches the
        // last branch, which also clears the id and stops the timer.
        if (status == DownloadManager.STATUS_FAILED) {
            downloadId = 0;
            if (mTimer != null)
                mTimer.cancel();
            LogUtil.E("dev_tag", "下载失败");
        } else if (status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PENDING) {
            // Integer percentage, for example 512 of 2048 bytes gives 51200 / 2048 = 25; a zero
            // total gives 0 instead of dividing by zero.
            int progress = totalBytes != 0 ? (int) (bytesSoFar * 100 / totalBytes) : 0;
            LogUtil.E("dev_tag", progress + "");
        } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
            downloadId = 0;
            if (mTimer != null)
                mTimer.cancel();
            LogUtil.E("dev_tag", "下载成功");
        } else if (status == DownloadManager.ERROR_UNKNOWN) {
            downloadId = 0;
            if (mTimer != null)
                mTimer.cancel();
        } else {
            downloadId = 0;
            if (mTimer != null)
                mTimer.cancel();
        }
        // Posted for every outcome, with the raw status in the third slot, so listeners see
        // running progress as well as terminal results and must read the status themselves.
        EventBus.getDefault().post(new long[]{bytesSoFar, totalBytes, status},"UPDATE_VERSION_PROGRESS");
    }

    /**
     * Asks the server for the latest version of one model, reconciles the answer with the stored
     * OTAVersionDB record, and starts a download when the local copy is absent, outdated or
     * incomplete.
     */
    public void getOTAVersionByType(String type){
        // The schedulers transformer comes from RetrofitClient, so which threads run the request
        // and onSuccess is decided there.
        RetrofitFactory.getCarMonitorService().getDvrVersion("2",type)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<DvrVersionEntity>(){
                    @Override
                    public void onSuccess(DvrVersionEntity dvrVersionEntity) {
                        // A null body leaves the database untouched and starts no download.
                        if(dvrVersionEntity == null) return;
                        Log.e("szhz", "type=" + dvrVersionEntity.getOtaTypeModel());
                        Type.DvrVersionType.HZ_X1.getVal().equalsIgnoreCase(dvrVersionEntity.getOtaTypeModel());
                        // Records are keyed by the server's model string, so a null record means
                        // this model has never been checked before.
                        OTAVersionBean otaVersionBean = OTAVersionDB.getInstance().getEntityByType(dvrVersionEntity.getOtaTypeModel());
                        //不存在则新建并下载；版本相同且本地文件完整则跳过下载；其余情况更新记录并下载
                        boolean isCreateTask = false;
                        // First check for this model: insert a record built from the server reply
                        // and always download.
                        if (otaVersionBean == null) {
                            OTAVersionBean addOTABean = new OTAVersionBean();
                            addOTABean.setDeviceType(dvrVersionEntity.getOtaTypeModel());
                            addOTABean.setLcoalPath(Config.VERSION_DOWNLOAD_PATH + File.separator + dvrVersionEntity.getOtaTypeModel() + File.separator + dvrVersionEntity.getFileName());
                            addOTABean.setDownloadName(dvrVersionEntity.getFileName());
                            addOTABean.setVersionNo(dvrVersionEntity.getVersionNo());
                            addOTABean.setUrl(dvrVersionEntity.getFileUrl());
                            OTAVersionDB.getInstance().addEntity(addOTABean);
                            // The new id is read back by type after the insert so DownloadCall can
                            // find this record by id and store the file length in it.
                            addOTABean.setId(OTAVersionDB.getInstance().getIDByType(addOTABean.getDeviceType()));
                            otaVersionBean = addOTABean;
                            isCreateTask = true;
                        } else if (otaVersionBean.getVersionNo() != null && otaVersionBean.getVersionNo().equals(dvrVersionEntity.getVersionNo()) && !TextUtils.isEmpty(otaVersionBean.getUrl())) {
                            long id = otaVersionBean.getId() != null ? otaVersionBean.getId() : 0;
                            File file = new File(Config.VERSION_DOWNLOAD_PATH + File.separator + dvrVersionEntity.getOtaTypeModel() + File.separator + dvrVersionEntity.getFileName());
                            // For example, a stored length of 1048576 against a file of 524288
                            // bytes, or no stored length at all, means an earlier download did not
                            // finish, so the file is fetched again.
                            if (!file.exists() || (otaVersionBean.getServiceFileLen() == null) || (file.length() != otaVersionBean.getServiceFileLen()))
                                isCreateTask = true;
                            // The record is still refreshed from the server reply even when the
                            // download is skipped, so a changed URL or file name is kept.
                            otaVersionBean.setVersionNo(dvrVersionEntity.getVersionNo());
                            otaVersionBean.setDownloadName(dvrVersionEntity.getFileName());
                            otaVersionBean.setLcoalPath(Config.VERSION_DOWNLOAD_PATH + File.separator + dvrVersionEntity.getOtaTypeModel() + File.separator + dvrVersionEntity.getFileName());
                            otaVersionBean.setUrl(dvrVersionEntity.getFileUrl());
                            OTAVersionDB.getInstance().updateEntity(otaVersionBean);
                        } else {
                            // Reached when the version changed, no version was stored, or no URL
                            // was stored; the record takes the server's values and the file is
                            // downloaded.
                            isCreateTask = true;
                            otaVersionBean.setVersionNo(dvrVersionEntity.getVersionNo());
                            otaVersionBean.setDownloadName(dvrVersionEntity.getFileName());
                            otaVersionBean.setLcoalPath(Config.VERSION_DOWNLOAD_PATH + File.separator + dvrVersionEntity.getOtaTypeModel() + File.separator + dvrVersionEntity.getFileName());
                            otaVersionBean.setUrl(dvrVersionEntity.getFileUrl());
                            OTAVersionDB.getInstance().updateEntity(otaVersionBean);
                        }
                        // otaVersionBean is non-null in every branch here; the flag alone decides
                        // whether a download starts.
                        if (isCreateTask && otaVersionBean != null) {
                            downloadDvrOTAFile(otaVersionBean);
                        }
                    }

                    @Override
                    public boolean onFail(String errorMsg) {
                        Log.e(getClass().getSimpleName(), "-------6    " );
                        return true;
                    }
                });
    }

    /**
     * Starts an asynchronous download of the record's URL and hands the response to DownloadCall;
     * an empty URL starts nothing.
     */
    private void downloadDvrOTAFile(OTAVersionBean bean){
        HashMap<String, String> header = new HashMap<>();
        // The request carries the platform WebView user agent and an empty Content-Type header.
        header.put("User-Agent", WebSettings.getDefaultUserAgent(this));
        header.put("Content-Type", "");
        if(!TextUtils.isEmpty(bean.getUrl())){
            Call<ResponseBody> call = RetrofitClient.getInstance(this,"",header).create(CarMonitorService.class).download(bean.getUrl());
            call.enqueue(new DownloadCall(bean));
        }
    }

    /**
     * Writes a successful download response to the record's local path and stores the server's
     * content length in the matching database record.
     */
    class DownloadCall implements retrofit2.Callback<ResponseBody> {

        OTAVersionBean bean;
        public DownloadCall(OTAVersionBean bean) {
            this.bean = bean;
        }
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // Unsuccessful HTTP responses are ignored, leaving both the file and the record as
            // they were.
            if(response.isSuccessful()){
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    File file = new File(bean.getLcoalPath());
                    // Checked before any directory or file is created, so a local path that
                    // resolves outside the download root writes nothing; the IOException is caught
                    // below and only printed.
                    if (!isInsideDownloadDir(file)) {
                        throw new IOException("Download path outside of version folder: " + file.getPath());
                    }
                    // Creates the per-model folder, which onCreate only created for one model.
                    file.getParentFile().mkdirs();
                    ResponseBody responseBody = response.body();
                    // Copy buffer of 4 MiB; each read fills at most that much, and only the bytes
                    // actually read are written.
                    byte[] temp = new byte[1024 * 1024 * 4];
                    long allSize = responseBody.contentLength();
                    inputStream = responseBody.byteStream();
                    outputStream = new FileOutputStream(file);

                    LogUtil.E("vendor_tag", responseBody.contentLength()+"");
                    int len;
                    // The length is stored before the copy starts, so a copy cut short leaves a
                    // file shorter than this value, and the next version check re-downloads it.
                    // When the server sends no length, OkHttp reports -1, which no file length
                    // matches, so that file is fetched again on every check.
                    if (mHandler != null) {
                        long id = bean.getId() != null ? bean.getId() : 0;
                        OTAVersionBean otaVersionBean = OTAVersionDB.getInstance().getEntityByID(id);
                        if (otaVersionBean != null){
                            otaVersionBean.setServiceFileLen(new Long(responseBody.contentLength()));
                            OTAVersionDB.getInstance().updateEntity(otaVersionBean);
                        }
                    }
                    // The stream is copied to the end, overwriting any earlier file at the same
                    // path.
                    while ((len = inputStream.read(temp)) != -1) {
                        outputStream.write(temp, 0, len);
                    }

                    outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed in the finally block even after a failed copy; a
                    // close failure is printed and not rethrown.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Transport failures are only logged; the record keeps its earlier length, so the next
            // version check decides again whether to download.
            LogUtil.E("vendor_tag","download error   :"+t.getLocalizedMessage());
        }


    }

    /**
     * Each event restarts the A50 poll: the old timer is cancelled, the tick count is reset, and a
     * new timer fires at once and then every 1000 ms.
     */
    @Subscriber(tag = "TAG_CHECK_A50_CONNECT_STATUS")
    public void getA50Connect(boolean isRunning) {
        // Cancelling first keeps only one A50 timer feeding the handler at a time.
        if (mA50Timer != null) mA50Timer.cancel();
        mA50TimerCount = 0;
        mA50Timer = new Timer();
        mA50Timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 4164;
                msg.arg1 = 0;
                // Runs on the Timer thread, so it only sends code 4164; the handler thread does
                // the counting, the Wi-Fi lookup and the post.
                mHandler.sendMessage(msg);
            }
        }, 0, 1000);

    }

    /**
     * Tells whether a file's resolved path lies strictly below the OTA download root; both sides
     * are made canonical, so ".." parts and symbolic links cannot slip past the check.
     */
    private static boolean isInsideDownloadDir(File file) throws IOException {
        String base = new File(Config.VERSION_DOWNLOAD_PATH + File.separator).getCanonicalPath();
        // Adding the separator keeps sibling folders out: with a root of /a/v, the path /a/v2/x
        // does not start with "/a/v/" and is rejected, and the root itself is rejected too.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    /**
     * Returns the Wi-Fi DHCP gateway address as a dotted string via NetWorkUtils.intToIp, not the
     * phone's own address.
     */
    private String getWiFiIPAddress() {
        WifiManager wifi_service = (WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifi_service.getDhcpInfo();
        // A missing DHCP record or a zero gateway yields an empty string instead of a formatted
        // 0.0.0.0.
        return (dhcpInfo != null && dhcpInfo.gateway != 0) ? NetWorkUtils.intToIp(dhcpInfo.gateway) : "";
    }

}
