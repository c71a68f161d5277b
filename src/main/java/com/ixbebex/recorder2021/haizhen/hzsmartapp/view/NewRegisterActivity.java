/*
 * Registers a new account by phone number, password and a verification code, and also offers a
 * third-party login through the Alibaba member SDK. Typing in the three input fields switches the
 * register button on or off, and tapping the verify field's tip asks the server for a code. The
 * returned code and phone are kept in fields, a 60-second resend countdown starts, and a 5-minute
 * timer clears the code. register() checks the input against those fields and hands the MD5-hashed
 * password to the presenter, which answers through showRegisterResult. The login paths call
 * thirdLogin and then onLogin, and move on to MainActivity only when the ON_GET_USER_INFO_SUCCESS
 * event arrives on the EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.callback.LoginCallback;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;
import com.ali.auth.third.ui.context.CallbackContext;
import com.ixmenix.baselib.utils.SpUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.MyApplication;
import com.ixbebex.recorder2021.corelink.entity.LoginEntity;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.page.activity.user.RegisterSuccessActivity;
import com.ixbebex.recorder2021.corelink.utils.ConstantsUtils;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.LogUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitClient;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitFactory;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.SimpleSubscriber;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Urls;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.component.AppService;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.UserContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.UserPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.InputTextView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.InputTextViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.RegistLoginStyleDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class NewRegisterActivity extends BaseActivity implements View.OnClickListener, UserContract.IView {
    /**
     * Seconds left before another code may be requested. It is set to 60 on each request, lowered
     * by one per handler tick, and forced to 0 when the request fails so the next tick restores
     * the tip.
     */
    private int countDown;
    /**
     * Phone number the current code was sent to. register() rejects the form if the account field
     * no longer equals it, so changing the number means requesting a new code.
     */
    private String authCodePhone;
    /**
     * Code returned by the send-code request and compared locally in register(). An empty or null
     * value means there is no usable code: it was never requested, the request failed, it expired,
     * or registration already succeeded. The expiry task writes it from the Timer's own thread.
     */
    public String authCode;
    /**
     * Kept so onDestroy can unbind the same connection that onCreate bound.
     */
    private ServiceConnection mConnection = null;
    private AppService mService = null;
    private Intent mIntent = null;
    /**
     * The style chosen in this dialog sets isUserVip through its callback.
     */
    private RegistLoginStyleDialog mRegistLoginStyleDialog = null;

    /**
     * Picks the vip type sent by the WeChat login: true sends VVip, false sends Standard.
     */
    private boolean isUserVip = false;
    /**
     * Becomes true the first time the window gains focus while the style dialog is not showing,
     * and is never reset.
     */
    private boolean isFirst = false;
    private int retryCode = 0;
    private InputTextView itv_login_account = null;
    private InputTextView itv_login_psw = null;
    private InputTextView itv_login_verify = null;
    /**
     * Set in onDestroy so the countdown runnable stops touching views and stops reposting itself.
     */
    private boolean isFinish = false;
    private TextView tv_register = null;
    private static final int MAX_RETRY_CODE = 3;
    private UserContract.IPresenter mPresenter = null;
    /**
     * The 5-minute expiry task and its timer; authCodeOverDue cancels the old pair first, so at
     * most one expiry is pending at a time.
     */
    private TimerTask timerTask;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_register_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(NewRegisterActivity.this , true);
        ButterKnife.bind(this);
        // Subscriber-tagged methods below get events only after this registration; onDestroy
        // removes it.
        EventBus.getDefault().register(this);
        mPresenter = new UserPresenter(this);


        itv_login_account = findViewById(R.id.itv_newlogin_account);
        itv_login_psw = findViewById(R.id.itv_newlogin_psw);
        itv_login_verify = findViewById(R.id.itv_newlogin_verify);
        itv_login_verify.setTipClickable(true);
        tv_register = findViewById(R.id.tv_newlogin_reg);
        // The button stays disabled until all three fields are non-empty, which the three input
        // callbacks below keep checking.
        tv_register.setEnabled(false);
        tv_register.setOnClickListener(this);
        findViewById(R.id.tv_login_by_taobao).setOnClickListener(this);
        findViewById(R.id.ll_new_register_navi).setOnClickListener(this);

        // Each field's callback runs the same three-field check, so the button follows whichever
        // field changed last; for example, clearing the password disables it even when account and
        // code are filled.
        itv_login_account.setCallback(new InputTextViewCallback() {
            @Override
            public void onInputChange(String str) {
                super.onInputChange(str);
                if (!"".equals(itv_login_account.getText()) && !"".equals(itv_login_psw.getText()) && !"".equals(itv_login_verify.getText())) {
                    tv_register.setSelected(true);
                    tv_register.setEnabled(true);
                } else {
                    tv_register.setSelected(false);
                    tv_register.setEnabled(false);
                }
            }
        });

        itv_login_psw.setCallback(new InputTextViewCallback() {
            @Override
            public void onInputChange(String str) {
                super.onInputChange(str);
                if (!"".equals(itv_login_account.getText()) && !"".equals(itv_login_psw.getText()) && !"".equals(itv_login_verify.getText())) {
                    tv_register.setSelected(true);
                    tv_register.setEnabled(true);
                } else {
                    tv_register.setSelected(false);
                    tv_register.setEnabled(false);
                }
            }
        });

        itv_login_verify.setCallback(new InputTextViewCallback() {
            @Override
            public void onInputChange(String str) {
                super.onInputChange(str);
                if (!"".equals(itv_login_account.getText()) && !"".equals(itv_login_psw.getText()) && !"".equals(itv_login_verify.getText())) {
                    tv_register.setSelected(true);
                    tv_register.setEnabled(true);
                } else {
                    tv_register.setSelected(false);
                    tv_register.setEnabled(false);
                }
            }

            @Override
            public void onTipClick() {
                super.onTipClick();
                openBoxNetwork();
                getAuthCode();
            }
        });
        // Keeps a reference to AppService once the binder connects; nothing is cleared on
        // disconnect.
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                AppService.MyBinder binder = (AppService.MyBinder) service;
                mService = binder.getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        mIntent = new Intent(this, AppService.class);
        // BIND_AUTO_CREATE starts AppService if it isn't running; the binding lasts until
        // onDestroy.
        bindService(mIntent, mConnection, BIND_AUTO_CREATE);

        mRegistLoginStyleDialog = new RegistLoginStyleDialog(this);
        mRegistLoginStyleDialog.setCallback(new RegistLoginStyleDialog.Callback() {
            @Override
            public void onClickStyle(boolean isVip) {
                isUserVip = isVip;
            }
        });
    }

    /**
     * 监听窗口焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the first focus gain with the dialog hidden counts, because isFirst stays true once
        // set.
        if (hasFocus && !isFirst) {
            if (mRegistLoginStyleDialog != null && !mRegistLoginStyleDialog.isShowing()) {
                isFirst = true;
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            if (mRegistLoginStyleDialog != null) {
                if (mRegistLoginStyleDialog.isShowing()) {
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results to the Alibaba SDK's CallbackContext so its auth flow can finish; super
        // is not called.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_new_register_navi:
                finish();
                break;
            case R.id.tv_newlogin_reg:
                // openBoxNetwork has an empty body here, so only register() has an effect.
                openBoxNetwork();
                register();
                break;
            case R.id.tv_login_by_taobao:
                openBoxNetwork();
                loginByALi();
                break;
        }
    }

    /**
     * Checks run in this order and stop at the first failure: phone format, same phone as the code
     * was sent to, a code still present, a typed code equal to it. Example: a code is sent to one
     * number, then the account field is edited to another valid number; the second check shows
     * auth_code_fail.
     */
    private void register() {
        String strAccount = itv_login_account.getText();
        boolean flag = ConstantsUtils.isPhoneNumber(strAccount);
        if (!flag) {
            ToastUtil.toast(getString(R.string.phone_number_not_standard));
            return;
        }
        if (!strAccount.equals(authCodePhone)) {
            ToastUtil.toast(getString(R.string.auth_code_fail));
            return;
        }
        String strVerify = itv_login_verify.getText();
        // Empty means the code expired after 5 minutes, its request failed, or it was never
        // requested.
        if (TextUtils.isEmpty(authCode)) {
            ToastUtil.toast(getString(R.string.auth_code_failure));
            return;
        }
        if (!strVerify.equals(authCode)) {
            ToastUtil.toast(getString(R.string.wrong_auth_code));
            return;
        }
        // Only the MD5 hash of the password reaches the presenter.
        String strPsw = ConstantsUtils.md5Encrypt(itv_login_psw.getText());
        LoadingUtil.showLoadingDialog();
        Type.UserVipType.Standard.getVal();
        String vipType = Type.UserVipType.Standard.getVal();
        // The loading dialog shown above is hidden in showRegisterResult when the presenter
        // reports back.
        mPresenter.userRegister(strAccount, strPsw);
    }

    //5分钟后验证码过期
    private void authCodeOverDue(){
        // Cancelling the earlier task makes a new request restart the full window. Example: codes
        // at minute 0 and minute 4; without this, the first task would clear the second code at
        // minute 5 instead of minute 9.
        if(timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                //到期后将验证码清空
                authCode = "";
            }
        };

        // 5 * 60 * 1000 = 300000 ms, after which the task empties authCode.
        timer.schedule(timerTask , 5 * 60 * 1000);
    }

    private void getAuthCode() {
        String strPhone = itv_login_account.getText();
        // An invalid phone stops here, before any request is made or the countdown starts.
        boolean flag = ConstantsUtils.isPhoneNumber(strPhone);
        if (!flag) {
            ToastUtil.toast(getString(R.string.phone_number_not_standard));
            return;
        }
        RetrofitFactory.getLoginService().getAuthCode(Urls.SEND_VERFI_CODE, strPhone, "1")
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The response body itself is stored as the code, and the phone is stored
                        // with it so register() can check that they match.
                        authCode = response;
                        authCodePhone = strPhone;
                        ToastUtil.toast(getString(R.string.get_auth_code_success));
                        authCodeOverDue();
                    }

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        ToastUtil.toast(getString(R.string.get_auth_code_fail));
                        // The error and fail handlers clear the same state: no code, no phone, no
                        // pending expiry, and the tip text and clickability restored.
                        countDown = 0;
                        authCode = "";
                        authCodePhone = "";
                        if(timerTask != null){
                            timerTask.cancel();
                            timerTask = null;
                        }
                        if(timer != null){
                            timer.cancel();
                            timer = null;
                        }
                        itv_login_verify.setTipText(getString(R.string.get_auth_code));
                        itv_login_verify.setTipClickable(true);
                    }

                    @Override
                    public boolean onFail(String response) {
                        ToastUtil.toast(getString(R.string.get_auth_code_fail));
                        countDown = 0;
                        authCode = "";
                        authCodePhone = "";
                        if(timerTask != null){
                            timerTask.cancel();
                            timerTask = null;
                        }
                        if(timer != null){
                            timer.cancel();
                            timer = null;
                        }
                        itv_login_verify.setTipText(getString(R.string.get_auth_code));
                        itv_login_verify.setTipClickable(true);
                        return false;
                    }
                });
        // The tip is disabled right after the request is issued, not when it answers, so repeated
        // taps can't send more requests during the countdown.
        itv_login_verify.setTipClickable(false);
        countDown = 60;

        // A Handler made with no Looper argument uses the looper of the thread calling
        // getAuthCode, so the view updates below run on that thread.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The first run lowers 60 to 59 at once, so the tip shows 59s down to 1s, one tick
                // per second, and the tick that reaches 0 re-enables it. After an error sets
                // countDown to 0, the next tick lowers it to -1 and also lands in the reset
                // branch.
                countDown -= 1;
                if (!isFinish) {
                    if (countDown <= 0) {
                        itv_login_verify.setTipText(getString(R.string.get_auth_code));
                        itv_login_verify.setTipClickable(true);
                    } else {
                        itv_login_verify.setTipText(countDown + "s");
                        handler.postDelayed(this, 1000);
                    }
                }
            }
        });
    }

    private void loginByALi() {
        // The loading dialog is hidden on SDK failure, in thirdLogin's onFail, or in
        // onGetUserInfoSuccess after a successful login.
        LoadingUtil.showLoadingDialog();
        MemberSDK.getService(LoginService.class).auth(new LoginCallback() {

            @Override
            public void onSuccess(Session session) {
                String openId = session.openId;
                String userNick = session.nick;
                String icon = session.avatarUrl;
                // Uses the five-argument overload, so no vip type is sent for this login.
                thirdLogin("ali", openId, userNick, "0", icon);
            }

            @Override
            public void onFailure(int code, String message) {
                LoadingUtil.hideLoadingDialog();
            }

        });
    }

    private void loginByWeChat() {
        // Sends a WeChat auth request with scope snsapi_userinfo; onLoginWXSuccess reads the JSON
        // profile posted under ON_WECHAT_LOGIN_SUCCESS.
        LoadingUtil.showLoadingDialog();
        IWXAPI api = MyApplication.getInstance().getIWXAPI();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    @Subscriber(tag = "ON_WECHAT_LOGIN_SUCCESS")
    private void onLoginWXSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String openId = json.getString("openid");
            String nickName = json.getString("nickname");
            String headImgUrl = json.getString("headimgurl");
            Type.UserVipType.Standard.getVal();
            thirdLogin("wechat", openId, nickName, "0", headImgUrl , isUserVip ? Type.UserVipType.VVip.getVal() : Type.UserVipType.Standard.getVal());
        } catch (JSONException e) {
            e.printStackTrace();
            LoadingUtil.hideLoadingDialog();
            ToastUtil.toast("获取用户数据失败");
        }
    }

    @Deprecated
    private void thirdLogin(final String loginType, String openId, String nickName, final String sourceType, String headImgUrl) {
        RetrofitFactory.getLoginService().login(loginType, openId, nickName, sourceType, headImgUrl)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity response) {
                        SpUtil.getInstance().putString("login_type", loginType);
                        LogUtil.e("LoginActivity", "thirdLogin---onSuccess");
                        onLogin(response.getAuthCode());
                    }

                    @Override
                    public boolean onFail(String response) {
                        LogUtil.e("LoginActivity", "thirdLogin----onFail");
                        LoadingUtil.hideLoadingDialog();
                        // A failure hides the loading dialog here, and the handler returns true.
                        return true;
                    }
                });
    }

    /**
     * Like the five-argument overload, but also sends vipType and saves the app type from the
     * response under user_vip_type.
     */
    private void thirdLogin(final String loginType, String openId, String nickName, final String sourceType, String headImgUrl, String vipType) {
        RetrofitFactory.getLoginService().login(loginType, openId, nickName, sourceType, headImgUrl, vipType)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity response) {
                        SpUtil.getInstance().putString("login_type", loginType);
                        LogUtil.e("LoginActivity", "thirdLogin---onSuccess");
                        if (response != null) {
                            // The match ignores case, and any other value, null included, is saved
                            // as Standard.
                            if (Type.UserVipType.Standard.getVal().equalsIgnoreCase(response.getAppType())) {
                                //标准版用户
                                SpUtil.getInstance().putString("user_vip_type", Type.UserVipType.Standard.getVal());
                            } else if (Type.UserVipType.VVip.getVal().equalsIgnoreCase(response.getAppType())) {
                                SpUtil.getInstance().putString("user_vip_type", Type.UserVipType.VVip.getVal());
                            } else {
                                //标准版用户
                                SpUtil.getInstance().putString("user_vip_type", Type.UserVipType.Standard.getVal());
                            }
                        }
                        onLogin(response.getAuthCode());
                    }

                    @Override
                    public boolean onFail(String response) {
                        LogUtil.e("LoginActivity", "thirdLogin----onFail");
                        LoadingUtil.hideLoadingDialog();
                        return true;
                    }
                });
    }

    @Subscriber(tag = "ON_LOGIN")
    private void onLogin(String authCode){
        UserInfoHelper.saveUserInfoOf(authCode);
    }

    @Subscriber(tag = "ON_GET_USER_INFO_SUCCESS")
    private void onGetUserInfoSuccess(String response) {
        LoadingUtil.hideLoadingDialog();
        mIntent = new Intent(this, MainActivity.class);
        startActivity(mIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity; the unbind pairs with
        // bindService in onCreate.
        EventBus.getDefault().unregister(this);
        if (mConnection != null) {
            unbindService(mConnection);
        }
        // Dismissing a showing dialog before the activity goes keeps its window from being leaked.
        if (mRegistLoginStyleDialog != null && mRegistLoginStyleDialog.isShowing()) {
            mRegistLoginStyleDialog.dismiss();
        }
        // Cancelling the timer drops any pending expiry task.
        if (this.timer != null) {
            this.timer.cancel();
        }
        // The countdown runnable checks this flag, so its next tick neither updates views nor
        // reposts.
        isFinish = true;
    }

    @Subscriber(tag = "TAG_LOGIN_STATUS")
    public void showLoginStatus(boolean isOnlyLoginByPhone) {
        if (!isOnlyLoginByPhone) {
            LoadingUtil.hideLoadingDialog();
            ToastUtil.toast(R.string.login_failed);
        } else {
            LoadingUtil.hideLoadingDialog();
        }
    }

    /**
     * Creates the dialog on demand if the field is null; otherwise it returns the one made in
     * onCreate.
     */
    public RegistLoginStyleDialog getRegistLoginStyleDialog() {
        if (mRegistLoginStyleDialog == null) {
            mRegistLoginStyleDialog = new RegistLoginStyleDialog(this);
        }
        return mRegistLoginStyleDialog;
    }

    public boolean isUserVip() {
        return isUserVip;
    }

    @Override
    public void showCheckInfo(boolean flag) {

    }

    public void openBoxNetwork(){

    }

    @Override
    public void loginResult(boolean flag, ResponeXLEntity<UserEntity> responeDataEntity) {

    }

    @Override
    public void showRegisterResult(boolean flag, ResponeXLEntity<Object> responeDataEntity) {

        // A result that arrives after the activity is destroyed returns here, before any UI call.
        if (isDestroyed())
            return;

        LoadingUtil.hideLoadingDialog();//隐藏loading框

        // A false flag or a null entity shows the generic failure message.
        if (!flag || responeDataEntity == null) {
            Toast.makeText(this, R.string.tip_regist_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        // Success needs both isSuccess() and a status of 0. The code is then cleared so it can't
        // be used again, ON_REGISTER_SUCCESS is posted with an empty payload, and the screen is
        // replaced by RegisterSuccessActivity.
        if (responeDataEntity.isSuccess() == true && responeDataEntity.getStatus() == 0) {//注册成功ok
            LoadingUtil.hideLoadingDialog();
            authCode = "";
            EventBus.getDefault().post("", "ON_REGISTER_SUCCESS");
            mIntent = new Intent(this, RegisterSuccessActivity.class);
            startActivity(mIntent);
            finish();
        } else {//注册失败
            // The server's message is shown if there is one; otherwise the generic failure message
            // is used.
            if (!TextUtils.isEmpty(responeDataEntity.getMsg())) {
                Toast.makeText(this, responeDataEntity.getMsg(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.tip_regist_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showUserInfo(boolean flag, ResponeXLEntity<UserEntity> responeDataEntity) {
    }
    private void updateIdentityId() {

    }
}
