/*
 * Binds a phone number to the logged-in user in two server round trips. Tapping the tip of the
 * verification field requests an SMS code for the typed number and starts a 60-second countdown on
 * a main-thread Handler. The returned code and the number it was sent to are kept in fields, and a
 * second delayed task clears the code after five minutes. Submitting checks the typed number and
 * code against those fields on the device before calling the bind service. On success it posts the
 * number with the ON_BINDING_PHONE_SUCCESS tag and finishes, and onDestroy drops all pending
 * Handler tasks.
 */
package com.ixbebex.recorder2021.corelink.page.activity.user;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.page.activity.BaseActivity;
import com.ixbebex.recorder2021.corelink.utils.ConstantsUtils;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitClient;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitFactory;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.SimpleSubscriber;
import com.ixbebex.recorder2021.corelink.utils.net.service.ServiceImpl;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Urls;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.InputTextView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.InputTextViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;

import org.simple.eventbus.EventBus;

/**
 * 绑定手机：输入手机号和短信验证码，验证码在本地与服务器返回的比对，通过后保存到用户信息，
 * 成功时发出 ON_BINDING_PHONE_SUCCESS（手机号）并关闭
 */
public class BindPhoneActivity extends BaseActivity {

    /**
     * 验证码类型，与注册相同（新手机号）
     */
    private static final String AUTH_CODE_TYPE = "1";
    /**
     * 验证码有效期 5 分钟
     */
    private static final long AUTH_CODE_VALID_MS = 5 * 60 * 1000;

    /**
     * Assigned by BindPhoneActivity_ViewBinding, which is why the bound fields are protected
     * rather than private.
     */
    @BindView(R.id.itv_bind_phone)
    protected InputTextView itv_phone = null;
    @BindView(R.id.itv_bind_phone_verify)
    protected InputTextView itv_verify = null;
    @BindView(R.id.tv_submit)
    protected TextView submitTv = null;

    private XNaviView xnv_top = null;

    /**
     * Tied to the main looper, so both runnables below update views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Code returned by the server for authCodePhone; null before any request and set to empty when
     * it expires, the request fails or the bind succeeds, and bindPhone's isEmpty check treats
     * null and empty alike.
     */
    private String authCode;
    /**
     * Number the current code was sent to; before any request it is null, so
     * phone.equals(authCodePhone) is false and a submit is refused with auth_code_fail.
     */
    private String authCodePhone;
    /**
     * Seconds left before the tip may request another code.
     */
    private int countDown;

