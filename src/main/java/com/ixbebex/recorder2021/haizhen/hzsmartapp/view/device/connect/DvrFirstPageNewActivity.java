/*
 * Connection screen that binds to AppService at creation and, once bound, sends a JSON net command
 * through it, while its next button opens the system Wi-Fi settings and closes the screen. It
 * listens on the event bus tag "DEVICE_CONNECT_STATUS". For each recognised "Connected" status it
 * builds a device entity for that model, starts a background camera-clock check, saves the entity
 * as JSON in shared preferences and opens the real-time view before finishing. The clock check
 * reads the camera timestamp and sends the camera time-setting command when camera and phone
 * differ by more than one minute. onDestroy undoes the service binding and bus registration made
 * during creation.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.device.connect;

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
import com.ixmenix.baselib.view.BaseTopView;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.DvrDeviceEntity;
import com.ixbebex.recorder2021.corelink.page.activity.dvr.A60RealTimeViewActivity;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.LogUtil;
import com.ixbebex.recorder2021.corelink.utils.net.CameraCommand;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.component.AppService;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.ShortTimeTaskPool;

import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Desc:行车记录仪首页
 */
public class DvrFirstPageNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the Wi-Fi settings intent built in onClick.
     */
    private Intent mIntent = null;
    private BaseTopView btvTitle;
    /**
     * Assigned by each connected branch of the status handler just before openRealTime, which
     * persists it, so it must be set before openRealTime runs.
     */
    private DvrDeviceEntity singleDeviceEntity = null;
    private ServiceConnection mConnection = null;
    private AppService mService = null;
    /**
     * Created in init before bindService, so it exists when onServiceConnected serializes the
     * command map.
     */
    private Gson gson = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dvr_first_page_new);

        DeviceTools.setFullScreen(DvrFirstPageNewActivity.this);
        DeviceTools.setLightStatusBar(this, true);

        // Registered before init and paired with unregister in onDestroy, so status events reach
        // this screen only while it is alive.
        EventBus.getDefault().register(this);

        init();
    }

    private void init() {
        gson = new Gson();
        btvTitle = findViewById(R.id.btv_connect_title);
        btvTitle.getIvStart().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.tv_step_next).setOnClickListener(this);

        //AppService连接
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // The cast holds only if AppService's onBind returns an AppService.MyBinder; any
                // other binder type throws ClassCastException here.
                AppService.MyBinder binder = (AppService.MyBinder) iBinder;
                mService = binder.getService();
                if (mService != null) {
                    // Gson turns this two-entry map into a JSON object with "cmd" = "net" and
                    // "value" = "enable_forward", sent as one string through the service.
                    HashMap<String, String> socketMap = new HashMap<String, String>();
                    socketMap.put("cmd", "net");
                    socketMap.put("value", "enable_forward");
                    mService.send(gson.toJson(socketMap));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };

        // BIND_AUTO_CREATE starts AppService if needed; the binding lasts until onDestroy unbinds
        // the same connection object.
        bindService(new Intent(this, AppService.class), mConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_step_next) {
            //进入wifi设置
            mIntent = new Intent();
            mIntent.setAction(Settings.ACTION_WIFI_SETTINGS);
            startActivity(mIntent);
            // Finishing here removes this screen from the back stack, and its onDestroy
            // unregisters from the bus, so connection events after leaving for Wi-Fi settings no
            // longer reach it.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 设备连接状态变化，已连接时保存设备并打开实时画面
     */
    @Subscriber(tag = "DEVICE_CONNECT_STATUS")
    private void onOtherDeviceConnectStatus(Type.DeviceCodeStatus deviceCodeStatus) {
        // Logs the status value under the tag "DvrTabFragment" before any branch is chosen.
        LogUtil.e("DvrTabFragment", "" + deviceCodeStatus.getVal());

        // Every Connected branch below does the same three things with a different model value:
        // new entity, timestamp check, openRealTime. Disconnect branches and unlisted statuses
        // change nothing.
        if (deviceCodeStatus == Type.DeviceCodeStatus.A60Connected) {
            singleDeviceEntity = new DvrDeviceEntity();
            singleDeviceEntity.setModel(Type.DvrType.A60.getVal());

            // The clock check runs on the shared pool independently of this screen; openRealTime
            // finishes the activity right after, and onPostExecute touches no views.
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

    private void openRealTime() {
        // Saving first means the stored default device is already updated when the real-time
        // screen starts; the entity must have been set by the event handler.
        saveDefaultDVR(singleDeviceEntity);
        // The real-time view is opened with two empty string arguments, then this screen finishes.
        startActivity(A60RealTimeViewActivity.initIntent(this, "", ""));
        finish();
    }

    private void saveDefaultDVR(DvrDeviceEntity entity) {
        // Serializes the entity with a fresh Gson and overwrites whatever was stored under
        // "default_dvr_device", so only the most recent connected device is kept.
        Gson gson = new Gson();
        String json = gson.toJson(entity);
        SpUtil.getInstance().putString("default_dvr_device", json);
    }

    /**
     * 读取摄像机时间，与手机时间相差超过1分钟时同步摄像机时间
     */
    private class GetTimeStamp extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // A null command URL skips the request and yields null, so no time sync happens.
            URL url = CameraCommand.commandTimeStampUrl();//获取摄像机时间的命令

            if (url != null) {
                String strResult = CameraCommand.sendRequest(url);

                // The reply is parsed only when it contains both "OK" and "MJPEG.TimeStamp"; any
                // other reply, including null, yields null.
                if (strResult != null && strResult.contains("OK") && strResult.contains("MJPEG.TimeStamp")) {
                    Map<String, String> appParams = new HashMap<String, String>();
                    String strSeperator = System.getProperty("line.separator");
                    // Splits on the platform line separator; the trim on each part removes
                    // leftover whitespace such as a trailing carriage return.
                    String[] aryResult = strResult.split(strSeperator);

                    for (String result : aryResult) {
                        // Matches case-insensitively; a line such as
                        // "Camera.Preview.MJPEG.TimeStamp.minute=7" becomes key
                        // "Camera.Preview.MJPEG.TimeStamp.minute" and value "7", while lines with
                        // no '=' or more than one are dropped.
                        if (result.toLowerCase().indexOf("Camera.Preview.MJPEG".toLowerCase()) > -1) { //摄像机时间
                            String[] tmp = result.trim().split("=");
                            if (tmp.length == 2) {
                                appParams.put(tmp[0].trim(), tmp[1].trim());
                            }
                        } else if (result.toLowerCase().indexOf("mode".toLowerCase()) > -1) { //模式设置
                            String[] tmp = result.trim().split("=");
                            if (tmp.length == 2) {
                            }
                        }
                    }

                    if (appParams.size() > 0) {
                        // getInstance starts from the current time, and the six-field set leaves
                        // milliseconds untouched, so the camera time keeps the phone's current
                        // millisecond part.
                        Calendar calendar = Calendar.getInstance();
                        try {
                            // Calendar months are zero-based, so a camera month of 3 becomes 2. If
                            // any of the six keys is missing, parseInt(null) throws
                            // NumberFormatException, which the catch turns into a null calendar.
                            calendar.set(Integer.parseInt(appParams.get("Camera.Preview.MJPEG.TimeStamp.year")),
                                    Integer.parseInt(appParams.get("Camera.Preview.MJPEG.TimeStamp.month")) - 1, Integer.parseInt(appParams.get("Camera.Preview.MJPEG.TimeStamp.day"))
                                    , Integer.parseInt(appParams.get("Camera.Preview.MJPEG.TimeStamp.hour")), Integer.parseInt(appParams.get("Camera.Preview.MJPEG.TimeStamp.minute"))
                                    , Integer.parseInt(appParams.get("Camera.Preview.MJPEG.TimeStamp.second")));
                        } catch (Exception e) {
                            // A null calendar means the camera time could not be read, so no sync
                            // is requested.
                            calendar = null;
                        }

                        // Fields are read in the phone's default time zone; the threshold is 60000
                        // ms in either direction, so a camera 90 s off (90000 ms) triggers a sync
                        // and one 30 s off does not.
                        if (calendar != null && Math.abs(System.currentTimeMillis() - calendar.getTimeInMillis()) > 60 * 1000) {  //与系统时间的时间差大于1分钟
                            return "ok";
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread; only the "ok" result sends the time-setting URL, as a
            // separate task on the same pool.
            if ("ok".equals(result)) {
                URL url = CameraCommand.commandCameraTimeSettingsUrl();    //设置摄像机时间
                if (url != null)
                    new CameraCommand.SendRequest().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), url);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mConnection is always assigned in init, which onCreate calls, so this unbinds the
        // connection bound there.
        if (mConnection != null) {
            unbindService(mConnection);
        }

        EventBus.getDefault().unregister(this);
    }
}
