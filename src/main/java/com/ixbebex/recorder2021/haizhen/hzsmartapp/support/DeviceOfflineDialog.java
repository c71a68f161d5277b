/*
 * Shows a modal notice dialog, centered and of fixed width, with a single button that closes it.
 * Back presses and outside taps are disabled, so the button is the only way out.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixbebex.recorder2021.R;

/**
 * Description :   ------>       记录设备离线后点击确定按钮Dialog
 */
public class DeviceOfflineDialog extends Dialog implements View.OnClickListener {

    private LayoutInflater mInflater = null;
    private TextView tv_dialog_sure = null;
    public ViewGroup.LayoutParams params = null;

    private AnimationDrawable mAnimationDrawable = null;

    /**
     * Every constructor applies the HzProgressDialog style and runs init.
     */
    public DeviceOfflineDialog(Context context) {
        super(context, R.style.HzProgressDialog);
        init(context);
    }

    public DeviceOfflineDialog(Context context, int themeResId) {
        super(context, R.style.HzProgressDialog);
        init(context);
    }

    protected DeviceOfflineDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.HzProgressDialog);
        init(context);
    }

    private void init(Context context) {

        mInflater = LayoutInflater.from(context);
        // Inflated with no parent, so the dialog's size comes from the params passed to
        // setContentView.
        View dialogView = mInflater.inflate(R.layout.device_offline_dialog, null, false);
        tv_dialog_sure = (TextView) dialogView.findViewById(R.id.tv_device_offline_sure);
        tv_dialog_sure.setOnClickListener(this);

        Window window = getWindow();
        // params is the window's own attributes object. Its width comes from a dimension resource
        // and its height wraps content, then that same object is passed to setContentView as
        // layout params.
        params = window.getAttributes();
        params.width = context.getResources().getDimensionPixelOffset(R.dimen.device_offline_dialog_w);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params = window.getAttributes();
        ((WindowManager.LayoutParams) params).gravity = Gravity.CENTER;
        setContentView(dialogView, params);
        // Together these calls leave the button as the only way to dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button registers this listener, so any click dismisses.
        dismiss();
    }

}
