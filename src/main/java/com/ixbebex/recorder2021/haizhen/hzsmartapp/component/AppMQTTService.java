/*
 * Runs a sticky Android service that owns one MQTT client and lends it to other components through
 * an AIDL stub returned from onBind. Callers set credentials and topics through the stub, then
 * reconnect builds a fresh client with those credentials and connects asynchronously. When a
 * connection completes, connectComplete subscribes every topic in mTopics at QoS 2. Connection
 * loss and incoming messages are passed on to the single registered remote callback. mTopics is
 * shared by the stub, the subscription listeners and reconnect, and serves as the list to
 * subscribe again after every connection or automatic reconnection.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.component;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.hizen.mqtt.IMqttCallbackInterface;
import com.hizen.mqtt.IMqttServiceInterface;
import com.hizen.mqtt.MqttCallbackEx;
import com.ixbebex.recorder2021.corelink.utils.LogUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.android.service.MqttTraceHandler;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * The same instance is set as callback on every client that reconnect creates, so events always
 * arrive here whichever client is current.
 */
public class AppMQTTService extends Service implements MqttCallbackEx {
    public final String Tag = getClass().getSimpleName();

    class MyBinder extends Binder {

        public AppMQTTService getService() {
            return AppMQTTService.this;
        }
    }

    private MqttAndroidClient mClient = null;
    private MqttConnectOptions mConnOpt = null;
    private IMqttActionListener mMqttListener = null;
    private String userName = "";
    private String passWord = "";
    /**
     * Topics to subscribe on each connection; an entry is added when requested or confirmed and
     * removed when the broker rejects its subscription.
     */
    private List<String> mTopics = new ArrayList<>();
    private boolean isMqttConnect = false;
    private boolean isMqttFinish = false;
    private IMqttServiceInterface.Stub mIMqttServiceInterfaceStub = null;
    /**
     * Only one remote callback is held; a later setMqttCallback replaces it, and while it is null
     * events are only logged.
     */
    private IMqttCallbackInterface mIMqttCallbackInterface = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built in onCreate so onBind returns this stub for every bind after creation.
        mIMqttServiceInterfaceStub = new IMqttServiceInterface.Stub() {
            //订阅主题
            @Override
            public void subscribe(String topic) throws RemoteException {
                // Null and already-listed topics are ignored, so a topic is never subscribed twice
                // through here; without a client the topic only waits in the list until the next
                // connectComplete.
                if (topic != null && !mTopics.contains(topic)) {
                    mTopics.add(topic);
                    AppMQTTService.this.subscribe(topic, 2);
                }
            }

            @Override
            public void publish(String topic, String msg, int qos, boolean retained) throws RemoteException {
                AppMQTTService.this.publish(topic, msg, qos, retained);
            }

            @Override
            public void setMqttCallback(IMqttCallbackInterface callback) throws RemoteException {
                mIMqttCallbackInterface = callback;
            }

            @Override
            public void setUserInfoAndConnect(String userName, String pwd) throws RemoteException {
                AppMQTTService.this.setUserName(userName);
                setPassWord(pwd);
                // For user "abc" this gives "hz_ciot/abc/#", a wildcard covering every subtopic
                // under that user.
                String topic = "hz_ciot/" + userName + "/#";
                if (!mTopics.contains(topic)) {
                    mTopics.add(topic);
                }
                // Runs after both credentials are stored, because reconnect reads userName and
                // passWord when it builds the connect options.
                AppMQTTService.this.reconnect();
            }

            @Override
            public void setUserName(String user) throws RemoteException {
                // Only records the name; nothing connects until reconnect is called, which
                // rebuilds the list around the current user's topic.
                AppMQTTService.this.setUserName(user);
                String topic = "hz_ciot/" + user + "/#";
                if (!mTopics.contains(topic)) {
                    mTopics.add(topic);
                }
            }

            @Override
            public void setPassword(String pwd) throws RemoteException {
                AppMQTTService.this.setPassWord(pwd);
            }

            @Override
            public boolean isSubscribe(String topic) throws RemoteException {
                // Reflects the local list, not broker state: a topic counts from the moment it is
                // requested until a failed subscription removes it.
                return mTopics.contains(topic);
            }

            @Override
            public void reconnect() throws RemoteException {
                AppMQTTService.this.reconnect();
            }

            @Override
            public boolean isConnected() throws RemoteException {
                return (mClient != null && mClient.isConnected());
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed; the intent itself
        // is not read.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mIMqttServiceInterfaceStub;
    }

    /**
     * Synchronized so that calls from different binder threads cannot build two clients at once.
     * An existing connection is dropped first, and the one-second pause comes before a new client
     * connects under the same client id.
     */
    private synchronized void reconnect() {
        if (mClient != null && mClient.isConnected()) {
            try {
                mClient.disconnect();
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every earlier topic is discarded here and only the current user's wildcard topic is
        // kept, so other topics must be requested again after this call.
        if (mTopics != null) {
            mTopics.clear();
            mTopics.add("hz_ciot/" + userName + "/#");
        }
        // Only records the outcome in isMqttConnect; subscribing happens in connectComplete.
        mMqttListener = new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                isMqttConnect = true;
                LogUtil.e(Tag, "连接连接成功");
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                isMqttConnect = false;
                LogUtil.e(Tag, "连接失败");
            }
        };
        // The client id is userName followed by Build.SERIAL, e.g. "abc" and "X1" give "abcX1", so
        // one user on one device always reuses the same id.
        mClient = new MqttAndroidClient(this, Config.MQTT_SERVER_URL, userName + Build.SERIAL);
        mClient.setTraceEnabled(true);
        mClient.setTraceCallback(new MqttTraceHandler() {
            @Override
            public void traceDebug(String tag, String message) {
                Log.d(tag, message);
            }

            @Override
            public void traceError(String tag, String message) {
                Log.d(tag, message);
            }

            @Override
            public void traceException(String tag, String message, Exception e) {
                Log.d(tag, message);
            }
        });
        // Set before connect so that connectComplete also fires for the first connection, not only
        // for automatic reconnects.
        mClient.setCallback(this);
        mConnOpt = new MqttConnectOptions();
        mConnOpt.setUserName(userName);
        // passWord must be non-null here, since toCharArray is called on it.
        mConnOpt.setPassword(passWord.toCharArray());
        // With a clean session the broker forgets subscriptions on every connect, which is why
        // connectComplete subscribes the whole list again each time.
        mConnOpt.setCleanSession(true);
        mConnOpt.setConnectionTimeout(60); // 设置超时 单位：秒
        mConnOpt.setKeepAliveInterval(10); // 心跳包发送间隔 单位：秒
        // Paho reconnects on its own after a loss and then calls connectComplete with reconnect
        // set to true.
        mConnOpt.setAutomaticReconnect(true); // 设置自动重连的
        mConnOpt.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
        // 设置遗嘱消息的话题，若客户端和服务器之间的连接意外断开，服务器将发布客户端的遗嘱信息。
        try {
            // The will payload is the serial, " lost " and the time in milliseconds when reconnect
            // ran, not when the loss happens; it is sent at QoS 0 without retain.
            mConnOpt.setWill("app_client_lost", (Build.SERIAL + " lost " + System.currentTimeMillis()).getBytes(), 0,
                    false);
        } catch (Exception e) {
            isMqttConnect = false;
        }
        try {
            // Asynchronous: the outcome arrives later in mMqttListener and, on success, in
            // connectComplete.
            mClient.connect(mConnOpt, null, mMqttListener);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        Log.d(Tag, "connectComplete:reconnect=" + reconnect + ":" + serverURI);
        // Each subscribe only starts an asynchronous request; its listener adds or removes the
        // topic later.
        for (String topic : mTopics) {
            subscribe(topic, 2);
        }
        if (mIMqttCallbackInterface != null) {
            try {
                mIMqttCallbackInterface.onConnectComplete();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing while no client exists. On success the topic is added if missing, and on
     * failure it is removed, so the list ends up with accepted or still pending topics.
     */
    public void subscribe(final String topic, int qos) {
        try {
            if (mClient != null) {
                mClient.subscribe(topic, qos, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        Log.d(Tag, "Subscribed to " + topic);
                        if (!mTopics.contains(topic)) {
                            mTopics.add(topic);
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        Log.d(Tag, "Failed to subscribe " + topic);
                        if (mTopics.contains(topic)) {
                            mTopics.remove(topic);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The text is encoded as UTF-8. If no client has been built yet, the resulting exception is
     * caught below and only logged.
     */
    public void publish(final String topic, final String msg, int qos, boolean retain) {
        try {
            MqttMessage message = new MqttMessage();
            message.setPayload(msg.getBytes("UTF-8"));
            message.setQos(qos);
            message.setRetained(retain);
            mClient.publish(topic, message, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.d(Tag, msg + " published to " + topic);
                    Log.d(Tag, " thread= " + Thread.currentThread().getName());
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.d(Tag, " Failed to publish " + msg + " to " + topic);
                    if (exception != null) {
                        Log.e(Tag, "" + exception.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(Tag, " error ");
            if (e.getMessage() != null) {
                Log.d(Tag, e.getMessage());

            }
        }
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    @Override
    public void connectionLost(Throwable cause) {
        if (cause != null) {
            Log.e(Tag, "Connection lost " + cause.toString());
        } else {
            Log.e(Tag, "Connection lost ");
        }
        // Lets the remote side know about the loss; Paho's automatic reconnect may still restore
        // the link afterwards.
        if (mIMqttCallbackInterface != null) {
            try {
                mIMqttCallbackInterface.onDisConnected();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        // The payload is decoded with the platform's default charset. Exceptions other than
        // RemoteException are passed back to Paho.
        String msg = new String(message.getPayload());
        LogUtil.e(Tag, "msg=" + msg);
        if (mIMqttCallbackInterface != null) {
            try {
                mIMqttCallbackInterface.onMessageArrived(topic, msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isMqttFinish = true;
        if (mTopics != null) {
            mTopics.clear();
        }
        if (mClient != null) {
            try {
                // unregisterResources releases the Android resources the Paho client holds, such
                // as its service binding, after the disconnect.
                mClient.disconnect();
                mClient.unregisterResources();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }
}
