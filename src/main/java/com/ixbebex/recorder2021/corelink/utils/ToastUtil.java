package com.ixbebex.recorder2021.corelink.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixbebex.recorder2021.corelink.MyApplication;

/**
 * Toasts on the application context, shown on the main thread whichever thread asks; a new toast
 * replaces the one still showing.
 */
public class ToastUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Toast lastToast;

    public static void toast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void toast(int resId) {
        // The string is resolved on the calling thread, and only the showing moves to the main
        // thread.
        toast(MyApplication.getInstance().getString(resId));
    }

    /**
     * duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void toast(int resId, int duration) {
        show(MyApplication.getInstance().getString(resId), duration);
    }

    private static void show(String msg, int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Reposted to the main thread with the same text and duration.
            mainHandler.post(() -> show(msg, duration));
            return;
        }
        // The previous toast is cancelled, so quick messages do not queue up behind each other.
        if (lastToast != null) {
            lastToast.cancel();
        }
        // Uses the application context, so a toast shown from a closing screen does not hold that
        // activity.
        lastToast = Toast.makeText(MyApplication.getInstance(), msg, duration);
        lastToast.show();
    }
}
