/*
 * Lazy singleton, created through double-checked locking, that builds one default Gson and returns
 * that same object from every getGson call.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import com.google.gson.Gson;

/**
 * One shared Gson for the app's JSON parsing.
 */
public class GsonUtils {

    /**
     * Volatile, so a thread passing the unlocked first check never sees a half-built instance.
     */
    private static volatile GsonUtils instance;

    private final Gson gson = new Gson();

    private GsonUtils() {
    }

    public static GsonUtils getInstance() {
        if (instance == null) {
            synchronized (GsonUtils.class) {
                if (instance == null) {
                    instance = new GsonUtils();
                }
            }
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
