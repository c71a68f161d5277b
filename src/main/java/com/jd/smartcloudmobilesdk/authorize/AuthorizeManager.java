package com.jd.smartcloudmobilesdk.authorize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.utils.Constant;

import app.authorize.web.ManagerAuthCallback;
import app.authorize.web.SdkUtils;
import core.sdk.internal.api.ApiConfig;

/**
 * Account authorization in AuthorizeActivity: the cloud's authorize page is opened for this app
 * key; when it redirects to the app's redirect URL with a code, the code is swapped for a token
 * that goes to the caller's AuthTokenCallback.
 */
public class AuthorizeManager {

    private AuthorizeCallback authorizeCallback;

    /**
     * Opens the authorize page. redirectUrl is the URL registered for the app; a fresh state
     * value guards the answer.
     */
    public void authorize(Activity activity, String redirectUrl, AuthTokenCallback callback) {
        String state = SdkUtils.randomUuid();
        authorizeCallback = new ManagerAuthCallback(this, state, callback);
        Intent intent = new Intent(activity, AuthorizeActivity.class);
        intent.putExtra(AuthorizeActivity.EXTRA_URL, authorizeUrl(redirectUrl, state));
        intent.putExtra(AuthorizeActivity.EXTRA_REDIRECT_URL, redirectUrl);
        activity.startActivity(intent);
    }

    /**
     * The code and state from the redirect; each authorize call is answered once.
     */
    public void onAuthorizeResponse(String code, String state) {
        AuthorizeCallback callback = authorizeCallback;
        authorizeCallback = null;
        if (callback != null) {
            callback.onResponse(code, state);
        }
    }

    /**
     * The authorize page of the current cloud for this app key, redirect URL and state.
     */
    public static String authorizeUrl(String redirectUrl, String state) {
        return Uri.parse(Constant.getServerUrl() + ApiConfig.OAUTH_AUTHORIZE).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", AppManager.getInstance().getAppKey())
                .appendQueryParameter("redirect_uri", redirectUrl == null ? "" : redirectUrl)
                .appendQueryParameter("state", state)
                .build().toString();
    }

    public static class SingletonHolder {
        public static final AuthorizeManager INSTANCE = new AuthorizeManager();
    }
}
