package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import android.util.Log;

/**
 * Error-level log lines of the hz screens.
 */
public class LogUtil {

    public static void E(String tag, String msg) {
        // Log rejects a null message, so null is written as the text "null".
        Log.e(tag, msg == null ? "null" : msg);
    }
}