    /**
     * Decrements before drawing: getAuthCode sets 60 and posts this at once, so the tip shows 59s,
     * 58s … 1s, and on the tick that reaches 0 the tip is reset instead of being re-posted.
     */
    private final Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            countDown--;
            if (countDown <= 0) {
                resetAuthCodeTip();
                return;
            }
            itv_verify.setTipText(countDown + "s");
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Only the code is cleared, not authCodePhone, so a later submit for the same number passes
     * the number check and stops at the empty-code check with auth_code_failure.
     */
    private final Runnable authCodeOverDueRunnable = new Runnable() {
        @Override
        public void run() {
            authCode = "";
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.hz_bind_phone_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        xnv_top = findViewById(R.id.xnv_bind_phone_top);
        xnv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onMiddleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        itv_phone.setContentHint(getString(R.string.input_phone));
        itv_verify.setContentHint(getString(R.string.auth_code));
        // The tip of the verification row serves as the "get code" button; onTipClick below routes
        // it to getAuthCode.
        itv_verify.setTipClickable(true);
        // Stays disabled until both fields have text; updateSubmitState re-checks this on every
        // change of either field.
        submitTv.setEnabled(false);
        itv_phone.setCallback(new InputTextViewCallback() {
            @Override
            public void onInputChange(String inputText) {
                super.onInputChange(inputText);
                updateSubmitState();
            }
        });
        itv_verify.setCallback(new InputTextViewCallback() {
            @Override
            public void onInputChange(String inputText) {
                super.onInputChange(inputText);
                updateSubmitState();
            }

            @Override
            public void onTipClick() {
                super.onTipClick();
                getAuthCode();
            }
        });
    }

    /**
     * Enabled and selected are always set to the same value, so the view's state-based styling
     * follows whether it can be pressed.
     */
    private void updateSubmitState() {
        boolean filled = !TextUtils.isEmpty(itv_phone.getText()) && !TextUtils.isEmpty(itv_verify.getText());
        submitTv.setEnabled(filled);
        submitTv.setSelected(filled);
    }

    @OnClick(R.id.tv_submit)
    protected void onClick(View view) {
        if (view.getId() == R.id.tv_submit) {
            bindPhone();
        }
    }

    /**
     * 获取验证码，60 秒内不能重复获取
     */
    private void getAuthCode() {
        // An invalid number stops here before any request, and the tip stays clickable.
        final String phone = itv_phone.getText();
        if (!ConstantsUtils.isPhoneNumber(phone)) {
            ToastUtil.toast(getString(R.string.phone_number_not_standard));
            return;
        }
        RetrofitFactory.getLoginService()
                .getAuthCode(Urls.SEND_VERFI_CODE, phone, AUTH_CODE_TYPE)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onSuccess(String code) {
                        authCode = code;
                        authCodePhone = phone;
                        ToastUtil.toast(getString(R.string.get_auth_code_success));
                        // Removing before posting restarts the five-minute window for each new
                        // code, so a timer left from an earlier code cannot clear this one early.
                        handler.removeCallbacks(authCodeOverDueRunnable);
                        handler.postDelayed(authCodeOverDueRunnable, AUTH_CODE_VALID_MS);
                    }

                    @Override
                    public boolean onFail(String message) {
                        onGetAuthCodeFail();
                        return false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onGetAuthCodeFail();
                    }
                });
        // The countdown starts when the request is sent, not when it answers; onGetAuthCodeFail
        // stops it again if the request fails.
        itv_verify.setTipClickable(false);
        countDown = 60;
        // Removing first keeps a single ticker running, so the count never drops two seconds per
        // second.
        handler.removeCallbacks(countDownRunnable);
        handler.post(countDownRunnable);
    }

    private void onGetAuthCodeFail() {
        // Skips the toast and view updates once the activity is closing.
        if (isFinishing()) {
            return;
        }
        ToastUtil.toast(getString(R.string.get_auth_code_fail));
        authCode = "";
        authCodePhone = "";
        handler.removeCallbacks(authCodeOverDueRunnable);
        // The ticker is removed and countDown zeroed so that no tick still queued can overwrite
        // the reset tip with a number.
        handler.removeCallbacks(countDownRunnable);
        countDown = 0;
        resetAuthCodeTip();
    }

    private void resetAuthCodeTip() {
        itv_verify.setTipText(getString(R.string.get_auth_code));
        itv_verify.setTipClickable(true);
    }

    /**
     * 校验验证码后保存手机号
     */
    private void bindPhone() {
        final String phone = itv_phone.getText();
        if (!ConstantsUtils.isPhoneNumber(phone)) {
            ToastUtil.toast(getString(R.string.phone_number_not_standard));
            return;
        }
        // Checks run in order: number format, same number the code was sent to, code not expired,
        // typed code equal; the last is an exact string match against the untrimmed field text.
        if (!phone.equals(authCodePhone)) {
            ToastUtil.toast(getString(R.string.auth_code_fail));
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            ToastUtil.toast(getString(R.string.auth_code_failure));
            return;
        }
        if (!itv_verify.getText().equals(authCode)) {
            ToastUtil.toast(getString(R.string.wrong_auth_code));
            return;
        }
        // With no stored login user, the activity logs out instead of binding.
        UserEntity user = UserInfoHelper.getLoginUserInfo();
        if (user == null) {
            UserInfoHelper.logout(this);
            return;
        }
        LoadingUtil.showLoadingDialog();
        ServiceImpl.bindPhone(phone, user.getId(), new SimpleSubscriber<UserEntity>() {
            @Override
            public void onSuccess(UserEntity data) {
                // The dialog is hidden before the isDestroyed check, so it is closed even when the
                // activity is already gone.
                LoadingUtil.hideLoadingDialog();
                if (isDestroyed()) {
                    return;
                }
                // The code is single use: it is cleared once the bind succeeds.
                authCode = "";
                ToastUtil.toast(getString(R.string.bind_phone_success));
                // Subscribers registered under this tag receive the newly bound number as a
                // String.
                EventBus.getDefault().post(phone, "ON_BINDING_PHONE_SUCCESS");
                finish();
            }

            @Override
            public boolean onFail(String message) {
                LoadingUtil.hideLoadingDialog();
                ToastUtil.toast(TextUtils.isEmpty(message) ? getString(R.string.bind_phone_fail) : message);
                return false;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.toast(getString(R.string.bind_phone_fail));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A null token removes all callbacks and messages, stopping both the countdown and the
        // expiry timer.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
