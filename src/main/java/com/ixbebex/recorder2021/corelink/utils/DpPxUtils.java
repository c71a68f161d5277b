package com.ixbebex.recorder2021.corelink.utils;

import android.content.res.Resources;

import java.util.Locale;

/**
 * Unit conversions for layout and display.
 */
public class DpPxUtils {

    /**
     * dp to pixels at the screen density, rounded.
     */
    public static int dip2px(float dpValue) {
        // Uses the system screen density, not the app's resources.
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values half up. For example, 1.5 dp at density 3 is 4.5 +
        // 0.5, giving 5.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Byte count as text with one unit: "512B", "1.50KB", "20.00MB", "1.20GB".
     */
    public static String formatFileSize(long size) {
        // Units step by 1024, so 1536 gives "1.50KB". Locale.US keeps "." as the decimal
        // separator.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }
}
