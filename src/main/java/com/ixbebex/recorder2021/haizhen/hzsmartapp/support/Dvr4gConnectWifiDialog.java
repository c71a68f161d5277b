/*
 * Presents a fixed-width two-button dialog inflated from its own layout, and confirmation is
 * delegated to an optional callback. Construction does all setup: it inflates the view, sizes it
 * and attaches this object as the click listener of both buttons. Cancel closes the dialog.
 * Confirm invokes the callback without dismissing, so the dialog remains visible after confirming.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixbebex.recorder2021.R;

public class Dvr4gConnectWifiDialog extends Dialog implements View.OnClickListener {
    private LayoutInflater mInflater = null;
    private TextView tv_cancel = null;
    private TextView tv_sure = null;
    private View mView = null;
    private ViewGroup.LayoutParams mParams = null;
    private DialogCallback<Object> mCallback = null;
    public Dvr4gConnectWifiDialog(@NonNull Context context) {
        super(context, R.style.HzProgressDialog);
        initView(context);
    }

    public Dvr4gConnectWifiDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.HzProgressDialog);
        initView(context);
    }

    protected Dvr4gConnectWifiDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, R.style.HzProgressDialog);
        initView(context);
    }

    /**
     * The window attributes double as the content view's layout params. Width is resolved to whole
     * pixels from a dimension resource, and height wraps the content.
     */
    private void initView(Context context) {
        mInflater = LayoutInflater.from(context);
        mView = mInflater.inflate(R.layout.dvr_4g_connect_wifi_dialog_layout, null, false);
        mParams = getWindow().getAttributes();
        mParams.width = context.getResources().getDimensionPixelSize(R.dimen.dvr_connect_wifi_dialog_w);
        mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setContentView(mView, mParams);
        tv_cancel=(TextView)mView.findViewById(R.id.tv_dialog_cancel);
        tv_cancel.setOnClickListener(this::onClick);
        tv_sure=(TextView)mView.findViewById(R.id.tv_dialog_sure);
        tv_sure.setOnClickListener(this::onClick);
    }
    @Override
    public void onClick(View view) {
        // The view id selects the action, and clicks from any other view fall through with no
        // effect.
        if (view.getId()==R.id.tv_dialog_cancel) {
            dismiss();
        } else if (view.getId()==R.id.tv_dialog_sure) {
            // A null callback turns confirm into a no-op. The dialog stays open in either case
            // because this branch never calls dismiss.
            if(mCallback != null){
                mCallback.onSure();
            }
        }
    }
    public void setCallback(DialogCallback<Object> callback) {
        this.mCallback = callback;
    }
}
