/*
 * Reads and writes strings and booleans in one private preferences file, through a lazily created
 * singleton. Every access fetches the file through ContextUtils.getApp. ContextUtils.init must
 * therefore have run first, or sp() throws NullPointerException.
 */
package com.ixmenix.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file; values persist until they are overwritten or the app's
 * data is cleared.
 */
public class SpUtil {

    private static final String SP_NAME = "app_sp";

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation runs
     * once, so only one instance is ever made.
     */
    private static class Holder {
        private static final SpUtil INSTANCE = new SpUtil();
    }

    public static SpUtil getInstance() {
        return Holder.INSTANCE;
    }

    private SharedPreferences sp() {
        return ContextUtils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key reads as an empty string, not null.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously, but later reads in this process see the new value
        // at once.
        sp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
