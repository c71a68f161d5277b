package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

/**
 * Loader of single pictures (file thumbnails). The app only declares fields of its callback type
 * and never loads through it, so the callback carries no methods.
 */
public class SingleImageLoader {

    /**
     * This class is never instantiated; it only holds ImageLoaderCallback.
     */
    private SingleImageLoader() {
    }

    public interface ImageLoaderCallback {
    }
}
