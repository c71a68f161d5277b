/*
 * Shows a live remote video view of a bound device next to a map, using an RTC engine for the
 * stream and a bound MQTT service for device commands. The device and an optional alarm come from
 * the launching intent; the alarm's coordinates place a car marker on the map, and the user's own
 * position is added on each start. Live view needs both the activity started and the MQTT service
 * connected: openLiving checks both, publishes a start command to the device topic, then joins an
 * RTC channel named from the device IMEI with local capture off. Holding the speak button turns on
 * local audio; onStop publishes a stop command and mutes streams, and onDestroy leaves the channel
 * and unbinds the service. Map view lifecycle calls are forwarded from each activity callback.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.reflect.TypeToken;
import com.hizen.mqtt.IMqttCallbackInterface;
import com.hizen.mqtt.IMqttServiceInterface;
import com.hizen.smart.agora.Constants;
import com.hizen.smart.agora.rtc.AgoraEventHandler;
import com.hizen.smart.agora.rtc.EventHandler;
import com.hizen.smart.agora.ui.VideoGridContainer;
import com.hizen.smart.agora.utils.FileUtil;
import com.ixmenix.baselib.utils.SpUtil;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.utils.ConstantsUtils;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.MQParams;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.component.AppMQTTService;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BoxState;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceAlarmInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.RemoteLimitEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.PermissionUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Registered with the AgoraEventHandler as an EventHandler so engine callbacks reach this
 * activity; of those callbacks, only first decoded remote video and user offline do any work here.
 */
public class NewOpenEyeRemoteActivity extends BaseActivity implements EventHandler {

    private final String Tag = this.getClass().getSimpleName();
    private XNaviView nv_top = null;
    private VideoGridContainer vgc_living = null;
    private TextView tv_speak = null;
    private ImageView iv_fullscreen = null;
    private MapView mv_map = null;

    /**
     * Created once in initData; if creation throws, it stays null and later calls such as
     * joinChannel or the talk button would fail.
     */
    private RtcEngine mRtcEngine = null;
    private AgoraEventHandler agoraEventHandler = null;
    /**
     * Device from the intent extra "selectdevice"; its identity id and box IMEI build every MQTT
     * topic and the RTC channel name.
     */
    private BindDeviceEntity selectDeviceEntity = null;
    private DeviceAlarmInfoEntity mLastAlarmInfoEntity = null;
    private UserEntity mUserEntity = null;
    private Intent mIntent = null;
    private ServiceConnection mConn = null;


    /**
     * Null until onServiceConnected, so openLiving, publish and checkOrSubcribeTopic all test it
     * before use.
     */
    private IMqttServiceInterface mIMqttServiceInterface = null;

    private Timer checkIotTimer;
    private int checkIotCount = 0;


    /**
     * True between onStart and onStop; together with a bound service it gates openLiving.
     */
    private boolean startFlag = false;
    private AMap map = null;
    private MarkerOptions carMarkerOption = null;
    private Marker carMarker = null;
    private Marker userMarker = null;


    private RemoteLimitEntity mLimitEntity = null;
    /**
     * Gson type used to read the stored daily limit record in openLimit.
     */
    private Type mType1 = null;
    /**
     * Day-only format, so its output changes once per calendar day and serves as the key for
     * resetting the limit record's date.
     */
    private SimpleDateFormat mFormat = null;

