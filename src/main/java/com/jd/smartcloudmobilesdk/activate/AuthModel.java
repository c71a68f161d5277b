package com.jd.smartcloudmobilesdk.activate;

/**
 * User authorisation handed to a device on activation (Gson).
 */
public class AuthModel {

    private long expire_in;
    private String access_token;
    private String refresh_token;
    private String token_type;

    public long getExpire_in() {
        return expire_in;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getToken_type() {
        return token_type;
    }
}
