/*
 * Drives the app's device screens end to end under Robolectric. Each test seeds the backend with
 * devices, logs a user in through AppHost, and clicks through the activities. It then checks both
 * what the screens and toasts show and what the backend's bound-box list returns. The private
 * helpers carry the shared steps: deviceTab switches MainActivity to its device fragment, row lays
 * a RecyclerView out at phone size so a holder exists for a position, and bindFromDeviceTab walks
 * through add, device type and IMEI entry. Results that arrive asynchronously are awaited through
 * AppHost.waitUntil rather than asserted at once.
 */
package com.ixbebex.recorder2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.backend.Backend;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.page.activity.dvr.A60RealTimeViewActivity;
import com.ixbebex.recorder2021.corelink.page.activity.remote.DeviceManagerActivity;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.corelink.utils.net.CameraCommand;
import com.ixbebex.recorder2021.dashcam.Dashcam;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceInfoBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.BindGaoDeBoxActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.DeviceTypeListActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.Dvr4gFirstPageActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.DvrFirstPageActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.MainActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.OnlineDeviceInfoActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.UnbindGaodeBoxActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.device.ShowDeviceFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.device.connect.DvrFirstPageNewActivity;
import com.ixbebex.recorder2021.host.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Arrays;

/**
 * Jobs C1, C2 and C11: binding devices and managing them, the first connection to a dashcam on
 * the phone's Wi-Fi, and a Gaode box, against the backend and dashcam stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * Every test logs in with this phone number; the two IMEIs are the 4G recorders that the
     * binding tests create on the backend.
     */
    private static final String PHONE = "13600136000";
    private static final String IMEI_1 = "860000000000001";
    private static final String IMEI_2 = "860000000000002";

    /**
     * JUnit applies this rule around each test method in the class.
     */
    @Rule
    public final AppHost.Rule host = new AppHost.Rule();

    /** The user's bound boxes as the backend lists them. */
    private static String boundBoxes(String user) throws Exception {
        // Asks the backend's list endpoint directly over HTTP, outside the app, so a test can
        // confirm that a bind, rename or unbind reached the server. Callers only test the raw body
        // with contains, so an IMEI or name appearing anywhere in it counts.
        try (InputStream in = new URL(Backend.HOST + "/anon/carboxuser/get_list.dev?userKeyid=" + user).openStream()) {
            // The body is decoded as UTF-8 so that a non-ASCII nickname, such as the renamed
            // device's, can be found by contains.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static View deviceTab(MainActivity main) {
        // Clicking the bottom bar's entry switches MainActivity to the device fragment, and the
        // idle step runs before the fragment lookup so the switch has been processed.
        main.findViewById(R.id.cl_bottom_realrecord).performClick();
        AppHost.idle();
        return AppHost.fragment(main, ShowDeviceFragment.class).getView();
    }

    /** Row i of a list, laid out as on a phone's screen. */
    private static View row(Activity activity, int listId, int i) {
        RecyclerView list = activity.findViewById(listId);
        // Measuring and laying out the list at 1080 by 1920 pixels makes the RecyclerView create
        // and bind holders for the positions that fit. A position outside that area, or one the
        // adapter has not loaded yet, yields null, and callers treat null as not shown yet.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView;
    }

    /** The name row i of the device manager shows. */
    private static String name(Activity manager, int i) {
        View row = row(manager, R.id.rv_content, i);
        // Returns null rather than failing when the row is not bound yet, so that waitUntil
        // predicates can keep polling.
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString();
    }

    private static boolean toasted(String text) {
        // Only the latest toast is compared, so a matching toast followed by any other toast does
        // not count.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void settle(long millis) throws InterruptedException {
        // Waits a fixed wall-clock span by handing AppHost.waitUntil a predicate that only turns
        // true after the deadline, rather than sleeping the thread.
        long until = System.currentTimeMillis() + millis;
        AppHost.waitUntil(() -> System.currentTimeMillis() > until);
    }

    /** From the device tab: add, the 4G recorder, its IMEI, bind; returns the binding page. */
    private static Dvr4gFirstPageActivity bindFromDeviceTab(View tab, String imei) throws Exception {
        tab.findViewById(R.id.tv_show_device_add).performClick();
        // waitForStart yields the Intent the click asked for, and AppHost.start turns it into a
        // running activity, because Robolectric only records started activities and does not
        // launch them.
        Activity types = AppHost.start(AppHost.waitForStart(DeviceTypeListActivity.class));
        // Row 1, the second device type, is the entry that the following waitForStart expects to
        // open Dvr4gFirstPageActivity.
        row(types, R.id.rv_device_type_list, 1).performClick();
        Dvr4gFirstPageActivity page = (Dvr4gFirstPageActivity) AppHost.start(AppHost.waitForStart(Dvr4gFirstPageActivity.class));
        ((EditText) page.findViewById(R.id.et_dvr_4g_imei)).setText(imei);
        // Returns as soon as bind is clicked; callers then wait for the page to finish or for a
        // toast.
        page.findViewById(R.id.tv_dvr_4g_bind).performClick();
        return page;
    }

    @Test
    public void aNewUserBindsTwoDevicesSeesBothAndUnbindsOneFromItsDeviceInfo() throws Exception {
        // Both devices exist on the backend before the UI flow runs, so the IMEI lookup during
        // binding finds them.
        Backend.start().makeDevice(IMEI_1, "dvr-4g");
        Backend.start().makeDevice(IMEI_2, "dvr-4g");
        String user = AppHost.loggedIn(PHONE, "secret1").getId();
        View tab = deviceTab(AppHost.open(MainActivity.class));
        // Binds each IMEI through the UI in turn on the same device tab; a successful bind both
        // closes the binding page and shows the success toast.
        for (String imei : new String[]{IMEI_1, IMEI_2}) {
            Dvr4gFirstPageActivity page = bindFromDeviceTab(tab, imei);
            assertTrue(AppHost.waitUntil(page::isFinishing));
            assertEquals(string(R.string.dvr_4g_bind_success), ShadowToast.getTextOfLatestToast());
        }

        // The device manager (its home-screen entries are on screens no tab shows).
        DeviceManagerActivity manager = AppHost.open(DeviceManagerActivity.class);
        // Waiting for the manager's count text for two devices ensures the list has loaded before
        // its rows are read.
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(manager).contains("已绑定2台设备")));
        assertTrue(AppHost.visibleTexts(manager).containsAll(Arrays.asList(IMEI_1, IMEI_2)));

        // The test does not assume which IMEI sits in row 0; it later reads the opened device from
        // the intent's deviceInfo extra.
        row(manager, R.id.rv_content, 0).findViewById(R.id.ll_content).performClick();
        Intent infoIntent = AppHost.waitForStart(OnlineDeviceInfoActivity.class);
        Activity info = AppHost.start(infoIntent);
        // The logged-in user's nickname must head the bound-user list, so the unbind on row 0
        // removes the current user's own binding.
        String nickName = UserInfoHelper.getLoginUserInfo().getNickName();
        assertTrue(AppHost.waitUntil(() -> row(info, R.id.rv_online_bind_users, 0) != null
                && nickName.equals(((TextView) row(info, R.id.rv_online_bind_users, 0)
                .findViewById(R.id.iv_online_bind_user_account)).getText().toString())));
        row(info, R.id.rv_online_bind_users, 0).findViewById(R.id.tv_online_unbind_user).performClick();
        // The unbind asks for confirmation first; tv_positive is the dialog's confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        assertTrue(AppHost.waitUntil(info::isFinishing));
        assertEquals(string(R.string.unbind_device_success), ShadowToast.getTextOfLatestToast());
        // The device manager hears of it and closes; the backend keeps the other device.
        assertTrue(manager.isFinishing());
        // The deviceInfo extra names the device that was opened, so the other one must remain
        // bound. For example, if row 0 held IMEI_2, the list must still contain IMEI_1 and not
        // IMEI_2.
        String unbound = ((DeviceInfoBean) infoIntent.getSerializableExtra("deviceInfo")).getDeviceName();
        String left = boundBoxes(user);
        assertFalse(left.contains(unbound));
        assertTrue(left.contains(unbound.equals(IMEI_1) ? IMEI_2 : IMEI_1));
    }

    @Test
    public void theDevicesAdminUnbindsAnotherUserFromItsDeviceInfo() throws Exception {
        Backend.start().makeDevice(IMEI_1, "dvr-4g");
        String owner = AppHost.loggedIn(PHONE, "secret1").getId();
        UserEntity other = AppHost.registered("13700137000", "secret2");
        // Binds the owner and then the other user to the same box through the backend's bind
        // endpoint; the test later looks for the other user at row 1 of the bound-user list.
        for (String user : new String[]{owner, other.getId()}) {
            // Opening and closing the stream is enough to send the GET; the response body is never
            // read.
            new URL(Backend.HOST + "/anon/AppUser/bindUser.hz?userkeyid=" + user + "&boxImei=" + IMEI_1).openStream().close();
        }
        DeviceManagerActivity manager = AppHost.open(DeviceManagerActivity.class);
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(manager).contains("已绑定1台设备")));
        row(manager, R.id.rv_content, 0).findViewById(R.id.ll_content).performClick();
        Activity info = AppHost.start(AppHost.waitForStart(OnlineDeviceInfoActivity.class));

        // Waits until the other user's nickname has loaded on the info page before its row is
        // touched.
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(info).contains(other.getNickName())));
        View unbind = row(info, R.id.rv_online_bind_users, 1).findViewById(R.id.tv_online_unbind_user);
        // The logged-in user must see the unbind control on another user's row.
        assertEquals(View.VISIBLE, unbind.getVisibility());
        unbind.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // Unlike the self-unbind, this flow is not required to finish the page, so the test waits
        // on the success toast instead.
        assertTrue(AppHost.waitUntil(() -> toasted(string(R.string.unbind_device_success))));
        assertFalse(boundBoxes(other.getId()).contains(IMEI_1));
        // Removing the other user must leave the owner's own binding in place.
        assertTrue(boundBoxes(owner).contains(IMEI_1));
    }

    @Test
    public void theDeviceManagerUnbindsTheDeviceBehindARowsSlideMenu() throws Exception {
        Backend.start().makeDevice(IMEI_1, "dvr-4g");
        String user = AppHost.loggedIn(PHONE, "secret1").getId();
        new URL(Backend.HOST + "/anon/AppUser/bindUser.hz?userkeyid=" + user + "&boxImei=" + IMEI_1).openStream().close();
        DeviceManagerActivity manager = AppHost.open(DeviceManagerActivity.class);
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(manager).contains("已绑定1台设备")));

        View device = row(manager, R.id.rv_content, 0);
        // iv_more opens the row's slide menu, which exposes fl_delete; both clicks go to the same
        // row view read once above.
        device.findViewById(R.id.iv_more).performClick();
        device.findViewById(R.id.fl_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        assertTrue(AppHost.waitUntil(() -> toasted(string(R.string.unbind_device_success))));
        // With its only device gone, the manager switches to its empty-state title.
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(manager).contains(string(R.string.device_empty_title))));
        assertFalse(boundBoxes(user).contains(IMEI_1));
    }

    @Test
    public void theDeviceManagerRenamesADeviceBehindARowsSlideMenuButNotToAnEmptyName() throws Exception {
        Backend.start().makeDevice(IMEI_1, "dvr-4g");
        Backend.start().makeDevice(IMEI_2, "dvr-4g");
        String user = AppHost.loggedIn(PHONE, "secret1").getId();
        for (String imei : new String[]{IMEI_1, IMEI_2}) {
            new URL(Backend.HOST + "/anon/AppUser/bindUser.hz?userkeyid=" + user + "&boxImei=" + imei).openStream().close();
        }
        DeviceManagerActivity manager = AppHost.open(DeviceManagerActivity.class);
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(manager).contains("已绑定2台设备")));

        // Renames row 1 and leaves row 0 alone, so the test can check that only the chosen device
        // gets the new name.
        View device = row(manager, R.id.rv_content, 1);
        device.findViewById(R.id.iv_more).performClick();
        device.findViewById(R.id.fl_rename).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting with the name field empty must only show the hint toast and keep the dialog
        // open; no request is awaited.
        dialog.findViewById(R.id.tv_submit).performClick();
        assertEquals(string(R.string.input_is_empty_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.ed_change_device_nickname)).setText("家里的车");
        dialog.findViewById(R.id.tv_submit).performClick();
        // The list, loaded again, names that device only; the loading dialog is gone.
        assertTrue(AppHost.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && "家里的车".equals(name(manager, 1))));
        // The untouched device still shows the app's default label for an unnamed device.
        assertEquals(string(R.string.unnamed), name(manager, 0));
        assertTrue(boundBoxes(user).contains("家里的车"));
    }

    @Test
    public void bindingAnEmptyUnknownOrAlreadyBoundImeiIsRefusedWithTheReason() throws Exception {
        Backend.start().makeDevice(IMEI_1, "dvr-4g");
        String user = AppHost.loggedIn(PHONE, "secret1").getId();
        // IMEI_1 is bound beforehand, so the third attempt below hits the already-bound case.
        new URL(Backend.HOST + "/anon/AppUser/bindUser.hz?userkeyid=" + user + "&boxImei=" + IMEI_1).openStream().close();
        Dvr4gFirstPageActivity page = AppHost.open(Dvr4gFirstPageActivity.class);
        EditText imei = page.findViewById(R.id.et_dvr_4g_imei);

        // The empty field is refused on the page itself, so the toast is checked at once without
        // waiting.
        page.findViewById(R.id.tv_dvr_4g_bind).performClick();
        assertEquals(string(R.string.dvr_4g_imei_empty), ShadowToast.getTextOfLatestToast());
        // This IMEI was never created on the backend; the expected toast is a literal text rather
        // than a string resource.
        imei.setText("869999999999999");
        page.findViewById(R.id.tv_dvr_4g_bind).performClick();
        assertTrue(AppHost.waitUntil(() -> toasted("设备不存在")));
        imei.setText(IMEI_1);
        page.findViewById(R.id.tv_dvr_4g_bind).performClick();
        assertTrue(AppHost.waitUntil(() -> toasted("设备已绑定")));
        // None of the three refusals may close the binding page.
        assertFalse(page.isFinishing());
    }

    @Test
    public void theConnectionGuideOpensTheLiveViewOnceThePhoneIsOnTheDashcamsWifi() throws Exception {
        Dashcam dashcam = Dashcam.start();
        AppHost.loggedIn(PHONE, "secret1");
        View tab = deviceTab(AppHost.open(MainActivity.class));
        tab.findViewById(R.id.ll_connect_device).performClick();
        Activity guide = AppHost.start(AppHost.waitForStart(DvrFirstPageNewActivity.class));

        // A Wi-Fi with no dashcam on it: the guide keeps waiting.
        AppHost.joinWifi("HomeWifi");
        // Leaves 1500 ms on a Wi-Fi without the dashcam. getNextStartedActivity returning null
        // shows that no activity was requested in that time.
        settle(1500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(guide.isFinishing());

        AppHost.joinWifi(dashcam.ssid());
        // Joining the dashcam's SSID is what makes the guide start the live view and finish
        // itself.
        Intent live = AppHost.waitForStart(A60RealTimeViewActivity.class);
        assertNotNull(live);
        assertTrue(guide.isFinishing());
        // After connecting, the app sends camera commands to the loopback address.
        assertEquals("127.0.0.1", CameraCommand.getCameraIp());
        // The dashcam's clock, a factory's, is set to the phone's.
        assertTrue(AppHost.waitUntil(() -> Math.abs(Duration.between(LocalDateTime.now(), dashcam.clock()).getSeconds()) < 60));
        // The device tab shows the recorder connected.
        assertTrue(AppHost.waitUntil(() -> tab.findViewById(R.id.cl_devices).getVisibility() == View.VISIBLE));

        // The older guide does the same when the phone comes back onto the dashcam's Wi-Fi.
        Activity older = AppHost.open(DvrFirstPageActivity.class);
        // Joins the same SSID again after the older guide is open, so that this guide sees the
        // network change as well.
        AppHost.joinWifi(dashcam.ssid());
        assertNotNull(AppHost.waitForStart(A60RealTimeViewActivity.class));
        assertTrue(older.isFinishing());
    }

    @Test
    public void aGaodeBoxBindsByItsSnAndUnbindsFromTheBoxList() throws Exception {
        Backend.start().makeDevice("GD2021000001", "gaode-box");
        // A recorder is bound too, so the box list can be checked to leave it out.
        Backend.start().makeDevice(IMEI_1, "dvr-4g");
        String user = AppHost.loggedIn(PHONE, "secret1").getId();
        new URL(Backend.HOST + "/anon/AppUser/bindUser.hz?userkeyid=" + user + "&boxImei=" + IMEI_1).openStream().close();

        BindGaoDeBoxActivity bind = AppHost.open(BindGaoDeBoxActivity.class);
        EditText sn = bind.findViewById(R.id.et_gaode_box_sn);
        View bindButton = bind.findViewById(R.id.tv_naviview_right_button);
        // A six-character serial is refused on the page itself with the first tip, and no wait is
        // needed.
        sn.setText("GD2021");
        bindButton.performClick();
        assertEquals(string(R.string.tip_bind_gaode_box_1), ShadowToast.getTextOfLatestToast());
        // Serials may be typed with a space; GD2021 000009 is well-formed, but no such box exists,
        // so the fifth tip shows.
        sn.setText("GD2021 000009");
        bindButton.performClick();
        assertTrue(AppHost.waitUntil(() -> toasted(string(R.string.tip_bind_gaode_box_5))));
        // With the space dropped, GD2021 000001 matches the box created as GD2021000001, as the
        // list check below confirms.
        sn.setText("GD2021 000001");
        bindButton.performClick();
        assertTrue(AppHost.waitUntil(bind::isFinishing));
        assertEquals(string(R.string.tip_bind_gaode_box_4), ShadowToast.getTextOfLatestToast());

        // The box list shows the Gaode box only, not the recorder.
        UnbindGaodeBoxActivity unbind = AppHost.open(UnbindGaodeBoxActivity.class);
        RecyclerView boxes = unbind.findViewById(R.id.rv_gaode_box_list);
        // A count of exactly 1 shows that the bound recorder is filtered out of the Gaode box
        // list.
        assertTrue(AppHost.waitUntil(() -> boxes.getAdapter().getItemCount() == 1));
        View box = row(unbind, R.id.rv_gaode_box_list, 0);
        assertEquals("GD2021000001", ((TextView) box.findViewById(R.id.tv_bind_gaode_box_imei)).getText().toString());
        // Unbinding from this list needs no confirmation dialog; the test waits only for the
        // toast.
        box.findViewById(R.id.tv_unbind_gaode_box).performClick();
        assertTrue(AppHost.waitUntil(() -> toasted(string(R.string.tip_unbind_gaode_box_2))));
        assertFalse(boundBoxes(user).contains("GD2021000001"));
        // Unbinding the box must leave the recorder bound.
        assertTrue(boundBoxes(user).contains(IMEI_1));
    }
}
