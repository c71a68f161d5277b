/*
 * Plays a media URL through libVLC into a SurfaceView and resizes that view and its parent to fit
 * the video within a given window size. Callers build the player, attach views with setPlayView,
 * load with setSource and start with play; setSize supplies the window size. Both setSize and
 * libVLC's onNewVideoLayout feed updateVideoSurfaces, which reads the stored window and video
 * dimensions. Player events update the current and total time and are passed to MediaCallback, and
 * reaching the end reloads and replays the same path. onDestroy releases the player, after which
 * the instance cannot play.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.ixbebex.recorder2021.corelink.utils.LibVLCUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class HwVlcMediaPlayer implements IVLCVout.Callback,
        IVLCVout.OnNewVideoLayoutListener, SurfaceHolder.Callback, MediaPlayer.EventListener {
    private static final int SURFACE_BEST_FIT = 0;
    private static final int SURFACE_FIT_SCREEN = 1;
    private static final int SURFACE_FILL = 2;
    private static final int SURFACE_16_9 = 3;
    private static final int SURFACE_4_3 = 4;
    private static final int SURFACE_ORIGINAL = 5;
    /**
     * Static and defaulting to 0, so the layout mode is SURFACE_BEST_FIT unless assigned; it is
     * shared by all instances.
     */
    private static int CURRENT_SIZE;

    private String Tag=getClass().getSimpleName();
    private int mVideoHeight = 0;
    private int mVideoWidth = 0;
    private int mVideoVisibleHeight = 0;
    private int mVideoVisibleWidth = 0;
    private int mVideoSarNum = 0;
    private int mVideoSarDen = 0;

    private MediaPlayer mediaPlayer = null;
    private IVLCVout mIVLCVout = null;
    private SurfaceView sv_video = null;
    private SurfaceHolder sh_holder = null;
    private View parentView=null;

    private Context mContext = null;
    private LibVLC mLibVLC = null;
    private Media mMedia = null;

    private int width = 0;
    private int height = 0;
    private long currentTime = 0;//当前播放时间,毫秒
    private long totalTime = 0;//总时长
    private MediaCallback mMediaCallback = null;

    /**
     * Unit is milliseconds, filled from the player on every event.
     */
    private final int maxProgress = 1000;
    private String videoPath = "";
    private Runnable mRunnable = null;
    /**
     * Bound to the looper of the thread that creates the player, so posted layout updates run
     * there.
     */
    private final Handler mHandler = new Handler();


    public HwVlcMediaPlayer(Context context) {
        mContext = context;
        mLibVLC = LibVLCUtil.getLibVLC(null);
        mediaPlayer = new org.videolan.libvlc.MediaPlayer(mLibVLC);
        mediaPlayer.setEventListener(this);
        // Layout work is wrapped in a Runnable so setSize can post it and drop any pending copy.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                updateVideoSurfaces();
            }
        };
    }

    /**
     * 设置播放窗口
     *
     * @param sv_video
     * @param parentView
     */
    public void setPlayView(View parentView,SurfaceView sv_video) {
        if (sh_holder != null)
            sh_holder.removeCallback(this);
        if (sh_holder != null)
            sh_holder.removeCallback(this);
        // Old views are detached before the new surface is attached, since the same video output
        // is reused.
        mIVLCVout = mediaPlayer.getVLCVout();
        if(mIVLCVout!=null) {
            mIVLCVout.detachViews();
        }
        this.parentView=parentView;
        this.sv_video = sv_video;
        this.sh_holder = sv_video.getHolder();
        this.sh_holder.addCallback(this);
        this.sv_video.setKeepScreenOn(true);
        mIVLCVout.setVideoView(sv_video);
        mIVLCVout.attachViews(this);

    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Removing first keeps at most one layout update queued however often the size changes.
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
    }

    public void setSource(String url) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (mMedia != null) {
            mMedia.release();
        }
        videoPath = url;
        // Hardware decoding is requested with its second flag false; the local reference is
        // released once the player holds the media.
        mMedia = new Media(mLibVLC, Uri.parse(videoPath));
        mMedia.setHWDecoderEnabled(true, false);
        mediaPlayer.setMedia(mMedia);
        mMedia.release();
        mMedia = null;
    }

    public void play() {
        if (!mediaPlayer.isPlaying()){
            mediaPlayer.play();
        }
    }

    public void onPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void onStop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // Views are detached here, so setPlayView must be called again before video can be
            // shown after a stop.
            mIVLCVout.detachViews();
        }
    }

    public void onDestroy() {
        mHandler.removeCallbacks(mRunnable);
        if (sh_holder != null)
            sh_holder.removeCallback(this);
        mediaPlayer.stop();
        mIVLCVout.detachViews();
        mediaPlayer.setEventListener(null);
        mediaPlayer.release();
    }

    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout ivlcVout) {
    }

    @Override
    public void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        mVideoWidth = width;
        mVideoHeight = height;
        mVideoVisibleWidth = visibleWidth;
        mVideoVisibleHeight = visibleHeight;
        mVideoSarNum = sarNum;
        mVideoSarDen = sarDen;
        updateVideoSurfaces();
    }
    private void updateVideoSurfaces() {
        int sw = width;
        int sh = height;
        // sanity check
        if (sw * sh == 0) {
            LogUtil.E(Tag,"Invalid surface size");
            return;
        }
        mediaPlayer.getVLCVout().setWindowSize(sw, sh);

        ViewGroup.LayoutParams lp = sv_video.getLayoutParams();
        // Before the video size is known, both views fill their parents and libVLC does the
        // scaling through changeMediaPlayerLayout.
        if (mVideoWidth * mVideoHeight == 0) {
            lp.width = -1;
            lp.height = -1;
            sv_video.setLayoutParams(lp);
            ViewGroup.LayoutParams lp1 = parentView.getLayoutParams();
            lp1.width = -1;
            lp1.height = -1;
            parentView.setLayoutParams(lp1);
            changeMediaPlayerLayout(sw, sh);
            return;
        }
        if (lp.width == lp.height && lp.width== ViewGroup.LayoutParams.MATCH_PARENT) {
            mediaPlayer.setAspectRatio(null);
            mediaPlayer.setScale(0);
        }
        double dw = sw, dh = sh;
        final boolean isPortrait = mContext.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT;

        // Swaps the window dimensions when they disagree with the device orientation, for example
        // 1920x1080 in portrait is used as 1080 wide by 1920 high.
        if (sw > sh && isPortrait || sw < sh && !isPortrait) {
            dw = sh;
            dh = sw;
        }
        // compute the aspect ratio
        double ar, vw;
        // Equal sample ratio numbers mean square pixels, so the visible width is used as is.
        if (mVideoSarDen == mVideoSarNum) {
            vw = mVideoVisibleWidth;/* No indication about the density, assuming 1:1 1:1*/
            ar = (double)mVideoVisibleWidth / (double)mVideoVisibleHeight;
        } else {
            vw = mVideoVisibleWidth * (double)mVideoSarNum / mVideoSarDen;
            ar = vw / mVideoVisibleHeight;
        }
        // compute the display aspect ratio
        double dar = dw / dh;
        // Best fit example: window 1080x1920, visible video 1280x720 with square pixels gives ar
        // 1.78 and dar 0.56, so dh becomes 1080/1.78, about 608, and dw stays 1080.
        switch (CURRENT_SIZE) {
            case SURFACE_BEST_FIT:
                if (dar < ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
            case SURFACE_FIT_SCREEN:
                if (dar >= ar){
                    dh = dw / ar;/* horizontal */

                }else
                    dw = dh * ar;/* vertical */
                break;
            case SURFACE_FILL:
                break;
            case SURFACE_16_9:
                ar = 16.0 / 9.0;
                if (dar < ar){
                    dh = dw / ar;
                }else
                    dw = dh * ar;
                break;
            case SURFACE_4_3:
                ar = 4.0 / 3.0;
                if (dar < ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
            case SURFACE_ORIGINAL:
                dh = mVideoVisibleHeight;
                dw = vw;
                break;
        }
        // The surface is scaled from visible size back to full frame size, so any area outside the
        // visible region spills past the parent, whose size is the visible fit.
        lp.width = (int) Math.ceil(dw * mVideoWidth / mVideoVisibleWidth);
        lp.height = (int) Math.ceil(dh * mVideoHeight / mVideoVisibleHeight);
        sv_video.setLayoutParams(lp);

        ViewGroup.LayoutParams lp1 = parentView.getLayoutParams();
        lp1.width = (int) Math.floor(dw);
        lp1.height = (int) Math.floor(dh);
        parentView.setLayoutParams(lp1);

        sv_video.invalidate();
    }
    /**
     * Sets libVLC's own scale and aspect for the current mode when no video layout has been
     * reported yet.
     */
    private void changeMediaPlayerLayout(int displayW, int displayH) {
        int i = CURRENT_SIZE;
        if (i != SURFACE_BEST_FIT) {
            if (i == SURFACE_FIT_SCREEN || i == SURFACE_FILL) {
                Media.VideoTrack vtrack = mediaPlayer.getCurrentVideoTrack();
                if (vtrack == null)
                    return;
                final boolean videoSwapped = vtrack.orientation == Media.VideoTrack.Orientation.LeftBottom
                        || vtrack.orientation == Media.VideoTrack.Orientation.RightTop;
                if (CURRENT_SIZE == SURFACE_FIT_SCREEN) {
                    int videoW = vtrack.width;
                    int videoH = vtrack.height;

                    if (videoSwapped) {
                        int swap = videoW;
                        videoW = videoH;
                        videoH = swap;
                    }
                    // A non-square sample ratio widens or narrows the track width before the
                    // aspect ratio is computed.
                    if (vtrack.sarNum != vtrack.sarDen)
                        videoW = videoW * vtrack.sarNum / vtrack.sarDen;

                    float ar = videoW / (float) videoH;
                    float dar = displayW / (float) displayH;

                    float scale;
                    // Fit-screen example: video 1280x720 on a 1080x1920 display gives ar 1.78
                    // above dar 0.56, so scale is 1920/720, about 2.67, filling the height.
                    if (dar >= ar)
                        scale = displayW / (float) videoW; /* horizontal */
                    else
                        scale = displayH / (float) videoH; /* vertical */
                    mediaPlayer.setScale(scale);
                    mediaPlayer.setAspectRatio(null);
                } else {
                    mediaPlayer.setScale(0);
                    // Fill forces the display ratio as the aspect string, turned around when the
                    // track is rotated by a quarter turn.
                    mediaPlayer.setAspectRatio(!videoSwapped ? "" + displayW + ":" + displayH
                            : "" + displayH + ":" + displayW);
                }
            } else if (i == SURFACE_16_9) {
                mediaPlayer.setAspectRatio("16:9");
                mediaPlayer.setScale(0);
            } else if (i == SURFACE_4_3) {
                mediaPlayer.setAspectRatio("4:3");
                mediaPlayer.setScale(0);
            } else if (i == SURFACE_ORIGINAL) {
                mediaPlayer.setAspectRatio(null);
                mediaPlayer.setScale(1);
            }
        } else {
            mediaPlayer.setAspectRatio(null);
            mediaPlayer.setScale(0);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        // Time and length are refreshed on every event type, not only on time changes.
        currentTime = mediaPlayer.getTime();
        totalTime = mediaPlayer.getLength();

        switch (event.type) {
            case MediaPlayer.Event.EndReached:
                // Reloading the same path and playing again makes playback loop at the end.
                setSource(videoPath);//播放结束循环播放
                play();
                break;
        }
        if (mMediaCallback != null)
            mMediaCallback.onMedia(currentTime, totalTime, event);
    }
    /**
     * 进度变化0~1
     * @param percent
     */
    public void setProgressPercent(float percent){
        if(mediaPlayer!=null){
            long t=mediaPlayer.getLength();
            // percent runs from 0 to 1 and is multiplied by the length in milliseconds, so 0.5 on
            // a 60000 ms clip seeks to 30000.
            mediaPlayer.setTime((long)(t*percent));
        }
    }
    public void setCallback(MediaCallback mMediaCallback) {
        this.mMediaCallback = mMediaCallback;
    }


    public interface MediaCallback {
        void onMedia(long currentT, long total, MediaPlayer.Event event);
    }
}
