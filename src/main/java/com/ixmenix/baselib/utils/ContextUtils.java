package com.ixmenix.baselib.utils;

import android.app.Application;

/**
 * Holds the Application so that helpers without a Context of their own can reach one.
 */
public class ContextUtils {

    private static Application app;

    /**
     * A later call replaces the held Application. SpUtil and FileUtils.getAppStorageFile rely on
     * it having run.
     */
    public static void init(Application application) {
        app = application;
    }

    /**
     * Returns null until init has run.
     */
    public static Application getApp() {
        return app;
    }
}
