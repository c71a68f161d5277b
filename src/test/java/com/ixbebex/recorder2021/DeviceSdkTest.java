/*
 * Tests the device SDK's public calls end to end under Robolectric, one flow per test: cloud
 * calls, the device page, three ways of putting devices on Wi-Fi, binding, gateway sub-devices,
 * BLE scanning and sign-in authorization. Before each test, startSdk resets the cloud and home-LAN
 * fixtures, registers the app, a user and two products, clears any leftover access token and
 * initialises the SDK. Most SDK calls answer asynchronously, so each test hands them a recording
 * callback (Answer, Configured, Bound, SubBound or an inline one) and polls with AppHost.waitUntil
 * before asserting on what it recorded. Calls that need a user must follow signIn, which puts the
 * cloud's token into the shared AppManager singleton.
 */
package com.ixbebex.recorder2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbebex.recorder2021.devicecloud.DeviceCloud;
import com.ixbebex.recorder2021.devicecloud.HomeLan;
import com.ixbebex.recorder2021.host.AppHost;
import com.ixbebex.recorder2021.host.BleDevices;
import com.jd.smartcloudmobilesdk.activate.BindCallback;
import com.jd.smartcloudmobilesdk.activate.BindResult;
import com.jd.smartcloudmobilesdk.authorize.AuthToken;
import com.jd.smartcloudmobilesdk.authorize.AuthTokenCallback;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeActivity;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;
import com.jd.smartcloudmobilesdk.confignet.WiFiConfigItem;
import com.jd.smartcloudmobilesdk.confignet.ble.base.BleDevice;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanManager;
import com.jd.smartcloudmobilesdk.devicecontrol.DeviceControlManager;
import com.jd.smartcloudmobilesdk.devicecontrol.DeviceService;
import com.jd.smartcloudmobilesdk.devicecontrol.WebViewJavascriptBridge;
import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.gateway.GatewayBindCallback;
import com.jd.smartcloudmobilesdk.gateway.GatewayBindError;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanCallback;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;
import com.jd.smartcloudmobilesdk.ifttt.IFTTTManager;
import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.scene.SceneManager;
import com.jd.smartcloudmobilesdk.shopping.ShoppingManager;
import com.jd.smartcloudmobilesdk.shopping.SkillRequestItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import app.activate.ActivateManager;
import app.ble.connect.BleConnector;
import app.gateway.bind.GatewayScanController;
import app.gateway.bind.ManualBindManager;
import app.smartconfig.wifi.WiFiConfigManager;
import core.sdk.internal.util.CodecUtil;

