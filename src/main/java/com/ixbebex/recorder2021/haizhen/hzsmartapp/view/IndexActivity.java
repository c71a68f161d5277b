/*
 * Shows a splash screen that fades an image from fully visible to transparent over two seconds,
 * then runs a one-second timer. When that timer ends, it opens the main screen for a logged-in
 * user or the login screen otherwise, and finishes itself. The two animators are chained through
 * update listeners: the fade's last frame starts the timer, and the timer's last frame does the
 * navigation. onDestroy cancels every animator that exists so that no listener fires after the
 * activity is gone.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.page.activity.user.LoginActivity;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;

@Deprecated
public class IndexActivity extends BaseActivity {
    private ImageView iv_page1 = null;
    private ImageView iv_page2 = null;

    private ValueAnimator mValAnimator1 = null;
    private ValueAnimator mValAnimator2 = null;
    private ValueAnimator mValAnimator3 = null;
    private Intent mIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        init();
    }

    private void init() {
        iv_page2 = findViewById(R.id.iv_index_page1);
        iv_page1 = findViewById(R.id.iv_index_page2);
        // ObjectAnimator calls the view's setAlpha for each frame, so the image goes from opaque
        // (1) to transparent (0).
        mValAnimator1 = ObjectAnimator.ofFloat(iv_page1, "alpha", 1, 0);
        mValAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // On a 1-to-0 float animation the final frame reports exactly 0, so this branch
                // runs once, when the fade completes.
                if ((float) animator.getAnimatedValue() == 0) {
                    // This is non-null here because it is assigned below, before mValAnimator1 is
                    // started at the end of init.
                    mValAnimator3.start();
                }
            }
        });
        mValAnimator1.setDuration(2000);
        // This animator has no target view; it only serves as a one-second delay before
        // navigation.
        mValAnimator3 = ValueAnimator.ofFloat(1, 0);
        mValAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if ((float) animator.getAnimatedValue() == 0) {
                    if (UserInfoHelper.isLogin()) {
                        mIntent = new Intent(IndexActivity.this, MainActivity.class);
                    } else {
                        mIntent = new Intent(IndexActivity.this, LoginActivity.class);
                    }
                    startActivity(mIntent);
                    // Finishing removes the splash from the back stack, so pressing Back on the
                    // next screen does not return here.
                    finish();
                }
            }
        });
        mValAnimator3.setDuration(1000);
        // Started last, so that both animators and their listeners are fully set up first.
        mValAnimator1.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each animator is null-checked because init may not have assigned it.
        if (mValAnimator1 != null) {
            mValAnimator1.cancel();
        }
        if (mValAnimator2 != null) {
            mValAnimator2.cancel();
        }
        if (mValAnimator3 != null) {
            mValAnimator3.cancel();
        }
    }
}
