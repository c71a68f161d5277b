package com.ixbebex.recorder2021.corelink.utils;

import android.widget.Toast;

import com.ixbebex.recorder2021.corelink.MyApplication;

/**
 * Short toasts on the application context; a new toast replaces the one still showing.
 */
public class ToastUtil {

    private static Toast lastToast;

    public static void toast(String msg) {
        if (lastToast != null) {
            lastToast.cancel();
        }
        lastToast = Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        lastToast.show();
    }

    public static void toast(int resId) {
        toast(MyApplication.getInstance().getString(resId));
    }
}
