/*
 * Modal prompt with an awake button and a close icon. The awake button notifies the caller through
 * a DialogCallback and closes the dialog, while the close icon only dismisses it. Sizing and
 * centering go through the window attributes, and back presses or outside taps cannot cancel it.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbebex.recorder2021.R;

/**
 * Description :   ------> 设备休眠Dialog
 */
public class DeviceSleepDialog extends Dialog implements View.OnClickListener {

    private LayoutInflater mInflater = null;
    private TextView tv_dialog_awake = null;
    private ImageView iv_close = null;
    public ViewGroup.LayoutParams params = null;

    /**
     * Must be set through setCallback before the awake button is tapped, because onClick calls
     * onSure on it without a check.
     */
    private DialogCallback<Object> callback = null;

    public DeviceSleepDialog(Context context) {
        super(context, R.style.HzProgressDialog);
        init(context);
    }

    public DeviceSleepDialog(Context context, int themeResId) {
        super(context, R.style.HzProgressDialog);
        init(context);
    }

    protected DeviceSleepDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.HzProgressDialog);
        init(context);
    }

    private void init(Context context) {

        mInflater = LayoutInflater.from(context);
        View dialogView = mInflater.inflate(R.layout.device_sleep_dialog, null, false);

        // Centered gravity, plus a width from car_monitor_progress_w, is written into the window
        // attributes, which then serve as the content view's layout params.
        params = getWindow().getAttributes();
        ((WindowManager.LayoutParams) params).gravity = Gravity.CENTER;
        tv_dialog_awake = (TextView) dialogView.findViewById(R.id.tv_device_sleep_awake);
        tv_dialog_awake.setOnClickListener(this);

        params.width = context.getResources().getDimensionPixelOffset(R.dimen.car_monitor_progress_w);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setContentView(dialogView, params);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Registered after setContentView; the lookup still works because it searches the inflated
        // view.
        iv_close = (ImageView) dialogView.findViewById(R.id.iv_device_sleep_close);
        iv_close.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_device_sleep_awake) {
            // Calls the no-argument onSure, so a callback must override that overload to react.
            callback.onSure();
            dismiss();
        } else if (v.getId() == R.id.iv_device_sleep_close) {
            dismiss();
        }
    }

    public void setCallback(DialogCallback<Object> callback) {
        this.callback = callback;
    }

}
