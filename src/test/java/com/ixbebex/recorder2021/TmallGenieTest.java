package com.ixbebex.recorder2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixbebex.recorder2021.backend.Backend;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.TmallIotActivity;
import com.ixbebex.recorder2021.host.AppHost;
import com.ixbebex.recorder2021.tmall.TmallOpenApi;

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
 * Job D9: the Tmall Genie page lists the user's boxes, authorizes one through the Tmall open
 * platform stand-in (signed requests) and the Tmall Genie app, and cancels the authorization.
 */
@RunWith(RobolectricTestRunner.class)
public class TmallGenieTest {

    private static final String PHONE = "13500135000";
    private static final String[] BOXES = {"861234500000011", "861234500000012"};

    @Rule
    public final AppHost.Rule host = new AppHost.Rule();

    private static JsonObject call(String path) throws Exception {
        try (InputStream in = new URL(Backend.HOST + path).openStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /** The app's keys on the platform, as its manifest gives them. */
    private static Bundle keys() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // metaData is null when the manifest declares none.
        return app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
    }

    /**
     * A user who logged in on an earlier run, with two boxes bound and Tmall Genie on the phone,
     * opens the page (nothing in the app starts it: its manifest entry does).
     */
    private static TmallIotActivity openWithTwoBoxes() throws Exception {
        UserEntity user = AppHost.loggedIn(PHONE, "secret1");
        for (String imei : BOXES) {
            Backend.start().makeDevice(imei, "id-" + imei);
            call("/anon/AppUser/bindUser.hz?userkeyid=" + user.getId() + "&boxImei=" + imei);
        }
        PackageInfo genie = new PackageInfo();
        genie.packageName = "com.alibaba.ailabs.tg";
        // Makes Tmall Genie's package count as installed on this phone.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(genie);
        TmallIotActivity screen = AppHost.open(TmallIotActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_tmall_iot_devices);
        // Both rows must be loaded before a test taps one of them.
        assertTrue(AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 2));
        return screen;
    }

    /** Lays the list out, as the next frame on a device does. */
    private static RecyclerView drawList(TmallIotActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_tmall_iot_devices);
        // Robolectric gives the list no size until it is measured. The rows only get view holders
        // once laid out, and findViewHolderForAdapterPosition returns null for a row that was not.
        // AT_MOST 1200 lets the list size to its rows, which must both fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** The person taps a box in the list. */
    private static void tapBox(TmallIotActivity screen, int position) {
        drawList(screen).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static boolean toast(int id) {
        // Only the latest toast counts; an earlier one with this text does not match.
        return RuntimeEnvironment.getApplication().getString(id).equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBoxIsAuthorizedInTmallGenieThenTheAuthorizationIsCancelled() throws Exception {
        // Numeric manifest meta-data comes back from the Bundle as an int, so getString would miss
        // it; it is turned back into text for the platform.
        String appKey = String.valueOf(keys().getInt("IotappKey"));
        TmallOpenApi tmall = TmallOpenApi.start().registerApp(appKey, keys().getString("IotappSecret"));
        TmallIotActivity screen = openWithTwoBoxes();
        tapBox(screen, 1);
        View authorize = screen.findViewById(R.id.tv_tmall_iot_Authorization);
        assertTrue(authorize.isShown());
        authorize.performClick();

        // The page opens Tmall Genie with the platform's token; the person authorizes there.
        Intent[] opened = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
        // array rather than asking again; a lambda cannot assign a local variable.
        assertTrue(AppHost.waitUntil(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals("assistant", opened[0].getData().getScheme());
        assertTrue(tmall.authorize(opened[0].getData().getQueryParameter("token")));
        // Only the box tapped at position 1 is authorized; the other stays off.
        assertTrue(tmall.isAuthorized(appKey, BOXES[1]));
        assertFalse(tmall.isAuthorized(appKey, BOXES[0]));

        // Back on the page, the box shows authorized, and the person cancels it.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(screen);
        View cancel = screen.findViewById(R.id.tv_tmall_iot_Authorization_cancel);
        // drawList is called for its layout; it never returns null, so the check only lets it sit
        // in the condition. Each poll re-lays the rows so isShown follows the current state.
        assertTrue(AppHost.waitUntil(() -> drawList(screen) != null && cancel.isShown()));
        cancel.performClick();
        assertTrue(AppHost.waitUntil(() -> toast(R.string.auth_device_cancel_bind_succes)));
        assertFalse(tmall.isAuthorized(appKey, BOXES[1]));
    }

    @Test
    public void aRequestSignedWithAnotherSecretIsRefused() throws Exception {
        String appKey = String.valueOf(keys().getInt("IotappKey"));
        // The platform expects a secret the app lacks, so no request the app signs can match.
        TmallOpenApi tmall = TmallOpenApi.start().registerApp(appKey, "a-secret-the-app-does-not-have");
        TmallIotActivity screen = openWithTwoBoxes();
        tapBox(screen, 0);
        screen.findViewById(R.id.tv_tmall_iot_Authorization).performClick();

        assertTrue(AppHost.waitUntil(() -> toast(R.string.auth_device_registered_failed)));
        // Nothing was started: Tmall Genie was never opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(tmall.isAuthorized(appKey, BOXES[0]));
    }
}
