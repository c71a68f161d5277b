/*
 * Runs a two-tab login and register screen and carries third-party sign-in through to the main
 * screen. A tap on a provider button starts either the Ali member SDK auth or a WeChat auth
 * request. The provider's user data is sent to the backend by thirdLogin, whose auth code goes to
 * onLogin, and the ON_GET_USER_INFO_SUCCESS event finally opens MainActivity and closes this
 * screen. Several of these steps arrive as event-bus events by tag rather than as direct calls,
 * and a loading dialog stays up from the tap until success or a failure path hides it. A style
 * dialog's callback sets the VIP flag sent with WeChat log-ins, and an AppService binding is held
 * from initView until onDestroy.
 */
package com.ixbebex.recorder2021.corelink.page.activity.user;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.viewpager.widget.ViewPager;

import butterknife.OnClick;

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
import com.ixbebex.recorder2021.corelink.page.activity.BaseTabActivity;
import com.ixbebex.recorder2021.corelink.page.fragment.login.LoginFragment;
import com.ixbebex.recorder2021.corelink.page.fragment.login.RegisterFragment;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.DpPxUtils;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.LogUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.corelink.utils.ViewSettingUtil;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitClient;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitFactory;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.SimpleSubscriber;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.component.AppService;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.RegistLoginStyleDialog;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

@Deprecated
public class LoginActivity extends BaseTabActivity {
    private ServiceConnection mConnection = null;
    private AppService mService = null;
    private Intent mIntent = null;
    /**
     * Set once, the first time the window gains focus while the style dialog exists and is not
     * showing; nothing resets it afterwards.
     */
    private boolean isFirst = false;
    private RegistLoginStyleDialog mRegistLoginStyleDialog = null;
    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;
    private static final int MAX_RETRY_CODE = 3;
    private int retryCode = 0;
    /**
     * Last choice from the style dialog; true sends VVip instead of Standard with a WeChat log-in.
     */
    private boolean isUserVip = false;


    @Override
    protected void initView() {
        super.initView();
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        ViewSettingUtil.setTabWidth(tableLayout, DpPxUtils.dip2px(54), DpPxUtils.dip2px(32));


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Both fragments are used here, so initFragmentList must have created them before
                // any page is selected; clearing both means text typed on one tab is gone on
                // return.
                loginFragment.clearInput();
                registerFragment.clearInput();
                hideSoftInput();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast assumes the bound service hands back an AppService.MyBinder; mService
                // stays null until this callback runs, which happens asynchronously after
                // bindService.
                AppService.MyBinder binder = (AppService.MyBinder) service;
                mService = binder.getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        mIntent = new Intent(this, AppService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; onDestroy unbinds with the
        // same connection.
        bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE);

        mRegistLoginStyleDialog = new RegistLoginStyleDialog(this);
        // The callback is attached only to this instance; a dialog built later by
        // getRegistLoginStyleDialog gets none.
        mRegistLoginStyleDialog.setCallback(new RegistLoginStyleDialog.Callback() {
            @Override
            public void onClickStyle(boolean isVip) {
                isUserVip = isVip;
            }
        });

    }

    @Override
    protected int getContentViewId() {
        return R.layout.hz_login_activity;
    }

