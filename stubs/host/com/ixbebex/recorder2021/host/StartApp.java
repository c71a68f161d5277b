/*
 * The app's start on this host (README: "Start the app"): Robolectric plays Android; this starts
 * the manifest's launcher activity, lets the app route to the screen it chooses, prints that screen
 * (activity and visible texts) and writes it to target/screens/start.png. Run on its own with
 * `mvn test -Dtest=StartApp`; it is not one of the tests. With -Dstart.user=<phone> the app starts
 * as it does for a user who registered (password 123456) and logged in on an earlier run: the user
 * is in the backend stand-in and the session in the app's preferences. With -Dstart.dashcam=true the
 * phone is on the dashcam stand-in's Wi-Fi from the start.
 */
package com.ixbebex.recorder2021.host;

import android.app.Activity;

import com.ixbebex.recorder2021.dashcam.Dashcam;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Rule
    public final AppHost.Rule host = new AppHost.Rule();

    @Test
    public void start() throws Exception {
        String phone = System.getProperty("start.user", "");
        if (!phone.isEmpty()) {
            AppHost.loggedIn(phone, "123456");
        }
        if (Boolean.getBoolean("start.dashcam")) {
            AppHost.joinWifi(Dashcam.start().ssid());
        }
        Activity screen = AppHost.launch();
        AppHost.endVideos(screen);
        screen = AppHost.follow(screen);
        // Let the screen settle: the backend's replies arrive within a moment.
        long settled = System.currentTimeMillis() + 3000;
        AppHost.waitUntil(() -> System.currentTimeMillis() > settled);
        screen = AppHost.follow(screen);
        System.out.println(AppHost.describe(screen));
        File png = AppHost.screenshot(screen, new File("target/screens/start.png"));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
