package com.ixbebex.recorder2021.corelink.utils;

import android.app.Activity;
import android.app.Dialog;

import com.ixmenix.baselib.utils.LoadingUtils;
import com.ixmenix.baselib.utils.StackManager;

/**
 * One loading dialog at a time, shown over the current activity; hide may be called any number
 * of times.
 */
public class LoadingUtil {

    private static Dialog loadingDialog;

    public static void showLoadingDialog() {
        Activity activity = StackManager.currentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.getOwnerActivity() != activity) {
            hideLoadingDialog();
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingUtils.createLoadingDialog(activity, false);
            loadingDialog.setOwnerActivity(activity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public static void hideLoadingDialog() {
        if (loadingDialog != null) {
            Activity owner = loadingDialog.getOwnerActivity();
            if (loadingDialog.isShowing() && owner != null && !owner.isDestroyed()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }
}
