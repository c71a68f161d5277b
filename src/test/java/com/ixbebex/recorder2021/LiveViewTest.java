/*
 * Exercises the dashcam's live view, its settings panel and its firmware page under Robolectric.
 * Each test starts the dashcam, logs in through deviceTab and joins the dashcam's Wi-Fi. Most
 * tests then open the live view from the device tab's connected row. Checks run both ways: they
 * read what the screens, toasts and the player's log report, and they ask the dashcam object which
 * settings and files the app's commands changed. Helpers share the RecyclerView layout step, find
 * views inside whichever dialog is showing, and open the settings fragment at a tab;
 * downloadNewestFirmware is the common first half of both firmware tests.
 */
package com.ixbebex.recorder2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.backend.Backend;
import com.ixbebex.recorder2021.corelink.page.activity.dvr.A60DvrFilesListActivity;
import com.ixbebex.recorder2021.corelink.page.activity.dvr.A60RealTimeViewActivity;
import com.ixbebex.recorder2021.corelink.page.activity.dvr.RealTimeViewActivity;
import com.ixbebex.recorder2021.dashcam.Dashcam;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.MainActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.device.ShowDeviceFragment;
import com.ixbebex.recorder2021.host.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.List;

/**
 * Jobs C3 and C4: the dashcam's live view and its controls, and the dashcam's settings panel with
 * its version page, from the device tab with the phone on the dashcam's Wi-Fi, against the
 * dashcam, player and backend stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    /**
     * Tests compare AppHost.player() against "playing " followed by this RTSP address on the
     * loopback host.
     */
    private static final String STREAM = "rtsp://127.0.0.1/liveRTSP/av4";

    @Rule
    public final AppHost.Rule host = new AppHost.Rule();

    /** A user who registered and logged in on an earlier run, on the main screen's device tab. */
    private static View deviceTab() throws Exception {
        AppHost.loggedIn("13500135000", "secret1");
        MainActivity main = AppHost.open(MainActivity.class);
        main.findViewById(R.id.cl_bottom_realrecord).performClick();
        AppHost.idle();
        return AppHost.fragment(main, ShowDeviceFragment.class).getView();
    }

    /** The device tab's row of the connected recorder, once it shows: its live view opens. */
    private static A60RealTimeViewActivity openLiveView(View tab) throws Exception {
        // A one-element array lets the lambda keep the view it found, because a lambda cannot
        // assign to a local variable. The click happens only after the wait has seen the connected
        // marker visible.
        View[] connected = new View[1];
        assertTrue(AppHost.waitUntil(() -> {
            // Row 0 of the connected-device list is the recorder found on the joined Wi-Fi.
            View row = row(tab.findViewById(R.id.rv_connect_device), 0);
            connected[0] = row == null ? null : row.findViewById(R.id.tv_device_connected);
            return connected[0] != null && connected[0].getVisibility() == View.VISIBLE;
        }));
        connected[0].performClick();
        return (A60RealTimeViewActivity) AppHost.start(AppHost.waitForStart(A60RealTimeViewActivity.class));
    }

    private static View row(RecyclerView list, int i) {
        // Lays the list out at 1080 by 1920 pixels so holders exist for the positions that fit; a
        // position that is not bound yields null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView;
    }

    /** What the player last reported in the log: "playing <url>" or "can't open <url>". */
    private static boolean toasted(int id) {
        // showedToast looks at every toast shown so far in the test, not only the latest, so a
        // toast followed by another one still counts.
        return ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(id));
    }

    private static boolean waitForToast(int id) throws InterruptedException {
        return AppHost.waitUntil(() -> toasted(id));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The showing dialog that holds the view id. */
    private static View dialogView(int id) {
        // Scans every dialog shown so far and skips dismissed ones, so the lookup works whichever
        // dialog was created last. The first showing dialog that holds the id is used, and if none
        // does the test fails.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** The live view's settings panel, opened at one of its tabs. */
    private static View settings(Activity live, int tab) {
        // Opens the settings fragment from the live view, then clicks the requested tab; the idle
        // step lets the tab switch settle before the panel is returned.
        live.findViewById(R.id.iv_set).performClick();
        View panel = ((A60RealTimeViewActivity) live).getSupportFragmentManager().findFragmentById(R.id.real_time_view_setting).getView();
        panel.findViewById(tab).performClick();
        AppHost.idle();
        return panel;
    }

    private static void formatSdCard(View panel) {
        panel.findViewById(R.id.tv_format_sd_card).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void theLiveViewPlaysTheDashcamsStreamAndItsControlsCommandTheDashcam() throws Exception {
        Dashcam dashcam = Dashcam.start();
        View tab = deviceTab();
        AppHost.joinWifi(dashcam.ssid());
        A60RealTimeViewActivity live = openLiveView(tab);
        // Playback counts as started once the player's last report names the expected stream.
        assertTrue(AppHost.waitUntil(() -> ("playing " + STREAM).equals(AppHost.player())));
        // The box socket's answers: satellites and the network the box uses.
        assertTrue(AppHost.waitUntil(() -> "8".equals(text(live.getWindow().getDecorView(), R.id.tv_satellite))
                && "WiFi".equals(text(live.getWindow().getDecorView(), R.id.tv_network_state))));

        live.findViewById(R.id.iv_take_photo).performClick();
        // A photo shows up as exactly one new file in the dashcam's photo folder.
        assertTrue(AppHost.waitUntil(() -> dashcam.files("photo").size() == 1));
        assertTrue(waitForToast(R.string.captrue_image_success));
        // Lets pending work from the photo finish before the record button is clicked.
        AppHost.idle();
        live.findViewById(R.id.iv_record).performClick();
        // A short recording leaves one file in the dashcam's Event folder.
        assertTrue(AppHost.waitUntil(() -> dashcam.files("Event").size() == 1));
        assertTrue(waitForToast(R.string.video_short_rec_start));

        // Recording, as the dashcam reports it; pausing it asks first.
        assertTrue(AppHost.waitUntil(() -> live.findViewById(R.id.iv_video_state).isSelected()));
        live.findViewById(R.id.iv_video_state).performClick();
        // Pausing asks first; the test confirms in whichever dialog holds the sure button.
        dialogView(R.id.tv_pause_video_cassette_sure).performClick();
        assertTrue(waitForToast(R.string.video_cassette_pause_success));
        // After the pause, the dashcam's record status reads Standby.
        assertEquals("Standby", dashcam.setting("Camera.Preview.MJPEG.status.record"));
        assertTrue(AppHost.waitUntil(() -> !live.findViewById(R.id.iv_video_state).isSelected()));

        // The rear camera: the stream opens again.
        int opened = ShadowLog.getLogsForTag("VLC").size();
        assertTrue(live.findViewById(R.id.iv_change_switch).isShown());
        live.findViewById(R.id.iv_change_switch).performClick();
        assertTrue(waitForToast(R.string.change_back_camera_success));
        assertEquals("rear", dashcam.setting("Camera.Preview.Source.Camid"));
        assertTrue(AppHost.waitUntil(() -> ShadowLog.getLogsForTag("VLC").size() > opened && ("playing " + STREAM).equals(AppHost.player())));

        // Mute, on the settings panel's video page.
        settings(live, R.id.iv_tab_icon_video_set).findViewById(R.id.fl_silent_video_switch).performClick();
        assertTrue(waitForToast(R.string.set_voice_mode_close));
        assertEquals("ON", dashcam.setting("Camera.Preview.MJPEG.status.MovieAudio"));

        // The file button on the live view opens the dashcam's file list.
        live.findViewById(R.id.ll_real_time_a60_file).performClick();
        assertNotNull(AppHost.waitForStart(A60DvrFilesListActivity.class));
    }

    @Test
    public void theOlderLiveViewStartedByItsIntentPlaysTheStreamAndTakesAPhoto() throws Exception {
        Dashcam dashcam = Dashcam.start();
        deviceTab();
        AppHost.joinWifi(dashcam.ssid());
        // Opens the older live view straight from its own intent factory rather than from the
        // device tab; deviceTab is still called to log the user in.
        Activity live = AppHost.start(RealTimeViewActivity.initIntent(RuntimeEnvironment.getApplication(), "A60", ""));
        assertTrue(AppHost.waitUntil(() -> ("playing " + STREAM).equals(AppHost.player())));
        live.findViewById(R.id.iv_take_photo).performClick();
        assertTrue(AppHost.waitUntil(() -> dashcam.files("photo").size() == 1));
        assertTrue(waitForToast(R.string.captrue_image_success));
    }

    @Test
    public void withoutItsSdCardTheDashcamRefusesAPhotoAndAFormatAndTheAppSaysSo() throws Exception {
        // The dashcam starts with no SD card, so it refuses both the photo and the format.
        Dashcam dashcam = Dashcam.start().sdCard(false);
        View tab = deviceTab();
        AppHost.joinWifi(dashcam.ssid());
        A60RealTimeViewActivity live = openLiveView(tab);
        // A file is added so the test can show that the refused format leaves it in DCIM.
        dashcam.addFile("DCIM", "FILE210601-080000F.MP4", new byte[16]);

        live.findViewById(R.id.iv_take_photo).performClick();
        assertTrue(waitForToast(R.string.captrue_image_failed));
        formatSdCard(settings(live, R.id.iv_tab_icon_video_set));
        assertTrue(waitForToast(R.string.format_sd_card_failed));
        assertTrue(dashcam.files("photo").isEmpty());
        assertEquals(1, dashcam.files("DCIM").size());
    }

    @Test
    public void theSettingsPanelReadsAndChangesTheDashcamsSettingsWhichReadBackAfterItReopens() throws Exception {
        Dashcam dashcam = Dashcam.start();
        // Adds a recording before connecting so that the successful format can be shown to clear
        // DCIM.
        dashcam.addFile("DCIM", "FILE210601-080000F.MP4", new byte[16]);
        View tab = deviceTab();
        AppHost.joinWifi(dashcam.ssid());
        A60RealTimeViewActivity live = openLiveView(tab);
        // Connected, the app set the dashcam's clock, a factory's, to the phone's.
        assertTrue(AppHost.waitUntil(() -> Math.abs(Duration.between(LocalDateTime.now(), dashcam.clock()).getSeconds()) < 60));

        View panel = settings(live, R.id.iv_tab_icon_device_set);
        // The device tab's collision sensitivity must read the middle level once the dashcam's
        // settings have loaded.
        assertTrue(AppHost.waitUntil(() -> text(panel, R.id.tv_set_collision_sensitivity).equals(live.getString(R.string.middle))));
        panel.findViewById(R.id.iv_tab_icon_video_set).performClick();
        assertTrue(AppHost.waitUntil(() -> "1080P30fps".equals(text(panel, R.id.tv_front_camera_video_quality))));
        panel.findViewById(R.id.tv_front_camera_video_quality).performClick();
        // Picks row 1 of the quality list. The dashcam then stores 720P30, and after reopening the
        // panel shows it with fps appended, as 720P30fps.
        row((RecyclerView) dialogView(R.id.rv_content), 1).performClick();
        assertTrue(waitForToast(R.string.Command_Succeeded));
        assertEquals("720P30", dashcam.setting("Camera.Menu.Videores"));

        formatSdCard(panel);
        assertTrue(waitForToast(R.string.format_sd_card_success));
        assertTrue(dashcam.files("DCIM").isEmpty());

        live.findViewById(R.id.iv_back).performClick();
        // Closes the live view fully, so the reopened one has to read its settings from the
        // dashcam again.
        AppHost.close(live);
        A60RealTimeViewActivity again = openLiveView(tab);
        View reopened = settings(again, R.id.iv_tab_icon_video_set);
        assertTrue(AppHost.waitUntil(() -> "720P30fps".equals(text(reopened, R.id.tv_front_camera_video_quality))));
    }

    @Test
    public void theVersionPageShowsTheDashcamsFirmwareAndUpdatesItToTheBackendsNewest() throws Exception {
        Dashcam dashcam = Dashcam.start();
        View tab = deviceTab();
        AppHost.joinWifi(dashcam.ssid());
        A60RealTimeViewActivity live = openLiveView(tab);
        // Publishes firmware only after the live view is open. The first argument pairs with the
        // dashcam's current version, and the second is the newer image offered for download.
        Backend.start().publishFirmware("HZA60-F3-V5.33P", "HZA60-F3-210901-V5.34P");

        // Download the newest firmware from the backend, then upload it to the dashcam.
        downloadNewestFirmware(live);
        // Step 2 of the upgrade dialog appears only after a successful download.
        assertTrue(AppHost.waitUntil(() -> dialogView(R.id.ll_dvr_firmware_upgrade_step_2).getVisibility() == View.VISIBLE));
        // Step 4 uploads the downloaded image; the dashcam then reports the new version.
        dialogView(R.id.tv_dvr_firmware_step_4).performClick();
        assertTrue(AppHost.waitUntil(() -> "HZA60-F3-210901-V5.34P".equals(dashcam.setting("Camera.Menu.FWversion"))));
        assertTrue(toasted(R.string.high_version_upload_success));
        // The live view closes itself after a successful upload.
        assertTrue(live.isFinishing());
    }

    @Test
    public void aFirmwareWhoseDownloadFailsIsNotOfferedForUpload() throws Exception {
        Dashcam dashcam = Dashcam.start();
        View tab = deviceTab();
        AppHost.joinWifi(dashcam.ssid());
        A60RealTimeViewActivity live = openLiveView(tab);
        // The newest image is published and then removed, so the version is listed but its
        // download fails.
        Backend.start().publishFirmware("HZA60-F3-V5.33P", "HZA60-F3-210901-V5.34P").removeFirmwareImage("HZA60-F3-210901-V5.34P");

        downloadNewestFirmware(live);
        assertTrue(waitForToast(R.string.download_file_fail));
        AppHost.idle();
        // After the failed download, the upload step must stay hidden.
        assertTrue(dialogView(R.id.ll_dvr_firmware_upgrade_step_2).getVisibility() != View.VISIBLE);
    }

    /** The live view's version page, once it shows the dashcam's firmware, downloads the backend's newest. */
    private static void downloadNewestFirmware(Activity live) throws Exception {
        View page = settings(live, R.id.iv_tab_icon_version);
        // The version page shows the dashcam's own firmware, prefixed with V and a space; the
        // download is started only after this has loaded.
        assertTrue(AppHost.waitUntil(() -> "V HZA60-F3-210601-V5.33P".equals(text(page, R.id.tv_version))));
        page.findViewById(R.id.tv_update_version).performClick();
        // Step 2 of the firmware dialog starts the download of the backend's newest image.
        dialogView(R.id.tv_dvr_firmware_step_2).performClick();
    }
}
