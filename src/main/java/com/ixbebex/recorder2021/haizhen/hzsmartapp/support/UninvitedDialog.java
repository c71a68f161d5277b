/*
 * Shows a centred confirmation dialog that closes on an outside touch, with a message built from a
 * string resource that holds a {0} placeholder. Callers set the text with setContent and register
 * a DialogCallback. Tapping confirm calls onSure and then closes the dialog, while cancel only
 * closes it.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.recorder2021.R;

/**
 * desc : 确认弹窗
 */
public class UninvitedDialog extends Dialog implements View.OnClickListener{
    private TextView tv_content = null;
    private DialogCallback<Void> callback = null;
    public UninvitedDialog(Context context) {
        super(context, R.style.loadingDialogTheme);
        initView();
    }

    public UninvitedDialog(Context context, int themeResId) {
        super(context, R.style.loadingDialogTheme);
        initView();
    }

    protected UninvitedDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.loadingDialogTheme);
        initView();
    }

    private void initView(){
        setContentView(R.layout.uninvited_dialog_layout);
        // The width comes from a dimension resource cut down to whole pixels and the height wraps
        // the content. The changed attributes are then written back to the window so that they
        // take effect.
        WindowManager.LayoutParams mParams = getWindow().getAttributes();
        float mDialogWidth = getContext().getResources().getDimension(R.dimen.dialog_w);
        mParams.width = (int)mDialogWidth;
        mParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        mParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(mParams);
        setCanceledOnTouchOutside(true);

        // The message view is kept because setContent changes it later; the two buttons only need
        // this class as their click listener.
        tv_content = findViewById(R.id.tv_uninvited_content);
        findViewById(R.id.tv_uninvited_cancel).setOnClickListener(this);
        findViewById(R.id.tv_uninvited_sure).setOnClickListener(this);
    }

    /**
     * 设置内容
     */
    public void setContent(String content){
        // Puts content in place of every {0} marker in the resource text; null or empty content
        // just removes the marker, so a template "Remove {0}?" becomes "Remove ?".
        String tempContent = "";
        if(!TextUtils.isEmpty(content)){
            tempContent = getContext().getString(R.string.uninvited_content).replace("{0}",content);
        }else{
            tempContent = getContext().getString(R.string.uninvited_content).replace("{0}","");
        }
        tv_content.setText(tempContent);
    }

    public void setCallback(DialogCallback<Void> callback){
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_uninvited_cancel){
            dismiss();
        }else if(view.getId() == R.id.tv_uninvited_sure){
            // The callback runs before dismiss, so it still sees the dialog showing; with no
            // callback, confirm only closes the dialog.
            if(callback != null){
                callback.onSure();
            }
            dismiss();
        }
    }
}
