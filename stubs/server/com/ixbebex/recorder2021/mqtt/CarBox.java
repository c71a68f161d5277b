/*
 * Part of the MQTT broker stand-in (see Broker): an in-car 4G box online on the IoT platform, a
 * device that can't be had. A client of the broker, signed in with its IMEI and secret, it is
 * subscribed to identityId/imei/thing/property/todevice and gets the commands published there
 * ({"id":..,"params":{"boxState":{"cmd":..,"to":"tobox"}}}, as MQParams builds them) and answers each
 * on identityId/imei/thing/property/change with its state ("to":"toapp", "state":"online"). The
 * live stream start makes it join its RTC channel (its IMEI, with "2" after a 12-character one) as
 * a sender of video, the stop makes it leave; the answer to the start carries the channel as value.
 */
package com.ixbebex.recorder2021.mqtt;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CarBox {

    private final String identityId;
    private final String imei;
    final String secret;
    private MqttAsyncClient client;
    private final RtcEngine engine;
    private final List<String> commands = new CopyOnWriteArrayList<>();
    /** The users in its channel with it. */
    private final Set<Integer> viewers = ConcurrentHashMap.newKeySet();

    CarBox(String identityId, String imei, String secret) {
        this.identityId = identityId;
        this.imei = imei;
        this.secret = secret;
        engine = RtcEngine.create(null, "car-box", new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                viewers.add(uid);
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                viewers.remove(uid);
            }

            @Override
            public void onLeaveChannel(RtcStats stats) {
                viewers.clear();
            }
        });
        engine.setChannelProfile(1);
        engine.setClientRole(1);
        engine.enableVideo();
    }

    /** Signs in to the broker on this port and subscribes to its command topic. */
    void connect(int port) {
        try {
            client = new MqttAsyncClient("tcp://127.0.0.1:" + port, "box-" + imei, new MemoryPersistence());
            client.setCallback(new MqttCallback() {
                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    receive(new String(message.getPayload(), StandardCharsets.UTF_8));
                }

                @Override
                public void connectionLost(Throwable cause) {
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName(imei);
            options.setPassword(secret.toCharArray());
            client.connect(options).waitForCompletion();
            client.subscribe(identityId + "/" + imei + "/thing/property/todevice", 1).waitForCompletion();
        } catch (MqttException e) {
            throw new IllegalStateException("the box can't reach the broker: " + e, e);
        }
    }

    /** The commands it got, oldest first. */
    public List<String> commands() {
        return new ArrayList<>(commands);
    }

    /** The users watching it in its RTC channel. */
    public Set<Integer> viewers() {
        return viewers;
    }

    synchronized void receive(String payload) {
        JsonObject state = JsonParser.parseString(payload).getAsJsonObject()
                .getAsJsonObject("params").getAsJsonObject("boxState");
        if (!"tobox".equals(state.get("to").getAsString())) {
            return;
        }
        String cmd = state.get("cmd").getAsString();
        commands.add(cmd);
        String channel = imei.length() == 12 ? imei + "2" : imei;
        JsonObject answer = new JsonObject();
        answer.addProperty("cmd", cmd);
        answer.addProperty("to", "toapp");
        answer.addProperty("state", "online");
        if (cmd.equals("cmd_remote_livestream_start")) {
            engine.joinChannel(null, channel, "", 0);
            answer.addProperty("value", channel);
        } else if (cmd.equals("cmd_remote_livestream_stop")) {
            engine.leaveChannel();
        }
        JsonObject params = new JsonObject();
        params.add("boxState", answer);
        JsonObject message = new JsonObject();
        message.addProperty("id", String.valueOf(System.currentTimeMillis()));
        message.add("params", params);
        try {
            client.publish(identityId + "/" + imei + "/thing/property/change",
                    message.toString().getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (MqttException e) {
            // switched off meanwhile
        }
    }

    void switchOff() {
        engine.leaveChannel();
        try {
            client.disconnect().waitForCompletion();
            client.close();
        } catch (MqttException e) {
            // already gone
        }
    }
}
