/*
 * Shows a confirmation dialog for unbinding a device, with a cancel and a confirm button, in a
 * window of fixed width whose height wraps its content. Each constructor builds the same view
 * through initView. A DialogCallback registered through setDialogCallback receives the confirm
 * tap.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbebex.recorder2021.R;

/**
 * ClassName:UnbindDeviceDialog 解绑设备弹窗
 */
public class UnbindDeviceDialog extends Dialog implements View.OnClickListener{
    private LayoutInflater mInflater = null;
    private ViewGroup.LayoutParams mParams = null;
    private TextView tv_unbind_cancel = null;
    private TextView tv_unbind_sure = null;

    /**
     * Null until setDialogCallback is called; a confirm tap with no callback does nothing.
     */
    private DialogCallback<Object> mCallback = null;
    public UnbindDeviceDialog(Context context) {
        super(context, R.style.HzProgressDialog);
        initView(context);
    }

    public UnbindDeviceDialog(Context context, int themeResId) {
        super(context, R.style.HzProgressDialog);
        initView(context);
    }

    protected UnbindDeviceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.HzProgressDialog);
        initView(context);
    }

    private void initView(Context context){
        mInflater = LayoutInflater.from(context);
        View contentView = mInflater.inflate(R.layout.unbind_device_dialog_layout,null,false);
        // The window's own attribute object is edited and passed to setContentView, so the
        // dimension resource sets the width and the height follows the layout.
        mParams = getWindow().getAttributes();
        mParams.width = context.getResources().getDimensionPixelOffset(R.dimen.unbind_device_dialog_w);
        mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setContentView(contentView,mParams);

        tv_unbind_cancel = contentView.findViewById(R.id.tv_unbind_device_cancel);
        tv_unbind_cancel.setOnClickListener(this);
        tv_unbind_sure = contentView.findViewById(R.id.tv_unbind_device_sure);
        tv_unbind_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the dialog itself, but confirm only notifies the callback and leaves the
        // dialog showing, so closing it after confirm is left to the callback.
        if (v.getId() == R.id.tv_unbind_device_cancel){
            this.dismiss();
        }else if (v.getId() == R.id.tv_unbind_device_sure){
            if (mCallback != null){
                mCallback.onSure();
            }
        }
    }

    public void setDialogCallback(DialogCallback<Object> callback){
        mCallback = callback;
    }
}
