/*
 * Phone registration screen with a server-sent verification code. Requesting a code stores the
 * returned code and the phone it was sent to. It starts a five-minute Timer that clears the code
 * and a 60-second Handler countdown that locks the request button. register accepts input only
 * when the phone matches that stored phone and the typed code matches an unexpired stored code. It
 * then sends the hashed password and a VIP type taken from the host activity. onDestroyView stops
 * both the countdown loop and the expiry timer.
 */
package com.ixbebex.recorder2021.corelink.page.fragment.login;

import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.page.activity.user.LoginActivity;
import com.ixbebex.recorder2021.corelink.page.activity.user.RegisterSuccessActivity;
import com.ixbebex.recorder2021.corelink.page.fragment.BaseFragment;
import com.ixbebex.recorder2021.corelink.page.widget.MultiFunctionEditText;
import com.ixbebex.recorder2021.corelink.utils.ConstantsUtils;
import com.ixbebex.recorder2021.corelink.utils.DpPxUtils;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitClient;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitFactory;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.SimpleSubscriber;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

/**
 * 注册
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener, MultiFunctionEditText.OnEditTextChangeListener{

    private MultiFunctionEditText phoneEditText;
    private MultiFunctionEditText authCodeEditText;
    private MultiFunctionEditText passwordEditText;
    private TextView registerTv;
    private TextView getAuthCodeTv;
    /**
     * Code returned by the last successful request. It is emptied on request failure, by the
     * expiry timer and after a successful registration.
     */
    private String authCode;
    /**
     * Phone the stored code belongs to. It stays null until the first successful request, so
     * register rejects every number until then.
     */
    private String authCodePhone;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left on the request button; set to 60 per request and lowered once per Handler tick.
     */
    private int countDown;
    /**
     * Set in onDestroyView so the countdown runnable stops before touching destroyed views.
     */
    private boolean isFinish = false;

    @Override
    protected int getContentViewId() {
        return R.layout.hz_register_fragment;
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        phoneEditText = rootView.findViewById(R.id.edit_text_phone);
        authCodeEditText = rootView.findViewById(R.id.edit_text_auth_code);
        passwordEditText = rootView.findViewById(R.id.edit_text_password);
        registerTv = rootView.findViewById(R.id.tv_register);
        getAuthCodeTv = rootView.findViewById(R.id.tv_get_auth_code);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER)
                .setDisplay(false, true)
                .setEditTextDrawable(R.mipmap.hz_sign_in_icon_phone, 0, 0, 0, DpPxUtils.dip2px(16.0f))
                .setOnEditTextChangeListener(this)
                .setEditTextHint(getString(R.string.input_phone));
        authCodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER)
                .setDisplay(false, true)
                .setEditTextDrawable(R.mipmap.hz_sign_in_icon_code, 0, 0, 0, DpPxUtils.dip2px(16.0f))
                .setEditTextHint(getString(R.string.auth_code))
                .setOnEditTextChangeListener(this);
        passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setDisplay(true, false)
                .setEditTextDrawable(R.mipmap.hz_sign_in_icon_password, 0, 0, 0, DpPxUtils.dip2px(16.0f))
                .setEditTextHint(getString(R.string.input_password))
                .setEditTextInhibitInputSpace()
                .setOnEditTextChangeListener(this);
        registerTv.setEnabled(false);
        registerTv.setOnClickListener(this);
        getAuthCodeTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_register:
                // Both actions first call openBoxNetwork when the host is LoginActivity.
                if (getActivity() instanceof LoginActivity)
                    ((LoginActivity) getActivity()).openBoxNetwork();
                register();
                break;
            case R.id.tv_get_auth_code:
                if (getActivity() instanceof LoginActivity)
                    ((LoginActivity) getActivity()).openBoxNetwork();
                getAuthCode();
                break;
            default:
        }
    }

    public void clearInput(){
        if (phoneEditText != null) {
            phoneEditText.setText("");
        }
        if (authCodeEditText != null) {
            authCodeEditText.setText("");
        }
        if (passwordEditText != null)
            passwordEditText.setText("");
    }

    @Override
    public void afterTextChanged(MultiFunctionEditText editText, Editable s) {
        // Registration is enabled only while all three fields hold text.
        if (!TextUtils.isEmpty(phoneEditText.getText()) && !TextUtils.isEmpty(passwordEditText.getText()) && !TextUtils.isEmpty(authCodeEditText.getText())){
            registerTv.setEnabled(true);
        }else {
            registerTv.setEnabled(false);
        }
        // Emptying the phone clears a non-empty password, as on the login screen.
        if (editText.getId() == phoneEditText.getId()){
            if (TextUtils.isEmpty(phoneEditText.getText()) && !TextUtils.isEmpty(passwordEditText.getText())){
                passwordEditText.setText("");
            }
        }
    }

    /**
     * The request is asynchronous. The button is disabled and the countdown starts right after
     * subscribe, without waiting for the reply.
     */
    private void getAuthCode() {
        final String phone = phoneEditText.getText();
        if (!ConstantsUtils.isPhoneNumber(phone)){
            ToastUtil.toast(getString(R.string.phone_number_not_standard));
            return;
        }
        RetrofitFactory.getLoginService().getAuthCode(phone,"1")
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultEntity) {
                        // Code and phone are saved together so register can reject a code used
                        // with a different number.
                        authCode = resultEntity;
                        authCodePhone = phone;
                        ToastUtil.toast(getString(R.string.get_auth_code_success));
                        //重置验证码过期时间
                        authCodeOverDue();
                    }

                    @Override
                    public boolean onFail(String errorMsg) {
                        // On failure the stored code, phone and expiry timer are discarded and the
                        // button is re-enabled at once. countDown 0 makes the next tick's
                        // decrement give -1, which ends the loop.
                        ToastUtil.toast(getString(R.string.get_auth_code_fail));
                        countDown = 0;
                        authCode = "";
                        authCodePhone = "";
                        if (timerTask != null) {
                            timerTask.cancel();
                            timerTask = null;
                        }
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        getAuthCodeTv.setText(getString(R.string.get_auth_code));
                        getAuthCodeTv.setEnabled(true);
                        return false;
                    }
                });
        //点击获取验证码按钮后，添加禁止时间
        getAuthCodeTv.setEnabled(false);
        // Trace: post runs the runnable at once, so 60 becomes 59 and the button shows "59s". Each
        // later tick is one second apart. About 59 seconds in, countDown reaches 0, and the
        // original text returns with the button enabled.
        countDown = 60;
        // The no-argument Handler uses the calling thread's Looper, here the thread that ran
        // onClick, so the loop updates views on that thread.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                countDown--;
                // The decrement runs before this check, so after onDestroyView one last decrement
                // happens and no view update or reschedule follows.
                if (isFinish) {
                    return;
                }
                if (countDown <= 0){
                    getAuthCodeTv.setText(getString(R.string.get_auth_code));
                    getAuthCodeTv.setEnabled(true);
                }else {
                    getAuthCodeTv.setText(countDown+"s");
                    handler.postDelayed(this,1000);
                }

            }
        });


    }

    //设置验证码过期时间
    private void authCodeOverDue(){
        // Any earlier expiry timer is cancelled first, so only the newest code's window is
        // pending. 5 * 60 * 1000 = 300000 ms, five minutes. The task runs on the Timer's own
        // thread and clears only authCode, so register then stops at the auth_code_failure check.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                authCode = "";
            }
        };
        timer.schedule(timerTask, 5 * 60 * 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The expiry timer is cancelled, so a code still stored is no longer cleared. isFinish
        // ends the countdown loop at its next tick.
        if(timer != null){
            timer.cancel();
        }
        isFinish = true;
    }

    /**
     * 注册
     */
    private void register(){
        // Checks run in order: number format, same phone as the request (auth_code_fail), code
        // still present (auth_code_failure), then typed code equal (wrong_auth_code). For example,
        // requesting a code for one number and then editing the phone to another fails at the
        // second check.
        final String phone = phoneEditText.getText();
        if (!ConstantsUtils.isPhoneNumber(phone)){
            ToastUtil.toast(getString(R.string.phone_number_not_standard));
            return;
        }
        if (!phone.equals(authCodePhone)){
            ToastUtil.toast(getString(R.string.auth_code_fail));
            return;
        }
        String uthCode = authCodeEditText.getText();
        if (TextUtils.isEmpty(authCode)){
            ToastUtil.toast(getString(R.string.auth_code_failure));
            return;
        }
        if (!uthCode.equals(authCode)){
            ToastUtil.toast(getString(R.string.wrong_auth_code));
            return;
        }
        String password = passwordEditText.getText();
        // As with login, only the ConstantsUtils.md5Encrypt result of the password is sent.
        password = ConstantsUtils.md5Encrypt(password);
        LoadingUtil.showLoadingDialog();
        // Standard unless the host is LoginActivity and reports isUserVip, which picks VVip.
        String userType = Type.UserVipType.Standard.getVal();
        if (getActivity() instanceof LoginActivity)
            userType = ((LoginActivity) getActivity()).isUserVip() ? Type.UserVipType.VVip.getVal()
                    : Type.UserVipType.Standard.getVal();
        RetrofitFactory.getLoginService()
                .register(phone, password, userType)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<UserEntity>() {
                    @Override
                    public void onSuccess(UserEntity userEntity) {
                        // Clearing authCode means the same code cannot pass register again.
                        // Listeners on "ON_REGISTER_SUCCESS" get an empty-string payload before
                        // RegisterSuccessActivity opens.
                        if (getBaseResponse().isSuccess()) {
                            authCode = "";
                            EventBus.getDefault().post("", "ON_REGISTER_SUCCESS");
                            LoadingUtil.hideLoadingDialog();
                            startActivity(RegisterSuccessActivity.class);
                        }
                    }

                    @Override
                    public boolean onFail(String failText) {
                        // Server text is preferred; the fallback reuses the login_failed string.
                        // The loading dialog is hidden either way.
                        if (!TextUtils.isEmpty(failText))
                            ToastUtil.toast(failText);
                        else
                            ToastUtil.toast(R.string.login_failed);
                        LoadingUtil.hideLoadingDialog();
                        return true;
                    }
                });
    }


}
