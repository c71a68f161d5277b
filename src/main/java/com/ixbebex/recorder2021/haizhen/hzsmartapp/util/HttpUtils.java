package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import android.util.Log;

import org.simple.eventbus.EventBus;

/**
 * Reactions to HTTP status codes of backend replies that were not 200.
 */
public class HttpUtils {

    private static final String TAG = "HttpUtils";

    /**
     * Status of a request whose login is no longer accepted.
     */
    private static final int CODE_UNAUTHORIZED = 401;

    private static final HttpUtils INSTANCE = new HttpUtils();

    private HttpUtils() {
    }

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    /**
     * A 401 posts false under TAG_USER_ACCOUNT_RELOGIN (the account must log in again); every other
     * status is logged.
     */
    public void dealWithResponeCode(int code) {
        if (code == CODE_UNAUTHORIZED) {
            // Only subscribers registered under this exact tag receive the event, and false is the
            // value they get.
            EventBus.getDefault().post(false, "TAG_USER_ACCOUNT_RELOGIN");
        } else {
            // Other codes get no user-facing reaction; they are only logged.
            Log.e(TAG, "response code " + code);
        }
    }
}
