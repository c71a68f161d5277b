/*
 * Stand-in for LibVLC (org.videolan.libvlc): the player is native code that cannot load on this
 * JVM host, so there is no decoder. The player accepts media and views and reports what it does,
 * as libvlc's events and in the log (tag "VLC"): play() opens the media's location and then plays
 * it (Opening, Buffering at 100, Playing, then a TimeChanged event every half second while it
 * plays), or, when the location can't be opened (no location, or a local file that isn't there),
 * ends in an EncounteredError event. Events are posted on the main looper to the event listener set at that
 * time. Nothing is decoded, so the length stays 0 and there is no video track.
 */
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayer {

    /** A player event; type is the libvlc event code. */
    public static class Event {
        public static final int Opening = 258;
        public static final int Buffering = 259;
        public static final int Playing = 260;
        public static final int Paused = 261;
        public static final int EndReached = 265;
        public static final int EncounteredError = 266;
        public static final int TimeChanged = 267;

        public final int type;
        private final long timeChanged;
        private final float buffering;

        Event(int type, long timeChanged, float buffering) {
            this.type = type;
            this.timeChanged = timeChanged;
            this.buffering = buffering;
        }

        /** Playback time in ms carried by a time-changed event; 0 for other events. */
        public long getTimeChanged() {
            return timeChanged;
        }

        /** Percent buffered carried by a buffering event; 0 for other events. */
        public float getBuffering() {
            return buffering;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private static final String TAG = "VLC";
    private static final long TICK_MS = 500;

    // Player states returned by getPlayerState.
    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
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
    private long time;
    private Timer ticker;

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

    /** Opens the media's location and plays it, or reports an error when it can't be opened. */
    public synchronized void play() {
        if (released || media == null || state == STATE_PLAYING) {
            return;
        }
        Uri uri = media.getUri();
        String path = uri == null ? null : uri.getScheme() == null || "file".equals(uri.getScheme()) ? uri.getPath() : null;
        if (uri == null || (path != null && !new File(path).exists())
                || (path == null && TextUtils.isEmpty(uri.getHost()))) {
            Log.e(TAG, "can't open " + uri);
            state = STATE_ERROR;
            post(Event.EncounteredError, 0);
            return;
        }
        Log.i(TAG, "playing " + uri);
        if (state != STATE_PAUSED) {
            post(Event.Opening, 0);
            // The media is opened whole before it plays, so it is reported fully buffered.
            post(Event.Buffering, 100);
        }
        state = STATE_PLAYING;
        post(Event.Playing, 0);
        ticker = new Timer("vlc-player", true);
        ticker.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                synchronized (MediaPlayer.this) {
                    time += TICK_MS;
                    post(Event.TimeChanged, time);
                }
            }
        }, TICK_MS, TICK_MS);
    }

    /** Posts an event; value is the percent of a buffering event, else the playback time. */
    private void post(final int type, final long value) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventListener listener = eventListener;
                if (!released && listener != null) {
                    listener.onEvent(new Event(type, type == Event.Buffering ? 0 : value, type == Event.Buffering ? value : 0));
                }
            }
        });
    }

    private void stopTicking() {
        if (ticker != null) {
            ticker.cancel();
            ticker = null;
        }
    }

    public synchronized void pause() {
        if (state == STATE_PLAYING) {
            stopTicking();
            state = STATE_PAUSED;
            post(Event.Paused, time);
        }
    }

    /**
     * Unlike LibVLC, which reports a Stopped event when playback stops, this stub posts no event
     * at all; it only cancels the ticker, marks the state stopped and resets the time to 0.
     */
    public synchronized void stop() {
        stopTicking();
        if (state != STATE_IDLE) {
            state = STATE_STOPPED;
        }
        time = 0;
    }

    public synchronized boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getPlayerState() {
        return state;
    }

    public synchronized long getTime() {
        return time;
    }

    public synchronized void setTime(long time) {
        this.time = time;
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

    /**
     * The scale is stored and never read, so it changes nothing here; in LibVLC it scales the
     * rendered video.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * The aspect ratio is likewise only stored, whereas LibVLC applies it to the video output.
     */
    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public Media.VideoTrack getCurrentVideoTrack() {
        return null;
    }

    public synchronized void release() {
        stopTicking();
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

        /**
         * The window size is only kept in fields; LibVLC uses it to lay out the video it renders.
         */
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
