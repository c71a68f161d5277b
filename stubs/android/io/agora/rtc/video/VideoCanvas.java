/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc): the engine is native code talking to Agora's
 * servers, neither of which exists on this host. Where one user's video would be drawn.
 */
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {

    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;

    public final View view;
    public final int renderMode;
    public final int uid;
    public final int mirrorMode;

    public VideoCanvas(View view, int renderMode, int uid) {
        this(view, renderMode, uid, 0);
    }

    public VideoCanvas(View view, int renderMode, int uid, int mirrorMode) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
        this.mirrorMode = mirrorMode;
    }
}
