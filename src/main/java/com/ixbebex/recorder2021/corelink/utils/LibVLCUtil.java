package com.ixbebex.recorder2021.corelink.utils;

import com.ixbebex.recorder2021.corelink.MyApplication;

import org.videolan.libvlc.LibVLC;

import java.util.ArrayList;

/**
 * The app's one LibVLC instance, created on the first call with that call's options (null for
 * libVLC's defaults); later calls get the same instance whatever options they pass.
 */
public class LibVLCUtil {

    private static LibVLC libVLC;

    /**
     * Synchronized so two threads calling at once cannot create two LibVLC instances.
     */
    public static synchronized LibVLC getLibVLC(ArrayList<String> options) {
        if (libVLC == null) {
            // Built on the application context, so the instance does not hold on to any activity.
            libVLC = new LibVLC(MyApplication.getInstance(), options);
        }
        return libVLC;
    }
}
