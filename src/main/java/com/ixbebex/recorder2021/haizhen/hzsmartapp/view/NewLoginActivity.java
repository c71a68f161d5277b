/*
 * Drives phone-and-password sign-in and third-party sign-in, then sends the user on to the main
 * screen or the disclaimer page. Password login goes through the UserContract presenter: login()
 * checks the phone and sends a hashed password. loginResult() stores the user, asks the
 * UserTokenConstract presenter for a token and requests user info, and showUserInfo() opens
 * MainActivity. Third-party sign-in gets an identity from the auth SDK or from a WeChat event bus
 * message and posts it to the retrofit login service. Both login buttons are gated by the privacy
 * checkbox, and the loading dialog shown at the start is hidden on each failure path.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.callback.LoginCallback;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;
import com.ali.auth.third.ui.context.CallbackContext;
import com.ixmenix.baselib.user.UserManager;
import com.ixmenix.baselib.utils.SpUtil;
import com.ixmenix.baselib.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.MyApplication;
import com.ixbebex.recorder2021.corelink.entity.LoginEntity;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.page.activity.user.ForgetPasswordActivity;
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
import com.ixbebex.recorder2021.haizhen.hzsmartapp.component.AppService;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.UserContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.UserTokenConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DvrLoginEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.UserPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.UserTokenPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.InputTextView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.InputTextViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.RegistLoginStyleDialog;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TextSpanUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class NewLoginActivity extends BaseActivity implements View.OnClickListener, UserContract.IView, UserTokenConstract.IView {

    /**
     * Kept so onDestroy can unbind the same connection that onCreate bound.
     */
    private ServiceConnection mConnection = null;
    /**
     * Set only when onServiceConnected delivers the binder, so it stays null until the bind
     * completes; the disconnect callback leaves it as is.
     */
    private AppService mService = null;
    /**
     * Holds the AppService intent at first, but each navigation overwrites it, so after any click
     * or redirect it no longer refers to the service.
     */
    private Intent mIntent = null;
    /**
     * Its style callback writes isUserVip; onDestroy dismisses it if it is still showing so its
     * window does not outlive the activity.
     */
    private RegistLoginStyleDialog mRegistLoginStyleDialog = null;
    /**
     * Decides the appType sent with WeChat sign-in: true sends the VVip value and false sends the
     * Standard value.
     */
    private boolean isUserVip = false;
    /**
     * Becomes true once and stays true; see onWindowFocusChanged.
     */
    private boolean isFirst = false;
    private static final int MAX_RETRY_CODE = 3;
    private int retryCode = 0;
    private InputTextView itv_login_account = null;
    private InputTextView itv_login_psw = null;
    private TextView tv_login = null;
    private CheckBox cb_privacy;
    private TextView tvPrivacy;

    /**
     * Both presenters take this activity as their view, so their results come back through
     * loginResult, showUserInfo, showCheckInfo and dvrLoginSuccess.
     */
    private UserContract.IPresenter mPresenter = null;
    private UserTokenConstract.IPresenter tokenPresenter = null;

    /**
     * Mirrors the privacy checkbox and starts false, so both login buttons only show a toast until
     * the user ticks the box.
     */
    private boolean isAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_login_layout);
        ButterKnife.bind(this);
        // Registration is needed for the @Subscriber methods below to receive anything, and it is
        // paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);

        mPresenter = new UserPresenter(this);
        tokenPresenter = new UserTokenPresenter(this);

        itv_login_account = findViewById(R.id.itv_newlogin_account);
        itv_login_psw = findViewById(R.id.itv_newlogin_psw);
        itv_login_account.setContentHint(getString(R.string.input_phone));
        itv_login_psw.setContentHint(getString(R.string.input_password));
        tv_login = findViewById(R.id.tv_newlogin_login);
        cb_privacy = findViewById(R.id.cb_privacy);
        tvPrivacy = findViewById(R.id.tvPrivacy);

        tv_login.setOnClickListener(this);
        // The login button starts disabled; the input callbacks enable it only when both fields
        // hold text.
        tv_login.setEnabled(false);
        findViewById(R.id.tv_login_by_taobao).setOnClickListener(this);
        findViewById(R.id.tv_newlogin_reg).setOnClickListener(this);
        findViewById(R.id.tv_newlogin_forgetpsw).setOnClickListener(this);

        // Both field callbacks run the same check and read both fields, not just the one that
        // changed. For example, with an account typed and the password empty, the button stays
        // disabled; one character in the password field then selects and enables it.
        itv_login_account.setCallback(new InputTextViewCallback() {
            @Override
            public void onInputChange(String text) {
                super.onInputChange(text);
                if (!"".equals(itv_login_account.getText()) && !"".equals(itv_login_psw.getText())) {
                    tv_login.setSelected(true);
                    tv_login.setEnabled(true);
                } else {
                    tv_login.setSelected(false);
                    tv_login.setEnabled(false);
                }
            }
        });
        itv_login_psw.setCallback(new InputTextViewCallback() {
            @Override
            public void onInputChange(String text) {
                super.onInputChange(text);
                if (!"".equals(itv_login_account.getText()) && !"".equals(itv_login_psw.getText())) {
                    tv_login.setSelected(true);
                    tv_login.setEnabled(true);
                } else {
                    tv_login.setSelected(false);
                    tv_login.setEnabled(false);
                }
            }
        });

        // The callback only captures the service instance; a disconnect does nothing.
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder iBinder) {
                mService = ((AppService.MyBinder) iBinder).getService();

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };

        cb_privacy.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isAgree = true;
            } else {
                isAgree = false;
            }
        });

        mIntent = new Intent(this, AppService.class);
        // BIND_AUTO_CREATE starts AppService if it is not already running, and the binding lasts
        // until onDestroy unbinds it.
        bindService(mIntent, mConnection, BIND_AUTO_CREATE);

        mRegistLoginStyleDialog = new RegistLoginStyleDialog(this);
        mRegistLoginStyleDialog.setCallback(new RegistLoginStyleDialog.Callback() {
            @Override
            public void onClickStyle(boolean isUserVip) {
                NewLoginActivity.this.isUserVip = isUserVip;
            }
        });


        // Builds clickable spans over the two bracketed titles inside the agree text, colored with
        // color_307EF8. position is the index of the tapped title in that list: 0 passes type 1
        // and 1 passes type 2 in the "params" bundle, and any other index opens
        // UseProtocolActivity without params.
        TextSpanUtils.getBuilder()
                .click(getString(R.string.agree_xieyi),
                        getResources().getColor(R.color.color_307EF8), new TextSpanUtils.OnClickListener() {
                    @Override
                    public void onClick(int position) {
                        Intent intent = new Intent(NewLoginActivity.this, UseProtocolActivity.class);
                        Bundle bundle = new Bundle();
                        switch (position) {
                            case 0: {
                                bundle.putInt("type", 1);
                                intent.putExtra("params", bundle);
                                break;
                            }
                            case 1: {
                                bundle.putInt("type", 2);
                                intent.putExtra("params", bundle);
                            }
                        }
                        startActivity(intent);
                    }
                }, "《服务协议》", "《隐私政策》").clickInto(tvPrivacy);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // isFirst turns true the first time the window gains focus while the style dialog is not
        // showing; later focus changes do nothing.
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
            if (mRegistLoginStyleDialog != null && mRegistLoginStyleDialog.isShowing()) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the auth SDK's CallbackContext so the sign-in that
        // loginByALi started from this activity can complete.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_newlogin_forgetpsw:
                //忘记密码
                mIntent = new Intent(NewLoginActivity.this, ForgetPasswordActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_newlogin_reg:
                //注册
                mIntent = new Intent(NewLoginActivity.this, NewRegisterActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_newlogin_login:
                //登录
                if (isAgree) {
                    // Clears the stored VIP type before a password login so the previous session's
                    // value does not carry over.
                    UserInfoHelper.clearUserVIPType();//清除用户类型
                    openBoxNetwork();
                    login();
                } else {
                    ToastUtils.showToast("请先同意示例行车《服务协议》和《隐私政策》");
                }
                break;
            case R.id.tv_login_by_taobao:
                //淘宝登录
                if (isAgree) {
                    // Taobao sign-in needs the same privacy agreement as password login; only the
                    // password path clears the stored VIP type.
                    openBoxNetwork();
                    loginByALi();
                } else {
                    ToastUtils.showToast("请先同意示例行车《服务协议》和《隐私政策》");
                }
                break;
            default:
                break;
        }

    }

    public void openBoxNetwork() {

    }

    /**
     * Checks the phone number before the loading dialog appears, so a bad number only shows a
     * toast and nothing is left to hide.
     */
    private void login() {
        String phoneNumber = itv_login_account.getText();
        if (!ConstantsUtils.isPhoneNumber(phoneNumber)) {
            ToastUtil.toast(getString(R.string.phone_number_not_standard));
            return;
        }
        // The password is never sent in plain text. It is hashed with md5Encrypt and then
        // lowercased, so the server gets the same string whatever case the helper returns.
        String md5Psw = ConstantsUtils.md5Encrypt(itv_login_psw.getText());
        LoadingUtil.showLoadingDialog();

        String type = Type.UserVipType.Standard.getVal();
        if (isUserVip()) {
            type = Type.UserVipType.VVip.getVal();
        }
        // The answer arrives asynchronously in loginResult, which hides or hands on the loading
        // dialog.
        mPresenter.login(phoneNumber, md5Psw.toLowerCase());
    }

    /**
     * On success the session's openId, nick and avatarUrl go to thirdLogin with type "ali" and
     * channel "0". On failure the dialog is only hidden and no message is shown.
     */
    private void loginByALi() {
        LoadingUtil.showLoadingDialog();
        LoginService service = MemberSDK.getService(LoginService.class);
        service.auth(new LoginCallback() {
            @Override
            public void onSuccess(Session session) {
                String openId = session.openId;
                String nick = session.nick;
                String icon = session.avatarUrl;
                thirdLogin("ali", openId, nick, "0", icon);
            }

            @Override
            public void onFailure(int i, String s) {
                LoadingUtil.hideLoadingDialog();
            }
        });
    }

    /**
     * Sends a SendAuth request with the userinfo scope. The reply does not come back here;
     * onLoginWXSuccess picks it up from the ON_WECHAT_LOGIN_SUCCESS event, and the loading dialog
     * stays up until then.
     */
    private void loginByWeChat() {
        LoadingUtil.showLoadingDialog();
        IWXAPI mIwxapi = MyApplication.getInstance().getIWXAPI();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        mIwxapi.sendReq(req);
    }

    /**
     * This five-argument form records login_type and saves the auth code but never writes
     * user_vip_type. Its success path leaves the loading dialog for later handlers to hide.
     */
    @Deprecated
    private void thirdLogin(String loginType, String openId, String nickname, String channelNo, String icon) {
        RetrofitFactory.getLoginService()
                .login(loginType, openId, nickname, channelNo, icon)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity resultEntity) {
                        SpUtil.getInstance().putString("login_type", loginType);
                        LogUtil.e("LoginActivity", "thirdLogin---onSuccess");
                        UserInfoHelper.saveUserInfoOf(resultEntity.getAuthCode());
                    }

                    @Override
                    public boolean onFail(String errorMsg) {
                        LogUtil.e("LoginActivity", "thirdLogin----onFail");
                        LoadingUtil.hideLoadingDialog();
                        return true;
                    }
                });
    }

    /**
     * This six-argument form also sends appType and stores the server's answer under
     * user_vip_type.
     */
    private void thirdLogin(String loginType, String openId, String nickname, String channelNo, String icon, String appType) {
        RetrofitFactory.getLoginService()
                .login(loginType, openId, nickname, channelNo, icon, appType)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity resultEntity) {
                        SpUtil.getInstance().putString("login_type", loginType);
                        LogUtil.e("LoginActivity", "thirdLogin---onSuccess");
                        if (resultEntity != null) {
                            // The mapping ignores case and defaults to Standard. If the server
                            // returns the VVip value in any case, VVip is stored. A null or
                            // unknown appType fails both equalsIgnoreCase checks and falls to
                            // Standard.
                            if (Type.UserVipType.Standard.getVal().equalsIgnoreCase(resultEntity.getAppType())) {
                                SpUtil.getInstance().putString("user_vip_type", Type.UserVipType.Standard.getVal());
                            } else if (Type.UserVipType.VVip.getVal().equalsIgnoreCase(resultEntity.getAppType())) {
                                SpUtil.getInstance().putString("user_vip_type", Type.UserVipType.VVip.getVal());
                            } else {
                                SpUtil.getInstance().putString("user_vip_type", Type.UserVipType.Standard.getVal());
                            }
                        }
                        UserInfoHelper.saveUserInfoOf(resultEntity.getAuthCode());
                    }

                    @Override
                    public boolean onFail(String errorMsg) {
                        LogUtil.e("LoginActivity", "thirdLogin----onFail");
                        // The loading dialog is hidden on failure, and returning true comes from
                        // the SimpleSubscriber onFail contract.
                        LoadingUtil.hideLoadingDialog();
                        return true;
                    }
                });
    }

    @org.simple.eventbus.Subscriber(tag = "ON_WECHAT_LOGIN_SUCCESS")
    private void onLoginWXSuccess(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            // getString throws JSONException when a key is missing. The catch then hides the
            // dialog and shows a toast, so one absent field among openid, nickname and headimgurl
            // stops the sign-in.
            String openId = obj.getString("openid");
            String nickname = obj.getString("nickname");
            String icon = obj.getString("headimgurl");
            String appType = Type.UserVipType.Standard.getVal();
            // The VIP choice made in the style dialog goes in as appType: isUserVip true sends
            // VVip, false sends Standard.
            thirdLogin("wechat", openId, nickname, "0", icon, this.isUserVip ? Type.UserVipType.VVip.getVal() : Type.UserVipType.Standard.getVal());
        } catch (JSONException e) {
            e.printStackTrace();
            LoadingUtil.hideLoadingDialog();
            ToastUtil.toast("获取用户数据失败");
            return;
        }
    }

    @org.simple.eventbus.Subscriber(tag = "ON_GET_USER_INFO_SUCCESS")
    private void onGetUserInfoSuccess(String jsonStr) {
        LoadingUtil.hideLoadingDialog();
        // The disclaimer flag defaults to false, so a user who has never had it set goes to
        // DisclaimerActivity before the main screen.
        boolean isAgree = SpUtil.getInstance().getBoolean("agree_disclaimer", false);
        if (isAgree) {
            //跳转首页
            mIntent = new Intent(NewLoginActivity.this, MainActivity.class);
        } else {
            //跳转免责声明页面
            mIntent = new Intent(NewLoginActivity.this, DisclaimerActivity.class);
        }
        startActivity(mIntent);
        // finish() takes the login screen off the back stack, so pressing back from the next page
        // does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register call in onCreate, so events posted after destruction
        // are no longer sent to this activity.
        EventBus.getDefault().unregister(this);
        // mConnection is assigned in onCreate before bindService, so this unbind matches that
        // bind.
        if (mConnection != null)
            unbindService(mConnection);
        if (mRegistLoginStyleDialog != null && mRegistLoginStyleDialog.isShowing()) {
            mRegistLoginStyleDialog.dismiss();
        }
    }

    /**
     * Either status hides the loading dialog; only a false status also shows the login-failed
     * toast.
     */
    @org.simple.eventbus.Subscriber(tag = "TAG_LOGIN_STATUS")
    public void showLoginStatus(boolean isLogin) {
        if (!isLogin) {
            LoadingUtil.hideLoadingDialog();
            ToastUtil.toast(R.string.login_failed);
        } else {
            LoadingUtil.hideLoadingDialog();
        }
    }

    /**
     * Creates the dialog lazily if it is null. Note that a dialog made here has no style callback,
     * so it does not update isUserVip.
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
    public void showRegisterResult(boolean success, ResponeXLEntity<Object> entity) {

    }

    @Override
    public void loginResult(boolean success, ResponeXLEntity<UserEntity> entity) {
        // Skips all UI work once the activity is finishing, so a late network reply cannot toast
        // or navigate from a closed screen.
        if (!isFinishing()) {
            if (!success) {
                LoadingUtil.hideLoadingDialog();
                Toast.makeText(getApplication(), R.string.login_failed, Toast.LENGTH_SHORT).show();
            } else {
                // A response counts as success only if status is 0, isSuccess() is true, and both
                // the data and its id are non-null. Anything else, such as status 0 with a null
                // id, takes the failure branch.
                if (entity != null && entity.getStatus() == 0 && entity.isSuccess() && entity.getData() != null && entity.getData().getId() != null) {
                    UserEntity user = entity.getData();
                    SpUtil.getInstance().putString("loginInfo", GsonUtils.getInstance().getGson().toJson(user));
                    SpUtil.getInstance().putString("userKeyId", entity.getData().getId());
                    SpUtil.getInstance().putString("loginphone", itv_login_account.getText());
                    // Password login marks the disclaimer as agreed, so later
                    // ON_GET_USER_INFO_SUCCESS handling goes straight to MainActivity.
                    SpUtil.getInstance().putBoolean("agree_disclaimer", true);
                    Map<String, Object> map = new HashMap<>();
                    map.put("phone", itv_login_account.getText());
                    // The token request and the user-info request both start here. Navigation
                    // waits only on showUserInfo, not on dvrLoginSuccess.
                    tokenPresenter.dvrLogin(map);
                    mPresenter.getUserInfo(entity.getData().getId());
                } else {
                    LoadingUtil.hideLoadingDialog();
                    Toast.makeText(getApplication(), R.string.login_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void showUserInfo(boolean success, ResponeXLEntity<UserEntity> entity) {
        if (!isFinishing()) {
            if (!success) {
                LoadingUtil.hideLoadingDialog();
                Toast.makeText(getApplication(), R.string.login_failed, Toast.LENGTH_SHORT).show();
            } else {
                // Same acceptance rule as loginResult. Only a full, successful user record is
                // saved with saveOnlyUserInfo and leads to MainActivity.
                if (entity != null && entity.getStatus() == 0 && entity.isSuccess() && entity.getData() != null && entity.getData().getId() != null) {
                    UserInfoHelper.saveOnlyUserInfo(entity.getData());
                    mIntent = new Intent(NewLoginActivity.this, MainActivity.class);
                    startActivity(mIntent);
                    finish();
                } else {
                    LoadingUtil.hideLoadingDialog();
                    Toast.makeText(getApplication(), R.string.login_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void showCheckInfo(boolean success) {
        LoadingUtil.hideLoadingDialog();
        mIntent = new Intent(NewLoginActivity.this, MainActivity.class);
        startActivity(mIntent);
        finish();
    }

    @Override
    public void dvrLoginSuccess(DvrLoginEntity entity) {
        // The stored token is tokenHead followed directly by token, with no separator; for example
        // a head of "Bearer " and a token of "abc" give "Bearer abc". If the entity is null or
        // either part is empty, the stored token is reset to an empty string.
        if (entity != null && !TextUtils.isEmpty(entity.getTokenHead()) && !TextUtils.isEmpty(entity.getToken())) {
            UserManager.getInstance().editToken(entity.getTokenHead() + entity.getToken());
        } else {
            UserManager.getInstance().editToken("");
        }
    }
}
