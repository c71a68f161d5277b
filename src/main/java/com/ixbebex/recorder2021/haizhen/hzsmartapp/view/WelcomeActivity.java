/*
 * Splash screen that plays a welcome video full screen, then opens the main screen for a logged-in
 * user or the login screen otherwise. onCreate sets up the window, takes transient audio focus and
 * wires the prepared, completion and error listeners. onStart starts or resumes playback and
 * onPause pauses it. Completion and error both lead to the same navigation and finish this
 * activity, and onDestroy gives the audio focus back.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.page.activity.user.LoginActivity;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HZVideoView;

/**
 * 欢迎页
 */

public class WelcomeActivity extends BaseActivity {

    private HZVideoView vv_welcome = null;//视频控件
    private Intent mIntent = null;//意图
    private boolean isfirst = false;


    /**
     * The listener ignores focus changes, but it must be kept: abandonAudioFocus in onDestroy
     * releases the request by this same object.
     */
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = null; //焦点监听
    private AudioManager audioManager = null;//音频管理

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this,true);
        onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //请求音频焦点(AUDIOFOCUS_GAIN_TRANSIENT)
        audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        vv_welcome = (HZVideoView) findViewById(R.id.vv_welcome_video);
        vv_welcome.setVideoURI(Uri.parse("android.resource://"));

        vv_welcome.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once the player is ready, the video is scaled to fill the view, with its edges
                // cropped as needed.
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            }
        });

        vv_welcome.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Playback finished, so the next screen is chosen from the login state. finish()
                // keeps back from returning to the splash.
                if (UserInfoHelper.isLogin()) {
                    mIntent = new Intent(WelcomeActivity.this, MainActivity.class);
                } else {
                    mIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
                }
                startActivity(mIntent);
                finish();
            }
        });

        vv_welcome.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, and navigation happens only once.
                if (UserInfoHelper.isLogin()) {
                    mIntent = new Intent(WelcomeActivity.this, MainActivity.class);
                } else {
                    mIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
                }
                startActivity(mIntent);
                finish();
                return true;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, after onPause paused playback. resume() is used
        // when the view still reports playing; otherwise start() begins or continues the video.
        if (vv_welcome.isPlaying()) {
            vv_welcome.resume();
        } else {
            vv_welcome.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        vv_welcome.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (vv_welcome != null) {
            vv_welcome.clearFocus();
        }
        if (audioManager != null && onAudioFocusChangeListener != null) {//释放掉音频焦点，否则影响其他应用
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
    }
}
