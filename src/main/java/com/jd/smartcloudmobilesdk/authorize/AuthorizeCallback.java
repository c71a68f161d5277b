package com.jd.smartcloudmobilesdk.authorize;

/**
 * The authorize page redirected back with an authorization code and the state sent with it.
 */
public interface AuthorizeCallback {

    void onResponse(String code, String state);
}
