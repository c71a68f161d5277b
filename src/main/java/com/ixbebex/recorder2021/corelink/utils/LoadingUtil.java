package com.ixbebex.recorder2021.corelink.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.ixmenix.baselib.utils.LoadingUtils;
import com.ixmenix.baselib.utils.StackManager;

/**
 * One loading dialog at a time, shown over the current activity; hide may be called any number
 * of times. Screens call both from their background tasks too: the dialog is shown and hidden on
 * the main thread whichever thread asks.
 */
public class LoadingUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Dialog loadingDialog;

    public static void showLoadingDialog() {
        // From another thread the call is reposted to the main thread and returns before the
        // dialog appears.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(LoadingUtil::showLoadingDialog);
            return;
        }
        Activity activity = StackManager.currentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A dialog owned by an earlier activity is dropped, and a new one is made for the current
        // activity.
        if (loadingDialog != null && loadingDialog.getOwnerActivity() != activity) {
            hideLoadingDialog();
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingUtils.createLoadingDialog(activity, false);
            loadingDialog.setOwnerActivity(activity);
        }
        // Repeated show calls while the dialog is up show it only once.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public static void hideLoadingDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(LoadingUtil::hideLoadingDialog);
            return;
        }
        if (loadingDialog != null) {
            Activity owner = loadingDialog.getOwnerActivity();
            // A dialog whose activity is destroyed is not dismissed, but it is still forgotten
            // below.
            if (loadingDialog.isShowing() && owner != null && !owner.isDestroyed()) {
                loadingDialog.dismiss();
            }
            // Cleared in every case, so the next show builds a new dialog.
            loadingDialog = null;
        }
    }
}
