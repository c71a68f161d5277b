/*
 * Checks the remote live view against a local MQTT broker and a box brought online with
 * Broker.start().switchOn, whose commands() and viewers() lists the tests read. userWithBox binds
 * a box through the backend and reads it back from the user's device list, so the view gets the
 * same entity the app would pass to it. The box must be switched on before the view opens. Because
 * the MQTT and channel work runs off the test thread, every check polls the box's lists, the video
 * grid or the activity's log lines.
 */
package com.ixbebex.recorder2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hizen.smart.agora.ui.VideoGridContainer;
import com.ixbebex.recorder2021.backend.Backend;
import com.ixbebex.recorder2021.corelink.entity.DownstreamData;
import com.ixbebex.recorder2021.corelink.page.activity.remote.OpenEyeRemoteActivity;
import com.ixbebex.recorder2021.corelink.utils.ConstantsUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.NewOpenEyeRemoteActivity;
import com.ixbebex.recorder2021.host.AppHost;
import com.ixbebex.recorder2021.mqtt.Broker;
import com.ixbebex.recorder2021.mqtt.CarBox;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Job C10: the remote live view signs in to the MQTT broker as the user, asks the in-car box to
 * start its live stream, gets the box's answer and meets the box in its RTC channel.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteLiveViewTest {

    /**
     * Also the MQTT user name: the third test connects with it and publishes on a topic built from
     * it.
     */
    private static final String PHONE = "13700137000";
    private static final String IMEI = "861234567890555";

    @Rule
    public final AppHost.Rule host = new AppHost.Rule();

    /**
     * GETs a backend path and parses the body as a JSON object; stream or parse failures propagate
     * as exceptions.
     */
    private static JsonObject call(String path) throws Exception {
        try (InputStream in = new URL(Backend.HOST + path).openStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /**
     * A registered user, logged in on an earlier run, with a bound box that is online; returns the
     * box as the user's device list has it.
     */
    private static BindDeviceEntity userWithBox() throws Exception {
        String id = AppHost.loggedIn(PHONE, "secret1").getId();
        Backend.start().makeDevice(IMEI, "id-" + IMEI);
        // The bind reply is not checked; the list read next fails on get(0) if no box was bound.
        call("/anon/AppUser/bindUser.hz?userkeyid=" + id + "&boxImei=" + IMEI);
        // The first record of the user's device list is turned into the entity type the view
        // takes, so identityId and boxImei come from the backend.
        BindDeviceEntity device = new Gson().fromJson(call("/anon/carboxuser/get_list.dev?userKeyid=" + id)
                .getAsJsonObject("data").getAsJsonArray("records").get(0), BindDeviceEntity.class);
        return device;
    }

    /** Opens the remote view on the device, as its manifest entry with the extra it reads. */
    private static NewOpenEyeRemoteActivity open(BindDeviceEntity device) throws Exception {
        // The cast is needed because AppHost.start returns a plain Activity.
        return (NewOpenEyeRemoteActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                NewOpenEyeRemoteActivity.class).putExtra("selectdevice", device));
    }

    private static boolean logged(String tag, String... parts) {
        // True when any log line for the tag contains every given part, in any order and at any
        // position in the message.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> Arrays.stream(parts).allMatch(item.msg::contains));
    }

    /**
     * Depth-first search from root for a Button whose text equals the string resource; returns the
     * first match in child order, or null when none matches.
     */
    private static Button button(View root, int text) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(root.getContext().getString(text))) {
            return (Button) root;
        }
        // The loop condition also covers views that are not groups, for which it runs zero times.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            Button found = button(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theViewStartsTheBoxsLiveStreamAndShowsItsVideoUntilItIsLeft() throws Exception {
        BindDeviceEntity device = userWithBox();
        // The box is online before the view opens, so the start command the view sends reaches it.
        CarBox box = Broker.start().switchOn(device.getIdentityId(), device.getBoxImei());
        NewOpenEyeRemoteActivity view = open(device);

        // The first command the box sees is the live-stream start.
        assertTrue(AppHost.waitUntil(() -> box.commands().contains("cmd_remote_livestream_start")));
        // the box's answer names the channel it joined
        assertTrue(AppHost.waitUntil(() -> logged("NewOpenEyeRemoteActivity", "onMessageArrived:",
                "cmd_remote_livestream_start", "\"value\":\"" + IMEI + "\"")));
        // One viewer on the box and one child in the grid together show that the view joined the
        // box's channel and renders its video.
        VideoGridContainer grid = view.findViewById(R.id.live_video_grid_layout);
        assertTrue(AppHost.waitUntil(() -> box.viewers().size() == 1 && grid.getChildCount() == 1));

        // The wakeup button is found by its label anywhere under the decor view.
        button(view.getWindow().getDecorView(), R.string.remote_wakeup).performClick();
        assertTrue(AppHost.waitUntil(() -> box.commands().contains("wakeup")));

        view.finish();
        // Finishing and closing the activity must send the stop command and leave the channel.
        AppHost.close(view);
        assertTrue(AppHost.waitUntil(() -> box.commands().contains("cmd_remote_livestream_stop") && box.viewers().isEmpty()));
        // The exact list shows that the box got each command once, in this order, and nothing
        // else.
        assertEquals(Arrays.asList("cmd_remote_livestream_start", "wakeup", "cmd_remote_livestream_stop"), box.commands());

        // the older remote view, from its manifest entry
        Activity older = AppHost.start(OpenEyeRemoteActivity.initIntent(RuntimeEnvironment.getApplication(),
                device.getIdentityId(), IMEI, new DownstreamData.BoxState(), new DownstreamData.DvrState()));
        // For the older screen only its hold-to-talk label is checked.
        assertTrue(AppHost.visibleTexts(older).contains(older.getString(R.string.device_hold_to_talk)));
    }

    @Test
    public void aPasswordChangedOnAnotherPhoneIsRefusedByTheBrokerAndNothingReachesTheBox() throws Exception {
        BindDeviceEntity device = userWithBox();
        CarBox box = Broker.start().switchOn(device.getIdentityId(), device.getBoxImei());
        // Resetting the password through the forget-password URL, with the md5 of a new one,
        // leaves the app holding the old credentials.
        call("/anon/businessuser/forgetpassword.hz?phone=" + PHONE + "&password=" + ConstantsUtils.md5Encrypt("other2"));
        NewOpenEyeRemoteActivity view = open(device);

        // The refused connection shows only in the service's log tag.
        assertTrue(AppHost.waitUntil(() -> logged("AppMQTTService", "连接失败")));
        // Nothing reached the box: no command, no viewer, and the grid has no video child.
        assertTrue(box.commands().isEmpty());
        assertTrue(box.viewers().isEmpty());
        assertEquals(0, ((VideoGridContainer) view.findViewById(R.id.live_video_grid_layout)).getChildCount());
    }

    @Test
    public void aMessageToTheUserReachesTheViewOnceItIsConnected() throws Exception {
        BindDeviceEntity device = userWithBox();
        Broker.start().switchOn(device.getIdentityId(), device.getBoxImei());
        open(device);
        // Waiting for the box's answer means the view is connected and receiving before the
        // platform publishes.
        assertTrue(AppHost.waitUntil(() -> logged("NewOpenEyeRemoteActivity", "onMessageArrived:", "cmd_remote_livestream_start")));

        // A separate client with its own client id, kept apart from the app's session on the
        // broker.
        MqttClient platform = new MqttClient("tcp://127.0.0.1:" + Broker.PORT, "platform-" + PHONE, new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(PHONE);
        // The password stored on the backend user, the same credentials the broker accepts for
        // this account.
        options.setPassword(Backend.start().user(PHONE).get("password").toString().toCharArray());
        platform.connect(options);
        try {
            // Published at QoS 1, not retained, on the user's notice topic; the view logs it when
            // it arrives.
            platform.publish("hz_ciot/" + PHONE + "/notice",
                    "{\"id\":\"1\",\"params\":{\"notice\":\"box online\"}}".getBytes(StandardCharsets.UTF_8), 1, false);
            assertTrue(AppHost.waitUntil(() -> logged("NewOpenEyeRemoteActivity", "onMessageArrived:", "box online")));
        } finally {
            // Disconnect then close in the finally block, so the client is released even if the
            // wait fails.
            platform.disconnect();
            platform.close();
        }
    }
}