    @Override
    protected void initTitleList() {
        super.initTitleList();
        // Title order must match fragment order in initFragmentList: index 0 is login, index 1 is
        // register.
        titleList.add(getString(R.string.login));
        titleList.add(getString(R.string.register));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !isFirst) {
            if (mRegistLoginStyleDialog != null) {
                if (!mRegistLoginStyleDialog.isShowing()) {
                    isFirst = true;
                }
            }
        }
    }

    public void openBoxNetwork() {
    }

    private void updateIdentityId() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            if (mRegistLoginStyleDialog != null && !mRegistLoginStyleDialog.isShowing()) {

            }
        }
    }

    @Override
    protected void initFragmentList() {
        super.initFragmentList();
        loginFragment = new LoginFragment();
        // Index 0 is the login tab, which onRegisterSuccess switches back to.
        fragmentList.add(loginFragment);
        registerFragment = new RegisterFragment();
        fragmentList.add(registerFragment);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press, not moves or releases, hides the keyboard, and only when a
        // focused view is attached to a window; the event still goes to super so normal touch
        // handling is kept.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                hideSoftInput();
            }
        }
        return super.onTouchEvent(event);
    }


    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's token covers the whole window, so the keyboard is hidden whichever
            // field has focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the Ali SDK's CallbackContext so its auth flow can see results
        // delivered to this activity.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @OnClick({R.id.tv_login_by_taobao, R.id.tv_login_by_wechat})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_by_taobao:
                openBoxNetwork();
                loginByALi();
                break;
            case R.id.tv_login_by_wechat:
                openBoxNetwork();
                loginByWeChat();
                break;
            default:
                break;
        }
    }

    private void loginByALi() {
        // The loading dialog shown here is hidden by onFailure, by the thirdLogin failure path, or
        // by onGetUserInfoSuccess.
        LoadingUtil.showLoadingDialog();
        MemberSDK.getService(LoginService.class).auth(new LoginCallback() {
            @Override
            public void onSuccess(Session session) {
                String type = "ali";
                String openId = session.openId;
                String nick = session.nick;
                // The provider supplies no age, so "0" is sent; this path uses the five-argument
                // thirdLogin and sends no VIP type.
                String age = "0";
                String avatarUrl = session.avatarUrl;
                thirdLogin(type, openId, nick, age, avatarUrl);
            }

            @Override
            public void onFailure(int i, String s) {
                LoadingUtil.hideLoadingDialog();
            }
        });
    }

    private void loginByWeChat() {
        LoadingUtil.showLoadingDialog();
        // This only sends the request; the loading dialog stays up and the flow continues when an
        // ON_WECHAT_LOGIN_SUCCESS event reaches onLoginWXSuccess.
        IWXAPI api = MyApplication.getInstance().getIWXAPI();
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    @Subscriber(tag = "ON_WECHAT_LOGIN_SUCCESS")
    private void onLoginWXSuccess(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getString throws JSONException if openid, nickname or headimgurl is missing, which
            // lands in the catch below, hides the loading dialog and shows an error toast.
            String openId = jsonObject.getString("openid");
            String nickname = jsonObject.getString("nickname");
            String age = "0";
            String avatarUrl = jsonObject.getString("headimgurl");
            String type = Type.UserVipType.Standard.getVal();
            // The VIP type follows the style dialog's last choice: true sends VVip, and false or
            // no choice yet sends Standard.
            thirdLogin("wechat", openId, nickname, age, avatarUrl, isUserVip ? Type.UserVipType.VVip.getVal() : Type.UserVipType.Standard.getVal());
        } catch (JSONException e) {
            e.printStackTrace();
            LoadingUtil.hideLoadingDialog();
            ToastUtil.toast("获取用户数据失败");
        }
    }

    @Deprecated
    private void thirdLogin(final String type, String openId, String nickname, String age, String avatarUrl) {
        RetrofitFactory.getLoginService().login(type, openId, nickname, age, avatarUrl)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<LoginEntity>() {
                    @Override
                    public boolean onFail(String msg) {
                        LogUtil.e("LoginActivity", "thirdLogin----onFail");
                        // On failure only the loading dialog is hidden; no message is shown from
                        // here.
                        LoadingUtil.hideLoadingDialog();
                        return true;
                    }

                    @Override
                    public void onSuccess(LoginEntity respBean) {
                        // Stores the provider, "ali" from loginByALi, in shared preferences before
                        // the user info fetch starts.
                        SpUtil.getInstance().putString("login_type", type);
                        LogUtil.e("LoginActivity", "thirdLogin---onSuccess");
                        // onLogin shows the loading dialog again, so it stays visible through the
                        // user info fetch.
                        onLogin(respBean.getAuthCode());
                    }
                });
    }

    private void thirdLogin(final String type, String openId, String nickname, String age, String avatarUrl, String user_vip_type) {
        RetrofitFactory.getLoginService().login(type, openId, nickname, age, avatarUrl, user_vip_type)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<LoginEntity>() {
                    @Override
                    public boolean onFail(String msg) {
                        LogUtil.e("LoginActivity", "thirdLogin----onFail");
                        LoadingUtil.hideLoadingDialog();
                        return true;
                    }

                    @Override
                    public void onSuccess(LoginEntity respBean) {
                        // Stores the provider, "wechat" from onLoginWXSuccess, before the VIP type
                        // and the user info fetch.
                        SpUtil.getInstance().putString("login_type", type);
                        LogUtil.e("LoginActivity", "thirdLogin---onSuccess");
                        if (respBean != null) {
                            // equalsIgnoreCase returns false for a null app type, so null or any
                            // unknown value falls to the else branch and stores Standard; only a
                            // match of the VVip value in any letter case stores VVip.
                            if (Type.UserVipType.Standard.getVal().equalsIgnoreCase(respBean.getAppType())) {
                                SpUtil.getInstance().putString("user_vip_type", Type.UserVipType.Standard.getVal());
                            } else if (Type.UserVipType.VVip.getVal().equalsIgnoreCase(respBean.getAppType())) {
                                SpUtil.getInstance().putString("user_vip_type", Type.UserVipType.VVip.getVal());
                            } else {
                                SpUtil.getInstance().putString("user_vip_type", Type.UserVipType.Standard.getVal());
                            }
                        }
                        onLogin(respBean.getAuthCode());
                    }
                });
    }

    @Subscriber(tag = "ON_REGISTER_SUCCESS")
    private void onRegisterSuccess(String data) {
        // Index 0 is the login tab, so a finished registration sends the user to log in.
        viewPager.setCurrentItem(0);
    }

    /**
     * The auth code of a log-in names the user: the user's info is fetched and saved, and saving
     * posts ON_GET_USER_INFO_SUCCESS.
     */
    @Subscriber(tag = "ON_LOGIN")
    private void onLogin(String authCode) {
        // Shown here because ON_LOGIN can reach this method without thirdLogin having shown the
        // dialog first.
        LoadingUtil.showLoadingDialog();
        LogUtil.e("LoginActivity", "onLogin");
        UserInfoHelper.saveUserInfoOf(authCode);
    }


    @Subscriber(tag = "ON_GET_USER_INFO_SUCCESS")
    private void onGetUserInfoSuccess(String data) {
        LoadingUtil.hideLoadingDialog();
        // finish removes the login screen, so Back from MainActivity does not return here.
        startActivity(MainActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mConnection != null) {
            unbindService(mConnection);
        }
        // Dismissing a dialog that is still showing before the activity goes away avoids a
        // leaked-window error.
        if (mRegistLoginStyleDialog != null && mRegistLoginStyleDialog.isShowing()) {
            mRegistLoginStyleDialog.dismiss();
        }
    }

    @Subscriber(tag = "TAG_LOGIN_STATUS")
    public void showLoginStatus(final boolean isSuccess) {
        // Both branches hide the loading dialog; only failure adds a toast.
        if (!isSuccess) {
            LoadingUtil.hideLoadingDialog();
            ToastUtil.toast(R.string.login_failed);
        } else {
            LoadingUtil.hideLoadingDialog();
        }
    }

    public RegistLoginStyleDialog getRegistLoginStyleDialog() {
        // Built lazily when initView has not made one; an instance built here has no style
        // callback, so choices in it do not change isUserVip.
        if (mRegistLoginStyleDialog == null) {
            mRegistLoginStyleDialog = new RegistLoginStyleDialog(this);
        }
        return mRegistLoginStyleDialog;
    }

    public boolean isUserVip() {
        return isUserVip;
    }

}
