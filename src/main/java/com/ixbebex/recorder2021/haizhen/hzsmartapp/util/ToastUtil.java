/*
 * Shows short toasts from a string resource. One shared instance remembers the last toast, so each
 * new one can cancel it first.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; a new toast replaces the one still showing.
 */
public class ToastUtil {

    private static final ToastUtil INSTANCE = new ToastUtil();

    private Toast lastToast = null;

    private ToastUtil() {
    }

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        if (lastToast != null) {
            lastToast.cancel();
        }
        // The application context is used, so the remembered toast never holds the caller's
        // activity.
        lastToast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        lastToast.show();
    }
}
