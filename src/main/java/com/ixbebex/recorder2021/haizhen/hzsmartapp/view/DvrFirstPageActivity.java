/*
 * Shows the first-connection screen for a dashcam. It binds to AppService and, once bound, sends a
 * JSON "net"/"enable_forward" command through it, while the "next" button opens the system Wi-Fi
 * settings. The activity also listens on the EventBus tag DEVICE_CONNECT_STATUS. When one of the
 * listed models reports a connected status, it stores that model as the default device, starts a
 * background clock check against the camera and opens the live view, finishing itself. The clock
 * check asks the camera for its time stamp and, if the camera is more than a minute off from the
 * phone, sends a time-setting request.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;

import com.google.gson.Gson;
import com.ixmenix.baselib.utils.SpUtil;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.DvrDeviceEntity;
import com.ixbebex.recorder2021.corelink.page.activity.dvr.A60RealTimeViewActivity;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.LogUtil;
import com.ixbebex.recorder2021.corelink.utils.net.CameraCommand;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.component.AppService;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.ShortTimeTaskPool;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;

import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 设备第一次连接
 */
public class DvrFirstPageActivity extends BaseActivity implements View.OnClickListener{
    private XNaviView xnv_top = null;
    private Intent mIntent = null;
    /**
     * Holds the model of the device that just connected; it must be assigned before openRealTime
     * runs, because openRealTime saves whatever this field holds.
     */
    private DvrDeviceEntity singleDeviceEntity = null;
    /**
     * Kept so that onDestroy can unbind the same connection that init bound.
     */
    private ServiceConnection mConnection = null;
    /**
     * Stays null until onServiceConnected runs; binding is asynchronous, so the service cannot be
     * used right after bindService returns.
     */
    private AppService mService = null;
    private Gson gson = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dvr_first_page_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        // Paired with the unregister in onDestroy, so connection events reach
        // onOtherDeviceConnectStatus only while this screen exists.
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        gson = new Gson();
        xnv_top = findViewById(R.id.xnv_step_top);
        // The left and right buttons of the top bar both close the screen; a click on the middle
        // does nothing.
        xnv_top.setCallback(new NaviViewCallback() {

            @Override
            public void onMiddleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                finish();
            }

            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_step_next).setOnClickListener(this);
        mConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // 绑定成功后取得AppService的实例，然后就可以调用AppService里的方法了
                AppService.MyBinder binder = (AppService.MyBinder) service;
                // The cast only succeeds when the binder comes from AppService in the same
                // process.
                mService = binder.getService();
                if (mService != null) {
                    // Encoded by Gson as a JSON object with the keys "cmd" and "value"; HashMap
                    // does not fix the order of the keys.
                    Map<String, String> data = new HashMap<>();
                    data.put("cmd", "net");
                    data.put("value", "enable_forward");
                    mService.send(gson.toJson(data));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // BIND_AUTO_CREATE starts the service if it is not already running; mService is filled in
        // later by the callback above.
        bindService(new Intent(this, AppService.class), mConnection, BIND_AUTO_CREATE);   //绑定服务
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_step_next:
                mIntent = new Intent();
                // Sends the user to the system Wi-Fi settings to join the camera's network.
                // Finishing triggers onDestroy, which unregisters from the bus, so a later
                // connection event is no longer handled by this screen.
                mIntent.setAction(Settings.ACTION_WIFI_SETTINGS);
                startActivity(mIntent);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Every "Connected" status in the chain takes the same three steps: record the model, start
     * the clock check, and open the live view. "Disconnect" statuses and any value that is not
     * listed do nothing.
     */
    @Subscriber(tag = "DEVICE_CONNECT_STATUS")
    private void onOtherDeviceConnectStatus(Type.DeviceCodeStatus deviceCodeStatus) {
        LogUtil.e("DvrTabFragment", "" + deviceCodeStatus.getVal());
        if (deviceCodeStatus == Type.DeviceCodeStatus.A60Connected) {
            singleDeviceEntity = new DvrDeviceEntity();
            singleDeviceEntity.setModel(Type.DvrType.A60.getVal());
            // Runs on the shared short-task pool rather than AsyncTask's default serial executor.
            // The task keeps running after openRealTime finishes this activity.
            new GetTimeStamp().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool());
            openRealTime();
        } else if (deviceCodeStatus == Type.DeviceCodeStatus.A60Disconnect) {
        } else if (deviceCodeStatus == Type.DeviceCodeStatus.SG09Connected) {
            singleDeviceEntity = new DvrDeviceEntity();
            singleDeviceEntity.setModel(Type.DvrType.SG09.getVal());
            new GetTimeStamp().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool());
            openRealTime();
        } else if (deviceCodeStatus == Type.DeviceCodeStatus.SG09Disconnect) {
        } else if (deviceCodeStatus == Type.DeviceCodeStatus.F5Connected) {
            singleDeviceEntity = new DvrDeviceEntity();
            singleDeviceEntity.setModel(Type.DvrType.F5.getVal());
            new GetTimeStamp().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool());
            openRealTime();
        } else if (deviceCodeStatus == Type.DeviceCodeStatus.F5Disconnect) {
        } else if (deviceCodeStatus == Type.DeviceCodeStatus.W200Connected) {
            singleDeviceEntity = new DvrDeviceEntity();
            singleDeviceEntity.setModel(Type.DvrType.W200.getVal());
            new GetTimeStamp().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool());
            openRealTime();
        } else if (deviceCodeStatus == Type.DeviceCodeStatus.W200Disconnect) {
        } else if (deviceCodeStatus == Type.DeviceCodeStatus.W200SConnected) {
            singleDeviceEntity = new DvrDeviceEntity();
            singleDeviceEntity.setModel(Type.DvrType.W200S.getVal());
            new GetTimeStamp().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool());
            openRealTime();
        } else if (deviceCodeStatus == Type.DeviceCodeStatus.W200SDisconnect) {
        } else if (deviceCodeStatus == Type.DeviceCodeStatus.W200DConnected) {
            singleDeviceEntity = new DvrDeviceEntity();
            singleDeviceEntity.setModel(Type.DvrType.W200D.getVal());
            new GetTimeStamp().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool());
            openRealTime();
        } else if (deviceCodeStatus == Type.DeviceCodeStatus.W200DDisconnect) {
        } else if (deviceCodeStatus == Type.DeviceCodeStatus.F6Connected) {
            singleDeviceEntity = new DvrDeviceEntity();
            singleDeviceEntity.setModel(Type.DvrType.F6.getVal());
            new GetTimeStamp().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool());
            openRealTime();
        } else if (deviceCodeStatus == Type.DeviceCodeStatus.F6Disconnect) {
        } else if (deviceCodeStatus == Type.DeviceCodeStatus.EMOTIONConnected) {
            singleDeviceEntity = new DvrDeviceEntity();
            singleDeviceEntity.setModel(Type.DvrType.EMOTION.getVal());
            new GetTimeStamp().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool());
            openRealTime();
        } else if (deviceCodeStatus == Type.DeviceCodeStatus.EMOTIONDisconnect) {
        } else if (deviceCodeStatus == Type.DeviceCodeStatus.HZ_X1Connected) {
            singleDeviceEntity = new DvrDeviceEntity();
            singleDeviceEntity.setModel(Type.DvrType.HZ_X1.getVal());
            new GetTimeStamp().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool());
            openRealTime();
        } else if (deviceCodeStatus == Type.DeviceCodeStatus.HZ_X1Disconnect) {
        }
    }

    /**
     * The order matters: the default device is saved before the live view starts, and the live
     * view is given two empty strings. Finishing removes this screen from the back stack.
     */
    private void openRealTime() {
        saveDefaultDVR(singleDeviceEntity);
        startActivity(A60RealTimeViewActivity.initIntent(this, "", ""));
        finish();
    }

    /**
     * Writes the entity as JSON under the key "default_dvr_device", replacing any value saved
     * earlier.
     */
    private void saveDefaultDVR(DvrDeviceEntity item) {
        Gson gson = new Gson();
        String json = gson.toJson(item);
        SpUtil.getInstance().putString("default_dvr_device", json);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if (mConnection!=null){
            unbindService(mConnection);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns "ok" only when the camera's clock needs resyncing; every other outcome returns null,
     * and then onPostExecute does nothing.
     */
    private class GetTimeStamp extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            URL url = CameraCommand.commandTimeStampUrl();
            if (url != null) {
                String msg = CameraCommand.sendRequest(url);
                // The reply counts only if it contains both "OK" and "MJPEG.TimeStamp"; a null
                // reply or any other reply skips the check.
                if (msg != null && msg.contains("OK") && msg.contains("MJPEG.TimeStamp")) {
                    Map<String, String> timeStampMap = new HashMap<>();
                    // Splits on the platform line separator, which is "\n" on Android.
                    String[] info = msg.split(System.getProperty("line.separator"));
                    int settingDvrMode = 0;
                    for (String one : info) {
                        // The match ignores case. For example, the line
                        // "Camera.Preview.MJPEG.TimeStamp.hour=14" is stored as the key
                        // "Camera.Preview.MJPEG.TimeStamp.hour" with the value "14". A line with
                        // more than one "=" gives more than two parts and is dropped.
                        if (one.toLowerCase().indexOf("Camera.Preview.MJPEG".toLowerCase()) > -1) {
                            String[] texts = one.trim().split("=");
                            if (texts.length == 2) {
                                timeStampMap.put(texts[0].trim(), texts[1].trim());
                            }
                        } else if (one.toLowerCase().indexOf("mode".toLowerCase()) > -1) {
                            String[] texts = one.trim().split("=");
                            settingDvrMode = texts.length;
                        }
                    }

                    // The check goes on if at least one preview line was parsed, even if other
                    // time fields are missing.
                    if (timeStampMap.size() > 0) {
                        Calendar c1 = Calendar.getInstance();
                        try {
                            // Month is reduced by one because Calendar months count from zero, so
                            // "3" becomes 2, which is March. All six arguments are parsed before
                            // set is called, so a missing or non-numeric field throws first and
                            // leaves c1 at the current time. The gap then comes out near zero, and
                            // no resync happens.
                            c1.set(Integer.parseInt(timeStampMap.get("Camera.Preview.MJPEG.TimeStamp.year")),
                                    Integer.parseInt(timeStampMap.get("Camera.Preview.MJPEG.TimeStamp.month")) - 1,
                                    Integer.parseInt(timeStampMap.get("Camera.Preview.MJPEG.TimeStamp.day")),
                                    Integer.parseInt(timeStampMap.get("Camera.Preview.MJPEG.TimeStamp.hour")),
                                    Integer.parseInt(timeStampMap.get("Camera.Preview.MJPEG.TimeStamp.minute")),
                                    Integer.parseInt(timeStampMap.get("Camera.Preview.MJPEG.TimeStamp.second")));
                        } catch (Exception e) {
                        }

                        // The limit is 60 * 1000 = 60000 ms. A camera 90 s behind gives a gap of
                        // 90000, which is more than 60000, so the task returns "ok". The
                        // milliseconds field of c1 is left at the current time, so the camera's
                        // time is compared to the second.
                        if (Math.abs(System.currentTimeMillis() - c1.getTimeInMillis()) > 60 * 1000) {
                            return "ok";
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // ok 表示设备时间与手机相差超过一分钟，需要同步设备时间
            if ("ok".equals(result)) {
                // A null URL skips the sync without any error.
                URL url = CameraCommand.commandCameraTimeSettingsUrl();
                if (url != null) {
                    // Sends the time-setting request in the background on the same shared pool;
                    // its reply is not checked here.
                    new CameraCommand.SendRequest().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), url);
                }
            }
        }
    }
}
