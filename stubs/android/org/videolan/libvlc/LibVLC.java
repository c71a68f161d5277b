/*
 * Stand-in for LibVLC (org.videolan.libvlc): the player is native code that cannot load on this
 * JVM host, so there is no decoder. The library instance the players are made from; it keeps the
 * options it was given.
 */
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LibVLC {

    private final List<String> options;

    /** options may be null for the defaults. */
    public LibVLC(Context context, List<String> options) {
        this.options = options == null ? new ArrayList<String>() : new ArrayList<>(options);
    }
}
