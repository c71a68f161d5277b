package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import android.graphics.Bitmap;

/**
 * A frame to take from a video: the second it sits at, and the scaled picture once taken (null
 * when decoding failed).
 */
public class VideoFrameEntity {
    private int time;
    private Bitmap bitmap;

    public int getTime() {
        return time;
    }

    /**
     * The bitmap is also null before this is called, so null alone does not tell a pending frame
     * from a failed one.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
