/*
 * Robolectric tests that drive the app's start-up screens through AppHost and check where each one
 * sends the user. A logged-in state comes from saving a user through UserInfoHelper. Each test
 * reads the next screen as an Intent from the application's queue of started activities and then
 * starts it with AppHost, so the route is checked before the target activity runs.
 */
package com.ixbebex.recorder2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.page.activity.user.LoginActivity;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.IndexActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.LoadingActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.LoadingFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.MainActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.NewLoginActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.WelcomeActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.WelcomeSecondActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.WelcomeThridActivity;
import com.ixbebex.recorder2021.host.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Job A1: the app starts from the manifest's launcher and each splash screen routes to log in
 * when nobody is logged in and to the main screen when someone is.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final AppHost.Rule host = new AppHost.Rule();

    /**
     * Call this before opening a splash screen, because the saved user is what makes the screens
     * route to the main screen instead of to login.
     */
    private static void logIn() {
        UserInfoHelper.saveOnlyUserInfo(new Gson().fromJson("{\"id\":\"u1\",\"phone\":\"13800000000\"}", UserEntity.class));
    }

    /**
     * Returns null when nothing was started, so a following getClass() fails with a
     * NullPointerException rather than an assertion message.
     */
    private static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : AppHost.start(intent);
    }

    /** The screen the app asked for next, when it asked for that one alone. */
    private static Activity onlyNext() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The queue must be empty after one intent is taken, so a screen that started two
        // activities fails the test.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return AppHost.start(intent);
    }

    @Test
    public void launcherRoutesLoggedOutUserToLogInOnceWithItsTwoTabs() throws Exception {
        Activity welcome = AppHost.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        // Ends the splash videos so the welcome screen goes on to route.
        AppHost.endVideos(welcome);
        Activity screen = onlyNext();
        assertEquals(LoginActivity.class, screen.getClass());
        // The splash must finish itself once it routes, or Back would return to it.
        assertTrue(welcome.isFinishing());
        // The login screen must show both the "登录" and "注册" labels.
        assertTrue(AppHost.visibleTexts(screen).containsAll(java.util.Arrays.asList("登录", "注册")));
    }

    @Test
    public void launcherRoutesLoggedInUserToMainOnce() throws Exception {
        logIn();
        Activity welcome = AppHost.launch();
        AppHost.endVideos(welcome);
        assertEquals(MainActivity.class, onlyNext().getClass());
    }

    @Test
    public void secondWelcomeRoutesOnThePlayersError() throws Exception {
        Activity screen = AppHost.follow(AppHost.open(WelcomeSecondActivity.class));
        assertEquals(LoginActivity.class, screen.getClass());
    }

    @Test
    public void thirdWelcomeCountsDownToNewLoginOrEntersLogin() throws Exception {
        // The countdown runs on real time, so the loop sleeps 50 ms and drains the main looper
        // until the screen finishes or 3 s pass. That is at most about 60 rounds, and a timeout
        // surfaces as a null from next().
        WelcomeThridActivity counting = AppHost.open(WelcomeThridActivity.class);
        long until = System.currentTimeMillis() + 3000;
        while (!counting.isFinishing() && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(NewLoginActivity.class, next().getClass());

        logIn();
        WelcomeThridActivity entering = AppHost.open(WelcomeThridActivity.class);
        // With a user saved, tapping enter skips the countdown and goes to the main screen.
        entering.findViewById(R.id.tv_welcome_enter).performClick();
        assertEquals(MainActivity.class, next().getClass());
    }

    @Test
    public void indexRoutesAfterItsAnimation() throws Exception {
        AppHost.open(IndexActivity.class);
        // Advances looper time by 4 s so the animation's delayed routing runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(LoginActivity.class, next().getClass());
    }

    @Test
    public void loadingRoutesToNewLoginAndItsGuidePageToThirdWelcome() throws Exception {
        AppHost.open(LoadingActivity.class);
        assertEquals(NewLoginActivity.class, next().getClass());

        // Hosts the guide fragment in a bare FragmentActivity and points its "layoutid" argument
        // at the third guide page. commitNow makes the button's view exist before findViewById
        // looks for it.
        FragmentActivity host = AppHost.open(FragmentActivity.class);
        LoadingFragment guide = new LoadingFragment();
        Bundle args = new Bundle();
        args.putInt("layoutid", R.layout.loading_page3_layout);
        guide.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, guide).commitNow();
        host.findViewById(R.id.tv_index_welcome_button).performClick();
        assertEquals(WelcomeThridActivity.class, next().getClass());
    }
}