/**
 * Jobs F1-F7: the device SDK's public calls, as the app initialises the SDK, against the stand-ins
 * for its cloud (DeviceCloud), the devices on the home Wi-Fi (HomeLan) and near the phone
 * (BleDevices).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSdkTest {

    /**
     * Registered with the cloud and passed to init in startSdk; the first test also hashes it to
     * find the SDK's validation preferences file.
     */
    private static final String APP_KEY = "7F3E21A9C4";
    /**
     * The user that signIn uses by default and that logIn posts; every user the tests add shares
     * PASSWORD.
     */
    private static final String PIN = "jd_13800138000";
    private static final String PASSWORD = "pw123456";
    /**
     * The LAN is reset to this SSID and password, so configuring with them succeeds, while the
     * soft AP test's "87654321" does not.
     */
    private static final String SSID = "HomeWiFi";
    private static final String WIFI_PASSWORD = "12345678";
    /**
     * Product ids. LAMP is registered with the streams power and brightness, which is why a
     * "colour" command is refused. HUB, SENSOR and BULB are registered only in the tests that use
     * them.
     */
    private static final String LAMP = "LMP001";
    private static final String PLUG = "PLG001";
    private static final String HUB = "HUB001";
    private static final String SENSOR = "SNS001";
    private static final String BULB = "BLB001";

    /**
     * JUnit applies only public rule fields; the rule is evaluated around each test, including
     * startSdk.
     */
    @Rule
    public final AppHost.Rule host = new AppHost.Rule();

    private Application app;
    private DeviceCloud cloud;
    private HomeLan lan;

    @Before
    public void startSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Started and reset before every test, so users, products and devices from earlier tests
        // do not leak into this one.
        cloud = DeviceCloud.start().reset();
        // Registers the key against this app's package name, so requests from this package under
        // APP_KEY can be matched.
        cloud.registerApp(APP_KEY, app.getPackageName(), "");
        cloud.addUser(PIN, PASSWORD);
        // The trailing arguments are the product's stream ids; device commands and status pushes
        // refer to these ids.
        cloud.addProduct(LAMP, "台灯", "1113", "power", "brightness");
        cloud.addProduct(PLUG, "插座", "1113", "power");
        lan = HomeLan.start().reset(SSID, WIFI_PASSWORD);
        // AppManager is a process-wide singleton that outlives a single test, so a token from an
        // earlier signIn would otherwise let this test's unauthenticated calls succeed.
        AppManager.getInstance().setAccessToken(null);
        JDSmartSDK.getInstance().init(app, APP_KEY);
    }

    /**
     * Checks that app validation is refused, and that scene, rule and shopping calls still reach
     * the cloud and answer on the main thread, including an error answer.
     */
    @Test
    public void initIsRefusedValidationAndCloudCallsAnswerOnTheMainThread() throws Exception {
        // App validation is a licence check: refused, and the SDK goes on unvalidated.
        SharedPreferences flag = app.getSharedPreferences(CodecUtil.hash(APP_KEY + "validated"), Context.MODE_PRIVATE);
        // The key appearing marks the end of the SDK's validation attempt; only then are the
        // cloud's refusal count and the SDK's validated flag settled.
        assertTrue(AppHost.waitUntil(() -> flag.contains(CodecUtil.hash("validated"))));
        assertEquals(1, cloud.validationsRefused());
        assertFalse(AppManager.getInstance().isValidated());

        // Scene, rule and shopping calls need a signed-in user; without a token they would fail.
        signIn(PIN);
        assertTrue(call(cb -> SceneManager.createScene(map("name", "回家", "action", "开灯"), cb)).onMainThread);
        call(cb -> SceneManager.createScene(map("name", "离家", "action", "关灯"), cb));
        JsonElement scenes = call(cb -> SceneManager.getSceneList(new HashMap<>(), cb)).result();
        // The list keeps creation order: the second scene created is at index 1.
        assertEquals(2, scenes.getAsJsonArray().size());
        assertEquals("离家", scenes.getAsJsonArray().get(1).getAsJsonObject().get("name").getAsString());
        call(cb -> IFTTTManager.createScript(map("name", "天黑开灯", "if", "sunset", "then", "power=1"), cb));
        JsonElement rules = call(cb -> IFTTTManager.getIFTTTList(new HashMap<>(), cb)).result();
        assertEquals("天黑开灯", rules.getAsJsonArray().get(0).getAsJsonObject().get("name").getAsString());

        // The request text below names the goods registered here as 100001, so the cloud's first
        // goods entry is that sku and not 100002.
        cloud.addGoods("100001", "牛奶", "59.90");
        cloud.addGoods("100002", "面包", "12.00");
        SkillRequestItem ask = new SkillRequestItem("pid1", "car1", "10.0.0.2", "我想买牛奶");
        Answer goods = call(cb -> ShoppingManager.skillRequest(ask, cb));
        assertEquals("100001", JsonParser.parseString(goods.success).getAsJsonObject().getAsJsonArray("goods")
                .get(0).getAsJsonObject().get("sku").getAsString());

        // A token the cloud doesn't know: the error answer reaches onFailure, on the main thread.
        AppManager.getInstance().setAccessToken("expired");
        // The same call that worked earlier now fails only because of the token, so failure is set
        // and success stays null.
        Answer refused = call(cb -> SceneManager.getSceneList(new HashMap<>(), cb));
        assertNull(refused.success);
        assertTrue(refused.failure.contains("access token refused") && refused.onMainThread);
    }

    /**
     * Checks that the device page loads from the cloud, gets the bridge script, sends a command
     * through the bridge, and receives both the reply and the status push.
     */
    @Test
    public void devicePageControlsTheDeviceAndGetsItsStatusPush() throws Exception {
        signIn(PIN);
        // addDevice returns the lamp's feed id, which the push below must carry as body.feed_id.
        String lamp = cloud.addDevice(PIN, LAMP, "AA:BB:CC:00:00:01");
        cloud.addDevice(PIN, PLUG, "AA:BB:CC:00:00:02");
        // A plain Activity hosts the WebView; the manager and the receiver are tied to it.
        Activity page = AppHost.start(new Intent(app, Activity.class));
        List<String> loaded = new ArrayList<>();
        // Records every URL passed to loadUrl, both the page itself and each injected javascript:
        // call, while super keeps the WebView's normal behaviour.
        WebView webView = new WebView(page) {
            @Override
            public void loadUrl(String url) {
                loaded.add(url);
                super.loadUrl(url);
            }
        };
        page.setContentView(webView);
        // The service is opened before the manager is built, so that its subscription broadcast
        // (INIT_MSG) can arrive.
        app.startService(new Intent(app, DeviceService.class).setAction(DeviceService.OPEN_SERVICE));
        DeviceControlManager manager = new DeviceControlManager(page, lamp);
        List<Intent> subscribed = new ArrayList<>();
        List<Intent> pushes = new ArrayList<>();
        IntentFilter filter = new IntentFilter(DeviceService.MESSAGE_ACTION);
        filter.addAction(DeviceService.INIT_MSG);
        // INIT_MSG intents go to subscribed and all others to pushes. Every intent is also handed
        // to the manager, as the SDK expects.
        page.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                (DeviceService.INIT_MSG.equals(intent.getAction()) ? subscribed : pushes).add(intent);
                manager.handlerReceiver(intent);
            }
        }, filter);
        // A one-element array lets the anonymous listener store its result, because a captured
        // local must be effectively final.
        Result[] detail = new Result[1];
        manager.getDeviceInfo(lamp, new DeviceControlManager.OnDeviceDataLoadListener() {
            public void onStart() {
            }

            public void onFinish() {
            }

            public void onDetailLoad(Result result) {
                detail[0] = result;
            }
        });
        // Waits both for the detail and for the subscription; the push checked later depends on
        // the subscription.
        assertTrue(AppHost.waitUntil(() -> detail[0] != null && !subscribed.isEmpty()));

        // The page URL is built from the cloud host and the lamp's product id, not from its feed
        // id.
        manager.initH5Data(webView, null);
        assertEquals(DeviceCloud.HOST + "/h5/" + LAMP + ".html", loaded.get(0));
        // The page loads (the WebView tells its client), and the bridge's script goes in.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, loaded.get(0));
        assertTrue(loaded.get(1).startsWith("javascript:") && loaded.get(1).contains("_handleMessageFromJava"));
        // A link on the page opens in place only on the cloud's own host, where the bridge belongs.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, DeviceCloud.HOST + "/h5/help.html"));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://elsewhere.example/"));

        // The page's script sends a command through the bridge; the cloud's answer comes back to it.
        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) shadowOf(webView).getJavascriptInterface("_WebViewJavascriptBridge");
        // Mimics the page's script: the message built by command, with js_cb_1 as the callback id
        // the reply must name; the other arguments are unused here.
        bridge._handleMessageFromJs(command("power", "1"), null, null, "js_cb_1", null);
        // The reply and the push arrive separately, so both are awaited before asserting on
        // either.
        assertTrue(AppHost.waitUntil(() -> pageGot(loaded, "js_cb_1") != null && !pushes.isEmpty()));
        assertTrue(pageGot(loaded, "js_cb_1").contains("current_value"));
        // The push carries the device snapshot as a JSON string extra: body holds feed_id, and
        // data.result.streams holds the new values.
        JSONObject push = new JSONObject(pushes.get(0).getStringExtra("snapshot"));
        assertEquals(lamp, push.getJSONObject("body").getString("feed_id"));
        assertEquals("1", push.getJSONObject("body").getJSONObject("data").getJSONObject("result")
                .getJSONArray("streams").getJSONObject(0).getString("current_value"));
        // The manager also forwards the state change into the page as an onDeviceStateChange
        // script.
        assertTrue(pageGot(loaded, "onDeviceStateChange") != null);

        // A stream the lamp doesn't have: the cloud refuses it, and nothing is pushed.
        bridge._handleMessageFromJs(command("colour", "red"), null, null, "js_cb_2", null);
        assertTrue(AppHost.waitUntil(() -> pageGot(loaded, "js_cb_2") != null));
        // The reply to js_cb_2 carries the cloud's error code instead of a stream value.
        assertTrue(pageGot(loaded, "js_cb_2").contains("3001"));
        // Still the single push from the power command; a refused command changes no state.
        assertEquals(1, pushes.size());
    }

    /**
     * Checks two Wi-Fi configuration methods, that stopTask ends broadcasting credentials, and
     * that an unknown product fails.
     */
    @Test
    public void wifiConfigurationPutsDevicesOnTheLanWhereTheScanFindsThem() throws Exception {
        // Both devices start off the network; they join only when a configuration task reaches
        // them.
        HomeLan.Device lamp = lan.addDevice("AA:BB:CC:00:00:01", LAMP);
        HomeLan.Device plug = lan.addDevice("AA:BB:CC:00:00:02", PLUG);
        WiFiConfigManager config = new WiFiConfigManager();
        Configured smartConfig = new Configured();
        // Configured for LAMP only, so the plug, though also waiting on the LAN, is not in the
        // results: exactly one device, the lamp.
        config.configByType1113(new WiFiConfigItem(SSID, WIFI_PASSWORD, LAMP), smartConfig);
        assertTrue(AppHost.waitUntil(() -> !smartConfig.found.isEmpty()));
        assertEquals("AA:BB:CC:00:00:01", smartConfig.found.get(0).getMac());
        assertEquals(1, smartConfig.found.size());

        Configured oneStep = new Configured();
        // The plug is configured by the second method; afterwards both devices have joined.
        config.configByType11XX(new WiFiConfigItem(SSID, WIFI_PASSWORD, PLUG), oneStep);
        assertTrue(AppHost.waitUntil(() -> !oneStep.found.isEmpty()));
        assertTrue(lamp.joined() && plug.joined());
        config.stopTask();

        // Stopped: a device switched on now hears no credentials.
        Thread.sleep(500);
        // Added after stopTask and the 500 ms pause; 800 ms later it still has not joined, so the
        // stopped task no longer sends credentials.
        HomeLan.Device late = lan.addDevice("AA:BB:CC:00:00:03", PLUG);
        Thread.sleep(800);
        assertFalse(late.joined());

        Configured unknown = new Configured();
        // A product the cloud doesn't know ends in onConfigFailed with an error code, not in a
        // scan result.
        config.configByType1113(new WiFiConfigItem(SSID, WIFI_PASSWORD, "NOSUCH"), unknown);
        assertTrue(AppHost.waitUntil(() -> unknown.error != null));
        assertTrue(unknown.error.contains("2001"));
    }

    /**
     * Checks soft AP configuration: a wrong home password leaves the bulb on its own access point,
     * and the right one moves it onto the home Wi-Fi.
     */
    @Test
    public void softApConfigurationHandsTheHomeWifiToTheDeviceOnItsOwnAccessPoint() throws Exception {
        cloud.addProduct(BULB, "灯泡", "1114", "power");
        // openAp leaves the bulb on its own access point rather than the home LAN.
        HomeLan.Device bulb = lan.addDevice("AA:BB:CC:00:00:04", BULB).openAp();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration home = new WifiConfiguration();
        // WifiConfiguration wants a named SSID in double quotes; connecting here puts the phone on
        // the home network before configuration begins.
        home.SSID = "\"" + SSID + "\"";
        wifi.enableNetwork(wifi.addNetwork(home), true);
        WiFiConfigManager config = new WiFiConfigManager();

        // A wrong home password: the phone is back on the home Wi-Fi and scanning, the bulb still on its own.
        Configured wrong = new Configured();
        config.configByType1114(new WiFiConfigItem(SSID, "87654321", BULB), wrong);
        // A scanManager on the task means the flow has passed the hand-over and is scanning the
        // home LAN. The asserts below show the phone back home and the bulb still on its own AP.
        assertTrue(AppHost.waitUntil(() -> config.task != null && config.task.scanManager != null));
        assertEquals("\"" + SSID + "\"", wifi.getConnectionInfo().getSSID());
        assertFalse(bulb.joined());
        assertTrue(HomeLan.accessPoints().contains(bulb.apSsid()));

        Configured configured = new Configured();
        // Same manager and bulb with the right password. The bulb joins and its access point
        // disappears, and the earlier attempt's callback still got no scan result.
        config.configByType1114(new WiFiConfigItem(SSID, WIFI_PASSWORD, BULB), configured);
        assertTrue(AppHost.waitUntil(() -> !configured.found.isEmpty()));
        assertEquals("AA:BB:CC:00:00:04", configured.found.get(0).getMac());
        assertTrue(bulb.joined() && HomeLan.accessPoints().isEmpty());
        assertTrue(wrong.found.isEmpty());
        config.stopTask();
    }

    /**
     * Checks that two found lamps bind to the signed-in user with distinct feed ids, and that a
     * second user cannot bind a lamp already bound.
     */
    @Test
    public void activationBindsFoundDevicesToTheUser() throws Exception {
        signIn(PIN);
        // join puts each lamp straight onto the LAN, so the scan can find both without
        // configuration.
        HomeLan.Device first = lan.addDevice("AA:BB:CC:00:00:01", LAMP).join();
        HomeLan.Device second = lan.addDevice("AA:BB:CC:00:00:02", LAMP).join();
        Bound bound = new Bound();
        // Results arrive per device, keyed by MAC in Bound, so both must be awaited.
        new ActivateManager().bindDevices(false, scan(LAMP, 2), bound);
        assertTrue(AppHost.waitUntil(() -> bound.results.size() == 2));
        assertEquals(1, bound.results.get("AA:BB:CC:00:00:01").getBindStatus());
        assertEquals(2, call(DeviceControlManager::getDeviceList).result().getAsJsonArray().size());
        // Each bound lamp gets a feed id of its own, and none is empty.
        assertFalse(first.feedId().isEmpty() || first.feedId().equals(second.feedId()));

        // Another user can't take a bound lamp.
        cloud.addUser("jd_other", PASSWORD);
        signIn("jd_other");
        Bound taken = new Bound();
        // Rebinding the first scanned lamp under the second user ends in an error, not a result,
        // and that user's device list stays empty.
        new ActivateManager().bindDevice(scan(LAMP, 2).get(0), taken);
        assertTrue(AppHost.waitUntil(() -> taken.error != null));
        assertTrue(taken.error.contains("4003"));
        assertEquals(0, call(DeviceControlManager::getDeviceList).result().getAsJsonArray().size());
    }

    /**
     * Checks that a bound gateway scans its sub-devices, that a sub-device binds once only, and
     * that one can also be bound by hand with its MAC and product id.
     */
    @Test
    public void gatewayScanAndManualBindAddSubDevices() throws Exception {
        // The gateway product lists SENSOR as its sub-device product; the sensor is registered
        // with no configuration type and one stream, open.
        cloud.addGatewayProduct(HUB, "网关", SENSOR);
        cloud.addProduct(SENSOR, "门磁", "", "open");
        signIn(PIN);
        HomeLan.Device hub = lan.addDevice("AA:BB:CC:00:01:00", HUB).join();
        hub.addSubDevice("AA:BB:CC:00:01:01", SENSOR);
        hub.addSubDevice("AA:BB:CC:00:01:02", SENSOR);
        Bound bound = new Bound();
        // The hub is bound as an ordinary LAN device first; sub-device calls need its feed id.
        new ActivateManager().bindDevice(scan(HUB, 1).get(0), bound);
        assertTrue(AppHost.waitUntil(() -> bound.results.size() == 1));
        // The hub is the user's only device in this test, so entry 0 of the list is the gateway.
        GatewayDevice gateway = new Gson().fromJson(call(DeviceControlManager::getDeviceList).result()
                .getAsJsonArray().get(0), GatewayDevice.class);

        GatewayScanController controller = new GatewayScanController();
        List<GatewayScanDevice> found = new ArrayList<>();
        controller.startScan(gateway, new GatewayScanCallback() {
            @Override
            public void onScanResult(List<GatewayScanDevice> devices) {
                found.addAll(devices);
            }
        });
        assertTrue(AppHost.waitUntil(() -> found.size() == 2));
        SubBound added = new SubBound();
        controller.bindDevice(gateway, found.get(0), added);
        assertTrue(AppHost.waitUntil(() -> added.device != null));
        assertEquals("AA:BB:CC:00:01:01", added.device.getMac());
        SubBound again = new SubBound();
        // A second bind of the same sensor ends in onError; its serialised error carries
        // error_code "101".
        controller.bindDevice(gateway, found.get(0), again);
        assertTrue(AppHost.waitUntil(() -> again.error != null));
        assertTrue(new Gson().toJson(again.error).contains("\"error_code\":\"101\""));

        ManualBindManager manual = new ManualBindManager();
        SubBound byHand = new SubBound();
        // The manual path reports through this public field, so it must be set before
        // bindManually.
        manual.bindCallback = byHand;
        Map<String, String> params = new HashMap<>();
        params.put("device_mac", "AA:BB:CC:00:01:02");
        params.put("product_uuid", SENSOR);
        manual.bindManually(gateway, params);
        assertTrue(AppHost.waitUntil(() -> byHand.device != null));
        // Index 1 is the manually bound sensor, because the scan-bound one came first; the
        // device_id is its MAC without colons.
        JsonObject detail = call(cb -> DeviceControlManager.getSubDevices(gateway.getFeed_id(), cb)).result()
                .getAsJsonArray().get(1).getAsJsonObject();
        assertEquals("AABBCC000102", detail.get("device_id").getAsString());
    }

    /**
     * Checks that a BLE scan reports only the advertiser whose service bytes and chip type mark it
     * as configurable.
     */
    @Test
    public void bleScanReportsTheConfigurableDeviceNearThePhone() throws Exception {
        // Gives the simulated phone a BLE adapter; without it the connector would find nothing.
        BleDevices.phoneHasBle();
        byte[] configService = {0x70, (byte) 0xFE};
        // Three advertisers. The second differs from the first only in its service bytes and the
        // third only in its chip type, so only the first should be reported.
        BleDevices.advertise("11:22:33:44:55:66", configService, manufacturerData(1));
        BleDevices.advertise("11:22:33:44:55:77", new byte[]{0x0D, 0x18}, manufacturerData(1));
        BleDevices.advertise("11:22:33:44:55:88", configService, manufacturerData(2));
        BleConnector connector = new BleConnector();
        List<BleDevice> found = new ArrayList<>();
        connector.connectService(found::add);
        // Runs the pending work so that scan callbacks reach found before the count is checked.
        AppHost.idle();
        assertEquals(1, found.size());
        assertEquals("11:22:33:44:55:66", found.get(0).getAddress());
        connector.disconnectService();
    }

    /**
     * Checks that authorizing through the cloud's log-in page ends with the token stored in
     * AppManager and usable.
     */
    @Test
    public void authorizationOnTheCloudLogInPageYieldsAToken() throws Exception {
        String redirect = "recorder2021://authorized";
        Activity caller = AppHost.start(new Intent(app, Activity.class));
        AuthToken[] token = new AuthToken[1];
        // authorize starts AuthorizeActivity, which loads the cloud's authorization page in a
        // WebView.
        AuthorizeManager.SingletonHolder.INSTANCE.authorize(caller, redirect, new AuthTokenCallback() {
            public void onSuccess(AuthToken authToken) {
                token[0] = authToken;
            }

            public void onFailure(String error) {
            }
        });
        // Picks up the SDK's start request for AuthorizeActivity and launches that activity.
        AuthorizeActivity authorize = (AuthorizeActivity) AppHost.start(AppHost.waitForStart(AuthorizeActivity.class));
        // The WebView is the second child of the activity's root layout, so this path follows the
        // SDK's view tree.
        WebView webView = (WebView) ((ViewGroup) ((ViewGroup) authorize.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        String page = shadowOf(webView).getLastLoadedUrl();
        assertTrue(page.startsWith(DeviceCloud.HOST + "/oauth/authorize"));

        // The person logs in on the page: a wrong password shows the page again.
        assertNull(logIn(page, "wrong"));
        // With the right password the cloud answers with a redirect to the registered scheme, with
        // the code as a query parameter.
        String location = logIn(page, PASSWORD);
        assertTrue(location.startsWith(redirect + "?code="));
        // The link is handed to the WebView's client as if the page had navigated. The SDK takes
        // the code from it, exchanges it for a token and finishes the activity.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, location);
        assertTrue(AppHost.waitUntil(() -> token[0] != null));
        assertTrue(authorize.isFinishing());
        assertEquals(token[0].getAccess_token(), AppManager.getInstance().getAccessToken());
        // The new token is enough for an authenticated call: the device list comes back as a
        // success.
        assertNotNull(call(DeviceControlManager::getDeviceList).success);
    }

    /** The cloud's answer to one call, as the SDK hands it over. */
    private static final class Answer extends ResponseCallback {
        /**
         * Whichever callback fires sets its own field and onMainThread. call waits until one of
         * the two is non-null, so a refused call leaves success null.
         */
        String success;
        String failure;
        boolean onMainThread;

        @Override
        public void onSuccess(String response) {
            // Compares the calling thread's looper with the main looper; the first test requires
            // cloud answers on the main thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            success = response;
        }

        @Override
        public void onFailure(String error) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            failure = error;
        }

        JsonElement result() {
            // The cloud wraps its data in a "result" member. Meaningful only after onSuccess,
            // because it parses success.
            return JsonParser.parseString(success).getAsJsonObject().get("result");
        }
    }

    /**
     * Hands a fresh Answer to the request and blocks until it is answered. The assert fails the
     * test on timeout instead of returning an empty answer.
     */
    private static Answer call(Consumer<ResponseCallback> request) throws InterruptedException {
        Answer answer = new Answer();
        request.accept(answer);
        assertTrue(AppHost.waitUntil(() -> answer.success != null || answer.failure != null));
        return answer;
    }

    private static Map<String, Object> map(String... pairs) {
        Map<String, Object> map = new HashMap<>();
        // Takes alternating keys and values: map("name", "回家", "action", "开灯") gives {name=回家,
        // action=开灯}. An odd count throws on pairs[i + 1], and a repeated key keeps its last
        // value.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private void signIn(String pin) {
        // Signs in on the cloud with the shared PASSWORD. The token becomes both the SDK's access
        // token and its user ticket, so later calls act as this user.
        String token = cloud.signIn(pin, PASSWORD);
        AppManager.getInstance().setAccessToken(token);
        AppManager.getInstance().setUserPin(pin);
        AppManager.getInstance().setUserTgt(token);
    }

    /** What the page's script sends to set one stream (webviewjavascriptbridge.js's send). */
    private static String command(String stream, String value) throws Exception {
        // For ("power", "1"), data is the string [{"stream_id":"power","current_value":"1"}]. It
        // is a string holding a one-element array, not a nested array, as the bridge's send
        // delivers it.
        String settings = "[" + new JSONObject().put("stream_id", stream).put("current_value", value) + "]";
        return new JSONObject().put("type", "controlDevice").put("data", settings).toString();
    }

    /** The last script the app ran in the page that mentions text, or null. */
    private static String pageGot(List<String> loaded, String text) {
        // Scans a copy, so a loadUrl adding to the list meanwhile can't disturb the loop. Later
        // matches overwrite earlier ones, so the last matching script wins.
        String found = null;
        for (String url : new ArrayList<>(loaded)) {
            // Only calls into the page's bridge count; the page URL itself and other scripts never
            // match.
            if (url.startsWith("javascript:WebViewJavascriptBridge") && url.contains(text)) {
                found = url;
            }
        }
        return found;
    }

    private static List<WiFiScanDevice> scan(String productUuid, int count) throws InterruptedException {
        List<WiFiScanDevice> found = new ArrayList<>();
        WiFiScanManager scanner = new WiFiScanManager();
        scanner.startScan(productUuid, "", devices -> {
            // Keeps only the first report with at least count devices, and later reports are
            // ignored once found is filled. If that report holds more devices than count, all of
            // them are kept.
            if (found.isEmpty() && devices.size() >= count) {
                found.addAll(devices);
            }
        });
        assertTrue(AppHost.waitUntil(() -> !found.isEmpty()));
        // The scan is stopped before returning, so it no longer runs while the test binds.
        scanner.stopScan();
        return found;
    }

    /** A configuration advertisement: company id, chip type, security, then the rest. */
    private static byte[] manufacturerData(int chipType) {
        // Fourteen bytes: the first four are set as listed above and the rest stay zero. The cast
        // keeps the low eight bits of chipType.
        byte[] data = new byte[14];
        data[0] = 0x6A;
        data[1] = 0x03;
        data[2] = (byte) chipType;
        data[3] = 1;
        return data;
    }

    /** Posts the log-in form of the cloud's page; the redirect's Location, or null when none. */
    private static String logIn(String page, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are not followed, so a successful log-in's 302 stays visible and its Location
        // can be read.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            // The values go unencoded, so they must not contain characters that form encoding
            // would escape.
            out.write(("pin=" + PIN + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        // Any other status, such as the page shown again after a wrong password, gives null.
        String location = connection.getResponseCode() == 302 ? connection.getHeaderField("Location") : null;
        connection.disconnect();
        return location;
    }

    private static final class Configured implements WiFiConfigCallback {
        /**
         * Accumulates across scan reports; error holds the last failure message.
         */
        final List<WiFiScanDevice> found = new ArrayList<>();
        String error;

        @Override
        public void onScanResult(List<WiFiScanDevice> devices) {
            found.addAll(devices);
        }

        @Override
        public void onConfigFailed(String error) {
            this.error = error;
        }
    }

    private static final class Bound implements BindCallback {
        /**
         * Keyed by MAC, so the two lamps' results stay apart, and a repeated MAC keeps only its
         * latest result.
         */
        final Map<String, BindResult> results = new HashMap<>();
        String error;

        public void onSuccess(WiFiScanDevice device, BindResult result) {
            results.put(device.getMac(), result);
        }

        /**
         * Both onError and onFailure store into the single error field, and the last message wins;
         * the tests only check that one arrived and which code it carries.
         */
        public void onError(WiFiScanDevice device, String message) {
            error = message;
        }

        public void onFailure(WiFiScanDevice device, String message) {
            error = message;
        }
    }

    private static final class SubBound implements GatewayBindCallback {
        GatewayScanDevice device;
        GatewayBindError error;

        /**
         * Holds the last device bound; the tests use a fresh SubBound per bind, so success and
         * error can't mix.
         */
        public void onSuccess(GatewayScanDevice device) {
            this.device = device;
        }

        public void onError(GatewayScanDevice device, GatewayBindError error) {
            this.error = error;
        }
    }
}
