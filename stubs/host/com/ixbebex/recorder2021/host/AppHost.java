/*
 * Stand-in for the Android host (the launcher and the system's activity manager): on Robolectric it
 * starts the activity that the manifest names as launcher, starts each activity that the app asks
 * for in turn, plays the part of the platform's media player where the app's videos can't play here,
 * and reports the screen that ends up showing, as text and as a PNG.
 */
package com.ixbebex.recorder2021.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixbebex.recorder2021.backend.Backend;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.socket.SocketUtil;
import com.ixbebex.recorder2021.corelink.utils.ConstantsUtils;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.corelink.utils.database.DatabaseHelper;
import com.ixbebex.recorder2021.corelink.utils.database.dao.FileNodeDao;
import com.ixbebex.recorder2021.mqtt.Broker;
import com.ixbebex.recorder2021.ocr.IdCardOcr;
import com.ixbebex.recorder2021.oss.ObjectStorage;
import com.ixbebex.recorder2021.tmall.TmallOpenApi;
import com.ixbebex.recorder2021.dashcam.Dashcam;
import com.ixmenix.baselib.net.HzOkHttpUtil;
import com.ixmenix.baselib.user.UserManager;
import com.tencent.mmkv.MMKV;

import okhttp3.Dispatcher;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class AppHost {

    private static final List<Service> services = new ArrayList<>();
    private static Path storage;
    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    private AppHost() {
    }

    static {
        // Libraries ask the VM's name to tell whether they run on Android (Retrofit then delivers
        // its replies on the main thread, as the app's callbacks expect); this host is Android.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /**
     * Creates the app's service an intent names, the first time something binds to it or starts
     * it, and lets the binding hand over its binder (see HostContextImpl).
     */
    static void createServiceFor(Intent intent) {
        Service service = serviceFor(intent);
        if (service != null) {
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        }
    }

    /**
     * Hands a started intent to the app's service it names (created on first use), on the main
     * thread as the system does (see HostContextImpl).
     */
    static void startServiceFor(Intent intent) {
        Service service = serviceFor(intent);
        if (service != null) {
            new Handler(Looper.getMainLooper()).post(() -> service.onStartCommand(intent, 0, 1));
        }
    }

    /**
     * The app's running service the intent names, created when there is none; null for another
     * package's service.
     */
    @SuppressWarnings("unchecked")
    private static Service serviceFor(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            return null;
        }
        String name = intent.getComponent().getClassName();
        for (Service service : services) {
            if (service.getClass().getName().equals(name)) {
                return service;
            }
        }
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
            Service service = Robolectric.buildService(type, intent).create().get();
            services.add(service);
            return service;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The phone's own album, camera and picture cropper, which the app hands pictures to: they are
     * there to be chosen (a test answers for them, as the person using them would).
     */
    public static void installSystemApps() throws IntentFilter.MalformedMimeTypeException {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName album = new ComponentName("com.android.gallery", "com.android.gallery.Pick");
        IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        pick.addDataType("image/*");
        pm.addActivityIfNotPresent(album);
        pm.addIntentFilterForActivity(album, pick);
        ComponentName cropper = new ComponentName("com.android.gallery", "com.android.gallery.Crop");
        IntentFilter crop = new IntentFilter("com.android.camera.action.CROP");
        crop.addCategory(Intent.CATEGORY_DEFAULT);
        crop.addDataType("image/*");
        crop.addDataScheme("content");
        crop.addDataScheme("file");
        pm.addActivityIfNotPresent(cropper);
        pm.addIntentFilterForActivity(cropper, crop);
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addActivityIfNotPresent(camera);
        pm.addIntentFilterForActivity(camera, capture);
    }

    /**
     * Ends the activities start created and the services binding created, as the system
     * does when the app's process ends (the app's singletons, such as its event bus, outlive a
     * test on this host, a process on a device doesn't).
     */
    public static void endProcess() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        activities.clear();
        reportTasks();
        stopServices();
        closeDatabase();
        // Its connection to the box ends with it too (a later test's app connects anew).
        SocketUtil.releaseSocketClient();
    }

    /**
     * The app's database connection ends with its process: the next test's app is a fresh
     * install, with a database of its own.
     */
    private static void closeDatabase() {
        try {
            Field helper = DatabaseHelper.class.getDeclaredField("instance");
            helper.setAccessible(true);
            if (helper.get(null) != null) {
                ((DatabaseHelper) helper.get(null)).close();
            }
            helper.set(null, null);
            Field dao = FileNodeDao.class.getDeclaredField("instance");
            dao.setAccessible(true);
            dao.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void stopServices() {
        for (Service service : services) {
            service.onDestroy();
        }
        services.clear();
    }

    /**
     * The phone joins the Wi-Fi named ssid, as its user does in the system's settings: the Wi-Fi
     * state reports that network with 127.0.0.1 as its gateway, the dashcam is there when ssid is
     * the dashcam's own (and nothing else is), and the system tells the app that the network
     * changed.
     */
    public static void joinWifi(String ssid) {
        connectWifi(ssid);
        idle();
    }

    /**
     * The phone's Wi-Fi radio connects to ssid, as joinWifi (HostWifiManager when the app enables
     * a network); the system's news of it is delivered on the main looper.
     */
    static void connectWifi(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F; // 127.0.0.1, low byte first as Android gives it
        dhcp.ipAddress = 0x0200007F;
        shadowOf(wifi).setDhcpInfo(dhcp);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(network).setExtraInfo("\"" + ssid + "\"");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Dashcam.start().reachable(ssid.equals(Dashcam.start().ssid()));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network));
    }

    /**
     * The host around one test: the backend, object-storage, ID-card OCR and Tmall open platform
     * stand-ins running with empty stores, the MQTT broker with no box online, the dashcam fresh from the factory (its network down
     * until the phone joins it), the phone's own apps installed; after it, the app's "process" ends
     * and the dashcam's network goes down.
     */
    public static class Rule extends ExternalResource {
        @Override
        protected void before() throws Throwable {
            Backend.start().reset();
            ObjectStorage.start().reset();
            IdCardOcr.start();
            TmallOpenApi.start().reset();
            Dashcam.start().reset();
            Broker.start().reset();
            installSystemApps();
            freshStorage();
            // The app's user store (a singleton, which outlives a test here) is this install's own.
            Field store = UserManager.class.getDeclaredField("mmkv");
            store.setAccessible(true);
            store.set(null, MMKV.defaultMMKV());
            // So are the FileProvider's roots, which it keeps for the process: this test's folders.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        }

        @Override
        protected void after() {
            // The backend's answers to requests still under way reach this test's screens, not the next test's.
            Dispatcher requests = HzOkHttpUtil.getInstance().initClient().dispatcher();
            try {
                waitUntil(() -> requests.runningCallsCount() == 0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            idle();
            endProcess();
            Dashcam.start().reachable(false);
        }
    }

    /**
     * The phone's shared storage, emptied for each test: one directory for the whole run, as a
     * phone's is the same on each start of the app (which keeps paths in it from its first use).
     */
    private static void freshStorage() throws IOException {
        if (storage == null) {
            storage = Files.createTempDirectory("phone-storage");
        }
        try (Stream<Path> inside = Files.walk(storage)) {
            for (Path path : inside.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                if (!path.equals(storage)) {
                    Files.delete(path);
                }
            }
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
    }

    /**
     * A user who registered on the backend stand-in with this phone and password (on an earlier
     * run, or on another phone); returns the user as the backend's reply gives it.
     */
    public static UserEntity registered(String phone, String password) throws IOException {
        try (InputStream in = new URL(Backend.HOST + "/anon/businessuser/register_phone.hz?phone=" + phone
                + "&password=" + ConstantsUtils.md5Encrypt(password)).openStream()) {
            JsonObject reply = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            return new Gson().fromJson(reply.get("data"), UserEntity.class);
        }
    }

    /**
     * A user who registered and logged in on an earlier run: the user is on the backend stand-in
     * and the session in the app's preferences, as the log-in left it; returns the user.
     */
    public static UserEntity loggedIn(String phone, String password) throws IOException {
        UserEntity user = registered(phone, password);
        UserInfoHelper.saveOnlyUserInfo(user);
        return user;
    }

    /**
     * The activity's fragment of this type (a tab or page it shows).
     */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Starts the manifest's MAIN/LAUNCHER activity, as the launcher does.
     */
    public static Activity launch() throws ClassNotFoundException {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        intent.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
        return start(intent);
    }

    /**
     * Opens one of the app's screens as an explicit intent with no extras does.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Class<T> type) throws ClassNotFoundException {
        return (T) start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Creates, starts and resumes the activity the intent names, and gives its window the focus.
     */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        activities.add(controller);
        reportTasks();
        Activity activity = controller.setup().get();
        if (!activity.isFinishing()) {
            // The window shown on top gets the input focus, as the window manager gives it.
            controller.windowFocusChanged(true);
        }
        idle();
        reportTasks();
        return activity;
    }

    /**
     * Takes an activity that finished off the screen as the system does: it is destroyed, the
     * result it set goes to the activity below it (onActivityResult; only one that asked for a
     * result acts on its request code), and that one comes back to the front. Returns that one.
     */
    public static Activity close(Activity finished) {
        ActivityController<? extends Activity> top = null;
        ActivityController<? extends Activity> below = null;
        for (ActivityController<? extends Activity> controller : activities) {
            if (controller.get() == finished) {
                top = controller;
            } else if (top == null && !controller.get().isFinishing()) {
                below = controller;
            }
        }
        if (top == null || !finished.isFinishing()) {
            throw new IllegalStateException(finished + " is not a finished activity of the app");
        }
        top.pause().stop().destroy();
        if (below != null) {
            below.pause().stop().restart();
            shadowOf(below.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            below.resume().windowFocusChanged(true);
        }
        idle();
        reportTasks();
        return below == null ? null : below.get();
    }

    /**
     * What the system's ActivityManager.getRunningTasks answers: the app's one task, from the
     * oldest of its activities still open (its base) to the newest.
     */
    private static void reportTasks() {
        List<ComponentName> open = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : activities) {
            if (!controller.get().isFinishing()) {
                open.add(controller.getIntent().getComponent());
            }
        }
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (!open.isEmpty()) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.baseActivity = open.get(0);
            task.topActivity = open.get(open.size() - 1);
            task.numActivities = open.size();
            tasks.add(task);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /**
     * Starts, one after another, the activities the app asked for, until it asks for no more;
     * returns the last one started (or the given one when nothing was asked for).
     */
    public static Activity follow(Activity current) throws ClassNotFoundException {
        idle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                continue;
            }
            current = start(next);
        }
        return current;
    }

    /**
     * Where the app plays a video that can't be played on this host (the welcome clip names no
     * resource), the platform's player reports an error, and then completion, as a device's does.
     */
    public static void endVideos(Activity activity) {
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof VideoView) {
                MediaPlayer.OnErrorListener onError = shadowOf((VideoView) view).getOnErrorListener();
                boolean handled = onError != null && onError.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                MediaPlayer.OnCompletionListener onCompletion = shadowOf((VideoView) view).getOnCompletionListener();
                if (!handled && onCompletion != null) {
                    onCompletion.onCompletion(null);
                }
            }
        }
        idle();
    }

    /**
     * What the player stand-in (libvlc) last said: "playing <location>" or "can't open <location>";
     * null when nothing was played.
     */
    public static String player() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("VLC");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread, as a device does, until the condition holds or 10 s have passed (the
     * app's network replies arrive from other threads); returns whether it holds.
     */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        long until = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > until) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Waits until the app asks to start the given activity and returns that request (earlier
     * requests for other activities are passed over); null when it doesn't within 10 s.
     */
    public static Intent waitForStart(Class<? extends Activity> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * The texts a person sees on the screen, top to bottom.
     */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.toString().trim().length() > 0) {
                    texts.add(text.toString().trim());
                } else if (((TextView) view).getHint() != null) {
                    texts.add("[" + ((TextView) view).getHint() + "]");
                }
            }
        }
        return texts;
    }

    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("Screen: ").append(activity.getClass().getName()).append('\n');
        for (String text : visibleTexts(activity)) {
            out.append("  ").append(text).append('\n');
        }
        return out.toString();
    }

    /**
     * Draws the activity's window into a PNG (needs the native graphics mode).
     */
    public static File screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 1080;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) all.get(i);
                for (int c = 0; c < group.getChildCount(); c++) {
                    all.add(group.getChildAt(c));
                }
            }
        }
        return all;
    }
}
