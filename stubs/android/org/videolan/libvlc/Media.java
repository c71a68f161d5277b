/*
 * Stand-in for LibVLC (org.videolan.libvlc): the player is native code that cannot load on this
 * JVM host, so there is no decoder. A media item: a location and its per-item options.
 */
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Media {

    /** Description of a video track. The stand-in never has one, as nothing is decoded. */
    public static class VideoTrack {

        public static final class Orientation {
            public static final int TopLeft = 0;
            /**
             * LibVLC numbers LeftBottom 5 and RightTop 6; here they are 1 and 2.
             */
            public static final int LeftBottom = 1;
            public static final int RightTop = 2;

            private Orientation() {
            }
        }

        public int width;
        public int height;
        public int sarNum;
        public int sarDen;
        public int orientation = Orientation.TopLeft;
    }

    private final LibVLC libVLC;
    private final Uri uri;
    private final List<String> options = new ArrayList<>();
    private boolean hardwareDecoder;
    private boolean released;

    public Media(LibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    /** The location it was made with. */
    public Uri getUri() {
        return uri;
    }

    public void addOption(String option) {
        options.add(option);
    }

    /** force is recorded with the choice; nothing decodes here either way. */
    public void setHWDecoderEnabled(boolean enabled, boolean force) {
        hardwareDecoder = enabled;
    }

    public void release() {
        released = true;
    }
}
