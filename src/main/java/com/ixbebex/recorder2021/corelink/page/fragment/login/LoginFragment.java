/*
 * Phone-and-password login screen. Text changes on either field re-evaluate whether the login
 * button is enabled. A click on that button validates the phone, hashes the password and sends a
 * login request with a VIP type chosen from the host activity. The outcome is reported through
 * EventBus topics or toasts. The fields must be filled by findViews before initView,
 * afterTextChanged or login run.
 */
package com.ixbebex.recorder2021.corelink.page.fragment.login;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixmenix.baselib.utils.SpUtil;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.LoginEntity;
import com.ixbebex.recorder2021.corelink.page.activity.user.ForgetPasswordActivity;
import com.ixbebex.recorder2021.corelink.page.activity.user.LoginActivity;
import com.ixbebex.recorder2021.corelink.page.fragment.BaseFragment;
import com.ixbebex.recorder2021.corelink.page.widget.MultiFunctionEditText;
import com.ixbebex.recorder2021.corelink.utils.ConstantsUtils;
import com.ixbebex.recorder2021.corelink.utils.DpPxUtils;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitClient;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitFactory;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.SimpleSubscriber;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;

import org.simple.eventbus.EventBus;

/**
 * 登录
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, MultiFunctionEditText.OnEditTextChangeListener{

    private MultiFunctionEditText phoneEditText;
    private MultiFunctionEditText passwordEditText;
    private TextView loginTv;
    private TextView forgetPasswordTv;

    @Override
    protected int getContentViewId() {
        return R.layout.hz_login_fragment;
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        phoneEditText = rootView.findViewById(R.id.edit_text_phone);
        passwordEditText = rootView.findViewById(R.id.edit_text_password);
        loginTv = rootView.findViewById(R.id.tv_login);
        forgetPasswordTv = rootView.findViewById(R.id.tv_forget_password);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The phone field gets the text-change callback, so afterTextChanged can also fire for
        // phone edits and clear the password.
        phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER)
                .setDisplay(false, true)
                .setEditTextDrawable(R.mipmap.hz_sign_in_icon_phone, 0, 0, 0, DpPxUtils.dip2px(16.0f))
                .setOnEditTextChangeListener(this)
                .setEditTextHint(getString(R.string.input_phone));
        passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setDisplay(true, false)
                .setEditTextDrawable(R.mipmap.hz_sign_in_icon_password, 0, 0, 0, DpPxUtils.dip2px(16.0f))
                .setEditTextHint(getString(R.string.input_password))
                .setEditTextInhibitInputSpace()
                .setOnEditTextChangeListener(this);
        // The button starts disabled; afterTextChanged enables it only once both fields hold text.
        loginTv.setEnabled(false);
        loginTv.setOnClickListener(this);
        forgetPasswordTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_login:
                // The stored VIP type is cleared before login, so onSuccess writes a fresh value
                // only when the server returns a non-empty app type.
                UserInfoHelper.clearUserVIPType();
                if (getActivity() instanceof LoginActivity)
                    ((LoginActivity) getActivity()).openBoxNetwork();
                login();
                break;
            case R.id.tv_forget_password:
                startActivity(ForgetPasswordActivity.class);
                break;
            default:
        }
    }

    @Override
    public void afterTextChanged(MultiFunctionEditText editText, Editable s) {
        // The button state is recomputed on every edit of either field. For example, phone "138"
        // with password "abc" enables it, and deleting the phone disables it.
        if (!TextUtils.isEmpty(phoneEditText.getText()) && !TextUtils.isEmpty(passwordEditText.getText())){
            loginTv.setEnabled(true);
        }else {
            loginTv.setEnabled(false);
        }
        // Emptying the phone while a password remains also wipes the password, so a new number is
        // never sent with the old password.
        if (editText.getId() == phoneEditText.getId()){
            if (TextUtils.isEmpty(phoneEditText.getText()) && !TextUtils.isEmpty(passwordEditText.getText())){
                passwordEditText.setText("");
            }
        }
    }


    private void login() {
        final String userPhone = phoneEditText.getText();
        // A badly formed number stops here with a toast, before any loading dialog or request.
        if (!ConstantsUtils.isPhoneNumber(userPhone)){
            ToastUtil.toast(getString(R.string.phone_number_not_standard));
            return;
        }
        String password = passwordEditText.getText();
        // The password goes through ConstantsUtils.md5Encrypt before it leaves the device; the
        // typed text itself is not sent.
        password = ConstantsUtils.md5Encrypt(password);
        LoadingUtil.showLoadingDialog();
        // The type defaults to Standard. Only when hosted by LoginActivity does its isUserVip flag
        // pick VVip instead.
        String userType = Type.UserVipType.Standard.getVal();
        if (getActivity() instanceof LoginActivity)
            userType = ((LoginActivity) getActivity()).isUserVip() ? Type.UserVipType.VVip.getVal()
                    : Type.UserVipType.Standard.getVal();
        // The first argument "phone" is also what onSuccess stores under "login_type". compose
        // applies RetrofitClient's scheduler transformer before the subscriber's callbacks run.
        RetrofitFactory.getLoginService()
                .login("phone", userPhone, password, userType)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity loginEntity) {
                        LoadingUtil.hideLoadingDialog();
                        // Success needs both a successful base response and a non-null entity.
                        // Otherwise no login event is posted, and "TAG_LOGIN_STATUS" receives
                        // false instead.
                        if (getBaseResponse().isSuccess() && loginEntity  != null) {
                            SpUtil.getInstance().putString("login_type", "phone");
                            if (!TextUtils.isEmpty(loginEntity.getAppType()))
                                SpUtil.getInstance().putString("user_vip_type", loginEntity.getAppType());
                            // Listeners on the "ON_LOGIN" topic receive the auth code as the event
                            // payload.
                            EventBus.getDefault().post(loginEntity.getAuthCode(), "ON_LOGIN");
                        } else {
                            EventBus.getDefault().post(false, "TAG_LOGIN_STATUS");
                        }
                    }

                    @Override
                    public boolean onFail(String failText) {
                        LoadingUtil.hideLoadingDialog();
                        // The server's failure text is shown when present; otherwise the generic
                        // login_failed string is used.
                        if (!TextUtils.isEmpty(failText))
                            ToastUtil.toast(failText);
                        else
                            ToastUtil.toast(R.string.login_failed);
                        return true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The dialog and toast are touched only while the fragment is still
                        // attached.
                        if (!isDetached()) {
                            LoadingUtil.hideLoadingDialog();
                            ToastUtil.toast(R.string.login_failed);
                        }
                    }
                });
    }

    /**
     * Null checks let this run before findViews has assigned the fields, in which case it does
     * nothing.
     */
    public void clearInput(){
        if (phoneEditText != null){
            phoneEditText.setText("");
        }
        if (passwordEditText != null)
            passwordEditText.setText("");
    }

}
