/*
 * Builds a full-size SurfaceView child in the constructor and hands it, with this layout, to an
 * HwVlcMediaPlayer, then maps the player's events onto an optional VideoCallback. playUri sets the
 * source before starting playback. Each size change of the layout is pushed to the player, and
 * detaching from the window destroys the player.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import org.videolan.libvlc.MediaPlayer;

/**
 * A video surface played by libVLC through HwVlcMediaPlayer; player events are passed on to a
 * VideoCallback.
 */
public class ExVlcVideoPlayer extends FrameLayout {

    private final HwVlcMediaPlayer player;
    private VideoCallback videoCallback;

    public ExVlcVideoPlayer(Context context) {
        this(context, null);
    }

    public ExVlcVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player = new HwVlcMediaPlayer(context);
        player.setPlayView(this, surfaceView);
        // The field is read at each event, so setVideoCallback may be called before or after
        // playback starts; while it is null, events are dropped.
        player.setCallback((currentT, total, event) -> {
            if (videoCallback == null) {
                return;
            }
            switch (event.type) {
                case MediaPlayer.Event.EndReached:
                    videoCallback.onVideoFinish();
                    break;
                case MediaPlayer.Event.EncounteredError:
                    videoCallback.onVideoError();
                    break;
                case MediaPlayer.Event.Buffering:
                    videoCallback.onVideoBuffering();
                    break;
                // Only this case uses the position values, passing the current time and the total
                // as the player reports them; other event types are ignored.
                case MediaPlayer.Event.TimeChanged:
                    videoCallback.onTimeChange(currentT, total);
                    break;
                default:
                    break;
            }
        });
    }

    public void setVideoCallback(VideoCallback callback) {
        this.videoCallback = callback;
    }

    public void playUri(String uri) {
        player.setSource(uri);
        player.play();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the player's output size equal to this layout each time the layout is resized.
        player.setSize(w, h);
    }

    @Override
    protected void onDetachedFromWindow() {
        player.onDestroy();
        super.onDetachedFromWindow();
    }
}
