/*
 * End-to-end Robolectric tests drive the app's car screens by finding views, tapping them and
 * typing into them, then check both what the screens show and what the backend stored. Each test
 * first seeds the backend over HTTP. It logs in through AppHost.loggedIn, then saves car records,
 * binds boxes, issues policies or uploads photos with the helpers below. For screens started for a
 * result, answer() starts the requested activity, runs a Person's steps on it and feeds its result
 * code and intent back to the caller. Two static counters, lastTap and photos, carry over between
 * taps and between tests in the same JVM.
 */
package com.ixbebex.recorder2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbebex.recorder2021.backend.Backend;
import com.ixbebex.recorder2021.backend.Subsidies;
import com.ixbebex.recorder2021.corelink.entity.CheckInfoEntity;
import com.ixbebex.recorder2021.corelink.page.activity.user.CarBrandModelSetActivity;
import com.ixbebex.recorder2021.corelink.page.activity.user.CarManagerActivity;
import com.ixbebex.recorder2021.corelink.page.fragment.main.UserTabFragment;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DiscountAskEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.CarInfoSettingActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.InsuranceManagerActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.RuleCodeActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.damage.DamageResultActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.ApplyActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.detail.ApplyRecordDetailActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.readdetail.ReadLossSubsidyDetailActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.readdetail.ReadTravelSubsidyDetailActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.ResultActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.detail.LossSubsidyDetailActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.detail.TravelSubsidyDetailActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.info.IndemnityInfoActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.three.SupplementThreeActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.MainActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.RunoHomeFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.UserInfoNewActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.damage.DamageMainActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.lossdetermination.LossDeterminationRecordActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.service.MyServiceActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.service.detail.ServiceDetailActivity;
import com.ixbebex.recorder2021.host.AppHost;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Jobs E1 (report car damage), E2 (insurance and claims), E3 (my subsidy applications) and E4 (the
 * owner's and the car's record), from the home screen and the "me" tab, against the backend
 * stand-in's records, reports, policies and applications.
 */
@RunWith(RobolectricTestRunner.class)
public class CarServicesTest {

    /**
     * PHONE is both the login phone and the mobile number saved in car records, applications and
     * policies, so lookups by phone and plate meet the same car.
     */
    private static final String PHONE = "13500135000";
    private static final String IMEI = "861234567890555";
    private static final String PLATE = "浙A12345";
    private static final String VIN = "LSVAU2180N2123456";
    /**
     * Milliseconds in a day, 24 * 60 * 60 * 1000 = 86,400,000; policy windows are built from it,
     * e.g. now - 35 * DAY is the end of a policy that lapsed 35 days ago.
     */
    private static final long DAY = 86_400_000L;

    /**
     * Wall-clock time of the previous tap. It starts at 0, so the first tap never waits, and it is
     * never reset, so a new test still waits out the last test's final tap.
     */
    private static long lastTap;
    /**
     * Counts generated photos so that each one gets its own file name and colour.
     */
    private static int photos;

    @Rule
    public final AppHost.Rule host = new AppHost.Rule();

    /** Sends a request to the backend (a JSON body when json is given); returns the reply's data. */
    private static JsonElement backend(String path, String json) throws IOException {
        // Without a body the connection stays a GET. Writing a body after setDoOutput(true) makes
        // HttpURLConnection send a POST.
        HttpURLConnection connection = (HttpURLConnection) new URL(Backend.HOST + path).openConnection();
        // A null json means a plain GET with any parameters already in the path's query string.
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            // The body has to be written before getInputStream, because reading the reply sends
            // the request.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // An HTTP error status makes getInputStream throw an IOException, so a refused call ends
        // the test with that exception.
        try (InputStream in = connection.getInputStream()) {
            // Every reply is an envelope, and only its "data" member is returned; Gson's
            // JsonObject.get gives null when it is absent.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("data");
        }
    }

    /** The user binds a new box; returns its key. */
    private static String boundBox(String user) throws IOException {
        // The device record is created with the shared IMEI, and its returned key is what later
        // calls use as boxKeyid.
        String box = Backend.start().makeDevice(IMEI, "hz");
        // Binding goes through the same app endpoint the app uses; the user and IMEI go into the
        // query string as they are.
        backend("/anon/AppUser/bindUser.hz?userkeyid=" + user + "&boxImei=" + IMEI, null);
        return box;
    }

    /** The record of the user's car (or of a box), as filled in on an earlier run. */
    private static JsonObject carRecord(String owner, String box) throws IOException {
        JsonObject record = new JsonObject();
        // With box null, the record belongs to the owner through createUserId and needs no box.
        // Otherwise it is keyed by boxKeyid and owner is ignored, as in carRecord(null, box).
        record.addProperty(box == null ? "createUserId" : "boxKeyid", box == null ? owner : box);
        record.addProperty("carNumber", PLATE);
        record.addProperty("carVin", VIN);
        record.addProperty("carEngineNumber", "E2020123");
        record.addProperty("carDriverName", "张三");
        record.addProperty("mobile", PHONE);
        record.addProperty("province", "浙江省");
        record.addProperty("city", "杭州市");
        record.addProperty("distincts", "西湖区");
        record.addProperty("carBrand", "奥迪");
        record.addProperty("carSeries", "A4L");
        record.addProperty("carStyle", "2020款 40 TFSI");
        record.addProperty("registratDate", "2020-05-01");
        record.addProperty("carInsureCompany", "中国人民财产保险");
        record.addProperty("policyTel", "95518");
        record.addProperty("carPrice", "320000");
        // Returns the saved record; the travel test reads its "id" to link a report to this car.
        return backend("/anon/carboxvin/save.dev", record.toString()).getAsJsonObject();
    }

    private static MainActivity home() throws Exception {
        return AppHost.open(MainActivity.class);
    }

    /**
     * AppHost.idle runs the work the tab click posted, so the UserTabFragment is in place before
     * it is looked up.
     */
    private static View meTab(MainActivity main) {
        main.findViewById(R.id.cl_bottom_self).performClick();
        AppHost.idle();
        return AppHost.fragment(main, UserTabFragment.class).getView();
    }

