/*
 * Centered, non-cancelable dialog built from unbound_dvr_dialog_layout; its single button is the
 * only way to close it.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixbebex.recorder2021.R;

public class DeviceUnboundDvrDialog extends Dialog implements View.OnClickListener {

    private LayoutInflater mInflater = null;
    private TextView tv_dialog_sure = null;
    public ViewGroup.LayoutParams params = null;


    public DeviceUnboundDvrDialog(Context context) {
        super(context, R.style.HzProgressDialog);
        init(context);
    }

    /**
     * Every constructor applies HzProgressDialog and runs init.
     */
    public DeviceUnboundDvrDialog(Context context, int themeResId) {
        super(context, R.style.HzProgressDialog);
        init(context);
    }

    protected DeviceUnboundDvrDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.HzProgressDialog);
        init(context);
    }

    private void init(Context context) {

        mInflater = LayoutInflater.from(context);
        View dialogView = mInflater.inflate(R.layout.unbound_dvr_dialog_layout, null, false);
        tv_dialog_sure = (TextView) dialogView.findViewById(R.id.tv_unbound_dvr);
        tv_dialog_sure.setOnClickListener(this);

        Window window = getWindow();
        // Gravity, a width from unbound_dvr_dialog_w and a wrap-content height are written into
        // the window attributes, which setContentView then uses as layout params.
        params = window.getAttributes();
        ((WindowManager.LayoutParams) params).gravity = Gravity.CENTER;
        params.width = context.getResources().getDimensionPixelOffset(R.dimen.unbound_dvr_dialog_w);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params = window.getAttributes();
        ((WindowManager.LayoutParams) params).gravity = Gravity.CENTER;
        setContentView(dialogView, params);
        // Outside taps and back presses cannot close the dialog, so the button must.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // The id check limits dismissal to the confirm button.
        if(v.getId()==R.id.tv_unbound_dvr) {
            dismiss();
        }
    }

}
