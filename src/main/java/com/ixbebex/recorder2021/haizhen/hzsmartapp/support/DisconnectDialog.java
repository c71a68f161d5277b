/*
 * Shows a centred confirmation dialog whose message comes from a string resource with a
 * caller-supplied value substituted in. The constructor inflates the layout, sizes the window and
 * wires both buttons, so setContent and setCallback can be called any time after construction.
 * Cancel only dismisses the dialog. Confirm runs the registered callback first and then dismisses.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixbebex.recorder2021.R;

public class DisconnectDialog extends Dialog implements View.OnClickListener {
    private TextView tv_content=null;
    public DisconnectDialog(@NonNull Context context) {
        super(context, R.style.loadingDialogTheme);
        initView();
    }

    public DisconnectDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.loadingDialogTheme);
        initView();
    }

    protected DisconnectDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, R.style.loadingDialogTheme);
        initView();
    }

    /**
     * Width is a dimension resource in pixels, truncated to int, and height wraps the content. The
     * edited attributes only reach the window through the setAttributes call. Tapping outside the
     * dialog also closes it.
     */
    private void initView(){
        setContentView(R.layout.disconnect_dialog_layout);
        WindowManager.LayoutParams params=this.getWindow().getAttributes();
        params.width= (int) (this.getContext().getResources()).getDimension(R.dimen.dialog_w);
        params.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity= Gravity.CENTER;
        this.getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);

        tv_content=(TextView)findViewById(R.id.tv_disconnect_content);
        findViewById(R.id.tv_disconnect_cancel).setOnClickListener(this::onClick);
        findViewById(R.id.tv_disconnect_sure).setOnClickListener(this::onClick);


    }

    /**
     * Replaces every "{0}" in the message resource with number, so "3" turns "{0}" into "3". For
     * null or an empty string the placeholder is removed, because TextUtils.isEmpty treats both as
     * empty.
     */
    public void setContent(String number){
        String result="";
        if(!TextUtils.isEmpty(number)){
            result=this.getContext().getString(R.string.disconnect_content).replace("{0}", number);
        }else{
            result=this.getContext().getString(R.string.disconnect_content).replace("{0}", "");
        }
        tv_content.setText(result);

    }

    private DialogCallback<Void> callback=null;
    public void setCallback(DialogCallback<Void> callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_disconnect_cancel){
            this.dismiss();
        }else if(v.getId()==R.id.tv_disconnect_sure){
            // Having no callback is allowed, and the dialog still closes.
            if(callback!=null){
                callback.onSure();
            }
            this.dismiss();
        }
    }
}
