package com.ixbebex.recorder2021.corelink.utils;

import android.util.Log;

/**
 * Error-level log lines of the corelink screens; without a tag, TAG is used.
 */
public class LogUtil {

    private static final String TAG = "Recorder2021";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // A null message is logged as the text "null".
        Log.e(tag, msg == null ? "null" : msg);
    }
}
