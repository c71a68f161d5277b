/*
 * A centered dialog that cannot be cancelled, which plays an animation and counts down the seconds
 * left for a device to wake up. show() starts a java.util.Timer that posts to the main thread
 * every second. There nowTime advances and the tip text is refreshed from the awake_need_time
 * string. When nowTime reaches awakeTime, the timer stops, a failure toast appears and the dialog
 * dismisses itself. dismiss() resets the counter, cancels the timer and stops the animation, so
 * dismissing before the countdown ends prevents the toast.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixbebex.recorder2021.R;

import java.util.Timer;
import java.util.TimerTask;

public class AwakeDeciveProgressDialog extends Dialog {

    private LayoutInflater mInflater = null;
    private ImageView iv_awake_anim = null;
    private TextView tv_dialog_awake = null;
    public ViewGroup.LayoutParams params = null;
    private AnimationDrawable mAnimationDrawable = null;

    public AwakeDeciveProgressDialog(@NonNull Context context) {
        super(context, R.style.HzProgressDialog);
        init(context);
    }

    public AwakeDeciveProgressDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.HzProgressDialog);
        init(context);
    }

    protected AwakeDeciveProgressDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.HzProgressDialog);
        init(context);
    }

    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        View mView = mInflater.inflate(R.layout.awake_device_dialog_layout, null, false);
        // The window's own attributes object is edited in place for centering. It is then reused
        // as the content layout params, with a fixed width from car_monitor_progress_w and a
        // wrapped height.
        params = getWindow().getAttributes();
        ((WindowManager.LayoutParams) params).gravity = Gravity.CENTER;

        iv_awake_anim = (ImageView) mView.findViewById(R.id.iv_awake_device_anim);
        tv_dialog_awake = (TextView) mView.findViewById(R.id.iv_awake_device_tip);
        // The cast needs the layout's image drawable to be an AnimationDrawable. A null drawable
        // leaves this field null, and then show() starts neither the animation nor the countdown.
        mAnimationDrawable = (AnimationDrawable) iv_awake_anim.getDrawable();

        params.width = context.getResources().getDimensionPixelOffset(R.dimen.car_monitor_progress_w);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setContentView(mView, params);
        setCanceledOnTouchOutside(false);
        setCancelable(false);


    }

    /**
     * The countdown length in ticks; with the one-second period used in show(), this is 30
     * seconds.
     */
    private final int awakeTime = 30;
    private int nowTime = 0;
    private Timer mTimer = null;

    private void setTime(int paramInt) {
        // Remaining seconds, clamped at zero; for example, paramInt 12 gives 18 and paramInt 31
        // gives 0.
        int i = awakeTime - paramInt;
        if (i <= 0) {
            i = 0;
        }
        String tipText = getContext().getString(R.string.awake_need_time);

        // The {0} placeholder in the resource string is filled by plain text substitution with the
        // remaining seconds.
        tipText = tipText.replace("{0}", String.valueOf(i));
        tv_dialog_awake.setText(tipText);

    }

    @Override
    public void show() {
        super.show();
        // Resetting the counter before scheduling makes each show start the countdown again from
        // 30.
        nowTime = 0;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the counter update and the
                // text change are posted to the main looper.
                Handler localHandler = new Handler(Looper.getMainLooper());
                localHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Trace: the first tick at 0 s shows 29, and the tick at 29 s sets nowTime
                        // to 30 and shows 0. The next tick, at about 30 s, finds nowTime at 30 and
                        // takes this failure branch.
                        if (nowTime >= awakeTime) {
                            nowTime = 0;
                            mTimer.cancel();
                            Toast.makeText(getContext().getApplicationContext(), R.string.wakeup_device_fail, Toast.LENGTH_SHORT).show();
                            dismiss();
                        } else {
                            nowTime++;
                            setTime(nowTime);
                        }
                    }
                });
            }
        };


        if (mAnimationDrawable != null) {
            if (!mAnimationDrawable.isRunning()) {
                mAnimationDrawable.start();
            }
            // The countdown is scheduled on every show, as the earlier timer was cancelled above.
            // Without an AnimationDrawable, no countdown runs at all.
            mTimer.schedule(task, 0, 1000);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The timeout branch also reaches here through dismiss(); cancelling an already cancelled
        // Timer again has no effect.
        nowTime = 0;
        if (mTimer != null) {
            mTimer.cancel();
        }

        if (mAnimationDrawable != null) {
            if (mAnimationDrawable.isRunning()) {
                mAnimationDrawable.stop();
            }
        }
    }


}
