package com.ixbebex.recorder2021.corelink.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.MyApplication;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.page.activity.user.LoginActivity;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitClient;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitFactory;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.SimpleSubscriber;
import com.ixmenix.baselib.user.UserManager;
import com.ixmenix.baselib.utils.SpUtil;

import org.simple.eventbus.EventBus;

/**
 * The logged-in user, kept as JSON in the app's preferences under "loginInfo" (the key the login
 * screens write); a user is logged in while an entry with an id is stored.
 */
public class UserInfoHelper {

    private static final String KEY_LOGIN_INFO = "loginInfo";

    public static boolean isLogin() {
        UserEntity user = getLoginUserInfo();
        // A stored user with an empty id counts as logged out.
        return user != null && !TextUtils.isEmpty(user.getId());
    }

    /**
     * The stored user, or null when nobody is logged in.
     */
    public static UserEntity getLoginUserInfo() {
        String json = SpUtil.getInstance().getString(KEY_LOGIN_INFO, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, UserEntity.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Stores the user, and the user's id under "userKeyId" (read by the screens that ask by it),
     * without telling anyone.
     */
    public static void saveOnlyUserInfo(UserEntity user) {
        // A null user writes "" under both keys, so isLogin is false afterwards.
        SpUtil.getInstance().putString(KEY_LOGIN_INFO, user == null ? "" : new Gson().toJson(user));
        SpUtil.getInstance().putString("userKeyId", user == null ? "" : user.getId());
    }

    /**
     * Stores the user and posts it, as JSON, under ON_GET_USER_INFO_SUCCESS.
     */
    public static void saveUserInfo(UserEntity user) {
        saveOnlyUserInfo(user);
        // Posted after saving, so listeners that read the stored user see the new one.
        EventBus.getDefault().post(new Gson().toJson(user), EventBusTag.ON_GET_USER_INFO_SUCCESS);
    }

    /**
     * The auth code of a log-in names the user: the user's info is fetched and saved, and saving
     * posts ON_GET_USER_INFO_SUCCESS; a failure hides the loading dialog and says so.
     */
    public static void saveUserInfoOf(String authCode) {
        RetrofitFactory.getLoginService().getUserInfoById(authCode)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<UserEntity>() {
                    @Override
                    public void onSuccess(UserEntity user) {
                        saveUserInfo(user);
                    }

                    @Override
                    public boolean onFail(String msg) {
                        // Only the failure path hides the loading dialog here.
                        LoadingUtil.hideLoadingDialog();
                        ToastUtil.toast(R.string.login_failed);
                        return true;
                    }
                });
    }

    public static void clearUserVIPType() {
        SpUtil.getInstance().putString("user_vip_type", "");
    }

    /**
     * Forgets the user and the token and opens the log-in screen from the given context.
     */
    public static void logout(Context context) {
        // The login is cleared before the log-in screen starts, so that screen finds nobody logged
        // in.
        clearLogin();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets this start from a non-activity context, such as the application context
        // from logoutByService. CLEAR_TASK removes the old screens, so Back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Logout asked for by the background service (the account expired): as logout, from the
     * application context.
     */
    public static void logoutByService() {
        logout(MyApplication.getInstance());
    }

    private static void clearLogin() {
        SpUtil.getInstance().putString(KEY_LOGIN_INFO, "");
        SpUtil.getInstance().putString("userKeyId", "");
        clearUserVIPType();
        // Stored keys are cleared first, then the base library's user manager.
        UserManager.getInstance().logout();
    }
}
