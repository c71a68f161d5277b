package com.ixbebex.recorder2021.corelink.utils;

import android.app.Activity;

import com.ixmenix.baselib.utils.StackManager;

/**
 * Access to the app's open activities (the stack the base activities keep in StackManager).
 */
public class AppManager {

    /**
     * Created eagerly and holds no state. Every call goes to StackManager.
     */
    private static final AppManager INSTANCE = new AppManager();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    /**
     * The activity created last that is still open, or null when none is.
     */
    public Activity currentActivity() {
        return StackManager.currentActivity();
    }
}
