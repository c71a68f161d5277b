/*
 * Robolectric tests that drive the account screens end to end: registering with an SMS code,
 * logging in, resetting a password, logging in through Taobao and WeChat, and opening the
 * agreement pages. Each test opens activities through AppHost, types into fields and taps views.
 * It then waits with AppHost.waitUntil or waitForStart for a toast, a dialog or a started
 * activity. SMS codes are read back from Backend by phone number rather than guessed. The
 * signed-in user is checked through UserInfoHelper, and the MemberSDK test session is cleared
 * after every test.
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
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.model.Session;
import com.ixbebex.recorder2021.backend.Backend;
import com.ixbebex.recorder2021.corelink.MyApplication;
import com.ixbebex.recorder2021.corelink.page.activity.user.ForgetPasswordActivity;
import com.ixbebex.recorder2021.corelink.page.activity.user.LoginActivity;
import com.ixbebex.recorder2021.corelink.page.activity.user.RegisterSuccessActivity;
import com.ixbebex.recorder2021.corelink.page.fragment.login.LoginFragment;
import com.ixbebex.recorder2021.corelink.page.fragment.login.RegisterFragment;
import com.ixbebex.recorder2021.corelink.page.widget.MultiFunctionEditText;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.corelink.utils.net.Urls;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.DisclaimerActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.MainActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.NewLoginActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.NewRegisterActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.UseProtocolActivity;
import com.ixbebex.recorder2021.host.AppHost;

import org.junit.After;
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
import java.util.Arrays;

/**
 * Jobs A2-A6: register with an SMS code, log in, reset a forgotten password, third-party log in
 * and the agreement pages, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Every test registers and logs in with this one number, which is also the number requestCode
     * reads the sent code for.
     */
    private static final String PHONE = "13800138000";

    @Rule
    public final AppHost.Rule host = new AppHost.Rule();

    /**
     * Clears the session that signInToTaobao sets, so no test starts out signed in through Taobao.
     */
    @After
    public void signOutOfTaobao() {
        MemberSDK.setTestSession(null);
    }

    private static Backend backend() throws Exception {
        return Backend.start();
    }

    private static LoginActivity loginScreen() throws Exception {
        return AppHost.open(LoginActivity.class);
    }

    /**
     * Fields of the old log-in screen are MultiFunctionEditText views, found under the given root.
     */
    private static void type(View root, int id, String text) {
        ((MultiFunctionEditText) root.findViewById(id)).setText(text);
    }

    /** Types into an InputTextView of the app's own screens. */
    private static void typeInto(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id).findViewById(R.id.et_input_text_content)).setText(text);
    }

    /** Taps the view that asks for an SMS code and waits for the code to be sent. */
    private static String requestCode(View button) throws Exception {
        // The toast record is cleared first, so a success toast from an earlier request cannot
        // satisfy the wait.
        ShadowToast.reset();
        button.performClick();
        // Waiting for the success toast ensures the code exists before lastCode is asked for it.
        assertTrue(AppHost.waitUntil(() -> toastIs(R.string.get_auth_code_success)));
        return backend().lastCode(PHONE);
    }

    private static boolean toastIs(int resId) {
        // Only the latest toast counts, so an earlier toast with the same text does not match.
        return RuntimeEnvironment.getApplication().getString(resId).equals(ShadowToast.getTextOfLatestToast());
    }

    /** Registers PHONE with the given password through the log-in screen's register tab. */
    private static void registerOnLoginScreen(LoginActivity activity, String password) throws Exception {
        View register = AppHost.fragment(activity, RegisterFragment.class).getView();
        type(register, R.id.edit_text_phone, PHONE);
        type(register, R.id.edit_text_auth_code, requestCode(register.findViewById(R.id.tv_get_auth_code)));
        type(register, R.id.edit_text_password, password);
        register.findViewById(R.id.tv_register).performClick();
        // Registration counts as done once the success screen is started; callers go on using the
        // same log-in screen.
        assertNotNull(AppHost.waitForStart(RegisterSuccessActivity.class));
    }

    private static void logInOnLoginScreen(LoginActivity activity, String password) {
        View login = AppHost.fragment(activity, LoginFragment.class).getView();
        type(login, R.id.edit_text_phone, PHONE);
        type(login, R.id.edit_text_password, password);
        // Returns right after the tap; callers wait for the result themselves.
        login.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void registerWithTheSmsCodeThenLogInReachesMainWithTheUserSaved() throws Exception {
        LoginActivity activity = loginScreen();
        registerOnLoginScreen(activity, "secret1");

        logInOnLoginScreen(activity, "secret1");
        Intent main = AppHost.waitForStart(MainActivity.class);
        // A successful log-in finishes the log-in screen and saves the user with the registered
        // phone.
        assertTrue(activity.isFinishing());
        assertEquals(PHONE, UserInfoHelper.getLoginUserInfo().getPhone());
        // The home screen asks by the user's id whether the new user's profile is complete.
        AppHost.start(main);
        assertTrue(AppHost.waitUntil(() -> dialogSays("请先完善您的个人信息")));
    }

    private static boolean dialogSays(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog with no standard message view, or one that is hidden, does not count.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message != null && dialog.isShowing() && message.getText().toString().contains(text);
    }

    @Test
    public void registerRefusesAWrongCodeAndLogInAWrongPassword() throws Exception {
        LoginActivity activity = loginScreen();
        View register = AppHost.fragment(activity, RegisterFragment.class).getView();
        type(register, R.id.edit_text_phone, PHONE);
        // Picks a code that differs from the real one: "111111" when the real code is "000000",
        // otherwise "000000".
        String wrong = requestCode(register.findViewById(R.id.tv_get_auth_code)).equals("000000") ? "111111" : "000000";
        type(register, R.id.edit_text_auth_code, wrong);
        type(register, R.id.edit_text_password, "secret1");
        register.findViewById(R.id.tv_register).performClick();
        // The toast is checked right after the tap, with no wait.
        assertTrue(toastIs(R.string.wrong_auth_code));

        // The refused attempt does not block a correct registration of the same phone afterwards.
        registerOnLoginScreen(activity, "secret1");
        logInOnLoginScreen(activity, "wrong");
        assertTrue(AppHost.waitUntil(() -> toastIs(R.string.password_error)));
        // A wrong password leaves no user signed in.
        assertFalse(UserInfoHelper.isLogin());
    }

    @Test
    public void loginButtonWaitsForAPhoneAndABadPhoneIsRefused() throws Exception {
        View login = AppHost.fragment(loginScreen(), LoginFragment.class).getView();
        type(login, R.id.edit_text_password, "secret1");
        // With only a password the button is disabled; a five-digit phone is then refused with a
        // toast.
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        type(login, R.id.edit_text_phone, "12345");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(toastIs(R.string.phone_number_not_standard));
    }

    @Test
    public void newScreensRegisterThenLogInToMain() throws Exception {
        NewLoginActivity login = AppHost.open(NewLoginActivity.class);
        // Tapping register records the start of NewRegisterActivity, which is then started and
        // filled in.
        login.findViewById(R.id.tv_newlogin_reg).performClick();
        NewRegisterActivity register = (NewRegisterActivity) AppHost.start(AppHost.waitForStart(NewRegisterActivity.class));
        typeInto(register, R.id.itv_newlogin_account, PHONE);
        // On these screens, the tip view inside the verify row is what asks for the SMS code.
        typeInto(register, R.id.itv_newlogin_verify,
                requestCode(register.findViewById(R.id.itv_newlogin_verify).findViewById(R.id.iv_input_text_tip)));
        typeInto(register, R.id.itv_newlogin_psw, "secret1");
        register.findViewById(R.id.tv_newlogin_reg).performClick();
        assertNotNull(AppHost.waitForStart(RegisterSuccessActivity.class));

        typeInto(login, R.id.itv_newlogin_account, PHONE);
        typeInto(login, R.id.itv_newlogin_psw, "secret1");
        ((CheckBox) login.findViewById(R.id.cb_privacy)).setChecked(true);
        login.findViewById(R.id.tv_newlogin_login).performClick();
        assertNotNull(AppHost.waitForStart(MainActivity.class));
        assertEquals(PHONE, UserInfoHelper.getLoginUserInfo().getPhone());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        // The phone is registered first, so there is an account whose password can be reset.
        registerOnLoginScreen(loginScreen(), "secret1");
        ForgetPasswordActivity reset = AppHost.open(ForgetPasswordActivity.class);
        typeInto(reset, R.id.itv_newlogin_account, PHONE);
        typeInto(reset, R.id.itv_newlogin_verify,
                requestCode(reset.findViewById(R.id.itv_newlogin_verify).findViewById(R.id.iv_input_text_tip)));
        typeInto(reset, R.id.itv_newlogin_psw, "secret2");
        // Differing passwords must give the mismatch toast; the second field is then corrected.
        typeInto(reset, R.id.itv_newlogin_repsw, "secret3");
        reset.findViewById(R.id.tv_submit).performClick();
        assertTrue(toastIs(R.string.confirm_password_fail));

        typeInto(reset, R.id.itv_newlogin_repsw, "secret2");
        AppHost.idle(); // ButterKnife's click listener takes one tap per main-loop turn
        reset.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppHost.waitUntil(() -> toastIs(R.string.change_success)));
        // A successful reset finishes the reset screen.
        assertTrue(reset.isFinishing());

        // Logging in with the new password on a fresh log-in screen shows the reset took effect on
        // the account.
        logInOnLoginScreen(loginScreen(), "secret2");
        assertNotNull(AppHost.waitForStart(MainActivity.class));
    }

    @Test
    public void taobaoLogInFailsWithoutASessionAndReachesMainWithOne() throws Exception {
        LoginActivity activity = loginScreen();
        activity.findViewById(R.id.tv_login_by_taobao).performClick();
        // A condition that is never true just lets pending work run for the full wait; the result
        // is ignored.
        AppHost.waitUntil(() -> false);
        // Without a Taobao session, no activity is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Same screen and button, now with a session whose nick becomes the user's nickname.
        signInToTaobao("tb-1", "淘宝用户");
        activity.findViewById(R.id.tv_login_by_taobao).performClick();
        assertNotNull(AppHost.waitForStart(MainActivity.class));
        assertEquals("淘宝用户", UserInfoHelper.getLoginUserInfo().getNickName());
    }

    private static void signInToTaobao(String openId, String nick) {
        // Builds the session MemberSDK gives the app; nick is what the tests later expect as the
        // nickname.
        Session session = new Session();
        session.openId = openId;
        session.nick = nick;
        session.avatarUrl = "";
        MemberSDK.setTestSession(session);
    }

    @Test
    public void taobaoOnTheNewRegisterAndLogInScreensReachesMain() throws Exception {
        signInToTaobao("tb-2", "淘宝车主");
        AppHost.open(NewRegisterActivity.class).findViewById(R.id.tv_login_by_taobao).performClick();
        // The new register screen's Taobao button reaches MainActivity directly, with no
        // disclaimer step.
        assertNotNull(AppHost.waitForStart(MainActivity.class));
        assertEquals("淘宝车主", UserInfoHelper.getLoginUserInfo().getNickName());

        // Ending the process and clearing the saved user make the next log-in a first one.
        AppHost.endProcess();
        UserInfoHelper.saveOnlyUserInfo(null);
        NewLoginActivity login = AppHost.open(NewLoginActivity.class);
        ((CheckBox) login.findViewById(R.id.cb_privacy)).setChecked(true);
        login.findViewById(R.id.tv_login_by_taobao).performClick();
        // A first log-in on this screen has the disclaimer accepted first.
        AppHost.start(AppHost.waitForStart(DisclaimerActivity.class)).findViewById(R.id.tv_disclaimer_agree).performClick();
        assertNotNull(AppHost.waitForStart(MainActivity.class));
        assertEquals("淘宝车主", UserInfoHelper.getLoginUserInfo().getNickName());
    }

    @Test
    public void newLogInRowsAreTallEnoughToTapAndSayWhatTheyTake() throws Exception {
        NewLoginActivity login = AppHost.open(NewLoginActivity.class);
        for (int id : new int[]{R.id.itv_newlogin_account, R.id.itv_newlogin_psw}) {
            View field = login.findViewById(id).findViewById(R.id.et_input_text_content);
            // Each input row must be at least 48 dp tall, converted to pixels with the screen
            // density; for example, 96 px at density 2.
            assertTrue(field.getHeight() >= 48 * login.getResources().getDisplayMetrics().density);
        }
        // Expects both input hints, each wrapped in square brackets, among the texts that
        // visibleTexts returns.
        assertTrue(AppHost.visibleTexts(login).containsAll(Arrays.asList(
                "[" + login.getString(R.string.input_phone) + "]", "[" + login.getString(R.string.input_password) + "]")));
    }

    @Test
    public void weChatLogInWaitsForWeChatWhichIsNotInstalled() throws Exception {
        LoginActivity activity = loginScreen();
        activity.findViewById(R.id.tv_login_by_wechat).performClick();
        AppHost.waitUntil(() -> false);
        // WeChat is not installed in this test, so the tap shows a dialog and starts nothing.
        assertFalse(MyApplication.getInstance().getIWXAPI().isWXAppInstalled());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void weChatLogInWithWeChatSignedInReachesMainWithItsNickname() throws Exception {
        // Installs a WeChat entry activity that answers with this nickname.
        com.tencent.mm.plugin.base.stub.WXEntryActivity.install("微信车主");
        LoginActivity activity = loginScreen();
        activity.findViewById(R.id.tv_login_by_wechat).performClick();
        AppHost.follow(activity); // WeChat, then the app's entry that takes WeChat's answer
        assertNotNull(AppHost.waitForStart(MainActivity.class));
        assertEquals("微信车主", UserInfoHelper.getLoginUserInfo().getNickName());
    }

    @Test
    public void agreementAndPrivacyPagesComeFromTheBackend() throws Exception {
        // Type 1 is the user agreement page and type 2 the privacy page, passed in a Bundle under
        // "params".
        for (int type = 1; type <= 2; type++) {
            Bundle params = new Bundle();
            params.putInt("type", type);
            Activity page = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UseProtocolActivity.class)
                    .putExtra("params", params));
            String url = shadowOf((WebView) page.findViewById(R.id.wv_protocol_content)).getLastLoadedUrl();
            assertEquals(type == 1 ? Urls.USER_AGREEMENT_URL : Urls.USER_PRIVACY_URL, url);
            // Fetches the loaded URL and checks that the page contains the expected title text.
            try (InputStream in = new URL(url).openStream()) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(html.contains(type == 1 ? "服务协议" : "隐私政策"));
            }
        }
    }
}
