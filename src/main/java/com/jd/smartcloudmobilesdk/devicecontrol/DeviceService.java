/*
 * An Android service that owns one SocketConnection and runs a JSON subscription protocol over it.
 * Commands arrive as intents: NETWORK_STATUS reconnects, OPEN_SERVICE runs the connect task on the
 * shared executor and creates the broadcaster, and the two subscribe codes record feedId and
 * D_DETAIL before queuing a ConnectionMessageTask. As the connection's listener, it builds
 * header-plus-body frames for auth and other messages and parses replies in readMsg. An auth reply
 * starts heartbeats, and each heartbeat reply re-sends the subscription while D_DETAIL is set.
 * Subscribe replies and pushed snapshots are rebroadcast as INIT_MSG and MESSAGE_ACTION for
 * DeviceControlManager.handlerReceiver. OPEN_SERVICE has to come before any reply that is
 * rebroadcast, because the broadcaster is only created there.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import app.device.connection.ConnectionMessageTask;
import app.device.connection.SocketConnection;
import app.device.identity.MessageBroadcaster;
import app.device.identity.TaskExecutorConfig;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceService extends Service implements SocketConnection.ConnectionListener{

	/** 长链接连接状态标识 **/
	public static final String NETWORK_STATUS = "network_status";

	/** 开启长链接 **/
	public static final String OPEN_SERVICE = "open_service";

	/** 取消订阅 **/
	public static final String UNSUB_SNAPSHOT = "unsub_snapshot";

	/** 添加订阅 **/
	public static final String GET_SUB_SNAPSHOT = "sub_snapshot";

	/** 收到消息更新 **/
	public static final String MESSAGE_ACTION = "message_ACTION";

	/** 第一次获取设备信息 **/
	public static final String INIT_MSG = "init_msg";

	/** feed_id **/
	public String feedId;

	/**
	 * Code for the auth frame; readMsg recognises its reply as "auth_resp".
	 */
	public static final String auth = "auth";

	/** socket连接 **/
	public SocketConnection connection;

	/** 广播操作 **/
	public MessageBroadcaster broadcaster;

	/** 是否已订阅设备 **/
	public boolean D_DETAIL;

	/**
	 * Stamped into every outgoing header and kept in step with incoming replies by readMsg, within
	 * the range 100 to about 1001.
	 */
	public int seq = 100;

	@Override
	public IBinder onBind(Intent intent) {
		// The Binder exposes no methods, so clients control the service only through startService
		// intents.
		return new LocalBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Created once per service instance; every later command acts on this connection.
		connection = new SocketConnection(this, this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 处理各种网络连接命令
		if(intent != null){
			getAction(intent);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	public void getAction(Intent intent) {
		String action = intent.getAction();
		String message = "onStart() --> action = " + action;
        // The action selects the command, and unknown actions are ignored.
        if (action.equals(NETWORK_STATUS)) {
			connection.reconnect();
        } else if (action.equals(OPEN_SERVICE)) {
			// Connecting runs on the shared executor rather than the main thread. The broadcaster
			// is created here for later rebroadcasts.
			TaskExecutorConfig.executor.execute(connection.connectRunnable);
			broadcaster = MessageBroadcaster.create(this);
		} else if (action.equals(GET_SUB_SNAPSHOT)) {
			subscribe(intent, GET_SUB_SNAPSHOT);
		} else if (action.equals(UNSUB_SNAPSHOT)) {
			subscribe(intent, UNSUB_SNAPSHOT);
		}
	}

	@Override
	public void onDestroy() {
		// destroyed is set before the heartbeat runnable is posted, so the run it triggers
		// observes the flag.
		connection.destroyed = true;
		connection.handler.post(connection.heartbeatRunnable);
		super.onDestroy();

	}

	public final void subscribe(Intent intent, String code) {

		// feedId is overwritten before the empty check, so an intent without feed_id clears the
		// stored id and sends nothing.
		feedId = intent.getStringExtra("feed_id");
		String message = "feed_id=" + feedId;
		if (TextUtils.isEmpty(feedId)) {
			return;
		} else {
			if (code.equals(UNSUB_SNAPSHOT)) {
				D_DETAIL = false;
			} else if (code.equals(GET_SUB_SNAPSHOT)) {
				// While this stays true, every heartbeat reply re-sends the subscription for
				// feedId.
				D_DETAIL = true;
			}
			TaskExecutorConfig.executor.execute(new ConnectionMessageTask(this, code));
		}
	}

	/**
	 * @param code 消息类型，如 heartbeat 心跳、sub_snapshot 设备订阅、unsub_snapshot 取消设备订阅
     */
	@Override
	public String connectionMsg(String feedId, String code) {
		Map<String, Object> header = new HashMap<String, Object>();
		JSONObject jsonObject = new JSONObject();
		header.put("code", code);
		header.put("version", "1.0");
		header.put("device_id", AppManager.InstanceHolder.instance.getDeviceUUID());
		header.put("plat","android");
		header.put("os_version", Build.VERSION.RELEASE);
		header.put("app","WeLian");
		header.put("app_version", AppManager.InstanceHolder.instance.getVersionName());
		header.put("network","wifi");
		// The current seq is sent as is; only readMsg advances it.
		header.put("seq", seq);
		JSONObject jsonObjectHeader = new JSONObject();
		for (Map.Entry<String, Object> entry : header.entrySet()) {
			try {
				jsonObjectHeader.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONObject jsonObjectBody = new JSONObject();
		try {
			// An empty feedId leaves the body empty. This is how readMsg's heartbeat call, which
			// passes "", produces a body-less frame.
			if (!TextUtils.isEmpty(feedId)) {
				jsonObjectBody.put("feed_id", feedId);
			}
			jsonObject.put("header", jsonObjectHeader);
			jsonObject.put("body", jsonObjectBody);
		} catch (JSONException e) {
			JLog.d( "DeviceService", "发送数据失败=======" + e.toString());
			e.printStackTrace();
		}

		JLog.d("DeviceService", "发送数据=======" + jsonObject.toString());

		return jsonObject.toString();
	}

	@Override
	public String initAuth() {
		Map<String, Object> header = new HashMap<String, Object>();
		Map<String, Object> body = new HashMap<String, Object>();
		JSONObject jsonObject = new JSONObject();
		header.put("code", auth);
		header.put("version", "1.0");
		header.put("device_id", AppManager.InstanceHolder.instance.getDeviceUUID());
		header.put("plat","android");
		header.put("os_version",Build.VERSION.RELEASE);
		header.put("app","WeLian");
		header.put("app_version", AppManager.InstanceHolder.instance.getVersionName());
		header.put("network","wifi");
		header.put("seq",seq);
		JSONObject jsonObject1 = new JSONObject();
		for (Map.Entry<String, Object> entry : header.entrySet()) {
			try {
				jsonObject1.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The auth body carries a fixed sys_id plus the user's tgt and pin taken from AppManager.
		body.put("sys_id",114);
		body.put("tgt", AppManager.InstanceHolder.instance.getUserTgt());
		body.put("pin", AppManager.InstanceHolder.instance.getUserPin());

		JSONObject jsonObject2 = new JSONObject();
		//准备数据
		for (Map.Entry<String, Object> entry : body.entrySet()) {
			try {
				jsonObject2.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			jsonObject.put("header", jsonObject1);
			jsonObject.put("body", jsonObject2);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	//处理返回结果，订阅状态
	@Override
	public void readMsg(String s) {
		try {
			JSONObject jsonObject = new JSONObject(s);
			JSONObject header = jsonObject.optJSONObject("header");
			String code = header.optString("code");
			int seq = header.optInt("seq");
			//不是连续的会话，重置为100
			if (this.seq > 1000 || seq != this.seq) {
				this.seq = 100;
			} else {
				this.seq ++;
			}
			if (code.equals(auth + "_resp")) {
				String message = "认证成功" + this.seq;
				String heatMsg = connectionMsg("", "heartbeat");
				// If the first heartbeat fails to send, the connection reconnects, but the
				// repeating heartbeat is still scheduled below.
				boolean sendState = connection.send(heatMsg);
				//发送心跳
				if (!sendState) {
					connection.reconnect();
				}
				connection.handler.postDelayed(connection.heartbeatRunnable, connection.heartbeatInterval);
			} else if (code.equals("heartbeat_resp")) {
				String message = "心跳成功" + this.seq;
				if (D_DETAIL) {
					boolean sendState = connection.send(connectionMsg(feedId, GET_SUB_SNAPSHOT));
				}
				// lastHeartbeatTime is only set from zero, so a value set by an unsubscribe reply
				// is kept.
				if (connection.lastHeartbeatTime != 0) {
				} else {
					connection.lastHeartbeatTime = System.currentTimeMillis();
				}
			} else if (code.equals(GET_SUB_SNAPSHOT + "_resp")) {
				String message = "快照成功" + this.seq;
				// A subscribe reply resets lastHeartbeatTime to zero, whereas an unsubscribe reply
				// sets it to the current time.
				connection.lastHeartbeatTime = 0;
				Intent intent = new Intent(INIT_MSG);
				intent.putExtra("sub_snapshot", s);
				broadcaster.send(intent);
			} else if (code.equals(UNSUB_SNAPSHOT + "_resp")) {
				String message = "解除成功" + this.seq;
				connection.lastHeartbeatTime = System.currentTimeMillis();
			} else if (code.equals("snapshot")) {
				// Pushed device snapshots are passed through unchanged under the "snapshot" extra.
				// Malformed JSON is dropped by the catch below.
				Intent intent = new Intent(MESSAGE_ACTION);
				intent.putExtra("snapshot", s);
				broadcaster.send(intent);
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Static accessors that return the service's current feedId and connection fields.
	 */
	public static String getFeedId(DeviceService service) {
		return service.feedId;
	}

	public static SocketConnection getConnection(DeviceService service) {
		return service.connection;
	}

	/**
	 * 绑定服务时返回的Binder
	 */
	public class LocalBinder extends Binder {
	}

}
