/*
 * Tests, on Robolectric, the car's position, footprint and trajectory screens and its alarm
 * screens. Each test first seeds the backend through userWithDrivingBox with a logged-in user, a
 * box bound over HTTP, three trips and the phone's GPS fix, and only then opens a screen, because
 * the screens load their data when they open. Taps go through tap, which waits for the app's start
 * request and starts that activity through AppHost. Answers arrive on other threads, so checks
 * poll with AppHost.waitUntil, which also runs the main looper. The maps are then read back as
 * polylines and marker positions, and the screen as its visible texts.
 */
package com.ixbebex.recorder2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.material.tabs.TabLayout;
import com.haibin.calendarview.CalendarView;
import com.ixbebex.recorder2021.backend.Backend;
import com.ixbebex.recorder2021.corelink.page.activity.dvr.TrajectoryPlaybackActivity;
import com.ixbebex.recorder2021.corelink.page.activity.remote.LocationServiceActivity;
import com.ixbebex.recorder2021.corelink.page.activity.remote.WarningMessageActivity;
import com.ixbebex.recorder2021.corelink.page.fragment.location.service.TrajectoryPlaybackFragment;
import com.ixbebex.recorder2021.corelink.page.fragment.location.service.VehicleFootprintFragment;
import com.ixbebex.recorder2021.corelink.page.fragment.location.service.VehiclePositionFragment;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.MainActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.NewCarMonitorActivity;
import com.ixbebex.recorder2021.host.AppHost;
import com.ixmenix.baselib.net.HzOkHttpUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import okhttp3.Dispatcher;

