/*
 * Countdown splash screen: while the activity is resumed, a timer ticks once a second and shows
 * the remaining count. When the count runs out, it opens the main screen for a logged-in user or a
 * login screen otherwise. onResume builds a fresh task and timer and resets the count; onStop
 * raises a stop flag and cancels the timer; onDestroy cancels any timer left. A skip button jumps
 * ahead after cancelling the timer. Each tick posts its work to the UI thread, so count and mTimer
 * change only there.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.page.activity.user.LoginActivity;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎页
 */

public class WelcomeThridActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Number of ticks. With 2, the tick at 0 ms shows 1 and lowers count to 1; the tick at 1000 ms
     * shows 0 and navigates, so the screen lasts about one second.
     */
    private final int fixedTime = 2;//倒计数
    private int count = fixedTime;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private Intent mIntent = null;//意图
    private TextView tv_welcome_time = null;//跳转时间
    private TextView tv_welcome_enter = null;//立即进入
    private ConstraintLayout cl_welcome_root = null;//根布局
    private boolean timerFlag = true;//倒计数是否继续

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_thrid_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this,true);
        cl_welcome_root = (ConstraintLayout) findViewById(R.id.cl_welcome_thrid_root);
        tv_welcome_time = (TextView) findViewById(R.id.tv_welcome_time);
        tv_welcome_enter = (TextView) findViewById(R.id.tv_welcome_enter);
        tv_welcome_enter.setOnClickListener(this);
        // The skip button starts hidden; onClick handles its click.
        tv_welcome_enter.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels a timer left from an earlier resume, so only one task ticks at a time.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                 // Timer runs the task on its own background thread, so view updates, count
                 // changes and navigation are posted to the UI thread.
                 runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                         // A tick posted just before onStop can still run afterwards; this flag
                         // makes it cancel the timer and return without counting or navigating.
                         if(!timerFlag){
                             if (mTimer != null) {
                                 mTimer.cancel();
                                 mTimer = null;
                             }
                             return;
                         }
                         // Last tick: the timer is cancelled before navigation so no further tick
                         // runs, 0 is shown, and finish() keeps back from returning here.
                         if (count <= 1) {
                             if (mTimer != null) {
                                 mTimer.cancel();
                                 mTimer = null;
                             }
                             tv_welcome_time.setText(String.valueOf(count - 1));
                             if (UserInfoHelper.isLogin()) {
                                 mIntent = new Intent(WelcomeThridActivity.this, MainActivity.class);
                             } else {
                                 // With no login, the countdown path opens NewLoginActivity.
                                 mIntent = new Intent(WelcomeThridActivity.this, NewLoginActivity.class);
                             }
                             startActivity(mIntent);
                             finish();
                         } else {
                             tv_welcome_time.setText(String.valueOf(count - 1));
                             count--;
                         }
                     }
                 });
            }
        };

        // Because the flag and count are reset here, every return to the foreground restarts the
        // full countdown.
        timerFlag = true;
        count = fixedTime;
        mTimer = new Timer();
        // No initial delay, then one tick every 1000 ms.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is cleared before the cancel, so ticks already queued on the UI thread stop
        // themselves.
        timerFlag = false;
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any timer still held when the activity is destroyed.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_welcome_enter){
            //立即进入
            if(mTimer != null){
                mTimer.cancel();
                mTimer = null;
            }
            if (UserInfoHelper.isLogin()) {
                mIntent = new Intent(WelcomeThridActivity.this, MainActivity.class);
            } else {
                mIntent = new Intent(WelcomeThridActivity.this, LoginActivity.class);
            }
            startActivity(mIntent);
            finish();
        }
    }
}
