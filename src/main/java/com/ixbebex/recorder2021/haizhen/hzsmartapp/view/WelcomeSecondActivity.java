/*
 * Alternative splash screen that plays a video through ExVlcVideoPlayer. When the player reports
 * that it finished or failed, it opens the main screen for a logged-in user or the login screen
 * otherwise, then finishes. initView must run before initData, because initData uses the player
 * view that initView looks up.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.page.activity.user.LoginActivity;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.ExVlcVideoPlayer;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.VideoCallback;

/**
 * 欢迎页
 */

public class WelcomeSecondActivity extends BaseActivity {

    private ExVlcVideoPlayer evp_player = null;
    /**
     * Source handed to playUri in initData; nothing in this class assigns it again.
     */
    private String path = "";
    private Intent mIntent = null;//意图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_second_layout);
        initView();
        initData();
    }

    private void initView() {
        evp_player = (ExVlcVideoPlayer) findViewById(R.id.evp_play_video);
    }

    private void initData() {

        // The callback is registered before playUri, so a finish or error raised by playback
        // reaches it.
        evp_player.setVideoCallback(new VideoCallback() {
            @Override
            public void onVideoFinish() {
                // The base callback runs its own handling before navigation.
                super.onVideoFinish();
                if (UserInfoHelper.isLogin()) {
                    mIntent = new Intent(WelcomeSecondActivity.this, MainActivity.class);
                } else {
                    mIntent = new Intent(WelcomeSecondActivity.this, LoginActivity.class);
                }
                startActivity(mIntent);
                finish();
            }

            @Override
            public void onVideoError() {
                // An error leads to the same screen choice as a normal finish, so a failed video
                // does not leave the user on this screen.
                super.onVideoError();
                if (UserInfoHelper.isLogin()) {
                    mIntent = new Intent(WelcomeSecondActivity.this, MainActivity.class);
                } else {
                    mIntent = new Intent(WelcomeSecondActivity.this, LoginActivity.class);
                }
                startActivity(mIntent);
                finish();
            }
        });
        evp_player.playUri(path);
    }

}
