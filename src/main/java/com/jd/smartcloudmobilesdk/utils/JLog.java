package com.jd.smartcloudmobilesdk.utils;

import android.util.Log;

/**
 * SDK log; prints through android.util.Log only while debug is on (JDSmartSDK.setDebug).
 */
public class JLog {

    /**
     * Static and shared by every caller. Nothing prints until it is set to true.
     */
    public static boolean debug = false;

    /**
     * Info-level message.
     */
    public static void log(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null message into "null", because android.util.Log rejects a
            // null message.
            Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * Verbose trace of SDK steps, such as command strings and request parameters.
     */
    public static void o(String tag, String msg) {
        if (debug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
