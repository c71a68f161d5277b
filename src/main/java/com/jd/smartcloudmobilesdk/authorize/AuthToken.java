package com.jd.smartcloudmobilesdk.authorize;

/**
 * Token from the code exchange, parsed with Gson from the response's "result" JSON.
 */
public class AuthToken {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
