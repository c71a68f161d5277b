/*
 * Opens the app's pages either by tapping through the main activity or by starting their
 * activities with hand-built intents. Titles are checked through AppHost.visibleTexts, and web
 * content by fetching whatever URL each WebView last loaded. The feedback test first submits empty
 * text, expecting a toast and an empty backend list. It then submits real text, expecting the
 * activity to finish and the backend to hold the content with the user's phone as contact. The
 * helpers hide the walk down to a banner's inner RecyclerView and the shadow lookups, so each step
 * reads as one call.
 */
package com.ixbebex.recorder2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixbebex.recorder2021.backend.Backend;
import com.ixbebex.recorder2021.corelink.page.activity.BaseWebActivity;
import com.ixbebex.recorder2021.corelink.page.activity.DisplayPictureActivity;
import com.ixbebex.recorder2021.corelink.page.activity.user.AboutUsActivity;
import com.ixbebex.recorder2021.corelink.page.activity.user.FeedbackActivity;
import com.ixbebex.recorder2021.corelink.page.activity.user.RechargeActivity;
import com.ixbebex.recorder2021.corelink.page.fragment.main.UserTabFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BrowseImageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.AboutActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.AdvisoryActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.BlankActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.BrowseImageActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.BrowseWebActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.ExclusiveHouseKeeperActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.MainActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.PayForListActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.PaySOSVipActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.RunoHomeFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.RunoWebActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.service.detail.ServiceNoticeActivity;
import com.ixbebex.recorder2021.host.AppHost;
import com.ixmenix.baselib.base.BaseActivity;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Job E9: the app's pages open from their taps (or their manifest entry) and show what they
 * load; feedback is kept by the backend stand-in, and empty feedback is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * The logged-in user's phone; the stored feedback's contact field must equal it.
     */
    private static final String PHONE = "13400134000";

    @Rule
    public final AppHost.Rule host = new AppHost.Rule();

    /**
     * Reads the whole response over a plain connection and decodes it as UTF-8, so page text in
     * Chinese compares exactly.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The WebView's shadow records the last URL loaded into it; fetch then downloads that URL to
     * check its content.
     */
    private static String loaded(Activity page, int webView) {
        return shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps the first page a banner shows and returns the screen it asks for. */
    private static Intent tapBanner(View banner, Class<? extends Activity> type) throws Exception {
        View view = banner;
        // Descends through first children until it reaches a RecyclerView. This assumes each
        // level's first child leads there; if it reaches a view that is not a ViewGroup first, the
        // cast throws ClassCastException.
        while (!(view instanceof RecyclerView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        ((RecyclerView) view).getChildAt(0).performClick();
        return AppHost.waitForStart(type);
    }

    @Test
    public void feedbackIsKeptAndEmptyFeedbackIsRefused() throws Exception {
        AppHost.loggedIn(PHONE, "secret1");
        MainActivity main = AppHost.open(MainActivity.class);
        main.findViewById(R.id.cl_bottom_self).performClick();
        AppHost.idle();
        AppHost.fragment(main, UserTabFragment.class).getView().findViewById(R.id.tv_feedback).performClick();
        FeedbackActivity feedback = (FeedbackActivity) AppHost.start(AppHost.waitForStart(FeedbackActivity.class));
        // Submitting with the content field still empty must toast the empty-content message. The
        // backend's feedback list staying empty shows that nothing was stored.
        feedback.findViewById(R.id.tv_feedback_submit).performClick();
        assertEquals(string(R.string.me_feedback_content_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.start().feedback().isEmpty());

        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("倒车影像偶尔黑屏");
        feedback.findViewById(R.id.tv_feedback_submit).performClick();
        // Success finishes the activity only after the backend answers, so finishing is polled
        // before the toast and the stored record are read.
        assertTrue(AppHost.waitUntil(feedback::isFinishing));
        assertEquals(string(R.string.me_feedback_submit_success), ShadowToast.getTextOfLatestToast());
        // Record 0 is the only record, since the empty submit stored none.
        assertEquals("倒车影像偶尔黑屏", Backend.start().feedback().get(0).get("content"));
        assertEquals(PHONE, Backend.start().feedback().get(0).get("contact"));
    }

    @Test
    public void eachPageOpensFromItsTapOrEntryAndShowsWhatItLoads() throws Exception {
        AppHost.loggedIn(PHONE, "secret1");
        MainActivity main = AppHost.open(MainActivity.class);
        View home = AppHost.fragment(main, RunoHomeFragment.class).getView();
        home.findViewById(R.id.iv_service).performClick();
        // The service icon opens the housekeeper page; the visible call label shows that its
        // layout loaded.
        Activity keeper = AppHost.start(AppHost.waitForStart(ExclusiveHouseKeeperActivity.class));
        assertTrue(AppHost.visibleTexts(keeper).contains(string(R.string.house_keeper_call)));
        // Both banners fill only after the backend answers, and tapBanner needs a laid-out page,
        // so both counts are awaited before any tap.
        assertTrue(AppHost.waitUntil(() -> ((Banner<?, ?>) home.findViewById(R.id.banner_home)).getRealCount() == 2
                && ((Banner<?, ?>) home.findViewById(R.id.banner_information)).getRealCount() == 3));
        Activity web = AppHost.start(tapBanner(home.findViewById(R.id.banner_home), BrowseWebActivity.class));
        // The home banner opens a web page whose served HTML must contain a heading close tag. The
        // news banner opens a bundled asset page instead, which is checked by its URL alone.
        assertTrue(fetch(loaded(web, R.id.wv_browse_web)).contains("</h1>"));
        Activity advisory = AppHost.start(tapBanner(home.findViewById(R.id.banner_information), AdvisoryActivity.class));
        assertEquals("file:///android_asset/html/advisory_detail.html", loaded(advisory, R.id.wv_advisory_html));

        main.findViewById(R.id.cl_bottom_self).performClick();
        AppHost.idle();
        AppHost.fragment(main, UserTabFragment.class).getView().findViewById(R.id.tv_about).performClick();
        Activity aboutUs = AppHost.start(AppHost.waitForStart(AboutUsActivity.class));
        // About us leads on to a web page, and both its title and its served content are checked.
        aboutUs.findViewById(R.id.tv_about_us_app).performClick();
        Activity about = AppHost.start(AppHost.waitForStart(BaseWebActivity.class));
        assertTrue(AppHost.visibleTexts(about).contains(string(R.string.me_about_us_app)));
        assertTrue(fetch(loaded(about, R.id.wv_base_web)).contains("关于我们"));

        // Screens nothing in the app starts: their manifest entries, with the extras they read.
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Started straight from its manifest entry with no extras.
        Activity page = AppHost.open(AboutActivity.class);
        assertTrue(fetch(loaded(page, R.id.wv_about_us_web)).contains("关于我们"));
        // RunoWebActivity reads its title and url from a bundle under BaseActivity.PARAMS_BUNDLE,
        // so they are not put as top-level extras.
        Bundle bundle = new Bundle();
        bundle.putString("title", "我的权益");
        bundle.putString("url", Backend.HOST + "/static/page/issue/issue.html");
        page = AppHost.start(new Intent(app, RunoWebActivity.class).putExtra(BaseActivity.PARAMS_BUNDLE, bundle));
        assertTrue(AppHost.visibleTexts(page).contains("我的权益"));
        assertTrue(fetch(loaded(page, R.id.mWebView)).contains("常见问题"));
        page = AppHost.start(new Intent(app, PaySOSVipActivity.class).putExtra("imei", "860000000000001"));
        // The imei extra must end up as the query of the pay URL the WebView loads.
        assertTrue(loaded(page, R.id.wv_pay_sos_vip).endsWith("?imei=860000000000001"));
        // initIntent builds the base web page's title and url extras, and setClass points the same
        // intent at RechargeActivity.
        page = AppHost.start(BaseWebActivity.initIntent(app, "充值", Backend.HOST + "/static/page/issue/issue.html").setClass(app, RechargeActivity.class));
        assertTrue(AppHost.visibleTexts(page).contains("充值"));
        assertTrue(fetch(loaded(page, R.id.wv_base_web)).contains("常见问题"));
        // The entity is parsed from JSON so that its fields match how Gson maps them. Index 1 of a
        // two-image list makes the counter read 2/2.
        BrowseImageEntity images = new Gson().fromJson("{\"imglist\":[\"" + Backend.HOST + "/files/news/n1.png\",\""
                + Backend.HOST + "/files/news/n2.png\"],\"index\":1}", BrowseImageEntity.class);
        page = AppHost.start(new Intent(app, BrowseImageActivity.class).putExtra("images", images));
        assertTrue(AppHost.visibleTexts(page).contains("2/2"));
        page = AppHost.start(DisplayPictureActivity.initIntent(app, Backend.HOST + "/files/news/n1.png"));
        // The picture page offers no text to check, so staying unfinished after start is the pass
        // condition.
        assertFalse(page.isFinishing());
        assertTrue(AppHost.visibleTexts(AppHost.open(BlankActivity.class)).contains(string(R.string.blank_content)));
        assertTrue(AppHost.visibleTexts(AppHost.open(PayForListActivity.class)).contains(string(R.string.pay_for_list_title)));
        bundle = new Bundle();
        // The order id goes inside the params bundle, under the activity's own key.
        bundle.putString(ServiceNoticeActivity.ORDER_DETAIL_ID, "od1");
        page = AppHost.start(new Intent(app, ServiceNoticeActivity.class).putExtra(BaseActivity.PARAMS_BUNDLE, bundle));
        assertTrue(AppHost.visibleTexts(page).contains(string(R.string.service_notice_title)));
    }
}