/**
 * Jobs C8 (the car's position, footprint and trajectory) and C9 (its alarms): a user with a bound
 * box that reported two drives today in one city and one yesterday in another, and two alarms.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleTrackingTest {

    private static final String PHONE = "13600136000";
    private static final String IMEI = "861234567890123";
    /**
     * Flat latitude,longitude pairs, three points; points() turns them into the LatLng list the
     * map's line is compared with.
     */
    private static final double[] TODAY_FIRST = {30.2741, 120.1551, 30.2761, 120.1581, 30.279, 120.162};
    private static final double[] TODAY_SECOND = {30.28, 120.165, 30.285, 120.17};
    /**
     * The last pair of TODAY_SECOND, which is the newest point the box reported; the car's marker
     * is expected here on every map.
     */
    private static final LatLng LAST = new LatLng(30.285, 120.17);
    /**
     * The phone's own fix, which userWithDrivingBox simulates; it is kept apart from every trip
     * point so its marker can be told from the car's.
     */
    private static final LatLng HERE = new LatLng(30.25, 120.2);
    private static final LatLng SHANGHAI = new LatLng(31.23, 121.47);
    private static final LatLng HANGZHOU = new LatLng(30.27, 120.16);

    @Rule
    public final AppHost.Rule host = new AppHost.Rule();

    /**
     * Epoch millis for today at the given hour in the JVM's zone; today(10) - 86_400_000 gives
     * yesterday's 10:00 when no clock change falls in between.
     */
    private static long today(int hour) {
        return LocalDate.now().atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** A registered user, logged in on an earlier run, with a bound box that drove; the phone is at HERE. */
    private static Backend userWithDrivingBox() throws Exception {
        // Must come before the bind request, which takes the user id from the session this call
        // saves.
        AppHost.loggedIn(PHONE, "secret1");
        Backend backend = Backend.start();
        backend.makeDevice(IMEI, "id-" + IMEI);
        new URL(Backend.HOST + "/anon/AppUser/bindUser.hz?userkeyid=" + UserInfoHelper.getLoginUserInfo().getId()
                + "&boxImei=" + IMEI).openStream().close();
        // One trip yesterday in a second city, so the day filter and the footprint's city count
        // have something to leave out or to count.
        backend.tracking.addTrip(IMEI, "上海", today(10) - 86_400_000L, 31.2304, 121.4737, 31.233, 121.476);
        backend.tracking.addTrip(IMEI, "杭州", today(8), TODAY_FIRST);
        backend.tracking.addTrip(IMEI, "杭州", today(9), TODAY_SECOND);
        // The GPS fix goes to the shadow LocationManager, so the position tab can show the phone's
        // marker next to the car's.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(HERE.latitude);
        here.setLongitude(HERE.longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        return backend;
    }

    /** The main screen on its car-services tab. */
    private static MainActivity home() throws Exception {
        MainActivity main = AppHost.open(MainActivity.class);
        // Switches the main screen to the tab that holds the travel, monitor and lookup entries.
        main.findViewById(R.id.tv_tab_record).performClick();
        return main;
    }

    /** Taps an entry and opens the screen it asks for. */
    private static Activity tap(View entry, Class<? extends Activity> screen) throws Exception {
        entry.performClick();
        // Skips start requests for other screens; it gives null after 10 s, and the assertion then
        // fails rather than starting nothing.
        Intent intent = AppHost.waitForStart(screen);
        assertNotNull(intent);
        return AppHost.start(intent);
    }

    private static AMap map(View root) {
        View view = root.findViewById(R.id.map_view);
        // Screens hold either map view type, and both hand out the same AMap, so callers need not
        // know which one it is.
        return view instanceof TextureMapView ? ((TextureMapView) view).getMap() : ((MapView) view).getMap();
    }

    private static List<LatLng> markers(AMap map) {
        List<LatLng> positions = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            positions.add(marker.getOptions().getPosition());
        }
        return positions;
    }

    private static Address city(String name, LatLng at) {
        Address place = new Address(Locale.CHINA);
        place.setLocality(name);
        place.setLatitude(at.latitude);
        place.setLongitude(at.longitude);
        return place;
    }

    private static List<LatLng> line(AMap map) {
        List<PolylineOptions> lines = map.getPolylines();
        // The polyline added last, which is the one drawn most recently. With no lines it gives an
        // empty list, so equals() against points() fails and no exception is thrown.
        return lines.isEmpty() ? new ArrayList<>() : lines.get(lines.size() - 1).getPoints();
    }

    private static List<LatLng> points(double[]... latLngs) {
        List<LatLng> points = new ArrayList<>();
        for (double[] pairs : latLngs) {
            // Each array must have an even length, or pairs[i + 1] runs past its end;
            // TODAY_FIRST's six numbers become three LatLngs.
            for (int i = 0; i < pairs.length; i += 2) {
                points.add(new LatLng(pairs[i], pairs[i + 1]));
            }
        }
        return points;
    }

    @Test
    public void locationServiceShowsTheDaysTripsThePositionAndTheFootprint() throws Exception {
        userWithDrivingBox();
        // The shadow geocoder answers reverse lookups with both cities, so the footprint can put
        // one marker at each city's coordinates.
        shadowOf(AMapLocationClient.geocoder(RuntimeEnvironment.getApplication()))
                .setFromLocation(Arrays.asList(city("上海市", SHANGHAI), city("杭州市", HANGZHOU)));
        LocationServiceActivity screen = (LocationServiceActivity) tap(home().findViewById(R.id.iv_travel), LocationServiceActivity.class);

        View playback = AppHost.fragment(screen, TrajectoryPlaybackFragment.class).getView();
        // On opening, playback draws only today's first trip, not the two of them joined.
        assertTrue(AppHost.waitUntil(() -> line(map(playback)).equals(points(TODAY_FIRST))));
        ViewGroup sections = playback.findViewById(R.id.ll_car_track_list);
        // One section for each of today's two trips; yesterday's trip is left out.
        assertEquals(2, sections.getChildCount());
        // Choosing the second section must replace the line with that trip's points.
        sections.getChildAt(1).findViewById(R.id.tv_car_track_item_idx).performClick();
        assertTrue(AppHost.waitUntil(() -> line(map(playback)).equals(points(TODAY_SECOND))));

        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        tabs.getTabAt(LocationServiceActivity.TAB_POSITION_VEHICLE_POSITION).select();
        AMap position = map(AppHost.fragment(screen, VehiclePositionFragment.class).getView());
        assertTrue(AppHost.waitUntil(() -> markers(position).containsAll(Arrays.asList(LAST, HERE))));

        tabs.getTabAt(LocationServiceActivity.TAB_POSITION_VEHICLE_FOOTPRINT).select();
        AMap footprint = map(AppHost.fragment(screen, VehicleFootprintFragment.class).getView());
        // Yesterday's city plus today's make two cities, and the three trips make three
        // footprints; the markers are the car plus each geocoded city.
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(screen).containsAll(Arrays.asList("2 个城市", "3 个足迹"))
                && markers(footprint).containsAll(Arrays.asList(LAST, SHANGHAI, HANGZHOU))));
    }

    @Test
    public void trajectoryPlaybackDrawsTodayAndADayWithoutPointsLeavesOnlyTheCar() throws Exception {
        userWithDrivingBox();
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TrajectoryPlaybackActivity.class));
        AMap map = map(screen.getWindow().getDecorView());
        // Opened directly with no extras, the activity joins both of today's trips into one line,
        // in time order.
        assertTrue(AppHost.waitUntil(() -> line(map).equals(points(TODAY_FIRST, TODAY_SECOND)) && markers(map).contains(LAST)));

        screen.findViewById(R.id.iv_calendar).performClick();
        PopupWindow calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(calendar.isShowing());
        int today = LocalDate.now().getDayOfMonth();
        // Picks tomorrow, or the 1st once today is the 28th or later, because a later day may not
        // exist in the month. Either way the day is never today or yesterday, so it holds no
        // trips.
        tapDay(calendar.getContentView().findViewById(R.id.calendar_view), today < 28 ? today + 1 : 1);
        // Choosing a day closes the popup, and a day without points removes every line.
        assertTrue(AppHost.waitUntil(() -> map.getPolylines().isEmpty() && !calendar.isShowing()));
        assertTrue(markers(map).contains(LAST));
        // Both after the line is cleared: the car's marker stays, and the trip summary text
        // becomes empty.
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void deletingTheShownTrackInPlaybackClearsItsLineButKeepsTheCarOnTheMap() throws Exception {
        userWithDrivingBox();
        LocationServiceActivity screen = (LocationServiceActivity) tap(home().findViewById(R.id.iv_travel), LocationServiceActivity.class);
        View playback = AppHost.fragment(screen, TrajectoryPlaybackFragment.class).getView();
        AMap map = map(playback);
        assertTrue(AppHost.waitUntil(() -> line(map).equals(points(TODAY_FIRST)) && markers(map).contains(LAST)));

        // The second menu choice deletes the track shown.
        moreChoice(playback, 1);
        assertTrue(AppHost.waitUntil(() -> ShadowToast.showedToast(screen.getString(R.string.Command_Succeeded))));
        assertTrue(map.getPolylines().isEmpty());
        assertTrue(markers(map).contains(LAST));
    }

    @Test
    public void sharingTheShownTrackSendsItsPictureAsAContentUriTheOtherAppCanRead() throws Exception {
        userWithDrivingBox();
        LocationServiceActivity screen = (LocationServiceActivity) tap(home().findViewById(R.id.iv_travel), LocationServiceActivity.class);
        View playback = AppHost.fragment(screen, TrajectoryPlaybackFragment.class).getView();
        assertTrue(AppHost.waitUntil(() -> line(map(playback)).equals(points(TODAY_FIRST))));

        moreChoice(playback, 0);
        Intent[] share = new Intent[1];
        // A one-element array carries the intent out of the lambda, whose captured locals must be
        // effectively final.
        assertTrue(AppHost.waitUntil(() -> (share[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        Uri picture = share[0].getParcelableExtra(Intent.EXTRA_STREAM);
        // The other app reads the picture through a content Uri, and the content resolver must
        // serve bytes that ImageIO can decode.
        assertEquals("content", picture.getScheme());
        try (InputStream in = screen.getContentResolver().openInputStream(picture)) {
            assertNotNull(ImageIO.read(in));
        }
    }

    /** Opens the playback's "more" menu and taps the choice at this position, as a finger would. */
    private static void moreChoice(View playback, int position) {
        playback.findViewById(R.id.iv_more).performClick();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.rv_content);
        // The dialog's RecyclerView is never laid out here. Without this measure and layout it
        // binds no rows, and findViewHolderForAdapterPosition would return null.
        choices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        choices.layout(0, 0, 1080, 1920);
        choices.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps a day of the month the calendar shows, as a finger on its cell would. */
    private static void tapDay(CalendarView calendarView, int day) {
        // Child 1 of the CalendarView is taken as the month grid that receives the touch.
        View month = calendarView.getChildAt(1);
        month.measure(View.MeasureSpec.makeMeasureSpec(1050, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        month.layout(0, 0, month.getMeasuredWidth(), month.getMeasuredHeight());
        // Draws the grid once into an off-screen bitmap, as a screen would before the finger
        // lands.
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        // getValue() runs from Monday=1 to Sunday=7, and % 7 turns that into a Sunday-first
        // column. For example, a month starting on a Wednesday (3) puts day 16 at cell 3 + 15 =
        // 18.
        int cell = LocalDate.now().withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day - 1;
        // Cell 18 is column 4 and row 2, so the tap lands at 4.5/7 of the width and 2.5/6 of the
        // height; the grid is taken to have six rows.
        float x = (cell % 7 + 0.5f) * month.getWidth() / 7;
        float y = (cell / 7 + 0.5f) * month.getHeight() / 6;
        long now = SystemClock.uptimeMillis();
        // A DOWN and then an UP at the same point, 50 ms apart, make a single tap.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void carMonitorListsTheAlarmsAndOneOpensWithItsPictureAndAddress() throws Exception {
        Backend backend = userWithDrivingBox();
        // A blank 64×48 image encoded as PNG, so the alarm's picture can be decoded into a
        // drawable.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // This alarm, at 09:01 today at LAST, is the newest one; the second is yesterday's and
        // carries 1024 zero bytes as a video.
        backend.tracking.addAlarm(IMEI, 4, today(9) + 60_000, LAST.latitude, LAST.longitude, "front.png", png.toByteArray());
        backend.tracking.addAlarm(IMEI, 5, today(10) - 86_400_000L, 31.233, 121.476, "clip.mp4", new byte[1024]);

        MainActivity main = home();
        Activity monitor = tap(main.findViewById(R.id.iv_monitor), NewCarMonitorActivity.class);
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(monitor).containsAll(Arrays.asList(IMEI,
                monitor.getString(R.string.tack_pic), monitor.getString(R.string.take_video)))));
        // findViewById returns the first cl_parent in the tree, which is the list's first row.
        Activity alarm = tap(monitor.findViewById(R.id.rv_car_monitor_alarms).findViewById(R.id.cl_parent), WarningMessageActivity.class);
        ImageView picture = alarm.findViewById(R.id.iv_front_camera_picture);
        assertTrue(AppHost.waitUntil(() -> picture.isShown() && picture.getDrawable() != null));
        // Built by concatenating doubles, so it expects "30.285,120.17" with no rounding.
        assertEquals(LAST.latitude + "," + LAST.longitude, ((TextView) alarm.findViewById(R.id.tv_location)).getText().toString());
        assertEquals(alarm.getString(R.string.tack_pic), ((TextView) alarm.findViewById(R.id.tv_alarm)).getText().toString());
        assertTrue(markers(map(alarm.getWindow().getDecorView())).contains(LAST));

        // Find my car: the newest alarm's place.
        Activity car = tap(main.findViewById(R.id.iv_lookup), WarningMessageActivity.class);
        // The same screen class opened from the lookup entry, told apart by its title, and centred
        // on the newest alarm.
        assertEquals(main.getString(R.string.main_find_car), ((TextView) car.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(markers(map(car.getWindow().getDecorView())).contains(LAST));
    }

    @Test
    public void leavingBeforeFindMyCarHearsFromTheBackendIsHarmless() throws Exception {
        Backend backend = userWithDrivingBox();
        backend.tracking.addAlarm(IMEI, 4, today(9) + 60_000, LAST.latitude, LAST.longitude, "front.png", new byte[16]);
        MainActivity main = home();
        main.findViewById(R.id.iv_lookup).performClick();
        // close() throws unless the activity is finishing, so finish() must come first.
        main.finish();
        AppHost.close(main);

        // The backend's replies reach the find-car steps after the screen has gone, and are dropped.
        Dispatcher requests = HzOkHttpUtil.getInstance().initClient().dispatcher();
        // Waits until no HTTP call is in flight, so any replies have been delivered; idle() then
        // runs whatever callbacks they posted to the main thread. The test passes if nothing
        // throws.
        assertTrue(AppHost.waitUntil(() -> requests.runningCallsCount() == 0));
        AppHost.idle();
    }
}
