/*
 * Makes a text view into a countdown button. startCountDown disables clicks and starts a Timer
 * that lowers maxNumber once a second and sends the new value to a Handler, which shows it as a
 * formatted string on the thread that created the view. When maxNumber reaches 0 the handler stops
 * the countdown, resetting it to 60 and enabling clicks again. onRelease only cancels the timer
 * and pending messages; it resets neither the count nor the text.
 */
package com.ixmenix.baselib.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.ixmenix.baselib.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义校验按钮TextView
 */
public class CountDownTextView extends AutoCompleteTextView {

    /**
     * Seconds left, and also the start value, so calling setMaxNumber before startCountDown
     * changes the length; stopCountDown restores 60, not the value that was set.
     */
    public int maxNumber = 60;
    private Timer timer;
    private TimerTask task;
    private boolean isRunning = false;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The no-argument Handler uses the creating thread's Looper, so setText runs there and not on
     * the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //重写该方法，每条1s调用一次。
            setText(String.format(getResources().getString(R.string.code_send_seconds_string),
                    new Object[]{msg.arg1}));
            // At zero, stopCountDown resets the state and sets its own text, and the next line
            // then replaces that text.
            if (maxNumber == 0) {
                stopCountDown();
                setText(getResources().getString(R.string.code_send_get_string));
            }
        }
    };

    public void startCountDown() {
        // Ignored while a countdown is running, so repeated taps do not start a second timer.
        if (!isRunning) {
            setClickable(false);
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    // Pre-decrement: the first tick runs at once and shows 59 when starting from
                    // 60, and the tick that reaches 0 ends the countdown.
                    msg.arg1 = --maxNumber;
                    handler.sendMessage(msg);
                }
            };
            timer.schedule(task, 0, 1000);//立即执行，每1000ms执行一次
            isRunning = true;
        }
    }

    public void stopCountDown() {
        if (isRunning) {
            if (null != task) {
                task.cancel();
                task = null;
            }
            if (null != timer) {
                timer.cancel();
                timer = null;
            }
            maxNumber = 60;
            isRunning = false;
            setClickable(true);
            setText(getResources().getString(R.string.code_send_string));
        }
    }

    /**
     * For teardown: also drops queued handler messages so no tick arrives after release, and
     * maxNumber keeps its current value.
     */
    public void onRelease() {
        if (isRunning) {
            if (null != task) {
                task.cancel();
                task = null;
            }
            if (null != timer) {
                timer.cancel();
                timer = null;
            }
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
            }
            isRunning = false;
        }
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }
}
