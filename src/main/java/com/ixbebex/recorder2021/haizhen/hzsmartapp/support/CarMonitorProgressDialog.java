/*
 * A centered progress dialog that cannot be cancelled. It shows a looping frame animation, a title
 * and a percentage, plus a hide label that dismisses it. The animation starts on show and stops on
 * both hide and dismiss, so it runs only while the dialog is on screen. Callers update the dialog
 * through setTitle, with a string resource, and setProgress, with an integer percentage.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ixbebex.recorder2021.R;

public class CarMonitorProgressDialog extends Dialog implements View.OnClickListener {

    private LayoutInflater mInflater = null;
    private TextView tv_progress_val = null;
    private ImageView iv_progress_anim = null;
    private TextView tv_progress_hide = null;
    private TextView tv_progress_title = null;

    public ViewGroup.LayoutParams params = null;

    private AnimationDrawable mAnimationDrawable = null;

    public CarMonitorProgressDialog(@NonNull Context context) {
        super(context, R.style.HzProgressDialog);
        init(context);
    }

    public CarMonitorProgressDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.HzProgressDialog);
        init(context);
    }

    protected CarMonitorProgressDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.HzProgressDialog);
        init(context);
    }

    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        View mView = mInflater.inflate(R.layout.car_monitor_progress_dialog_layout, null, false);
        // The window's attributes are edited in place for centering. They are then reused as the
        // content layout params, with a fixed width and a wrapped height.
        params = getWindow().getAttributes();
        ((WindowManager.LayoutParams) params).gravity = Gravity.CENTER;

        tv_progress_val = (TextView) mView.findViewById(R.id.tv_car_monitor_progress_val);
        iv_progress_anim = (ImageView) mView.findViewById(R.id.tv_car_monitor_progress_img);
        // If the layout's drawable is not an AnimationDrawable, this cast throws
        // ClassCastException. A null drawable makes show, hide and dismiss skip the animation
        // calls.
        mAnimationDrawable = (AnimationDrawable) iv_progress_anim.getDrawable();
        tv_progress_hide = (TextView) mView.findViewById(R.id.tv_car_monitor_progress_hide);
        tv_progress_hide.setOnClickListener(this);
        tv_progress_title = (TextView) mView.findViewById(R.id.tv_car_monitor_progress_title);

        params.width = context.getResources().getDimensionPixelOffset(R.dimen.car_monitor_progress_w);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setContentView(mView, params);
        setCanceledOnTouchOutside(false);
        // The back key and outside touches do nothing, so the hide label is the dialog's own way
        // to close.
        setCancelable(false);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_car_monitor_progress_hide) {
            // This calls dismiss rather than hide, so the window is removed and the animation is
            // stopped through the dismiss override.
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        if (mAnimationDrawable != null) {
            if (!mAnimationDrawable.isRunning()) {
                mAnimationDrawable.start();
            }
        }
    }

    @Override
    public void hide() {
        // hide keeps the dialog for a later show, which starts the animation again.
        super.hide();
        if (mAnimationDrawable != null) {
            if (mAnimationDrawable.isRunning()) {
                mAnimationDrawable.stop();
            }
        }
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        tv_progress_title.setText(titleId);
    }

    public void setProgress(int progress) {
        // The integer is shown as given with a percent sign, so 42 becomes 42%; values are not
        // clamped to 0..100.
        tv_progress_val.setText(String.valueOf(progress) + "%");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mAnimationDrawable != null) {
            if (mAnimationDrawable.isRunning()) {
                mAnimationDrawable.stop();
            }
        }
    }

}
