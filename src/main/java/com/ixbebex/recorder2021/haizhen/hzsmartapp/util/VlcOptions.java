/*
 * Supplies one shared, fixed list of command-line options used to create LibVLC. The list is built
 * once on first access.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import java.util.ArrayList;

/**
 * Libvlc配置管理类
 */
public class VlcOptions {
    private static VlcOptions instance;
    private ArrayList<String> list = null;

    private VlcOptions() {
        list = new ArrayList<>();

        list.add("--no-audio-time-stretch");
        list.add("--audio-resampler");
        list.add("--aout=opensles");
        list.add("--audio-time-stretch");

        // 300 ms of network buffering trades startup and playback latency against robustness to
        // jitter.
        list.add("--network-caching=300");
        list.add("--clock-jitter=300");

        // Turns on verbose libVLC logging.
        list.add("-vvv");
    };

    public static VlcOptions getInstance() {
        if (instance == null) {
            instance = new VlcOptions();
        }
        return instance;
    }

    /**
     * Returns the shared list itself, so changes made by a caller persist for later callers.
     */
    public ArrayList<String> getOptions() {
        return list;
    }
}
