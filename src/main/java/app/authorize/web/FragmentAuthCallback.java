/*
 * Connects a fragment redirect to the token exchange. The state fixed at construction, plus the
 * code and state returned by the redirect, are passed with the caller's AuthTokenCallback to
 * SdkUtils.exchangeAuthCode.
 */
package app.authorize.web;

import com.jd.smartcloudmobilesdk.authorize.AuthTokenCallback;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeCallback;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeFragment;

public class FragmentAuthCallback implements AuthorizeCallback {

    public final AuthTokenCallback callback;
    public final String state;

    public FragmentAuthCallback(AuthorizeFragment fragment, String state, AuthTokenCallback callback) {
        this.state = state;
        this.callback = callback;
    }

    @Override
    public void onResponse(String code, String state) {
        SdkUtils.exchangeAuthCode(this.state, code, state, callback);
    }
}
