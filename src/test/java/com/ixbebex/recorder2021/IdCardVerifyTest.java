/*
 * Drives the ID-card verification screen under Robolectric: a logged-in user with camera
 * permission opens it, and each card side is "photographed" by writing a generated JPEG into the
 * camera's output URI and copying it to the cropper's output file. The submit tap then sets off
 * recognition, upload and saving in the background. The tests read the outcome from toasts,
 * whether the activity is finishing, the backend's user record and the object store reached
 * through the proxy in Config. The last test reaches the same screen from the recharge package
 * list, then checks that the same package tap now opens the purchase screen.
 */
package com.ixbebex.recorder2021;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixbebex.recorder2021.backend.Backend;
import com.ixbebex.recorder2021.corelink.page.fragment.main.UserTabFragment;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.AuthUserInfoActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.BuyHZProductActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.MainActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.RechargePackageListActivity;
import com.ixbebex.recorder2021.host.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Job D4: the ID-card check takes both sides with the phone's camera and cropper, has the OCR
 * stand-in read them, uploads them through the object-storage client to its stand-in and saves the
 * name and number read on the user at the backend stand-in; a box sold through a dealer that checks
 * real names sends its unverified buyer there before buying.
 */
@RunWith(RobolectricTestRunner.class)
public class IdCardVerifyTest {

    /**
     * Account the tests log in with and later look up on the backend, so both must use this same
     * value.
     */
    private static final String PHONE = "13600136000";
    /**
     * Face-side fields, one key=value per line, encoded into the QR code by card(); the name and
     * num values are expected back as realName and idCard on the user.
     */
    private static final String FACE = "name=林晓雨\nsex=女\nnationality=汉\nbirth=19900307\naddress=浙江省杭州市西湖区文三路88号\nnum=330106199003074321";
    /**
     * Back-side fields; card(null) instead yields a photo with no code, which the failure test
     * uses.
     */
    private static final String BACK = "issue=杭州市公安局西湖分局\nstart_date=20150601\nend_date=20350601";
    /**
     * Box identifier made, sold and bound in the dealer test before the package flow starts.
     */
    private static final String IMEI = "866100000000001";

    /**
     * JUnit only applies a rule held in a public field, and it does so around every test method.
     */
    @Rule
    public final AppHost.Rule host = new AppHost.Rule();

    /** A registered user who logged in on an earlier run and allowed the app the camera. */
    private static AuthUserInfoActivity openAsLoggedInUser() throws Exception {
        // The login state is set up directly rather than through the login screen.
        AppHost.loggedIn(PHONE, "secret1");
        // shoot() expects the camera intent to be the very next started activity, so the
        // permission is granted before any side is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // As the recharge screens start it for a user who hasn't been verified.
        return AppHost.open(AuthUserInfoActivity.class);
    }

