package com.ixmenix.baselib.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, from the application's display metrics (the system's before
 * ContextUtils.init has run).
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        // Reads the current metrics, so width and height swap when the screen rotates.
        Resources resources = ContextUtils.getApp() != null
                ? ContextUtils.getApp().getResources() : Resources.getSystem();
        return resources.getDisplayMetrics();
    }
}
