/*
 * Robolectric tests that reach the dashcam's files the way a user does: device tab, the dashcam's
 * Wi-Fi, the connected recorder, its live view and file button. From there they choose, delete,
 * download, play, save and share files. shown lays a tree out at phone size and collects visible
 * views by id, cells applies it to the showing tab's fragment, and download waits for both the
 * FileNodeDao record and the success toast. droveBy records a trip through SPOT in the backend
 * just before the dashcam's clock, and the players' maps are then checked for a marker there. tap
 * and tab let the main thread run after every action.
 */
package com.ixbebex.recorder2021;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.android.material.tabs.TabLayout;
import com.ixbebex.recorder2021.backend.Backend;
import com.ixbebex.recorder2021.corelink.entity.FileNode;
import com.ixbebex.recorder2021.corelink.page.activity.DisplayPictureActivity;
import com.ixbebex.recorder2021.corelink.page.activity.SG09VideoPlayerActivity;
import com.ixbebex.recorder2021.corelink.page.activity.VideoPlayerActivity;
import com.ixbebex.recorder2021.corelink.page.activity.dvr.A60DvrFilesListActivity;
import com.ixbebex.recorder2021.corelink.page.activity.dvr.A60RealTimeViewActivity;
import com.ixbebex.recorder2021.corelink.page.activity.dvr.PhoneFileDetailActivity;
import com.ixbebex.recorder2021.corelink.page.activity.dvr.PhoneFilesListActivity;
import com.ixbebex.recorder2021.corelink.page.activity.dvr.SG09DvrFilesListActivity;
import com.ixbebex.recorder2021.corelink.page.widget.PlayerView;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.DpPxUtils;
import com.ixbebex.recorder2021.corelink.utils.database.dao.FileNodeDao;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs C5 (the dashcam's files, listed by type, deleted there and downloaded to the phone), C6 (a
 * video played beside where it was recorded) and C7 (the phone's files: shown, saved to the album,
 * shared, deleted), with the phone on the dashcam stand-in's Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class DashcamFilesTest {

    /**
     * The account fileList logs in with for every test.
     */
    private static final String PHONE = "13600136001";
    /** Where the car was when the dashcam recorded (see droveBy). */
    private static final LatLng SPOT = new LatLng(30.29, 120.17);

    /**
     * JUnit applies this rule around every test method.
     */
    @Rule
    public final AppHost.Rule host = new AppHost.Rule();

    /** The views with this id that show in root, laid out on a phone's screen. */
    private static List<View> shown(View root, int id) {
        // RecyclerView only creates and binds rows during layout. Without measure and layout, the
        // cells searched for below would not exist.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        // A hidden or gone view prunes its whole subtree, so rows inside invisible pages or panels
        // are not collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A match still has its children searched, so nested views with the same id are found too.
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** The file cells of the tab showing. */
    private static List<View> cells(Activity activity) {
        // The first fragment with a user-visible hint and a created view is taken as the tab
        // showing. The other pager pages are skipped.
        for (Fragment page : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) {
                return shown(page.getView(), R.id.cl_parent);
            }
        }
        // With no page showing the result is empty, so size checks read as zero cells.
        return new ArrayList<>();
    }

    /**
     * The car, with its dashcam of this model, drove past SPOT a moment ago by the dashcam's clock,
     * as its box reported to the backend.
     */
    private static void droveBy(Dashcam dashcam, String model) throws Exception {
        // The trip starts 150 s before the dashcam's clock, read as local time in the system zone
        // and turned into epoch milliseconds.
        long start = dashcam.clock().minusSeconds(150).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Four points, from 30.27,120.15 to 30.3,120.18, with SPOT the third.
        Backend.start().tracking.addTrip(model, "杭州", start, 30.27, 120.15, 30.28, 120.16, SPOT.latitude, SPOT.longitude, 30.3, 120.18);
    }

    private static List<LatLng> positions(AMap map) {
        List<LatLng> positions = new ArrayList<>();
        // Collects the position of each marker currently on the map's screen.
        for (Marker marker : map.getMapScreenMarkers()) {
            positions.add(marker.getOptions().getPosition());
        }
        return positions;
    }

    /** How often the file was added to the phone's album (its videos). */
    private static long albumCopies(File file) {
        // Counts the inserts the shadow ContentResolver recorded into the external video table
        // whose display name equals the file's name.
        return shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().stream()
                .filter(insert -> insert.getUri().equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                        && file.getName().equals(insert.getContentValues().getAsString(MediaStore.Video.Media.DISPLAY_NAME)))
                .count();
    }

    /** A tap, and the main thread's turn after it (a button takes the next tap only then). */
    private static void tap(View view) {
        view.performClick();
        // Lets queued main-thread work run, so the tap's effects are visible and the view takes
        // the next tap.
        AppHost.idle();
    }

    private static void tab(Activity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(index).select();
        // Selecting a tab loads its page on the main thread, so the idle lets the page appear
        // before cells reads it.
        AppHost.idle();
    }

    private static String string(int id, Object... args) {
        // Formats with arguments, such as download_file_success with a file name, so the text
        // matches the app's toast exactly.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /**
     * From the device tab, once the phone is on the dashcam's Wi-Fi: the connected recorder's live
     * view, then its file button.
     */
    private static Activity fileList(Dashcam dashcam, Class<? extends Activity> list) throws Exception {
        AppHost.loggedIn(PHONE, "secret1");
        MainActivity main = AppHost.open(MainActivity.class);
        tap(main.findViewById(R.id.cl_bottom_realrecord));
        AppHost.joinWifi(dashcam.ssid());
        View devices = AppHost.fragment(main, ShowDeviceFragment.class).getView();
        // The connected label shows only once the device tab has seen the Wi-Fi join, so the test
        // waits for it before tapping.
        assertTrue(AppHost.waitUntil(() -> !shown(devices, R.id.tv_device_connected).isEmpty()));
        tap(shown(devices, R.id.tv_device_connected).get(0));
        Activity live = AppHost.start(AppHost.waitForStart(A60RealTimeViewActivity.class));
        tap(live.findViewById(R.id.ll_real_time_a60_file));
        // Starts whichever file list the live view opened, and the caller names the class it
        // expects for that model.
        return AppHost.start(AppHost.waitForStart(list));
    }

    /** Chooses the first file of the tab showing and downloads it; returns its copy on the phone. */
    private static File download(Activity list, String folder) throws Exception {
        // tv_choose switches choose mode. This tap enters it, and the tap before returning leaves
        // it, so the list is ready for the next action.
        tap(list.findViewById(R.id.tv_choose));
        tap(cells(list).get(0));
        tap(list.findViewById(R.id.tv_download));
        // Copies land in a subfolder of the app directory named after the list type: sport for
        // photos and loop for clips in these tests.
        File dir = new File(DeviceTools.getAppDirectory(list), folder);
        // A one-slot array, because the lambda cannot assign a local variable.
        File[] copy = new File[1];
        assertTrue(AppHost.waitUntil(() -> {
            for (FileNode stored : FileNodeDao.getInstance(list).queryAll()) {
                // Each pass scans every stored record and keeps the last one whose file sits in
                // this folder. Other folders leave the slot unchanged.
                copy[0] = dir.equals(new File(stored.downFilePath).getParentFile()) ? new File(stored.downFilePath) : copy[0];
            }
            return copy[0] != null && string(R.string.download_file_success, copy[0].getName()).equals(ShadowToast.getTextOfLatestToast());
        }));
        tap(list.findViewById(R.id.tv_choose));
        return copy[0];
    }

    @Test
    public void theDashcamsPhotosAreListedOneIsDeletedThereAndTheOtherDownloaded() throws Exception {
        Dashcam dashcam = Dashcam.start();
        dashcam.addFile("DCIM", "FILE210101-080200F.MP4", "a clip".getBytes(StandardCharsets.UTF_8));
        // The first tab lists the photos, the video tab the clip.
        Activity list = twoPhotosListed(dashcam);
        // Enter choose mode, pick the first photo, delete it. The wait below needs the dashcam and
        // the list to agree on one photo left.
        tap(list.findViewById(R.id.tv_choose));
        tap(cells(list).get(0));
        tap(list.findViewById(R.id.tv_delete));
        assertTrue(AppHost.waitUntil(() -> dashcam.files("photo").size() == 1 && cells(list).size() == 1));
        tap(list.findViewById(R.id.tv_choose));

        File copy = download(list, "sport");
        // The photo still on the dashcam. Its name after the last slash must be the copy's name.
        String left = dashcam.files("photo").get(0);
        assertEquals(left.substring(left.lastIndexOf('/') + 1), copy.getName());
        assertArrayEquals(dashcam.file(left), Files.readAllBytes(copy.toPath()));
        // Photos are stored under LIST_TYPE_SPORT, and the only record points at the copy.
        List<FileNode> stored = FileNodeDao.getInstance(list).queryByListType("LIST_TYPE_SPORT");
        assertEquals(1, stored.size());
        assertEquals(copy.getAbsolutePath(), stored.get(0).downFilePath);

        // Downloading it again asks before overwriting the copy; no keeps it.
        tap(list.findViewById(R.id.tv_choose));
        tap(cells(list).get(0));
        tap(list.findViewById(R.id.tv_download));
        // The overwrite question names the file. Answering no leaves the single record as it was.
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg);
        assertTrue(question.getText().toString().contains(copy.getName()));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_negative));
        assertEquals(1, FileNodeDao.getInstance(list).queryByListType("LIST_TYPE_SPORT").size());

        // Tab 2 is the A60 list's video tab. The clip added at the start is its one cell.
        tab(list, 2);
        assertTrue(AppHost.waitUntil(() -> cells(list).size() == 1));
    }

    @Test
    public void bothChosenPhotosAreDeletedOnTheDashcam() throws Exception {
        Dashcam dashcam = Dashcam.start();
        Activity list = twoPhotosListed(dashcam);
        tap(list.findViewById(R.id.tv_choose));
        tap(cells(list).get(0));
        tap(cells(list).get(1));
        tap(list.findViewById(R.id.tv_delete));
        // Both chosen photos must be gone from the dashcam and from the list before the wait ends.
        assertTrue(AppHost.waitUntil(() -> dashcam.files("photo").isEmpty() && cells(list).isEmpty()));
    }

    private static Activity twoPhotosListed(Dashcam dashcam) throws Exception {
        dashcam.addFile("photo", "IMG210101-080000F.JPG", "first photo".getBytes(StandardCharsets.UTF_8));
        dashcam.addFile("photo", "IMG210101-080100F.JPG", "second photo".getBytes(StandardCharsets.UTF_8));
        Activity list = fileList(dashcam, A60DvrFilesListActivity.class);
        assertTrue(AppHost.waitUntil(() -> cells(list).size() == 2));
        return list;
    }

    @Test
    public void aDashcamVideoPlaysBesideWhereTheCarWasWhenItWasRecorded() throws Exception {
        Dashcam dashcam = Dashcam.start().model("SG09");
        // The car drove past the spot where the clip was recorded (by the dashcam's clock).
        droveBy(dashcam, "SG09");
        String clip = dashcam.addFile("DCIM", "FILE210101-080000F.MP4", "a clip".getBytes(StandardCharsets.UTF_8));
        // A zero-byte clip shows a size of 0 in its cell.
        dashcam.addFile("DCIM", "FILE210101-080100F.MP4", new byte[0]);
        Activity list = fileList(dashcam, SG09DvrFilesListActivity.class);
        // This model's list shows its clips on tab 3, not on tab 2 as the A60 list does.
        tab(list, 3);
        assertTrue(AppHost.waitUntil(() -> cells(list).size() == 2));

        // A clip the dashcam is still writing (no size yet) doesn't open.
        for (View cell : cells(list)) {
            if (((TextView) cell.findViewById(R.id.tv_size)).getText().toString().equals(DpPxUtils.formatFileSize(0))) {
                tap(cell);
            }
        }
        assertEquals(string(R.string.current_file_unable_play), ShadowToast.getTextOfLatestToast());
        for (View cell : cells(list)) {
            if (!((TextView) cell.findViewById(R.id.tv_size)).getText().toString().equals(DpPxUtils.formatFileSize(0))) {
                tap(cell);
            }
        }
        Intent play = AppHost.waitForStart(SG09VideoPlayerActivity.class);
        // The player's url is the dashcam host followed by the clip path that addFile returned.
        assertEquals("http://127.0.0.1" + clip, play.getStringExtra("url"));
        Activity player = AppHost.start(play);
        // The dashcam tells the clip's length (a minute); the map shows where the car was.
        String minute = new SimpleDateFormat("mm:ss").format(60_000L);
        assertTrue(AppHost.waitUntil(() -> minute.equals(((TextView) player.findViewById(R.id.tv_total_duration)).getText().toString())));
        TextureMapView map = player.findViewById(R.id.map_view);
        assertTrue(AppHost.waitUntil(() -> positions(map.getMap()).contains(SPOT)));
        // AppHost.player() reports what is playing. The wait ends once it is playing the url
        // handed over.
        assertTrue(AppHost.waitUntil(() -> ("playing " + play.getStringExtra("url")).equals(AppHost.player())));
    }

    @Test
    public void downloadedFilesAreShownSavedToTheAlbumSharedAndDeletedOnThePhone() throws Exception {
        Dashcam dashcam = Dashcam.start();
        // An A60 trip, so the phone's detail and full-screen players can place SPOT.
        droveBy(dashcam, "A60");
        dashcam.addFile("photo", "IMG210101-080000F.JPG", "a photo".getBytes(StandardCharsets.UTF_8));
        dashcam.addFile("DCIM", "FILE210101-080200F.MP4", "a clip".getBytes(StandardCharsets.UTF_8));
        Activity dvrList = fileList(dashcam, A60DvrFilesListActivity.class);
        assertTrue(AppHost.waitUntil(() -> cells(dvrList).size() == 1));
        File photo = download(dvrList, "sport");
        tab(dvrList, 2);
        assertTrue(AppHost.waitUntil(() -> cells(dvrList).size() == 1));
        // The photo goes from tab 0 to sport, and the clip from tab 2 to loop.
        File clip = download(dvrList, "loop");

        MainActivity main = AppHost.open(MainActivity.class);
        tap(main.findViewById(R.id.tv_tab_record));
        tap(main.findViewById(R.id.iv_video));
        Activity files = AppHost.start(AppHost.waitForStart(PhoneFilesListActivity.class));
        // Tab 0 of the phone's list shows only the downloaded photo. Tapping it passes the File
        // itself to the picture viewer.
        assertEquals(1, cells(files).size());
        tap(cells(files).get(0));
        Intent picture = AppHost.waitForStart(DisplayPictureActivity.class);
        assertEquals(photo, picture.getSerializableExtra("file"));

        tab(files, 2);
        assertEquals(1, cells(files).size());
        tap(cells(files).get(0));
        Activity detail = AppHost.start(AppHost.waitForStart(PhoneFileDetailActivity.class));
        // It plays the clip beside where it was recorded, full screen too.
        MapView detailMap = detail.findViewById(R.id.map_view);
        assertTrue(AppHost.waitUntil(() -> positions(detailMap.getMap()).contains(SPOT)));
        assertTrue(AppHost.waitUntil(() -> String.valueOf(AppHost.player()).matches("playing (file://)?" + clip.getPath())));
        tap(detail.findViewById(R.id.iv_full_screen_toggle));
        Intent full = AppHost.waitForStart(VideoPlayerActivity.class);
        assertEquals(clip, full.getSerializableExtra("file"));
        Activity player = AppHost.start(full);
        // The full-screen map is checked at once, without a wait.
        assertTrue(positions(((TextureMapView) player.findViewById(R.id.map_view)).getMap()).contains(SPOT));
        tap(player.findViewById(R.id.iv_close));
        AppHost.close(player);
        tap(detail.findViewById(R.id.iv_back));
        AppHost.close(detail);

        // The clip: to the album, shared, deleted.
        tap(files.findViewById(R.id.tv_choose));
        tap(cells(files).get(0));
        // (the download put it in the album once already)
        assertEquals(1, albumCopies(clip));
        tap(files.findViewById(R.id.tv_save_to_system_album));
        // Saving adds a second insert under the same display name.
        assertEquals(2, albumCopies(clip));
        tap(files.findViewById(R.id.tv_share));
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(clip), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Delete removes the file, its LIST_TYPE_VIDEO record and its cell, and leaves the photo
        // alone.
        tap(files.findViewById(R.id.tv_delete));
        assertFalse(clip.exists());
        assertTrue(FileNodeDao.getInstance(files).queryByListType("LIST_TYPE_VIDEO").isEmpty());
        assertTrue(cells(files).isEmpty());
        assertTrue(photo.exists());
    }

    @Test
    public void theFullScreenPlayerGoesOnFromWhereThePhonesClipHadGot() throws Exception {
        Activity detail = phonesClip();
        PlayerView clip = detail.findViewById(R.id.player_view);
        // Lets at least 3 s play first, so the position handed over is clearly past the start.
        assertTrue(AppHost.waitUntil(() -> clip.getTime() >= 3000));
        tap(detail.findViewById(R.id.iv_full_screen_toggle));
        Intent full = AppHost.waitForStart(VideoPlayerActivity.class);
        long given = full.getLongExtra("videoPosition", 0);
        assertTrue(given >= 3000);
        Activity player = AppHost.start(full);
        long at = ((PlayerView) player.findViewById(R.id.pv_video)).getTime();
        // The new player must begin at the position given or later, not from zero.
        assertTrue("the full-screen player is at " + at + " ms, not at " + given, at >= given);
    }

    @Test
    public void thePhonesClipIsSharedAsAContentUriTheOtherAppCanRead() throws Exception {
        Activity detail = phonesClip();
        tap(detail.findViewById(R.id.iv_share));
        // Sharing from the detail screen must give a Uri that another app can read back as the
        // clip's text.
        assertEquals("a clip", shared(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        tap(detail.findViewById(R.id.iv_full_screen_toggle));
        Activity player = AppHost.start(AppHost.waitForStart(VideoPlayerActivity.class));
        // The full-screen player's share button must give a readable content Uri as well.
        tap(player.findViewById(R.id.iv_share));
        assertEquals("a clip", shared(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    /** A clip downloaded from the dashcam, opened from the phone's file list: its detail screen. */
    private static Activity phonesClip() throws Exception {
        Dashcam dashcam = Dashcam.start();
        dashcam.addFile("DCIM", "FILE210101-080200F.MP4", "a clip".getBytes(StandardCharsets.UTF_8));
        Activity dvrList = fileList(dashcam, A60DvrFilesListActivity.class);
        tab(dvrList, 2);
        assertTrue(AppHost.waitUntil(() -> cells(dvrList).size() == 1));
        // The clip is downloaded into the loop folder, so the phone's video tab has one cell.
        download(dvrList, "loop");

        MainActivity main = AppHost.open(MainActivity.class);
        tap(main.findViewById(R.id.tv_tab_record));
        tap(main.findViewById(R.id.iv_video));
        Activity files = AppHost.start(AppHost.waitForStart(PhoneFilesListActivity.class));
        // Tab 2 of the phone's list holds the downloaded clip.
        tab(files, 2);
        tap(cells(files).get(0));
        Activity detail = AppHost.start(AppHost.waitForStart(PhoneFileDetailActivity.class));
        return detail;
    }

    /** What the app that gets this send intent reads from its stream, as a content Uri. */
    private static String shared(Intent send) throws Exception {
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A file Uri fails here. Only a content Uri passes.
        assertEquals("content", stream.getScheme());
        // Reads through the app's ContentResolver, as a receiving app would open the stream.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
