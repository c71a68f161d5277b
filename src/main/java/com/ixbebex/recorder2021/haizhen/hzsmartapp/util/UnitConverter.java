/*
 * Converts between dp, sp and pixels using the Context's display metrics. Each float method scales
 * by density for dp, or by scaledDensity for sp. Each int overload rounds the float result.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class UnitConverter {
    public UnitConverter() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float dpToPx(Context context, float value) {
        return value * getDisplayMetrics(context).density;
    }

    public static int dpToPx(Context context, int value) {
        // Adds 0.5 before truncating, which rounds halves up for non-negative values. 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28. Negative results round toward zero instead.
        return (int)(dpToPx(context, (float)value) + 0.5F);
    }

    public static float pxToDp(Context context, float value) {
        return value / getDisplayMetrics(context).density;
    }

    public static int pxToDp(Context context, int value) {
        return (int)(pxToDp(context, (float)value) + 0.5F);
    }

    public static float spToPx(Context context, float value) {
        // scaledDensity includes the user's font-size setting, so sp sizes follow it and dp sizes
        // do not.
        return value * getDisplayMetrics(context).scaledDensity;
    }

    public static int spToPx(Context context, int value) {
        return (int)(spToPx(context, (float)value) + 0.5F);
    }

    public static float pxToSp(Context context, float value) {
        return value / getDisplayMetrics(context).scaledDensity;
    }

    public static int pxToSp(Context context, int value) {
        return (int)(pxToSp(context, (float)value) + 0.5F);
    }
}
