/*
 * Robolectric tests that drive the user settings screen and check each change both on screen and
 * in the Backend's user record for PHONE. Each step clicks a view, picks up the dialog it opened
 * with ShadowDialog, fills its EditTexts and submits. AppHost.waitUntil then polls until the
 * screen, the stored login or the backend shows the result. The first test changes nickname,
 * avatar and password, and the password change ends on the log-in screen. The second has a wrong
 * old password refused, then logs out. The third makes a Taobao-type account on the backend,
 * stores its session and binds a phone with the SMS code the backend issued.
 */
package com.ixbebex.recorder2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixbebex.recorder2021.backend.Backend;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.page.activity.user.BindPhoneActivity;
import com.ixbebex.recorder2021.corelink.page.activity.user.LoginActivity;
import com.ixbebex.recorder2021.corelink.page.activity.user.UserSettingActivity;
import com.ixbebex.recorder2021.corelink.utils.ConstantsUtils;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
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
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Job A7: the user settings screen changes the avatar, nickname and password and binds a phone
 * on the backend stand-in, and logs out back to the log-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSettingTest {

    /**
     * Used both as the log-in account and as the key for backend.user and backend.lastCode.
     */
    private static final String PHONE = "13900139000";

    @Rule
    public final AppHost.Rule host = new AppHost.Rule();

    /** Asks the backend stand-in directly, as another client would. */
    private static JsonObject call(String path) throws Exception {
        // Issues a plain GET and parses the whole body as UTF-8 JSON; try-with-resources closes
        // the stream even when parsing throws.
        try (InputStream in = new URL(Backend.HOST + path).openStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    private static UserSettingActivity settings() throws Exception {
        return AppHost.open(UserSettingActivity.class);
    }

    /**
     * A missing id makes findViewById return null and setText throw NullPointerException; a view
     * that is not an EditText throws ClassCastException.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void nicknameAvatarAndPasswordChangeOnTheBackendThenLogOut() throws Exception {
        Backend backend = Backend.start();
        AppHost.loggedIn(PHONE, "old1");
        UserSettingActivity activity = settings();

        activity.findViewById(R.id.fl_nick_name).performClick();
        Dialog nickname = ShadowDialog.getLatestDialog();
        type(nickname, R.id.ed_change_fm_freq, "车主小王");
        nickname.findViewById(R.id.tv_submit).performClick();
        // Waits for the label to show the new nickname, then checks that the backend stored it
        // too.
        assertTrue(AppHost.waitUntil(() -> "车主小王".equals(((TextView) activity.findViewById(R.id.tv_nick_name)).getText().toString())));
        assertEquals("车主小王", backend.user(PHONE).get("nickName"));

        // The person picks a picture in the album and crops it: it comes back in the file the
        // screen named.
        AppHost.idle();
        activity.findViewById(R.id.iv_user_avatar).performClick();
        // The avatar click starts the album picker for a result; answering it with a content Uri
        // makes the screen start the cropper next.
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The cropper writes into the file named by the "output" extra, so the test writes three
        // bytes there and answers with an empty Intent carrying no data.
        Files.write(new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // String.valueOf turns a still-null avatar URL into "null", so the poll keeps waiting
        // instead of throwing.
        assertTrue(AppHost.waitUntil(() -> String.valueOf(UserInfoHelper.getLoginUserInfo().getAvatarUrl()).startsWith(Backend.HOST + "/files/avatar/")));
        assertEquals(UserInfoHelper.getLoginUserInfo().getAvatarUrl(), backend.user(PHONE).get("avatarUrl"));

        AppHost.idle();
        activity.findViewById(R.id.tv_change_password).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        type(password, R.id.ed_content_1, "old1");
        type(password, R.id.ed_content_2, "new2");
        type(password, R.id.ed_content_3, "new2");
        password.findViewById(R.id.tv_positive).performClick();
        // A successful password change opens the log-in screen and clears the session.
        assertNotNull(AppHost.waitForStart(LoginActivity.class));
        assertFalse(UserInfoHelper.isLogin());
        // The backend holds the MD5 of the new password as built by ConstantsUtils.md5Encrypt, not
        // the plain text.
        assertEquals(ConstantsUtils.md5Encrypt("new2"), backend.user(PHONE).get("password"));
    }

    @Test
    public void wrongOldPasswordIsRefusedAndLogOutReturnsToLogIn() throws Exception {
        AppHost.loggedIn(PHONE, "old1");
        UserSettingActivity activity = settings();
        activity.findViewById(R.id.tv_change_password).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        type(password, R.id.ed_content_1, "wrong");
        type(password, R.id.ed_content_2, "new2");
        type(password, R.id.ed_content_3, "new2");
        password.findViewById(R.id.tv_positive).performClick();
        // Waits for the password_fail toast; the session must survive the refusal.
        assertTrue(AppHost.waitUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.password_fail)
                .equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(UserInfoHelper.isLogin());

        AppHost.idle();
        activity.findViewById(R.id.tv_logout).performClick();
        assertNotNull(AppHost.waitForStart(LoginActivity.class));
        assertFalse(UserInfoHelper.isLogin());
    }

    @Test
    public void aThirdPartyUserBindsAPhoneWithItsSmsCode() throws Exception {
        Backend backend = Backend.start();
        // The authCode returned here is then used as the user id for the detail lookup.
        String id = call("/anon/alibase/get_authcode.hz?loginType=ali&openId=tb-9&nickName=tb").getAsJsonObject("data").get("authCode").getAsString();
        // The user logged in on an earlier run: the user's session is in the app's preferences.
        UserInfoHelper.saveOnlyUserInfo(new Gson().fromJson(call("/anon/businessuser/select_detail_include_photo.hz?id=" + id).getAsJsonObject("data"), UserEntity.class));
        UserSettingActivity activity = settings();
        AppHost.idle();
        activity.findViewById(R.id.fl_bind_phone).performClick();
        // Waits for the bind screen's launch, then starts it so its views exist.
        Activity bind = AppHost.start(AppHost.waitForStart(BindPhoneActivity.class));
        ((EditText) bind.findViewById(R.id.itv_bind_phone).findViewById(R.id.et_input_text_content)).setText(PHONE);
        // The tip icon of the verify row asks the backend to send a code, which backend.lastCode
        // then returns.
        bind.findViewById(R.id.itv_bind_phone_verify).findViewById(R.id.iv_input_text_tip).performClick();
        assertTrue(AppHost.waitUntil(() -> backend.lastCode(PHONE) != null));
        // The condition never holds, so this call only returns when its wait runs out; its result
        // is ignored.
        AppHost.waitUntil(() -> false);
        ((EditText) bind.findViewById(R.id.itv_bind_phone_verify).findViewById(R.id.et_input_text_content)).setText(backend.lastCode(PHONE));
        bind.findViewById(R.id.tv_submit).performClick();
        // Success shows the phone on the settings row, finishes the bind screen and saves the
        // phone in the backend record.
        assertTrue(AppHost.waitUntil(() -> PHONE.equals(((TextView) activity.findViewById(R.id.tv_bind_phone)).getText().toString())));
        assertTrue(bind.isFinishing());
        assertEquals(PHONE, backend.user(PHONE).get("phone"));
    }
}