    /** Waits out the app's guards against double taps (1 s on the damage form, 0.8 s in the photo picker), then taps. */
    private static void tap(View view) throws InterruptedException {
        // Waits 1100 ms after the previous tap, which is more than the longest guard (1 s).
        // Example: previous tap at t=5000, now 5300 gives wait = 5000 + 1100 - 5300 = 800 ms of
        // sleep.
        long wait = lastTap + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        // Taken after sleeping, so the next wait counts from this tap and not from the earlier
        // one.
        lastTap = System.currentTimeMillis();
        // performClick returns true only when a click listener ran, so tapping a view that nothing
        // listens to fails the test here.
        assertTrue(view.performClick());
        AppHost.idle();
    }

    /** The last view under root showing exactly text, or null. */
    private static View withText(View root, String text) {
        // Depth-first walk: root is checked before its children, and any later match replaces an
        // earlier one, so the match last in traversal order wins.
        View found = null;
        // Compares the whole text exactly, so a view whose text only contains text, or differs in
        // spacing, is not found.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            found = root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = withText(((ViewGroup) root).getChildAt(i), text);
                // A child's null result leaves an earlier match in place.
                found = child == null ? found : child;
            }
        }
        return found;
    }

    /** Taps what shows text under root (the text, or the row it is in). */
    private static void click(View root, String text) throws InterruptedException {
        View view = withText(root, text);
        assertNotNull("no \"" + text + "\"", view);
        // Climbs from the label to the nearest ancestor with a click listener, so a row's text
        // taps the row. At the top of the view tree it stops, and tap then fails if nothing there
        // listens.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    private static View screen(Activity activity) {
        // The decor view is the window's root, so searches also cover views outside
        // android.R.id.content.
        return activity.getWindow().getDecorView();
    }

    /** Lays the list out whole, as scrolling through it would show each row. */
    private static RecyclerView laidOut(RecyclerView list) {
        // A 1080 px exact width with an UNSPECIFIED height lets the list size itself to all its
        // rows, so every adapter position gets a laid-out view holder instead of only those a
        // screen would show.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout at the measured size attaches the rows, so findViewHolderForAdapterPosition and
        // view searches can reach them.
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list;
    }

    /** Waits until the list shows text, then taps it. */
    private static void clickRow(RecyclerView list, String text) throws InterruptedException {
        // Each poll lays the list out again, so rows that arrive from an asynchronous load are
        // seen. The click then searches the same list.
        assertTrue("no row \"" + text + "\"", AppHost.waitUntil(() -> withText(laidOut(list), text) != null));
        click(list, text);
    }

    private static View row(RecyclerView list, int position) {
        // position must be below the adapter's count; for a position that was not laid out the
        // lookup gives null.
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(RecyclerView list) {
        // A list whose adapter is not yet set counts as empty, so waits on rows() can start before
        // the screen has loaded.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static String text(View root, int id) {
        // id must name a TextView under root; the text is read as a plain String.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * setText goes around the keyboard but still fires the field's TextWatchers, which is what
     * enables or checks the forms.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static boolean toastIs(String text) {
        // Only the most recent toast is compared, so a check must directly follow the step that
        // shows it; with no toast the result is false.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** A new photo in the phone's album (one colour), as its camera left it. */
    private static File photo() throws IOException {
        // A small 64 by 48 RGB image is enough for the app's pickers and uploads.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // photos is incremented first, so the first photo is 0x203040, the second 0x406080 and the
        // third 0x6090C0 (0x203040 * n, kept to 24 bits); neighbouring photos never share a
        // colour.
        g.setColor(new Color(0x203040 * ++photos & 0xFFFFFF));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        // DCIM/Camera on external storage; it is created when missing, and the assert fails if it
        // can be neither found nor made.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        // The counter makes the name new on every call, so no earlier photo is overwritten during
        // a run.
        File file = new File(dir, "IMG_" + photos + ".jpg");
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /**
     * The person taps target, chooses the album in the sheet that opens and picks a new photo in
     * the picture selector the app opens; then waits until uploaded holds.
     */
    private static void pickPhoto(Activity screen, View target, String albumRow, BooleanSupplier uploaded) throws Exception {
        // The target opens a sheet of sources; albumRow is the text of its album entry, which
        // differs between screens.
        tap(target);
        click(screen(screen), albumRow);
        // The app starts the picture selector for a result; that intent is taken and answered here
        // instead of running the selector.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        File photo = photo();
        // All three paths point at the same new file, so whichever path the app reads leads to the
        // photo.
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setRealPath(photo.getPath());
        media.setAndroidQToPath(photo.getPath());
        media.setMimeType("image/jpeg");
        // PictureSelector.putIntentResult packs the list the way the app's onActivityResult reads
        // it, and RESULT_OK marks it as chosen.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        assertTrue(AppHost.waitUntil(uploaded));
    }

    /** As pickPhoto, the upload done when the screen's loading dialog closes. */
    private static void pickPhoto(Activity screen, View target, String albumRow) throws Exception {
        // ShadowDialog.getLatestDialog is taken to be the loading dialog the upload shows, so the
        // upload counts as done once it is hidden.
        pickPhoto(screen, target, albumRow, () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A photo uploaded by the app on an earlier run; returns the name reports give it. */
    private static String uploaded() throws IOException {
        String boundary = "photo-boundary";
        // A multipart POST to the upload endpoint with fileBType=rLoss, the way the app sends a
        // photo.
        HttpURLConnection connection = (HttpURLConnection) new URL(Backend.HOST + "/api/file/upload?fileBType=rLoss").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            // One part named "file"; the blank line after its headers separates them from the JPEG
            // bytes that follow.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"p.jpg\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(Files.readAllBytes(photo().toPath()));
            // The closing delimiter is the boundary with two trailing dashes, which ends the body.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // Returns data.postUrl. The report test uses it as it is, and the application test
            // puts Backend.HOST in front of it.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("data").get("postUrl").getAsString();
        }
    }

    /** The payee's account typed into the last step of an application, then sent. */
    private static void indemnity(Activity step) throws Exception {
        type(screen(step), R.id.ed_bank_user, "张三");
        type(screen(step), R.id.ed_bank_name, "招商银行");
        // The card number is typed with spaces; the loss test later finds it shown as one unbroken
        // run of digits.
        type(screen(step), R.id.ed_bank_card, "6225 8800 1234 5678");
        tap(step.findViewById(R.id.tv_submit));
        // Submitting finishes the step, and only after that is the success toast checked.
        assertTrue(AppHost.waitUntil(step::isFinishing));
        assertTrue(toastIs("提交成功"));
    }

    /** The result page leads to "my applications", which lists them; returns its list. */
    private static RecyclerView myApplications(int count) throws Exception {
        // Sending an application opens the result page, and its button leads on to the application
        // list.
        Activity result = AppHost.start(AppHost.waitForStart(ResultActivity.class));
        tap(result.findViewById(R.id.tv_submit));
        Activity applications = AppHost.start(AppHost.waitForStart(ApplyActivity.class));
        RecyclerView list = applications.findViewById(R.id.rv_course);
        // Counts the BaseQuickAdapter's data list rather than getItemCount, so only application
        // entries are counted; count is how many the user should have.
        assertTrue(AppHost.waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == count));
        return list;
    }

    /**
     * The steps a person takes on one screen; throws so that those steps may tap, wait and assert.
     */
    interface Person {
        void act(Activity screen) throws Exception;
    }

    /** Opens the screen the caller asked a result of, lets the person act on it, and hands its result back. */
    private static Activity answer(Activity caller, Person person) throws Exception {
        // Must follow the tap that started the screen, since this takes the caller's next
        // started-for-result intent.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        Activity screen = AppHost.start(request);
        person.act(screen);
        // The person's last step has to close the screen; the wait fails otherwise.
        assertTrue(AppHost.waitUntil(screen::isFinishing));
        // The result goes back with the original request intent, so the caller sees its own
        // request code along with the screen's result code and data.
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Lets the caller's onActivityResult and what it posts run before the caller is checked.
        AppHost.idle();
        return screen;
    }

    /** Brand, series and model in the brand screen the caller opened. */
    private static void chooseBrand(Activity caller) throws Exception {
        // Brand, series and model are chosen in turn in the same list, and each choice replaces
        // the rows; clickRow waits for each level to load.
        answer(caller, screen -> {
            RecyclerView brands = screen.findViewById(R.id.rv_brand_choice);
            clickRow(brands, "本田");
            clickRow(brands, "雅阁");
            clickRow(brands, "2022款 260TURBO");
        });
    }

    /** One line typed into the edit screen the row opens. */
    private static void edit(Activity form, int row, String text) throws Exception {
        // The row opens a one-field edit screen for a result; its commit hands the text back to
        // form.
        tap(form.findViewById(row));
        answer(form, screen -> {
            type(screen(screen), R.id.et_user_info, text);
            tap(screen.findViewById(R.id.tv_commit));
        });
    }

    @Test
    public void aDamageReportWithPhotosAPlaceAndABrandIsSentAndShowsInTheRecords() throws Exception {
        // The car record is saved under the logged-in user, so the damage screen has a car to
        // list.
        carRecord(AppHost.loggedIn(PHONE, "secret1").getId(), null);
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted so that the form can read the simulated fix
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        here.setTime(System.currentTimeMillis());
        // The fix has the current time, so it does not count as stale.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The shadow Geocoder behind AMapLocationClient.geocoder gets this one place, so turning
        // the fix into an address yields this address line.
        Address place = new Address(Locale.CHINA);
        place.setAdminArea("浙江省");
        place.setLocality("杭州市");
        place.setSubLocality("西湖区");
        place.setAddressLine(0, "浙江省杭州市西湖区文三路90号");
        ((ShadowGeocoder) Shadow.extract(AMapLocationClient.geocoder(app))).setFromLocation(Collections.singletonList(place));

        MainActivity main = home();
        AppHost.fragment(main, RunoHomeFragment.class).getView().findViewById(R.id.iv_damage).performClick();
        DamageMainActivity damage = (DamageMainActivity) AppHost.start(AppHost.waitForStart(DamageMainActivity.class));
        // tv_bind shows once the user's cars have loaded, and only then does row 0 hold the plate.
        assertTrue(AppHost.waitUntil(() -> damage.findViewById(R.id.tv_bind).getVisibility() == View.VISIBLE));
        assertEquals(PLATE, text(row(damage.findViewById(R.id.rv_damage), 0), R.id.tv_carnumber));
        tap(damage.findViewById(R.id.tv_bind));
        // The request is kept because the result of the upload screen is handed back by hand
        // further down.
        Intent request = shadowOf(damage).getNextStartedActivityForResult().intent;
        Activity upload = AppHost.start(request);
        // The form starts from where the phone is.
        assertTrue(AppHost.waitUntil(() -> text(screen(upload), R.id.tv_address).equals("浙江省杭州市西湖区文三路90号")));
        type(screen(upload), R.id.et_phone, PHONE);
        tap(upload.findViewById(R.id.tv_accident_type));
        assertTrue(AppHost.waitUntil(() -> withText(screen(upload), "多方事故") != null));
        click(screen(upload), "多方事故");
        tap(upload.findViewById(R.id.tv_accident_locale));
        assertTrue(AppHost.waitUntil(() -> withText(screen(upload), "城市道路") != null));
        click(screen(upload), "城市道路");
        tap(upload.findViewById(R.id.tv_address));
        // The location chooser lists its rows by coordinates; picking the one for the fix writes
        // an address starting with the city.
        answer(upload, screen -> clickRow(screen.findViewById(R.id.rv_location), "30.2741,120.1551"));
        assertTrue(text(screen(upload), R.id.tv_address).startsWith("杭州市"));
        // Sent without photos, the report is refused by the form.
        tap(upload.findViewById(R.id.tv_report));
        // A report without photos stays on the form and a toast asks for the first scene photo.
        assertTrue(toastIs("请添加现场全景（前）照片"));

        // Each pair is a photo slot and its delete button; the delete button shows only once a
        // photo fills the slot, which marks the upload as done.
        int[][] slots = {{R.id.iv_camera_front, R.id.iv_delete_front}, {R.id.iv_camera_behind, R.id.iv_delete_behind},
                {R.id.iv_camera_vin, R.id.iv_delete_vin}};
        for (int[] slot : slots) {
            View delete = upload.findViewById(slot[1]);
            pickPhoto(upload, upload.findViewById(slot[0]), "相册", () -> delete.getVisibility() == View.VISIBLE);
        }
        RecyclerView details = upload.findViewById(R.id.rv_details);
        // The first tap on the detail cell shows a notice that must be acknowledged before the
        // album sheet appears.
        tap(row(details, 0).findViewById(R.id.iv_fiv));
        click(screen(upload), upload.getString(R.string.claims_got_it));
        // The detail upload is done when the list reaches two rows.
        pickPhoto(upload, row(details, 0).findViewById(R.id.iv_fiv), "相册", () -> rows(details) == 2);

        // Adding the other party puts a form block into ll_three; its first child is that block,
        // with the same view ids as the user's own car.
        tap(upload.findViewById(R.id.tv_add_three));
        ViewGroup other = (ViewGroup) ((ViewGroup) upload.findViewById(R.id.ll_three)).getChildAt(0);
        type(other, R.id.et_car_number, "浙B54321");
        type(other, R.id.tv_vin, "LHGCV1658M8012345");
        tap(other.findViewById(R.id.tv_car_type));
        chooseBrand(upload);
        // The car type field shows series and model, without the brand.
        assertEquals("雅阁 2022款 260TURBO", text(other, R.id.tv_car_type));
        View otherFront = other.findViewById(R.id.iv_delete_front);
        pickPhoto(upload, other.findViewById(R.id.iv_camera_front), "相册", () -> otherFront.getVisibility() == View.VISIBLE);
        View otherBack = other.findViewById(R.id.iv_delete_behind);
        pickPhoto(upload, other.findViewById(R.id.iv_camera_behind), "相册", () -> otherBack.getVisibility() == View.VISIBLE);
        RecyclerView otherDetails = other.findViewById(R.id.rv_details);
        pickPhoto(upload, row(otherDetails, 0).findViewById(R.id.iv_fiv), "相册", () -> rows(otherDetails) == 2);

        tap(upload.findViewById(R.id.tv_report));
        String confirm = upload.getString(R.string.claims_confirm);
        assertTrue(AppHost.waitUntil(() -> withText(screen(upload), confirm) != null));
        click(screen(upload), confirm);
        // The confirm click finishes the form at once, so no wait is needed.
        assertTrue(upload.isFinishing());
        // The form was started without answer(), so its result is handed back to the damage screen
        // directly; that opens the records.
        shadowOf(damage).receiveResult(request, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        Activity records = AppHost.start(AppHost.waitForStart(LossDeterminationRecordActivity.class));
        RecyclerView list = records.findViewById(R.id.rv_loss);
        assertTrue(AppHost.waitUntil(() -> rows(list) == 1));
        assertEquals(PLATE, text(row(list, 0), R.id.tv_assessment_car_number));

        JsonObject report = backend("/api/fault/lossmsgDetail?id=F1", null).getAsJsonObject();
        JsonArray cars = report.getAsJsonArray("list");
        // Two cars: the user's own and the other party's.
        assertEquals(2, cars.size());
        // Own car: the three slot photos plus one detail photo make 4.
        assertEquals(4, cars.get(0).getAsJsonObject().getAsJsonArray("pics").size());
        assertEquals("本田", cars.get(1).getAsJsonObject().get("carBrand").getAsString());
        // Other car: front and rear photos plus one detail photo make 3.
        assertEquals(3, cars.get(1).getAsJsonObject().getAsJsonArray("pics").size());
    }

    @Test
    public void theOwnerFillsInTheRecordTheHomeScreenAsksForAndReadsItBackInMyServices() throws Exception {
        // A bound box with no car record, which makes the home screen prompt for the record.
        String box = boundBox(AppHost.loggedIn(PHONE, "secret1").getId());
        MainActivity main = home();
        assertTrue(AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // The prompt's positive button starts the record form for a result.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity form = AppHost.start(request);
        View commit = form.findViewById(R.id.tv_commit);
        // Commit stays disabled until every field is filled.
        assertFalse(commit.isEnabled());

        tap(form.findViewById(R.id.ll_user_car_address));
        // The area picker is a DialogFragment tagged "area"; province, city and district are
        // chosen in turn in one list.
        DialogFragment area = (DialogFragment) ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("area");
        RecyclerView regions = area.getDialog().findViewById(R.id.rv_address);
        for (String region : new String[]{"浙江省", "杭州市", "西湖区"}) {
            clickRow(regions, region);
        }
        // After a district is picked, the field shows the city.
        assertEquals("杭州市", text(form.findViewById(android.R.id.content), R.id.tv_user_address_choice));
        // An empty plate is refused by the edit screen.
        tap(form.findViewById(R.id.ll_user_car_number));
        answer(form, screen -> {
            tap(screen.findViewById(R.id.tv_commit));
            assertTrue(toastIs("输入内容不能为空！"));
            // An empty commit shows a toast and leaves the edit screen open for another try.
            assertFalse(screen.isFinishing());
            type(screen(screen), R.id.et_user_info, PLATE);
            tap(screen.findViewById(R.id.tv_commit));
        });
        edit(form, R.id.ll_user_car_id, VIN);
        edit(form, R.id.ll_user_car_engine, "E2020123");
        tap(form.findViewById(R.id.ll_user_car_register));
        // Opening the date picker and confirming takes its preset date.
        tap(form.findViewById(R.id.tvSure));
        type(screen(form), R.id.et_user_car_insurance_choice, "平安");
        // Typing part of an insurer's name fills a search list; choosing a row also fills the
        // insurer's phone.
        clickRow(form.findViewById(R.id.rv_search), "中国平安财产保险");
        assertEquals("95511", text(screen(form), R.id.tv_user_car_insur_call_choice));
        edit(form, R.id.ll_user_car_price, "158000");
        // The price is shown in units of ten thousand with two decimals: 158000 / 10000 = 15.80.
        assertEquals("15.80万", text(screen(form), R.id.tv_user_car_price_choice));
        tap(form.findViewById(R.id.ll_user_car_type));
        chooseBrand(form);
        edit(form, R.id.ll_user_name, "李四");
        edit(form, R.id.ll_user_call, "13900139000");
        assertTrue(commit.isEnabled());
        tap(commit);
        assertTrue(AppHost.waitUntil(form::isFinishing));
        assertTrue(toastIs("填写成功！"));
        // The form's result goes back to the home screen without data, as the form returns it.
        shadowOf(main).receiveResult(request, shadowOf(form).getResultCode(), null);

        // The record was saved against the bound box and is read back by its key.
        JsonObject record = backend("/anon/carboxvin/select_detail_by_boxKeyid.dev?boxKeyid=" + box, null).getAsJsonObject();
        assertEquals(PLATE, record.get("carNumber").getAsString());
        assertEquals("西湖区", record.get("distincts").getAsString());
        assertEquals("2022款 260TURBO", record.get("carStyle").getAsString());
        assertEquals("中国平安财产保险", record.get("carInsureCompany").getAsString());
        assertEquals(1, backend("/anon/carboxvin/checkUserInfo.hz?userKeyId=" + UserInfoHelper.getLoginUserInfo().getId(), null)
                .getAsJsonObject().get("ifneedPerfet").getAsInt());

        // With a service on the car, "my services" opens the record again to change the contact.
        Backend.start().subsidies.issuePolicy(PHONE, PLATE, Subsidies.TRAVEL, System.currentTimeMillis() - DAY, System.currentTimeMillis() + 365 * DAY);
        meTab(main).findViewById(R.id.MyServer).performClick();
        Activity services = AppHost.start(AppHost.waitForStart(MyServiceActivity.class));
        RecyclerView list = services.findViewById(R.id.rv_my_service_list);
        assertTrue(AppHost.waitUntil(() -> rows(list) == 1));
        tap(row(list, 0).findViewById(R.id.tv_service_item_edit));
        Activity detail = AppHost.start(AppHost.waitForStart(ServiceDetailActivity.class));
        assertTrue(AppHost.waitUntil(() -> text(screen(detail), R.id.tv_user_car_number_choice).equals(PLATE)));
        assertEquals("李四", text(screen(detail), R.id.tv_user_name_choice));
        // The plate row is disabled on this screen, so only the other fields can change.
        assertFalse(detail.findViewById(R.id.ll_user_car_number).isEnabled());
        edit(detail, R.id.ll_user_call, "13900139001");
        tap(detail.findViewById(R.id.tv_commit));
        assertTrue(AppHost.waitUntil(detail::isFinishing));
        assertTrue(toastIs("编辑成功！"));
        // The changed contact number reaches the same box record.
        assertEquals("13900139001", backend("/anon/carboxvin/select_detail_by_boxKeyid.dev?boxKeyid=" + box, null)
                .getAsJsonObject().get("mobile").getAsString());
    }

    @Test
    public void theCarsSettingsChangeItsPlateEngineNumberAndBrandAndTheFullRecordFormSendsItAgain() throws Exception {
        String box = boundBox(AppHost.loggedIn(PHONE, "secret1").getId());
        // The record is keyed by the box this time, not by the owner.
        carRecord(null, box);
        MainActivity main = home();
        meTab(main).findViewById(R.id.fl_car_list).performClick();
        Activity cars = AppHost.start(AppHost.waitForStart(CarManagerActivity.class));
        RecyclerView list = cars.findViewById(R.id.rv_car_manager_list);
        assertTrue(AppHost.waitUntil(() -> rows(list) == 1));
        // The row shows nothing of the car, so the person gives its record a moment to load.
        Thread.sleep(300);
        AppHost.idle();
        tap(row(list, 0).findViewById(R.id.btn_edit));
        Activity settings = AppHost.start(AppHost.waitForStart(CarInfoSettingActivity.class));
        assertEquals(PLATE, text(screen(settings), R.id.tv_car_number));
        assertEquals(VIN, text(screen(settings), R.id.tv_vin));

        // A plate that breaks the plate rule is refused.
        tap(settings.findViewById(R.id.fl_car_number));
        // The plate editor is a dialog, found as the most recently shown one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), R.id.ed_content, "12345");
        tap(dialog.findViewById(R.id.tv_positive));
        // A plate of digits only breaks the plate rule; the dialog stays open and the same field
        // is typed again.
        assertTrue(toastIs(settings.getString(R.string.car_number_not_conform_rule)));
        type(dialog.getWindow().getDecorView(), R.id.ed_content, "浙A54321");
        tap(dialog.findViewById(R.id.tv_positive));
        assertEquals("浙A54321", text(screen(settings), R.id.tv_car_number));

        tap(settings.findViewById(R.id.fl_engine_number));
        dialog = ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), R.id.ed_content, "E2021789");
        tap(dialog.findViewById(R.id.tv_positive));
        assertEquals("E2021789", text(screen(settings), R.id.tv_engine_number));

        tap(settings.findViewById(R.id.fl_brand_and_model));
        Activity brand = AppHost.start(AppHost.waitForStart(CarBrandModelSetActivity.class));
        assertEquals("奥迪", text(screen(brand), R.id.et_car_brand));
        // Only the series changes; the brand is kept from the record.
        type(screen(brand), R.id.et_car_series, "A6L");
        tap(brand.findViewById(R.id.tv_save));
        assertTrue(brand.isFinishing());
        // Brand and series are shown joined with no space between them.
        assertEquals("奥迪A6L", text(screen(settings), R.id.tv_brand_and_model));
        tap(settings.findViewById(R.id.tv_save));
        assertTrue(AppHost.waitUntil(settings::isFinishing));
        JsonObject record = backend("/anon/carboxvin/select_detail_by_boxKeyid.dev?boxKeyid=" + box, null).getAsJsonObject();
        assertEquals("浙A54321", record.get("carNumber").getAsString());
        assertEquals("A6L", record.get("carSeries").getAsString());
        assertEquals("E2021789", record.get("carEngineNumber").getAsString());

        // The full record form, opened with the record, sends it unchanged and opens the main screen.
        Intent full = new Intent(RuntimeEnvironment.getApplication(), UserInfoNewActivity.class)
                .putExtra(UserInfoNewActivity.GET_USER_INFO, new Gson().fromJson(record, CheckInfoEntity.CarBoxVinsBean.class));
        // The record just read back is turned by Gson into the form's CarBoxVinsBean and passed
        // in; a complete record enables commit without any typing.
        Activity form = AppHost.start(full);
        assertTrue(AppHost.waitUntil(() -> form.findViewById(R.id.tv_commit).isEnabled()));
        tap(form.findViewById(R.id.tv_commit));
        // Sending from this form opens the main screen rather than returning a result.
        assertNotNull(AppHost.waitForStart(MainActivity.class));
        assertTrue(toastIs("填写成功！"));
    }

    @Test
    public void twoOwnersWithoutABoxTypeTheirRecordsIntoTheFullFormAndEachKeepsTheirOwn() throws Exception {
        // Each row holds phone, plate and name; the last slot is filled with the user id as each
        // owner logs in.
        String[][] owners = {{PHONE, PLATE, "张三", null}, {"13600136000", "浙B54321", "李四", null}};
        for (String[] owner : owners) {
            owner[3] = AppHost.loggedIn(owner[0], "secret1").getId();
            // Without a box, checkUserInfo still returns a first carBoxVins entry, and that entry
            // is what the form is opened with.
            JsonElement blank = backend("/anon/carboxvin/checkUserInfo.hz?userKeyId=" + owner[3], null).getAsJsonObject()
                    .getAsJsonArray("carBoxVins").get(0);
            Activity form = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UserInfoNewActivity.class)
                    .putExtra(UserInfoNewActivity.GET_USER_INFO, new Gson().fromJson(blank, CheckInfoEntity.CarBoxVinsBean.class)));
            tap(form.findViewById(R.id.ll_user_car_address));
            DialogFragment area = (DialogFragment) ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("area");
            for (String region : new String[]{"浙江省", "杭州市", "西湖区"}) {
                clickRow(area.getDialog().findViewById(R.id.rv_address), region);
            }
            edit(form, R.id.ll_user_car_number, owner[1]);
            assertEquals(owner[1], text(screen(form), R.id.tv_user_car_number_choice));
            edit(form, R.id.ll_user_car_id, VIN);
            edit(form, R.id.ll_user_car_engine, "E2020123");
            tap(form.findViewById(R.id.ll_user_car_register));
            tap(form.findViewById(R.id.tvSure));
            // Here the insurer and its phone are typed through edit screens instead of being
            // chosen from the search list.
            edit(form, R.id.ll_user_car_insurance, "中国人民财产保险");
            edit(form, R.id.ll_user_car_insur_call, "95518");
            // A price that is no number is refused.
            edit(form, R.id.ll_user_car_price, "十五万");
            // A price that does not parse as a number is refused with a toast; the next edit
            // replaces it.
            assertTrue(toastIs("请输入正确价格！"));
            edit(form, R.id.ll_user_car_price, "150000");
            tap(form.findViewById(R.id.ll_user_car_type));
            chooseBrand(form);
            edit(form, R.id.ll_user_name, owner[2]);
            View commit = form.findViewById(R.id.tv_commit);
            // With the contact phone still empty the form cannot be sent; filling it, the last
            // field, enables commit.
            assertFalse(commit.isEnabled());
            edit(form, R.id.ll_user_call, owner[0]);
            assertTrue(commit.isEnabled());
            tap(commit);
            assertNotNull(AppHost.waitForStart(MainActivity.class));
            assertTrue(toastIs("填写成功！"));
        }
        // Checked only after both owners have sent, so each list must hold the owner's own plate
        // and name and not the other's.
        for (String[] owner : owners) {
            JsonArray cars = backend("/api/fault/accidentVehicleList?userkeyId=" + owner[3], null).getAsJsonArray();
            assertEquals(1, cars.size());
            assertEquals(owner[1], cars.get(0).getAsJsonObject().get("plateNo").getAsString());
            assertEquals(owner[2], cars.get(0).getAsJsonObject().get("carUserName").getAsString());
        }
    }

    @Test
    public void aLossClaimUnderAPolicyGoesThroughToItsResultAndShowsInMyApplications() throws Exception {
        carRecord(AppHost.loggedIn(PHONE, "secret1").getId(), null);
        long now = System.currentTimeMillis();
        // The travel policy ran from 400 to 35 days ago and has lapsed; the loss policy runs from
        // yesterday to a year ahead.
        Backend.start().subsidies.issuePolicy(PHONE, PLATE, Subsidies.TRAVEL, now - 400 * DAY, now - 35 * DAY);
        Backend.start().subsidies.issuePolicy(PHONE, PLATE, Subsidies.LOSS, now - DAY, now + 365 * DAY);
        AppHost.fragment(home(), RunoHomeFragment.class).getView().findViewById(R.id.subsidy).performClick();
        Activity policies = AppHost.start(AppHost.waitForStart(InsuranceManagerActivity.class));
        RecyclerView list = policies.findViewById(R.id.rv_insurance);
        // Row 0 is the lapsed policy and row 1 the current one.
        assertTrue(AppHost.waitUntil(() -> rows(list) == 2));
        // The expired service takes no claim.
        tap(row(list, 0).findViewById(R.id.ll_insurance_apply));
        assertTrue(toastIs("该服务不在有效期内"));
        tap(row(list, 1).findViewById(R.id.tv_insurance_see));
        Activity rules = AppHost.start(AppHost.waitForStart(RuleCodeActivity.class));
        // The rules screen for the policy shows its subsidy rule text once loaded.
        assertTrue(AppHost.waitUntil(() -> withText(screen(rules), "车辆出险经商业车险赔付后，按车辆折价损失给予补贴。") != null));

        tap(row(list, 1).findViewById(R.id.ll_insurance_apply));
        Activity claim = AppHost.start(AppHost.waitForStart(LossSubsidyDetailActivity.class));
        // The notice the customer signed comes with the policy.
        RecyclerView signs = claim.findViewById(R.id.signatureRecycle);
        // The signed notices come with the policy, and both show as rows before anything is done.
        assertTrue(AppHost.waitUntil(() -> rows(signs) == 2));
        tap(claim.findViewById(R.id.tvNext));
        // Next is refused until the ID photos are in, starting with the front.
        assertTrue(toastIs("请上传身份证正面照片"));
        for (int id : new int[]{R.id.imgfront, R.id.imgreverse, R.id.imgDrivingfront, R.id.imgDrivingreverse}) {
            pickPhoto(claim, claim.findViewById(id), "从相册选择");
        }
        // Proof and payment lists each need one photo, picked through the first cell.
        for (int id : new int[]{R.id.lossProofRecycle, R.id.lossMoneyRecycle}) {
            pickPhoto(claim, row(claim.findViewById(id), 0).findViewById(R.id.iv_fiv), "从相册选择");
        }
        RecyclerView scene = claim.findViewById(R.id.lossOCarRecycle);
        // The scene list has four fixed slots, each filled in turn.
        for (int slot = 0; slot < 4; slot++) {
            pickPhoto(claim, row(scene, slot).findViewById(R.id.iv_fiv), "从相册选择");
        }
        tap(claim.findViewById(R.id.tvNext));
        Activity payee = AppHost.start(AppHost.waitForStart(IndemnityInfoActivity.class));
        tap(payee.findViewById(R.id.tv_submit));
        // An empty payee form is refused, and the holder's name is asked for first.
        assertTrue(toastIs("请输入开户人姓名"));
        indemnity(payee);
        // Sending the payee step also closes the claim screen underneath it.
        assertTrue(claim.isFinishing());

        RecyclerView applications = myApplications(1);
        assertEquals(PLATE, text(row(applications, 0), R.id.tvCarNum));
        assertEquals("审核中", text(row(applications, 0), R.id.tvStatus));
        tap(row(applications, 0));
        Intent opened = AppHost.waitForStart(ApplyRecordDetailActivity.class);
        // The application's id reaches the detail screen inside the BaseActivity.PARAMS_BUNDLE
        // bundle; it is used to query the backend.
        String id = opened.getBundleExtra(com.ixmenix.baselib.base.BaseActivity.PARAMS_BUNDLE).getString("id");
        Activity detail = AppHost.start(opened);
        assertTrue(AppHost.waitUntil(() -> detail.findViewById(R.id.apply).getVisibility() == View.VISIBLE));
        tap(detail.findViewById(R.id.tvStatus));
        Activity read = AppHost.start(AppHost.waitForStart(ReadLossSubsidyDetailActivity.class));
        // The typed card number is shown back with its spaces gone.
        assertTrue(AppHost.waitUntil(() -> withText(screen(read), "6225880012345678") != null));

        // Third parties are added to the application afterwards and it is sent again.
        JsonObject sent = backend("/api/subsidy/editInfo?id=" + id, null).getAsJsonObject();
        Bundle extras = new Bundle();
        extras.putParcelable("addDiscountAsk", new Gson().fromJson(sent, DiscountAskEntity.class));
        extras.putString("type", "1");
        Activity third = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SupplementThreeActivity.class)
                .putExtra(com.ixmenix.baselib.base.BaseActivity.PARAMS_BUNDLE, extras));
        tap(third.findViewById(R.id.tvAdd));
        // Tapping add gave the list one empty person row to type into.
        View person = row(third.findViewById(R.id.recyclerView), 0);
        type(person, R.id.edThreeName, "王五");
        type(person, R.id.edThreeIdCard, "330106199001011234");
        type(person, R.id.edThreePhone, "13700137000");
        tap(third.findViewById(R.id.tvNext));
        indemnity(AppHost.start(AppHost.waitForStart(IndemnityInfoActivity.class)));
        assertTrue(third.isFinishing());
        // The resent application now holds the added third party.
        assertEquals("王五", backend("/api/subsidy/editInfo?id=" + id, null).getAsJsonObject().getAsJsonArray("thirdCars")
                .get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void theTravelSubsidyOnAnAssessedReportIsAppliedForRefusedAndChangedInMyApplications() throws Exception {
        String user = AppHost.loggedIn(PHONE, "secret1").getId();
        // The saved record's id links the report to this car.
        JsonObject car = carRecord(user, null);
        long now = System.currentTimeMillis();
        Backend.start().subsidies.issuePolicy(PHONE, PLATE, Subsidies.TRAVEL, now - DAY, now + 365 * DAY);
        JsonObject report = new JsonObject();
        report.addProperty("userKeyId", user);
        report.addProperty("carBoxVinId", car.get("id").getAsString());
        report.addProperty("plateNo", PLATE);
        report.addProperty("vinNo", VIN);
        report.addProperty("phone", PHONE);
        report.addProperty("faultAddress", "浙江省杭州市西湖区文三路90号");
        report.addProperty("faultType", "1");
        report.addProperty("faultAddressType", "1");
        report.addProperty("faultTime", now - DAY);
        JsonArray pics = new JsonArray();
        // Each of the four photo types gets its own freshly uploaded photo.
        for (String type : new String[]{"1", "2", "6", "5"}) {
            JsonObject pic = new JsonObject();
            pic.addProperty("type", type);
            pic.addProperty("uri", uploaded());
            pics.add(pic);
        }
        // The own car is entry type 0 in the report's loss list.
        JsonObject own = new JsonObject();
        own.addProperty("type", 0);
        own.addProperty("plateNo", PLATE);
        own.add("pics", pics);
        JsonArray cars = new JsonArray();
        cars.add(own);
        report.add("lossList", cars);
        backend("/api/fault/addfault", report.toString());
        // The assessment sets the amount, which the result screen shows with two decimals as
        // 3200.50.
        Backend.start().faults.assess(PLATE, 3200.5);

        meTab(home()).findViewById(R.id.tv_payfor).performClick();
        Activity records = AppHost.start(AppHost.waitForStart(LossDeterminationRecordActivity.class));
        RecyclerView list = records.findViewById(R.id.rv_loss);
        assertTrue(AppHost.waitUntil(() -> rows(list) == 1));
        tap(row(list, 0).findViewById(R.id.tv_assessment_apply));
        Activity result = AppHost.start(AppHost.waitForStart(DamageResultActivity.class));
        assertTrue(AppHost.waitUntil(() -> text(screen(result), R.id.tv_total_price).equals("¥3200.50")));
        tap(result.findViewById(R.id.tv_apply));
        Activity travel = AppHost.start(AppHost.waitForStart(TravelSubsidyDetailActivity.class));
        // The application number, marked SG, loads before the form is used.
        assertTrue(AppHost.waitUntil(() -> text(screen(travel), R.id.tvIdNum).contains("SG")));
        tap(travel.findViewById(R.id.tvNext));
        assertTrue(toastIs("请上传身份证正面照片"));
        for (int id : new int[]{R.id.imgfront, R.id.imgreverse, R.id.imgDrivingfront, R.id.imgDrivingreverse}) {
            pickPhoto(travel, travel.findViewById(id), "从相册选择");
        }
        // The travel claim takes its signature as one photo in the first cell of its list.
        pickPhoto(travel, row(travel.findViewById(R.id.signatureRecycle), 0).findViewById(R.id.iv_fiv), "从相册选择");
        tap(travel.findViewById(R.id.tvNext));
        indemnity(AppHost.start(AppHost.waitForStart(IndemnityInfoActivity.class)));
        assertTrue(travel.isFinishing());
        RecyclerView applications = myApplications(1);
        assertEquals("审核中", text(row(applications, 0), R.id.tvStatus));

        // The auditor refuses it; the user reads why, and changes and sends it again.
        Backend.start().subsidies.audit(PLATE, false, "身份证照片不清晰");
        tap(row(applications, 0));
        Intent opened = AppHost.waitForStart(ApplyRecordDetailActivity.class);
        String id = opened.getBundleExtra(com.ixmenix.baselib.base.BaseActivity.PARAMS_BUNDLE).getString("id");
        Activity detail = AppHost.start(opened);
        // The detail screen puts a fixed prefix in front of the auditor's reason.
        assertTrue(AppHost.waitUntil(() -> text(screen(detail), R.id.tvFailContent).equals("审核不通过原因：身份证照片不清晰")));
        tap(detail.findViewById(R.id.tvStatus));
        Activity read = AppHost.start(AppHost.waitForStart(ReadTravelSubsidyDetailActivity.class));
        assertTrue(AppHost.waitUntil(() -> withText(screen(read), "招商银行") != null));
        // The change button is on the detail screen, which is still open under the read-only view.
        tap(detail.findViewById(R.id.tvFailChange));
        Activity again = AppHost.start(AppHost.waitForStart(TravelSubsidyDetailActivity.class));
        assertTrue(AppHost.waitUntil(() -> text(screen(again), R.id.tvIdNum).contains("SG")));
        // Only the front ID photo is replaced; the other fields keep what was sent before.
        pickPhoto(again, again.findViewById(R.id.imgfront), "从相册选择");
        tap(again.findViewById(R.id.tvNext));
        indemnity(AppHost.start(AppHost.waitForStart(IndemnityInfoActivity.class)));
        // After resending, the application is read back by the id taken from the detail screen.
        assertEquals("1", backend("/api/subsidy/detail?id=" + id, null).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void aLossClaimSentWithoutScenePhotosAsksForThemWhenItIsChanged() throws Exception {
        String user = AppHost.loggedIn(PHONE, "secret1").getId();
        carRecord(user, null);
        long now = System.currentTimeMillis();
        JsonObject sent = new JsonObject();
        sent.addProperty("userId", user);
        // issuePolicy returns the order id the application must name.
        sent.addProperty("goodOrderId", Backend.start().subsidies.issuePolicy(PHONE, PLATE, Subsidies.LOSS, now - DAY, now + 365 * DAY));
        for (String pic : new String[]{"idFrontPic", "idBackPic", "drivingLicenseFrontPic", "drivingLicenseBackPic"}) {
            // Photo fields take full URLs, so Backend.HOST is put in front of each uploaded name.
            sent.addProperty(pic, Backend.HOST + uploaded());
        }
        // Proof, payment and signature lists each get one photo. The scene photos are left out,
        // which is what this test needs.
        for (String pics : new String[]{"businessCertificationPics", "businessPaidPics", "signatureLetterPicList"}) {
            JsonArray urls = new JsonArray();
            urls.add(Backend.HOST + uploaded());
            sent.add(pics, urls);
        }
        sent.addProperty("bankUser", "张三");
        sent.addProperty("bankName", "招商银行");
        sent.addProperty("backCard", "6225880012345678");
        // The application is sent directly, as if the app had sent it on an earlier run.
        backend("/api/subsidy/addDiscountAsk", sent.toString());

        meTab(home()).findViewById(R.id.tv_apply).performClick();
        Activity applications = AppHost.start(AppHost.waitForStart(ApplyActivity.class));
        RecyclerView list = applications.findViewById(R.id.rv_course);
        assertTrue(AppHost.waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1));
        tap(row(list, 0));
        Activity detail = AppHost.start(AppHost.waitForStart(ApplyRecordDetailActivity.class));
        // The change button shows once the detail has loaded.
        assertTrue(AppHost.waitUntil(() -> detail.findViewById(R.id.tvChange).getVisibility() == View.VISIBLE));
        tap(detail.findViewById(R.id.tvChange));
        Activity claim = AppHost.start(AppHost.waitForStart(LossSubsidyDetailActivity.class));
        // The number, marked SQ, loads before next is tapped, so the refusal comes from the loaded
        // claim.
        assertTrue(AppHost.waitUntil(() -> text(screen(claim), R.id.tvIdNum).contains("SQ")));
        tap(claim.findViewById(R.id.tvNext));
        // Next finds the scene photos missing and asks for the first one.
        assertTrue(toastIs("请上传现场全景（前）照片"));
        assertFalse(claim.isFinishing());
    }
}
