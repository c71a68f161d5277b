/*
 * Exercises the main activity's bottom tabs for a logged-in user. A tab tap, or the tab index
 * posted on the event bus under TAG_MAIN_TAB, decides which fragment is visible. Content arrives
 * over HTTP from the Backend seeded in each test, so every check that depends on a reply is polled
 * with AppHost.waitUntil rather than asserted after one idle. The update tests read the release
 * number from the visible texts, then follow the download request to the APK URL and fetch it to
 * prove that a body is served.
 */
package com.ixbebex.recorder2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixbebex.recorder2021.backend.Backend;
import com.ixbebex.recorder2021.corelink.page.fragment.main.UserTabFragment;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.MainActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.MyCardBagActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.RunoHomeFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.UserInfoActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.device.ShowDeviceFragment;
import com.ixbebex.recorder2021.host.AppHost;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import org.simple.eventbus.EventBus;

import java.io.InputStream;
import java.net.URL;

/**
 * Jobs B1-B3: the main screen's tabs with the backend stand-in's content, switching tabs, and the
 * app-update check.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The logged-in user's phone number. The me-tab counts are computed from the follows and posts
     * seeded against it.
     */
    private static final String PHONE = "13700137000";

    @Rule
    public final AppHost.Rule host = new AppHost.Rule();

    /**
     * Switches to the me tab and idles so the fragment transaction commits before its view is
     * fetched; without the idle, getView could still be null.
     */
    private static View meTab(MainActivity main) {
        main.findViewById(R.id.cl_bottom_self).performClick();
        AppHost.idle();
        return AppHost.fragment(main, UserTabFragment.class).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A fragment counts as shown only if it is not hidden, has a view, and that view and all its
     * ancestors are visible. A tab hidden by the transaction fails this check, and so does a view
     * that was never attached.
     */
    private static boolean shows(MainActivity main, Class<? extends Fragment> type) {
        Fragment fragment = AppHost.fragment(main, type);
        return !fragment.isHidden() && fragment.getView() != null && fragment.getView().isShown();
    }

    @Test
    public void homeTabShowsTheBackendsBannersAndNewsThenTabsSwitch() throws Exception {
        AppHost.loggedIn(PHONE, "secret1");
        MainActivity main = AppHost.open(MainActivity.class);
        assertTrue(shows(main, RunoHomeFragment.class));
        View home = AppHost.fragment(main, RunoHomeFragment.class).getView();
        // The expected counts are two home banners and three news items from the seeded backend.
        // They are polled because the banners fill only after the backend answers.
        assertTrue(AppHost.waitUntil(() -> ((Banner<?, ?>) home.findViewById(R.id.banner_home)).getRealCount() == 2));
        assertTrue(AppHost.waitUntil(() -> ((Banner<?, ?>) home.findViewById(R.id.banner_information)).getRealCount() == 3));

        main.findViewById(R.id.cl_bottom_realrecord).performClick();
        assertTrue(shows(main, ShowDeviceFragment.class));
        assertFalse(shows(main, RunoHomeFragment.class));
        // No dashcam is on the phone's Wi-Fi: the tab offers to add or connect one.
        assertTrue(AppHost.fragment(main, ShowDeviceFragment.class).getView().findViewById(R.id.rl_show_device_nolist).isShown());
        main.findViewById(R.id.cl_bottom_self).performClick();
        assertTrue(shows(main, UserTabFragment.class));

        // Index 2 on the TAG_MAIN_TAB event must select the device tab, the same fragment the
        // record tab's tap shows.
        EventBus.getDefault().post(2, "TAG_MAIN_TAB");
        AppHost.idle();
        assertTrue(shows(main, ShowDeviceFragment.class));
        assertFalse(shows(main, UserTabFragment.class));
    }

    @Test
    public void meTabCountsTheUsersFollowsFansAndPostsOnTheBackend() throws Exception {
        AppHost.loggedIn(PHONE, "secret1");
        AppHost.registered("13700137001", "secret1");
        AppHost.registered("13700137002", "secret1");
        // Follows are directed pairs. PHONE follows one user and is followed by two others, and
        // the follow between two other users must not count. PHONE posts twice and the other user
        // once. So attention is 1, fans is 2 and posts is 2.
        Backend.start().follow(PHONE, "13700137001").follow("13700137001", PHONE).follow("13700137002", PHONE)
                .follow("13700137001", "13700137002").post(PHONE, "雨天慢行").post(PHONE, "记得保养").post("13700137001", "你好");
        View me = meTab(AppHost.open(MainActivity.class));
        assertTrue(AppHost.waitUntil(() -> text(me, R.id.tv_attention).equals("1") && text(me, R.id.tv_fans).equals("2")
                && text(me, R.id.tv_post).equals("2")));
    }

    @Test
    public void meTabsCouponsAndCountsOpenTheirScreens() throws Exception {
        AppHost.loggedIn(PHONE, "secret1");
        View me = meTab(AppHost.open(MainActivity.class));
        me.findViewById(R.id.tv_coupon).performClick();
        AppHost.start(AppHost.waitForStart(MyCardBagActivity.class));
        // Post, fans and attention are tapped in that order, and each started intent must carry
        // its loop position as the index extra: 0, 1 and 2.
        int[] counts = {R.id.tv_post, R.id.tv_fans, R.id.tv_attention};
        for (int index = 0; index < counts.length; index++) {
            me.findViewById(counts[index]).performClick();
            Intent community = AppHost.waitForStart(UserInfoActivity.class);
            assertEquals(index, community.getIntExtra("index", -1));
            AppHost.start(community);
        }
    }

    @Test
    public void startOffersTheNewerReleaseAndVersionUpdateOnTheMeTabOffersItAgainForDownload() throws Exception {
        AppHost.loggedIn(PHONE, "secret1");
        MainActivity main = AppHost.open(MainActivity.class);
        // With no release seeded in this test, the startup check is expected to show the 1.1.0
        // offer.
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(main).contains("1.1.0")));
        main.getWindow().getDecorView().findViewById(R.id.tv_update_cancel).performClick();
        AppHost.idle();
        // Cancelling and idling must remove the version text from everything visible.
        assertFalse(AppHost.visibleTexts(main).contains("1.1.0"));

        main.findViewById(R.id.cl_bottom_self).performClick();
        AppHost.idle();
        // Seeing the logged-in user's nickname shows that the me tab has rendered before its
        // update row is tapped.
        assertTrue(AppHost.visibleTexts(main).contains(UserInfoHelper.getLoginUserInfo().getNickName()));
        AppHost.fragment(main, UserTabFragment.class).getView().findViewById(R.id.fl_update_version).performClick();
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(main).contains("1.1.0")));
        main.getWindow().getDecorView().findViewById(R.id.tv_update_now).performClick();
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // Tapping update now must queue exactly one request with the shadowed DownloadManager. Its
        // URI must be the backend's 1.1.0 APK path, and fetching that URI must return a non-empty
        // body.
        assertTrue(AppHost.waitUntil(() -> shadowOf(downloads).getRequestCount() == 1));
        Uri apk = shadowOf(shadowOf(downloads).getRequest(0)).getUri();
        assertEquals(Backend.HOST + "/files/app/recorder-1.1.0.apk", apk.toString());
        try (InputStream in = new URL(apk.toString()).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void versionUpdateSaysSoWhenThisIsTheNewest() throws Exception {
        // The published release is expected to equal the running version, so the check has nothing
        // newer to offer.
        Backend.start().publishRelease("1.0.0", "当前版本");
        AppHost.loggedIn(PHONE, "secret1");
        MainActivity main = AppHost.open(MainActivity.class);
        main.findViewById(R.id.cl_bottom_self).performClick();
        // The condition never holds and the result is ignored, so this call only spends its wait
        // time and lets the startup check finish before the assertion that no offer appeared.
        AppHost.waitUntil(() -> false);
        assertFalse(AppHost.visibleTexts(main).contains("1.0.0"));
        // The toasts are reset so that an earlier toast cannot satisfy the check that follows.
        ShadowToast.reset();
        AppHost.fragment(main, UserTabFragment.class).getView().findViewById(R.id.fl_update_version).performClick();
        assertTrue(AppHost.waitUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.version_is_latest)
                .equals(ShadowToast.getTextOfLatestToast())));
    }
}
