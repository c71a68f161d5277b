/*
 * Stand-in for LibVLC (org.videolan.libvlc): the player is native code that cannot load on this
 * JVM host, so there is no decoder. The player accepts media and views, and play() ends in an
 * EncounteredError event, posted on the main looper to the event listener set at that time.
 * It never plays, so time and length stay 0 and there is no video track.
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {

    /** A player event; type is the libvlc event code. */
    public static class Event {
        public static final int Buffering = 259;
        public static final int EndReached = 265;
        public static final int EncounteredError = 266;
        public static final int TimeChanged = 267;

        public final int type;
        private final long timeChanged;

        Event(int type, long timeChanged) {
            this.type = type;
            this.timeChanged = timeChanged;
        }

        /** Playback time in ms carried by a time-changed event; 0 for other events. */
        public long getTimeChanged() {
            return timeChanged;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    // Player states returned by getPlayerState.
    private static final int STATE_IDLE = 0;
    private static final int STATE_STOPPED = 5;
    private static final int STATE_ERROR = 7;

    private final LibVLC libVLC;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Vout vout = new Vout();
    private EventListener eventListener;
    private Media media;
    private int state = STATE_IDLE;
    private int volume = 100;
    private float scale;
    private String aspectRatio;
    private boolean released;

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public void setEventListener(EventListener listener) {
        this.eventListener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public Media getMedia() {
        return media;
    }

    /** Without a decoder the attempt fails at once: an EncounteredError event follows. */
    public void play() {
        if (released || media == null) {
            return;
        }
        state = STATE_ERROR;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventListener listener = eventListener;
                if (!released && listener != null) {
                    listener.onEvent(new Event(Event.EncounteredError, 0));
                }
            }
        });
    }

    public void pause() {
    }

    public void stop() {
        if (state != STATE_IDLE) {
            state = STATE_STOPPED;
        }
    }

    public boolean isPlaying() {
        return false;
    }

    public int getPlayerState() {
        return state;
    }

    public long getTime() {
        return 0;
    }

    public void setTime(long time) {
    }

    public long getLength() {
        return 0;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public Media.VideoTrack getCurrentVideoTrack() {
        return null;
    }

    public void release() {
        released = true;
        eventListener = null;
        mainHandler.removeCallbacksAndMessages(null);
        vout.detachViews();
    }

    /** Keeps the views and callbacks; tells the callbacks when views are attached and detached. */
    private static final class Vout implements IVLCVout {

        private final List<Callback> callbacks = new ArrayList<>();
        private SurfaceView videoView;
        private Surface surface;
        private SurfaceHolder surfaceHolder;
        private OnNewVideoLayoutListener layoutListener;
        private boolean attached;
        private int windowWidth;
        private int windowHeight;

        @Override
        public void setVideoView(SurfaceView videoView) {
            this.videoView = videoView;
        }

        @Override
        public void setVideoSurface(Surface surface, SurfaceHolder surfaceHolder) {
            this.surface = surface;
            this.surfaceHolder = surfaceHolder;
        }

        @Override
        public void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener) {
            if (attached) {
                return;
            }
            layoutListener = onNewVideoLayoutListener;
            attached = true;
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onSurfacesCreated(this);
            }
        }

        @Override
        public void detachViews() {
            if (!attached) {
                return;
            }
            attached = false;
            layoutListener = null;
            videoView = null;
            surface = null;
            surfaceHolder = null;
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onSurfacesDestroyed(this);
            }
        }

        @Override
        public void setWindowSize(int width, int height) {
            windowWidth = width;
            windowHeight = height;
        }

        @Override
        public void addCallback(Callback callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }
    }
}
