/*
 * Reads the status bar height from the platform's dimension resource. It sets a view's top margin
 * or top padding to that height plus an extra pixel amount. Both setters replace the top value
 * rather than add to it, so repeated calls do not stack.
 */
package com.ixmenix.baselib.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps content clear of a see-through status bar by adding its height to a view's top margin
 * or top padding.
 */
public class StateBarUtils {

    private static int getStatusBarHeight(Activity activity) {
        // An id of 0 means the platform has no such resource, and the height is then taken as 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static void setStatusBarMargin(Activity activity, View view, int extraMarginTop) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Views whose layout params carry no margins are left unchanged.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = getStatusBarHeight(activity) + extraMarginTop;
            // Setting the params again makes the view lay out with the new margin.
            view.setLayoutParams(params);
        }
    }

    public static void setStatusBarPadding(Activity activity, View view, int extraPaddingTop) {
        view.setPadding(view.getPaddingLeft(), getStatusBarHeight(activity) + extraPaddingTop,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
