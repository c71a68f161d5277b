/*
 * A dialog anchored to the bottom of the screen that asks for a serial number and hands the typed
 * text to a callback the caller supplies. All three constructors use the HzProgressDialog style
 * and call initView. initView inflates the layout, stretches the window to full width and wires
 * the two buttons to onClick. The caller registers a DialogCallback through setDialogCallback
 * before the user taps bind. Bind passes the raw text and leaves the dialog open, while cancel
 * only dismisses it.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbebex.recorder2021.R;

public class InputGaodeSnDialog extends Dialog implements View.OnClickListener {

    private LayoutInflater mInflater = null;
    private ViewGroup.LayoutParams mParams = null;
    private DialogCallback<String> mCallback = null;
    private View mView = null;

    private TextView tv_bind = null;
    private TextView tv_cancel = null;
    private EditText et_sn = null;

    public InputGaodeSnDialog(Context context) {
        super(context, R.style.HzProgressDialog);
        this.initView(context);
    }

    public InputGaodeSnDialog(Context context, int themeResId) {
        super(context, R.style.HzProgressDialog);
        this.initView(context);
    }

    protected InputGaodeSnDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.HzProgressDialog);
        this.initView(context);
    }

    private void initView(Context context) {
        mInflater = LayoutInflater.from(context);
        mView = mInflater.inflate(R.layout.input_gaode_sn_dialog_lauyout, null, false);

        // The window's own attributes are edited and then passed to setContentView, so the
        // full-width, content-height size applies to the dialog window.
        mParams = getWindow().getAttributes();
        mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(mView, mParams);

        tv_bind = (TextView)mView.findViewById(R.id.tv_gaode_sn_bind);
        tv_bind.setOnClickListener(this);
        tv_cancel = (TextView)mView.findViewById(R.id.tv_gaode_sn_cancel);
        tv_cancel.setOnClickListener(this);

        et_sn = (EditText)mView.findViewById(R.id.et_input_sn);

    }

    public void setDialogCallback(DialogCallback<String> callback) {
        this.mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_gaode_sn_bind) {
            if(mCallback != null) {
                // The text is sent untrimmed and may be empty; with no callback set, the tap does
                // nothing.
                mCallback.onSure(et_sn.getText().toString());
            }
        }else if(v.getId() == R.id.tv_gaode_sn_cancel) {
            this.dismiss();
        }
    }
}
