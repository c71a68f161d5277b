/*
 * Wraps one libVLC MediaPlayer and its Media, draws them on a full-size SurfaceView child, and
 * forwards player events to a single OnChangeListener. initPlayer releases any previous player,
 * builds a new one for the given Uri and attaches the surface. start, pausePlay, resumePlay,
 * seeking and sizing then act on that player, and each does nothing while there is none.
 * attachViewsReady records whether the surface is attached to the player's video output, so it is
 * never attached or detached twice. releasePlayer is the only place that frees the player and the
 * media.
 */
package com.ixbebex.recorder2021.corelink.page.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.LibVLCUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import java.io.File;

/**
 * Video view that plays one recording (a camera URL or a file on the phone) with libVLC and tells
 * an {@link OnChangeListener} about buffering, time, layout, play/pause and the end.
 */
public class PlayerView extends FrameLayout implements IVLCVout.OnNewVideoLayoutListener {

    /**
     * libVLC event codes not named by MediaPlayer.Event in every version.
     */
    private static final int EVENT_PLAYING = 260;
    private static final int EVENT_PAUSED = 261;

    public interface OnChangeListener {
        /**
         * buffer in percent; 100 when enough is buffered to play.
         */
        void onBuffer(float buffer);

        void onEnd();

        void onTimeChange(MediaPlayer.Event event);

        /**
         * The video size is known (the length too).
         */
        void onNewLayout();

        void onPlaying();

        void onPause();
    }

    /**
     * Added as the only child in the constructor and reused by every player; only its size
     * changes.
     */
    private final SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private Media media;
    private OnChangeListener onChangeListener;
    /**
     * Read only when a media is built, so a change takes effect from the next initPlayer on.
     */
    private int networkCache = 1500;
    private boolean attachViewsReady = false;
    /**
     * Width and height of the last reported video layout; 16 by 9 until one arrives. Their ratio
     * is what changeSurfaceSize(int) uses.
     */
    private int videoWidth = 16;
    private int videoHeight = 9;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * Network caching in ms for the media set next.
     */
    public void setNetWorkCache(int networkCache) {
        this.networkCache = networkCache;
    }

    /**
     * Plays a camera address (http/rtsp).
     */
    public void initPlayer(String url) {
        initPlayer(Uri.parse(url));
    }

    /**
     * Plays a file on the phone.
     */
    public void initPlayer(File file) {
        initPlayer(Uri.fromFile(file));
    }

    private void initPlayer(Uri uri) {
        // Any player already in use is stopped, detached and freed first, so the view never holds
        // two players.
        releasePlayer();
        // The player and the media are both built on this same LibVLC instance.
        LibVLC libVLC = LibVLCUtil.getLibVLC(null);
        mediaPlayer = new MediaPlayer(libVLC);
        mediaPlayer.setEventListener(this::onEvent);
        media = new Media(libVLC, uri);
        media.setHWDecoderEnabled(true, false);
        // With the default cache the option reads ":network-caching=1500".
        media.addOption(":network-caching=" + networkCache);
        mediaPlayer.setMedia(media);
        attachViews();
    }

    private void attachViews() {
        // The flag keeps the surface from being attached twice; releasePlayer and pausePlay(true)
        // clear it.
        if (mediaPlayer == null || attachViewsReady) {
            return;
        }
        IVLCVout vout = mediaPlayer.getVLCVout();
        vout.setVideoView(surfaceView);
        // Before the first layout pass the view has no size, so the window size is left to
        // onSizeChanged.
        if (getWidth() > 0 && getHeight() > 0) {
            vout.setWindowSize(getWidth(), getHeight());
        }
        vout.attachViews(this);
        attachViewsReady = true;
    }

    private void onEvent(MediaPlayer.Event event) {
        // With no listener every event is dropped, errors included, so no error toast appears
        // either.
        if (onChangeListener == null) {
            return;
        }
        switch (event.type) {
            case EVENT_PLAYING:
                onChangeListener.onPlaying();
                break;
            case EVENT_PAUSED:
                onChangeListener.onPause();
                break;
            case MediaPlayer.Event.Buffering:
                onChangeListener.onBuffer(event.getBuffering());
                break;
            case MediaPlayer.Event.TimeChanged:
                onChangeListener.onTimeChange(event);
                break;
            case MediaPlayer.Event.EndReached:
                onChangeListener.onEnd();
                break;
            // A playback error shows a toast and is reported to the listener as a pause.
            case MediaPlayer.Event.EncounteredError:
                ToastUtil.toast(R.string.video_play_error);
                onChangeListener.onPause();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight,
                                 int sarNum, int sarDen) {
        // A zero size keeps the previous ratio, so changeSurfaceSize(int) never divides by zero;
        // the listener is told either way.
        if (width > 0 && height > 0) {
            videoWidth = width;
            videoHeight = height;
        }
        if (onChangeListener != null) {
            onChangeListener.onNewLayout();
        }
    }

    /**
     * Plays from the current position (from the start after the end).
     */
    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        attachViews();
        mediaPlayer.play();
    }

    /**
     * Pauses; detach also lets go of the surface (the view leaves the screen or changes parent),
     * {@link #resumePlay()} takes it again.
     */
    public void pausePlay(boolean detach) {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // Detaching only when attached keeps the flag in step with the output; a later start or
        // resumePlay attaches again.
        if (detach && attachViewsReady) {
            mediaPlayer.getVLCVout().detachViews();
            attachViewsReady = false;
        }
    }

    /**
     * Takes the surface again after pausePlay(true); start() then goes on playing.
     */
    public void resumePlay() {
        attachViews();
    }

    public boolean isAttachViewsReady() {
        return attachViewsReady;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Position in ms.
     */
    public long getTime() {
        return mediaPlayer == null ? 0 : mediaPlayer.getTime();
    }

    public void setTime(long time) {
        if (mediaPlayer != null) {
            mediaPlayer.setTime(time);
        }
    }

    /**
     * Jumps to time ms (from the seek bar).
     */
    public void seek(long time) {
        setTime(time);
    }

    /**
     * Length in ms; 0 until the video is loaded.
     */
    public long getLength() {
        return mediaPlayer == null ? 0 : mediaPlayer.getLength();
    }

    /**
     * Gives the video width x height pixels, centred in this view.
     */
    public void changeSurfaceSize(int width, int height) {
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        params.width = width;
        params.height = height;
        surfaceView.setLayoutParams(params);
        if (mediaPlayer != null && width > 0 && height > 0) {
            mediaPlayer.getVLCVout().setWindowSize(width, height);
        }
    }

    /**
     * Gives the video width pixels and the height of its aspect ratio.
     */
    public void changeSurfaceSize(int width) {
        // The long product avoids int overflow; for width 1080 at the default 16:9 the height is
        // 1080 * 9 / 16 = 607 after integer division.
        changeSurfaceSize(width, (int) ((long) width * videoHeight / videoWidth));
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            // The listener is removed first, so no event raised while stopping reaches it during
            // teardown.
            mediaPlayer.setEventListener(null);
            mediaPlayer.stop();
            if (attachViewsReady) {
                mediaPlayer.getVLCVout().detachViews();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (media != null) {
            media.release();
            media = null;
        }
        attachViewsReady = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The output follows the view's size only while the surface is attached; an unattached
        // player gets its size when attachViews runs.
        if (mediaPlayer != null && attachViewsReady && w > 0 && h > 0) {
            mediaPlayer.getVLCVout().setWindowSize(w, h);
        }
    }
}
