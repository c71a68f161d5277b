/*
 * Keeps one LibVLC instance for the app. It is created on first access from the application
 * context and the shared VlcOptions list.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import com.ixbebex.recorder2021.corelink.MyApplication;

import org.videolan.libvlc.LibVLC;

/**
 * Libvlc管理类
 *
 */
public class VlcUtils {
    private static VlcUtils instance;
    private LibVLC mLibVLC = null;

    private VlcUtils() {
        // Options are read once here, so changes to the VlcOptions list afterwards do not affect
        // this instance.
        mLibVLC = new LibVLC(MyApplication.getInstance(),VlcOptions.getInstance().getOptions());
    }

    public static VlcUtils getInstance() {
        if (instance == null) {
            instance = new VlcUtils();
        }
        return instance;
    }

    public synchronized LibVLC getLibVLC(){
        return mLibVLC;
    }
}