    /** A made-up card photographed: its printed fields carried by a QR code (none when null). */
    private static byte[] card(String fields) throws Exception {
        // A 1500x1000 canvas in one flat colour; the code square sits at offset (850, 200), so it
        // ends at x 1450 and y 800, inside the image.
        BufferedImage image = new BufferedImage(1500, 1000, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xDDE8F5));
        g.fillRect(0, 0, 1500, 1000);
        if (fields != null) {
            // The UTF-8 hint is needed because the fields hold Chinese text, which the encoder's
            // default charset may not carry.
            BitMatrix code = new QRCodeWriter().encode(fields, BarcodeFormat.QR_CODE, 600, 600, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
            for (int x = 0; x < 600; x++) {
                for (int y = 0; y < 600; y++) {
                    // Copies the matrix module by module, shifted by the offset: set modules
                    // become black, all others white.
                    image.setRGB(850 + x, 200 + y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // These JPEG bytes are what shoot() writes into the camera's output URI.
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** The person taps a side, takes the photo with the camera and keeps the cropper's frame. */
    private static void shoot(AuthUserInfoActivity screen, int side, byte[] photo) throws Exception {
        // Tapping a side starts the camera for a result; the started intent is taken from the
        // shadow, so no camera app runs.
        screen.findViewById(side).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app chooses the output URI and passes it in EXTRA_OUTPUT; writing the photo there
        // plays the camera app's part.
        try (OutputStream out = screen.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(photo);
        }
        // An empty result intent is enough because the app reads the photo from its own URI, not
        // from the result; it answers by starting the cropper.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The cropper reads from the intent's data URI and writes to the file in its "output"
        // extra; copying the bytes unchanged keeps the whole photo as the frame, and
        // REPLACE_EXISTING lets the copy overwrite a file already at that path.
        try (InputStream in = screen.getContentResolver().openInputStream(crop.getData())) {
            Files.copy(in, new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Both sides must pass through this result step before the submit tap.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** Waits for the list's first row and taps it, or the view of it with this id. */
    private static void tapFirstRow(View list, int id) throws Exception {
        // Rows appear only once the adapter gets data, so the tap waits for a first child; with id
        // 0 the whole row is clicked, otherwise the view inside it with that id.
        RecyclerView rows = (RecyclerView) list;
        assertTrue(AppHost.waitUntil(() -> rows.getChildCount() > 0));
        (id == 0 ? rows.getChildAt(0) : rows.getChildAt(0).findViewById(id)).performClick();
    }

    /**
     * Resolves the string resource, so the assertions compare against the text the app itself
     * would show.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void bothSidesAreReadUploadedAndTheVerifiedNameAndNumberSaved() throws Exception {
        AuthUserInfoActivity screen = openAsLoggedInUser();
        shoot(screen, R.id.cl_auth_user_front, card(FACE));
        shoot(screen, R.id.cl_auth_user_rear, card(BACK));
        // Everything after this tap runs in the background, which is why each check below waits or
        // polls.
        screen.findViewById(R.id.tv_auth_user_info).performClick();

        // waitUntil polls until the success text is the latest toast, the first visible sign that
        // the whole chain finished.
        assertTrue(AppHost.waitUntil(() -> text(R.string.verify_user_id_save_finish).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(screen.isFinishing());
        // The record is read from the backend itself, so the check does not rely on anything the
        // app holds in memory.
        Map<String, Object> user = Backend.start().user(PHONE);
        assertEquals("林晓雨", user.get("realName"));
        assertEquals("330106199003074321", user.get("idCard"));
        // The object storage keeps each side's picture at the address saved with the user.
        String id = UserInfoHelper.getLoginUserInfo().getId();
        // Each pair is the user field holding a side's address and the file-name suffix; the
        // stored object name is the user id plus that suffix.
        for (String[] side : new String[][]{{"cardPicturefUrl", "_front.jpg"}, {"cardPicturebUrl", "_rear.jpg"}}) {
            String address = (String) user.get(side[0]);
            assertTrue(address, address.endsWith("/" + id + side[1]));
            // The address is fetched through the proxy host and port from Config, not directly.
            Proxy storage = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Config.OSS_PROXY_HOST, Config.OSS_PROXY_PORT));
            try (InputStream in = new URL(address).openConnection(storage).getInputStream()) {
                // The stored object must equal, byte for byte, the file of the same name under
                // Config.File_Cache.
                assertArrayEquals(Files.readAllBytes(new File(Config.File_Cache + id + side[1]).toPath()), in.readAllBytes());
            }
        }
    }

    @Test
    public void aSideTheOcrCannotReadShowsTheFailureAndNothingIsSaved() throws Exception {
        AuthUserInfoActivity screen = openAsLoggedInUser();
        shoot(screen, R.id.cl_auth_user_front, card(FACE));
        // A back side with no QR code leaves recognition nothing to read.
        shoot(screen, R.id.cl_auth_user_rear, card(null));
        screen.findViewById(R.id.tv_auth_user_info).performClick();

        assertTrue(AppHost.waitUntil(() -> text(R.string.verify_user_id_failed).equals(ShadowToast.getTextOfLatestToast())));
        // The screen stays open on failure.
        assertFalse(screen.isFinishing());
        // No realName is written even though the face side was readable, so nothing is saved
        // unless both sides are read.
        assertNull(Backend.start().user(PHONE).get("realName"));
    }

    @Test
    public void aBoxSoldThroughARealNameDealerHasItsBuyerVerifiedFirstThenBuysDirectly() throws Exception {
        // The user's id is needed for the bind URL below.
        String user = AppHost.loggedIn(PHONE, "secret1").getId();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The box is made and then sold through a dealer before it is bound, so the package flow
        // sees a dealer-sold box.
        Backend.start().makeDevice(IMEI, "box-identity");
        Backend.start().sellDevice(IMEI, "海淀车行", 1);
        // Binding goes through the backend's URL directly; the response is closed unread.
        new URL(Backend.HOST + "/anon/AppUser/bindUser.hz?userkeyid=" + user + "&boxImei=" + IMEI).openStream().close();
        MainActivity main = AppHost.open(MainActivity.class);
        main.findViewById(R.id.cl_bottom_self).performClick();
        AppHost.idle();
        // The tab's view exists only after the bottom tap and an idle looper.
        AppHost.fragment(main, UserTabFragment.class).getView().findViewById(R.id.fl_pay).performClick();
        // waitForStart returns the intent the app asked for, and start creates the package list
        // from it.
        Activity packages = AppHost.start(AppHost.waitForStart(RechargePackageListActivity.class));
        packages.findViewById(R.id.ll_new_navi_device_list).performClick();
        assertTrue(AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        View chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The chooser popup lists the bound boxes; its first row is the only one, and the sure
        // button confirms it.
        tapFirstRow(chooser.findViewById(R.id.rv_choose_device_list), 0);
        chooser.findViewById(R.id.tv_choose_device_sure).performClick();
        // Paying for the first package is where the unverified buyer of this box is sent off.
        tapFirstRow(packages.findViewById(R.id.rv_recharge_package_list), R.id.tv_recharge_package_pay_money);

        // Verification must be started here instead of the purchase screen.
        Intent verify = AppHost.waitForStart(AuthUserInfoActivity.class);
        assertNotNull("the unverified buyer was not sent to verify", verify);
        AuthUserInfoActivity screen = (AuthUserInfoActivity) AppHost.start(verify);
        shoot(screen, R.id.cl_auth_user_front, card(FACE));
        shoot(screen, R.id.cl_auth_user_rear, card(BACK));
        screen.findViewById(R.id.tv_auth_user_info).performClick();
        // Finishing is the only success signal checked here; the toast is not.
        assertTrue(AppHost.waitUntil(screen::isFinishing));
        AppHost.close(screen);
        // The same package tap is repeated on the package list, which stayed open during
        // verification.
        tapFirstRow(packages.findViewById(R.id.rv_recharge_package_list), R.id.tv_recharge_package_pay_money);
        // With the buyer now verified, the tap opens the purchase screen.
        assertNotNull(AppHost.waitForStart(BuyHZProductActivity.class));
    }
}
