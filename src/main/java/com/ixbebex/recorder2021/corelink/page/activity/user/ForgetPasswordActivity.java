/*
 * Lets a user reset a password by phone: a verification code is requested for the typed number,
 * kept in memory with that number, and checked on the device before the new password is sent as an
 * MD5 hash. All four input fields share one rule that enables submit only when none of them is
 * empty. Tapping the code tip starts a countdown on the main thread that keeps the tip disabled,
 * and a successful request also starts a five-minute Timer that clears the stored code. The
 * activity binds to AppService during setup, and in onDestroy it unbinds and cancels the timer.
 */
package com.ixbebex.recorder2021.corelink.page.activity.user;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.page.activity.BaseActivity;
import com.ixbebex.recorder2021.corelink.utils.ConstantsUtils;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitClient;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitFactory;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.SimpleSubscriber;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Urls;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.component.AppService;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.InputTextView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.InputTextViewCallback;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPasswordActivity extends BaseActivity {

    @BindView(R.id.itv_newlogin_account)
    protected InputTextView itv_phone = null;
    @BindView(R.id.itv_newlogin_verify)
    protected InputTextView itv_verify = null;
    @BindView(R.id.itv_newlogin_psw)
    protected InputTextView itv_psw = null;
    @BindView(R.id.itv_newlogin_repsw)
    protected InputTextView itv_repsw = null;
    @BindView(R.id.tv_submit)
    protected TextView submitTv = null;

    /**
     * Timer and task pair that expire authCode; authCodeOverDue cancels and replaces both
     * together, so at most one expiry is pending.
     */
    private Timer timer;
    /**
     * Seconds left before the get-code tip becomes clickable again; set to 60 for each request and
     * to 0 on failure, which ends the countdown at its next tick.
     */
    private int countDown;
    /**
     * Phone number the current code was sent to; submit rejects any other number, so editing the
     * phone after requesting a code forces a new request.
     */
    private String authCodePhone;
    /**
     * Code returned by the server; it is emptied after a failed request or once the five-minute
     * timer fires, and submit then reports it as expired.
     */
    private String authCode;
    private TimerTask timerTask;
    private ServiceConnection mConnection = null;
    /**
     * Filled in only when the service connection reports connected; it stays null until then.
     */
    private AppService mService = null;
    private Intent mIntent = null;

    @Override
    protected void initView() {
        super.initView();
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        DeviceTools.hideNavigationBar(this);
        // The tip area on the verify field acts as the get-code button, so it starts out
        // clickable.
        itv_verify.setTipClickable(true);
        // Submit starts disabled because all four fields are empty at first.
        submitTv.setSelected(false);
        submitTv.setEnabled(false);
        itv_phone.setContentHint("请输入手机号");
        itv_verify.setContentHint("请输入验证码");
        itv_psw.setContentHint("请输入新密码");
        itv_repsw.setContentHint("请输入新密码");
        // Each field repeats the same check, so a change in any field re-evaluates all four;
        // submit is enabled only when no field's text equals the empty string.
        itv_phone.setCallback(new InputTextViewCallback() {
            @Override
            public void onInputChange(String inputText) {
                super.onInputChange(inputText);
                if (!"".equals(itv_phone.getText()) && !"".equals(itv_verify.getText()) && !"".equals(itv_psw.getText()) && !"".equals(itv_repsw.getText())) {
                    submitTv.setSelected(true);
                    submitTv.setEnabled(true);
                } else {
                    submitTv.setSelected(false);
                    submitTv.setEnabled(false);
                }
            }
        });
        itv_verify.setCallback(new InputTextViewCallback() {
            @Override
            public void onInputChange(String inputText) {
                super.onInputChange(inputText);
                if (!"".equals(itv_phone.getText()) && !"".equals(itv_verify.getText()) && !"".equals(itv_psw.getText()) && !"".equals(itv_repsw.getText())) {
                    submitTv.setSelected(true);
                    submitTv.setEnabled(true);
                } else {
                    submitTv.setSelected(false);
                    submitTv.setEnabled(false);
                }
            }

            @Override
            public void onTipClick() {
                // Tapping the tip requests a code for the current phone number; getAuthCode
                // disables the tip itself, so further taps wait for the countdown.
                super.onTipClick();

                openBoxNetwork();

                getAuthCode();
            }
        });
        itv_psw.setCallback(new InputTextViewCallback() {
            @Override
            public void onInputChange(String inputText) {
                super.onInputChange(inputText);
                if (!"".equals(itv_phone.getText()) && !"".equals(itv_verify.getText()) && !"".equals(itv_psw.getText()) && !"".equals(itv_repsw.getText())) {
                    submitTv.setSelected(true);
                    submitTv.setEnabled(true);
                } else {
                    submitTv.setSelected(false);
                    submitTv.setEnabled(false);
                }
            }
        });
        itv_repsw.setCallback(new InputTextViewCallback() {
            @Override
            public void onInputChange(String inputText) {
                super.onInputChange(inputText);
                if (!"".equals(itv_phone.getText()) && !"".equals(itv_verify.getText()) && !"".equals(itv_psw.getText()) && !"".equals(itv_repsw.getText())) {
                    submitTv.setSelected(true);
                    submitTv.setEnabled(true);
                } else {
                    submitTv.setSelected(false);
                    submitTv.setEnabled(false);
                }
            }
        });
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast assumes AppService hands back an AppService.MyBinder from its binding.
                AppService.MyBinder binder = (AppService.MyBinder) service;
                mService = binder.getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        mIntent = new Intent(this, AppService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; the matching unbindService
        // call is in onDestroy.
        bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE);
    }

    public void openBoxNetwork() {

    }

    @Override
    protected int getContentViewId() {

        return R.layout.hz_forget_password_activity;

    }

    /**
     * Both the back navigation area and the submit view reach this method through their click
     * listeners.
     */
    @OnClick({R.id.ll_new_register_navi, R.id.tv_submit})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_new_register_navi:
                finish();
                break;
            case R.id.tv_submit:

                openBoxNetwork();

                submitChangePassword();
                break;

        }
    }

    /**
     * Validates the phone and returns with no request and no countdown if it fails. Otherwise the
     * request runs asynchronously and the countdown starts at once, before any reply arrives. On
     * success the code and phone are stored and expiry starts; on failure both are cleared and the
     * tip is reset.
     */
    private void getAuthCode() {
        String phone = itv_phone.getText();
        if (!ConstantsUtils.isPhoneNumber(phone)) {

            ToastUtil.toast(getString(R.string.phone_number_not_standard));

            return;
        }
        RetrofitFactory.getLoginService()
                .getAuthCode(Urls.SEND_VERFI_CODE, phone, "2")
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                        authCode = s;
                        // The phone captured when the request was made is stored, not the field's
                        // text at reply time, so a later edit to the field will not match it.
                        authCodePhone = phone;
                        ToastUtil.toast(getString(R.string.get_auth_code_success));
                        authCodeOverDue();

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.toast(getString(R.string.get_auth_code_fail));
                        // Zeroing countDown makes the running countdown stop at its next tick: it
                        // decrements to -1, takes the <= 0 branch and sets the same restored tip.
                        countDown = 0;
                        authCode = "";
                        authCodePhone = "";
                        if (timerTask != null){
                            timerTask.cancel();
                            timerTask = null;
                        }
                        if (timer != null){
                            timer.cancel();
                            timer = null;
                        }
                        itv_verify.setTipText(getString(R.string.get_auth_code));
                        itv_verify.setTipClickable(true);

                    }

                    @Override
                    public boolean onFail(String s) {

                        ToastUtil.toast(getString(R.string.get_auth_code_fail));
                        countDown = 0;
                        authCode = "";
                        authCodePhone = "";
                        if (timerTask != null){
                            timerTask.cancel();
                            timerTask = null;
                        }
                        if (timer != null){
                            timer.cancel();
                            timer = null;
                        }
                        itv_verify.setTipText(getString(R.string.get_auth_code));
                        itv_verify.setTipClickable(true);

                        return false;
                    }
                });
        itv_verify.setTipClickable(false);
        // Worked example: the first run happens immediately and decrements to 59, showing "59s";
        // each later run comes 1000 ms after the previous one, so the tip re-enables after 59 more
        // runs, about 59 seconds, when the value reaches 0.
        countDown = 60;
        // The Handler is created on the main thread, so every tick updates the views on that
        // thread.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                countDown--;
                // Stops rescheduling once the activity is finishing, so the runnable does not keep
                // touching its views.
                if ( isFinishing()){
                    return;
                }
                if (countDown <= 0){
                    itv_verify.setTipText(getString(R.string.get_auth_code));
                    itv_verify.setTipClickable(true);
                    return;
                }
                itv_verify.setTipText(countDown + "s");
                handler.postDelayed(this,1000);
            }
        });

    }

    /**
     * Restarts the expiry: any earlier timer is cancelled first, so an older code's timer cannot
     * clear a newly received code.
     */
    private void authCodeOverDue() {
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
        // 1000*60*5 is 300000 ms, or five minutes; the task runs on the Timer's own thread and
        // empties only authCode, leaving authCodePhone set.
        timer.schedule(timerTask,1000*60*5);
    }


    /**
     * Checks run in a fixed order, and each failure shows its own toast and returns: phone format,
     * phone equal to the one the code was sent to, code still present, code matching, then both
     * password entries equal. The request is sent only after every check passes.
     */
    private void submitChangePassword() {
        String phone = itv_phone.getText();
        if (!ConstantsUtils.isPhoneNumber(phone)) {

            ToastUtil.toast(getString(R.string.phone_number_not_standard));

            return;
        }
        if (!phone.equals(authCodePhone)) {

            ToastUtil.toast(getString(R.string.auth_code_fail));

            return;
        }
        String code = itv_verify.getText();
        // An empty authCode means the five-minute expiry fired or the request failed, so it gets a
        // different message from a wrong code.
        if (TextUtils.isEmpty(authCode)) {

            ToastUtil.toast(getString(R.string.auth_code_failure));

            return;
        }
        if (!code.equals(authCode)) {

            ToastUtil.toast(getString(R.string.wrong_auth_code));

            return;
        }
        // Both entries are hashed before the comparison; equal inputs give equal hashes, so this
        // matches comparing the plain texts, and only the hash is sent.
        String password = ConstantsUtils.md5Encrypt(itv_psw.getText());
        String rePassword = ConstantsUtils.md5Encrypt(itv_repsw.getText());
        if (!password.equals(rePassword)){

            ToastUtil.toast(getString(R.string.confirm_password_fail));

            return;
        }
        // The loading dialog is hidden in both onSuccess and onFail; success also closes the
        // screen.
        LoadingUtil.showLoadingDialog();
        RetrofitFactory.getLoginService()
                .NewChangePassword(Urls.CHANGE_PASSWORD, phone, password)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                        LoadingUtil.hideLoadingDialog();
                        ToastUtil.toast(getString(R.string.change_success));
                        finish();
                    }

                    @Override
                    public boolean onFail(String s) {
                        LoadingUtil.hideLoadingDialog();
                        ToastUtil.toast(getString(R.string.change_fail));

                        return false;
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mConnection is set in initView just before binding, so this releases the binding made
        // there.
        if (mConnection != null) {
            unbindService(mConnection);
        }
        // Cancelling the timer drops a pending expiry task so it does not run after the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
