package com.ixbebex.recorder2021;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.ixbebex.recorder2021.backend.Backend;
import com.ixbebex.recorder2021.corelink.page.activity.dvr.A60RealTimeViewActivity;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.dashcam.Dashcam;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.FileUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.MainActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.device.ShowDeviceFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.device.connect.DvrFirstPageNewActivity;
import com.ixbebex.recorder2021.host.AppHost;
import com.ixbebex.recorder2021.oss.ObjectStorage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job C13: the background parts the main screen starts. hz AppService (bound by the device tab)
 * keeps the box told that the app is on over its line socket and, once the phone is on a network,
 * uploads the dashcam log kept on the phone to object storage; the network receiver has HZAppService
 * check for an A50 dashcam; HZAppService fetches the newest firmware of the dashcam used last.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    @Rule
    public final AppHost.Rule host = new AppHost.Rule();

    /** What the app reports under DEVICE_CONNECT_STATUS. */
    public static final class Statuses {
        final List<Type.DeviceCodeStatus> seen = new CopyOnWriteArrayList<>();

        @Subscriber(tag = "DEVICE_CONNECT_STATUS")
        private void onStatus(Type.DeviceCodeStatus status) {
            seen.add(status);
        }
    }

    @Test
    public void theServicesTellTheBoxTheAppIsOnAndUploadTheDashcamLogOnceAtHome() throws Exception {
        AppHost.loggedIn("13900139000", "secret1");
        // a log the app fetched from the dashcam earlier
        byte[] content = "2021-01-01 08:00:00 card full\n".getBytes(StandardCharsets.UTF_8);
        File log = new File(Config.PATH_DVR_LOG, "Android-UID-" + UserInfoHelper.getLoginUserInfo().getId() + "-dvr.log");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), content);
        Statuses statuses = new Statuses();
        EventBus.getDefault().register(statuses);

        // in the car, on the box's Wi-Fi
        Dashcam box = Dashcam.start();
        AppHost.joinWifi(box.ssid());
        AppHost.open(MainActivity.class);
        assertTrue(AppHost.waitUntil(() -> box.heard().contains("ONLINE")));
        assertTrue(log.exists());

        // at home
        AppHost.joinWifi("HomeWifi");
        assertTrue(AppHost.waitUntil(() -> !log.exists()));
        try (InputStream in = new URL("http://127.0.0.1:" + ObjectStorage.PORT + "/dvrlogfile/"
                + FileUtil.getOssDvrLogPath() + log.getName()).openStream()) {
            assertArrayEquals(content, in.readAllBytes());
        }
        assertTrue(AppHost.waitUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.change_net_send_success)
                .equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppHost.waitUntil(() -> statuses.seen.contains(Type.DeviceCodeStatus.A50Disconnect)));
        EventBus.getDefault().unregister(statuses);
    }

    @Test
    public void theDashcamLogUploadRunsItsSuccessThroughToTheUploadResult() throws Exception {
        AppHost.loggedIn("13900139000", "secret1");
        File log = new File(Config.PATH_DVR_LOG, "Android-UID-" + UserInfoHelper.getLoginUserInfo().getId() + "-dvr.log");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "2021-01-01 08:00:00 card full\n".getBytes(StandardCharsets.UTF_8));
        AppHost.open(MainActivity.class);
        AppHost.joinWifi("HomeWifi");
        assertTrue(AppHost.waitUntil(() -> !log.exists()));
        // the last progress tick, onSucceed (called on the OSS thread) and the upload result each toast
        assertTrue(AppHost.waitUntil(() -> ShadowToast.shownToastCount() == 3));
    }

    @Test
    public void aDashcamLogIsDeletedOnlyOnceItIsUploaded() throws Exception {
        AppHost.loggedIn("13900139000", "secret1");
        String prefix = "Android-UID-" + UserInfoHelper.getLoginUserInfo().getId() + "-";
        File one = new File(Config.PATH_DVR_LOG, prefix + "dvr1.log");
        File two = new File(Config.PATH_DVR_LOG, prefix + "dvr2.log");
        one.getParentFile().mkdirs();
        Files.write(one.toPath(), "2021-01-01 08:00:00 card full\n".getBytes(StandardCharsets.UTF_8));
        Files.write(two.toPath(), "2021-01-02 08:00:00 card full\n".getBytes(StandardCharsets.UTF_8));
        AppHost.open(MainActivity.class);
        // the phone joins its home Wi-Fi and then the other band of it: each change uploads the first log listed
        AppHost.joinWifi("HomeWifi");
        AppHost.joinWifi("HomeWifi-5G");
        assertTrue(AppHost.waitUntil(() -> !one.exists() || !two.exists()));
        // each upload toasts three times; the second fails instead when the first's success has
        // already removed the log it reads
        AppHost.waitUntil(() -> ShadowToast.shownToastCount() == 6);
        assertTrue(one.exists() != stored(one) && two.exists() != stored(two));
    }

    private static boolean stored(File log) throws Exception {
        URL url = new URL("http://127.0.0.1:" + ObjectStorage.PORT + "/dvrlogfile/" + FileUtil.getOssDvrLogPath() + log.getName());
        return ((HttpURLConnection) url.openConnection()).getResponseCode() == 200;
    }

    @Test
    public void onTheNextStartTheAppFetchesTheNewestFirmwareOfTheDashcamUsedLast() throws Exception {
        Backend.start().publishFirmware("SG09", "SG09-220101-V1.2");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost.loggedIn("13900139000", "secret1");
        // the user connects to an SG09 through the device tab's guide
        Dashcam dashcam = Dashcam.start().model("SG09");
        MainActivity main = AppHost.open(MainActivity.class);
        main.findViewById(R.id.cl_bottom_realrecord).performClick();
        AppHost.idle();
        AppHost.fragment(main, ShowDeviceFragment.class).getView().findViewById(R.id.ll_connect_device).performClick();
        AppHost.start(AppHost.waitForStart(DvrFirstPageNewActivity.class));
        AppHost.joinWifi(dashcam.ssid());
        assertNotNull(AppHost.waitForStart(A60RealTimeViewActivity.class));

        // the app's next start fetches that dashcam's newest firmware into its own folder
        AppHost.endProcess();
        AppHost.open(MainActivity.class);
        byte[] published;
        try (InputStream in = new URL(Backend.HOST + "/files/firmware/SG09-220101-V1.2.bin").openStream()) {
            published = in.readAllBytes();
        }
        File image = new File(Config.VERSION_DOWNLOAD_PATH, "SG09/SG09-220101-V1.2.bin");
        assertTrue(AppHost.waitUntil(() -> image.length() == published.length));
        assertArrayEquals(published, Files.readAllBytes(image.toPath()));
    }
}
