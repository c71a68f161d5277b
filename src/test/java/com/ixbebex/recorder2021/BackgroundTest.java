package com.ixbebex.recorder2021;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.dashcam.Dashcam;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.FileUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.MainActivity;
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
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job C13: the background parts the main screen starts. hz AppService (bound by the device tab)
 * keeps the box told that the app is on over its line socket and, once the phone is on a network,
 * uploads the dashcam log kept on the phone to object storage; the network receiver has HZAppService
 * check for an A50 dashcam.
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
}
