/*
 * Turns the token-exchange response into an AuthToken for the caller's AuthTokenCallback. Success
 * requires the nested object under the exchange key with code 0. Its result string is parsed by
 * Gson, handed to the callback, and then passed to SdkUtils.requestAuthToken. Any other response
 * shape, a parse exception, or a request failure reaches onFailure instead.
 */
package app.authorize.web;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.authorize.AuthToken;
import com.jd.smartcloudmobilesdk.authorize.AuthTokenCallback;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import org.json.JSONObject;

import app.common.util.log.LogUtil;

public final class TokenExchangeCallback extends ResponseCallback {

    public final AuthTokenCallback callback;

    public TokenExchangeCallback(AuthTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        LogUtil.debug("getAccessToken onSuccess response = ", response);
        try {
            JSONObject data = new JSONObject(response);
            JSONObject tokenObj = data.optJSONObject("jingdong_smart_api_auth_codeExchangeToken_response");
            // optInt gives 0 when code is missing, so an object without a code takes the success
            // branch.
            if (null != tokenObj && tokenObj.optInt("code") == 0) {
                String jsonToken = tokenObj.optString("result");
                AuthToken authToken = new Gson().fromJson(jsonToken, AuthToken.class);
                if (null != callback && null != authToken) {
                    callback.onSuccess(authToken);
                }
                // Runs whether or not the callback was notified. Any exception thrown here or in
                // callback.onSuccess is caught below, which also reports onFailure.
                SdkUtils.requestAuthToken(jsonToken);
            } else if (null != callback) {
                callback.onFailure(response);
            }
        } catch (Exception e) {
            // Malformed JSON is printed and reported to the caller as a failure with the raw response.
            e.printStackTrace();
            if (null != callback) {
                callback.onFailure(response);
            }
        }
    }

    @Override
    public void onFailure(String error) {
        LogUtil.debug("getAccessToken onFailure response = ", error);
        if (null != callback) {
            callback.onFailure(error);
        }
    }
}