    private SimpleDateFormat mFormat2 = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_open_eye_remote_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        initView();
        mv_map.onCreate(savedInstanceState);
        initData();
    }

    private void initView() {

        nv_top = (XNaviView) findViewById(R.id.nv_open_remote_top);
        vgc_living = (VideoGridContainer) findViewById(R.id.live_video_grid_layout);
        tv_speak = (TextView) findViewById(R.id.tv_open_remote_speak_press_speak);
        // Press-to-talk: local audio is on only while the finger is down, and CANCEL is handled
        // like UP so a gesture stolen by a parent still mutes the microphone.
        tv_speak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mRtcEngine.enableLocalAudio(true);
                    tv_speak.setText(R.string.release_btn_mute);
                } else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    mRtcEngine.enableLocalAudio(false);
                    tv_speak.setText(R.string.hold_to_talk);
                }
                // Consuming the touch is what makes the UP and CANCEL events of the same gesture
                // arrive here.
                return true;
            }
        });
        iv_fullscreen = (ImageView) findViewById(R.id.iv_open_remote_fullscreen);
        mv_map = (MapView) findViewById(R.id.mv_open_remote_gaode_map);
        map = mv_map.getMap();
        map.getUiSettings().setScaleControlsEnabled(true);

    }

    private void initData() {

        // Both formats use the default locale and time zone; they are built here once rather than
        // per call.
        mFormat = new SimpleDateFormat("yyyy-MM-dd");
        mFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mType1 = new TypeToken<RemoteLimitEntity>() {
        }.getType();


        mUserEntity = UserInfoHelper.getLoginUserInfo();
        Serializable intentSerializable = getIntent().getSerializableExtra("selectdevice");
        Serializable intentSerializable2 = getIntent().getSerializableExtra("selectalarm");


        // Without a device the activity finishes, but initData still runs to its end with
        // selectDeviceEntity left null.
        if (intentSerializable != null) {
            selectDeviceEntity = (BindDeviceEntity) intentSerializable;
        } else {
            finish();
        }

        if (intentSerializable2 != null) {
            mLastAlarmInfoEntity = (DeviceAlarmInfoEntity) intentSerializable2;
        }


        mConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder boundService) {
                mIMqttServiceInterface = IMqttServiceInterface.Stub.asInterface(boundService);
                try {
                    // These callbacks run over the service's binder interface, so onMessageArrived
                    // is not on the UI thread.
                    mIMqttServiceInterface.setMqttCallback(new IMqttCallbackInterface.Stub() {
                        @Override
                        public void onMessageArrived(String topic, String message) throws RemoteException {
                            Log.d(Tag, "onMessageArrived:" + message);
                            onDevMessageArrived(topic, message);
                        }

                        @Override
                        public void onDisConnected() throws RemoteException {

                        }

                        @Override
                        public void onConnectComplete() throws RemoteException {
                            checkOrSubcribeTopic();
                            // Covers the case where onStart ran before the service connected.
                            openLiving();
                        }
                    });
                    // The service connects to the broker as the signed-in user.
                    mIMqttServiceInterface.setUserInfoAndConnect(mUserEntity.getPhone(), mUserEntity.getPassword());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        mIntent = new Intent(this, AppMQTTService.class);
        bindService(mIntent, mConn, BIND_AUTO_CREATE);

        agoraEventHandler = new AgoraEventHandler();
        try {
            // The engine reports through agoraEventHandler, which fans events out to added
            // handlers such as this activity.
            mRtcEngine = RtcEngine.create(getApplicationContext(), "YOUR_AGORA_APP_ID", agoraEventHandler);
            mRtcEngine.setLogFile(FileUtil.initializeLogFile(this));
            agoraEventHandler.addHandler(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //title-start

        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View leftView) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
            }

            @Override
            public void onMiddleClick(View view) {
            }
        });

        //地图移动到底部警情上
        if (mLastAlarmInfoEntity != null && !TextUtils.isEmpty(mLastAlarmInfoEntity.getLat())
                && !TextUtils.isEmpty(mLastAlarmInfoEntity.getLng())) {

            double lat = -1;
            double lng = -1;

            // A parse failure leaves the -1 defaults in place, and the marker below is still added
            // with them.
            try {
                lat = Double.parseDouble(mLastAlarmInfoEntity.getLat());
                lng = Double.parseDouble(mLastAlarmInfoEntity.getLng());
            } catch (Exception ex) {

            }

            addLatLonPoint("当前位置", lat, lng);
        }


    }

    @Override
    protected void onStart() {
        super.onStart();

        // The permission check and the user location lookup run on every start, not only the
        // first.
        PermissionUtils.checkPermission(this);
        startFlag = true;
        openLiving();
        // false keeps the camera on the alarm marker placed in initData instead of moving it to
        // the user.
        getUserLocation(false);

    }

    private void openLimit() {


        // Counts live-view openings per day in shared preferences under "limit_remote_entity",
        // only when Config.isOpenLimit is set.
        if (Config.isOpenLimit) {

            String date2 = mFormat.format(new Date());

            String json = SpUtil.getInstance().getString("limit_remote_entity", "");

            if (!TextUtils.isEmpty(json)) {
                try {
                    // A corrupt or unreadable stored value is ignored and replaced with a fresh
                    // record below.
                    mLimitEntity = GsonUtils.getInstance().getGson().fromJson(json, mType1);
                } catch (Exception ex) {

                }
            }

            if (mLimitEntity == null) {
                mLimitEntity = new RemoteLimitEntity();
            }

            // When the stored date is not today's, the record gets today's date and is written
            // back before the count is raised.
            if (!date2.equalsIgnoreCase(mLimitEntity.getDate())) {
                mLimitEntity.setDate(date2);
                json = GsonUtils.getInstance().getGson().toJson(mLimitEntity);
                //重置数据
                SpUtil.getInstance().putString("limit_remote_entity", json);

            }

            // One more opening is counted and the whole record is stored again as JSON.
            mLimitEntity.setLiving(mLimitEntity.getLiving() + 1);

            json = GsonUtils.getInstance().getGson().toJson(mLimitEntity);
            Log.e("hz-ii", json);

            SpUtil.getInstance().putString("limit_remote_entity", json);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs onResume and onPause forwarded to draw and release its rendering.
        mv_map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mv_map.onPause();
    }

    private void openLiving() {
        // Live view starts only when the activity is started and the MQTT service is bound. Both
        // onStart and the service's onConnectComplete call this, so whichever happens last
        // triggers it, and the stream is not started before the start command can be published.
        if (startFlag && mIMqttServiceInterface != null) {
            onLivingStart();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mv_map.onSaveInstanceState(outState);
    }


    private void joinChannel() {

        // Profile and role are passed as raw numbers; local video and audio are then switched off
        // so the app only receives until the talk button is pressed.
        mRtcEngine.setChannelProfile(1);
        mRtcEngine.enableVideo();
        mRtcEngine.setClientRole(1);
        mRtcEngine.setBeautyEffectOptions(false, Constants.DEFAULT_BEAUTY_OPTIONS);
        mRtcEngine.enableLocalVideo(false);
        mRtcEngine.enableLocalAudio(false);
        mRtcEngine.setParameters("{\"che.audio.specify.codec\":\"OPUSFB\"}");

        // The channel name is the box IMEI, with "2" appended only when it is 12 characters long:
        // "123456789012" becomes "1234567890122", while a 15-character IMEI is used unchanged. A
        // null token and uid 0 let the engine assign this client's uid.
        int ret = mRtcEngine.joinChannel(null, selectDeviceEntity.getBoxImei().length() == 12 ?
                (selectDeviceEntity.getBoxImei() + "2") : (selectDeviceEntity.getBoxImei()), "", 0);
        Log.d(Tag, "mRtcEngine.joinChannel ret=" + ret);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
        // Engine callbacks arrive off the UI thread, and the video views may only be touched on
        // the UI thread, so rendering is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                renderRemoteUser(uid);
            }
        });
    }

    @Override
    public void onUserOffline(final int uid, int reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeRemoteUser(uid);
            }
        });
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    @Override
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
    }

    @Override
    public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
    }

    @Override
    public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
    }

    @Override
    public void onLastmileQuality(final int quality) {
    }

    @Override
    public void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result) {

    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
    }


    /**
     * Each remote uid gets its own renderer surface added to the grid container, keyed by uid so
     * removeRemoteUser can find it.
     */
    private void renderRemoteUser(int uid) {

        SurfaceView surface = prepareRtcVideo(uid, false);
        vgc_living.addUserVideoSurface(uid, surface, false);

    }

    protected SurfaceView prepareRtcVideo(int uid, boolean local) {
        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
        if (local) {
            mRtcEngine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_FIT, 0));
        } else {
            // Remote video uses hidden mode, which fills the surface and crops the overflow, with
            // the first mirror mode from the shared constants.
            mRtcEngine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid, Constants.VIDEO_MIRROR_MODES[0]));
        }
        return surface;
    }


    public void onWakeup(View view) {
        wakeup();
    }

    /**
     * The start command is published before the channel is joined, and remote audio and video are
     * unmuted in case a previous onLivingStop muted them.
     */
    public void onLivingStart() {
        livingStart();
        joinChannel();
        mRtcEngine.muteAllRemoteVideoStreams(false);
        mRtcEngine.muteAllRemoteAudioStreams(false);
    }

    /**
     * Does not leave the channel; it sends the stop command and mutes both directions, so a later
     * onLivingStart joins again on the same engine.
     */
    public void onLivingStop() {
        livingStop();
        mRtcEngine.muteAllRemoteVideoStreams(true);
        mRtcEngine.muteAllRemoteAudioStreams(true);
        mRtcEngine.enableLocalVideo(false);
        mRtcEngine.enableLocalAudio(false);

    }


    private void removeRemoteUser(int uid) {

        // Clears the local video canvas and drops the uid's surface from the grid.
        mRtcEngine.setupLocalVideo(null);
        vgc_living.removeUserVideo(uid, false);
    }

    //唤醒语音
    public void wakeup() {
        sendSimpleCommand("wakeup");
    }

    //发送简单指令
    private void sendSimpleCommand(String cmd) {
        // The command is wrapped as a "boxState" payload addressed "tobox" and sent at QoS 2,
        // exactly-once delivery in MQTT, not retained.
        BoxState boxstate = new BoxState();
        boxstate.setCmd(cmd);
        boxstate.setTo("tobox");
        publish(getCurDevPubTopic(), MQParams.getSimplePlayload("boxState",
                GsonUtils.getInstance().getGson().toJson(boxstate)), 2, false);
    }

    private String getCurDevPubTopic() {
        // For example identity "A" and IMEI "B" give "A/B/thing/property/todevice".
        return selectDeviceEntity.getIdentityId() + "/" + selectDeviceEntity.getBoxImei()
                + "/thing/property/todevice";
    }


    private void publish(String topic, String payload, int qos, boolean retained) {
        // Subscriptions are made sure of before each publish so replies on the device topics are
        // not missed.
        checkOrSubcribeTopic();
        if (mIMqttServiceInterface != null) {
            try {
                // When the service is not bound yet, the message is dropped without notice.
                mIMqttServiceInterface.publish(topic, payload, qos, retained);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }


    }

    private void checkOrSubcribeTopic() {
        try {
            // Only topics the service reports as not yet subscribed are subscribed, so repeated
            // calls do not duplicate subscriptions.
            if (mIMqttServiceInterface != null) {
                List<String> list = getCurDevSubTopics();
                for (String value : list) {
                    if (!mIMqttServiceInterface.isSubscribe(value)) {
                        mIMqttServiceInterface.subscribe(value);
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private List<String> getCurDevSubTopics() {
        List<String> list = new ArrayList();
        // The user topic is added only when the user has an open id, since getDevWillMessage
        // builds on it.
        if (mUserEntity != null && mUserEntity.getOpenId() != null) {
            list.add(getDevWillMessage());
        }
        if (selectDeviceEntity != null && selectDeviceEntity.getBoxImei() != null) {
            list.add(selectDeviceEntity.getIdentityId() + "/" + selectDeviceEntity.getBoxImei()
                    + "/thing/event/disconnected");
            // A 12-character IMEI subscribes to every topic under the device with the MQTT
            // multi-level wildcard; other lengths subscribe only to property changes. Both also
            // get the disconnected event topic.
            if (selectDeviceEntity.getBoxImei().length() == 12) {
                list.add(selectDeviceEntity.getIdentityId() + "/" + selectDeviceEntity.getBoxImei()
                        + "/#");
            } else {
                list.add(selectDeviceEntity.getIdentityId() + "/" + selectDeviceEntity.getBoxImei()
                        + "/thing/property/change");
            }
        }
        return list;
    }


    public void livingStart() {
        sendSimpleCommand("cmd_remote_livestream_start");
    }

    public void livingStop() {
        sendSimpleCommand("cmd_remote_livestream_stop");
    }


    private String getDevWillMessage() {
        // Ends in the multi-level wildcard, so every topic under identity id and user open id is
        // matched.
        return selectDeviceEntity.getIdentityId() + "/" + mUserEntity.getOpenId()
                + "/" + "#";

    }

    private void onDevMessageArrived(String topic, String message) {
        // Logs the calling thread name, which is the binder thread rather than the main thread.
        Log.e("hz-ii", Thread.currentThread().getName());

        if (isFinishing()) {
            return;
        }

        // Any arriving message cancels and clears a pending check timer.
        if (checkIotTimer != null) {
            checkIotTimer.cancel();
            checkIotTimer = null;
        }

        ResponeXLEntity<String> responeBaseEntity = new ResponeXLEntity<String>();
        JSONObject jsonObject = null;
        try {
            // A payload that is not valid JSON leaves jsonObject null and is otherwise ignored.
            jsonObject = new JSONObject(message);
        } catch (Exception exception) {

        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag first keeps a late onConnectComplete from starting the live view while
        // the activity is stopped.
        startFlag = false;
        onLivingStop();
    }


    private void getUserLocation(boolean moveTo) {
        ConstantsUtils.getUserLocation(this, new ConstantsUtils.OnGetLocationListener() {
            @Override
            public void onSuccess(MarkerOptions markerOptions) {
                // Only one user marker exists at a time; the previous one is removed before the
                // new one is added.
                if (userMarker != null) {
                    userMarker.remove();
                }
                userMarker = map.addMarker(markerOptions);
                if (moveTo) {
                    // The camera centres on the user at zoom 15 with no tilt or rotation.
                    CameraUpdate cu = CameraUpdateFactory
                            .newCameraPosition(new CameraPosition(markerOptions.getPosition(), 15, 0, 0));
                    map.moveCamera(cu);
                }
            }
        });


    }


    private void addLatLonPoint(String key, double lat, double lng) {
        // Like the user marker, the car marker is replaced, never added a second time.
        if (carMarker != null) {
            carMarker.remove();
        }
        //构建Marker对象
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(lat, lng));
        // The snippet shows the label and raw coordinates, for example "key : 30.5,114.3".
        markerOption.title(key).snippet(key + " : " + lat + "," + lng);
        markerOption.draggable(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.hz_playback_car_icon));
        carMarkerOption = markerOption;
        carMarker = map.addMarker(markerOption);
        CameraUpdate cu = CameraUpdateFactory
                .newCameraPosition(new CameraPosition(markerOption.getPosition(), 15, 0, 0));
        map.moveCamera(cu);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The channel is left here, but the engine itself stays created in this method.
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }

        if (agoraEventHandler != null) {
            // Removing the handler stops engine callbacks from reaching this destroyed activity.
            agoraEventHandler.removeHandler(this);
        }
        // Pairs with the bindService in initData; mConn is always set there before the bind, so
        // this call has a connection to release.
        unbindService(mConn);
        mv_map.onDestroy();

    }
}
