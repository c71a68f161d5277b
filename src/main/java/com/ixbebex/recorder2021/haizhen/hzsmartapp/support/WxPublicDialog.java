/*
 * Shows a dialog holding an image, a save text and a close icon, styled with DialogTheme and given
 * a fixed width from resources. The caller loads the image through showCodeImage or getWxCodeView
 * and registers a Callback. Tapping save forwards to Callback.save, and the close icon dismisses
 * the dialog itself.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbebex.recorder2021.R;

public class WxPublicDialog extends Dialog implements View.OnClickListener {
    private TextView tv_save_code   =null;
    private ImageView iv_wx_public_close=null;
    private ImageView iv_wx_code    =null;
    private View      mView         = null;
    private LayoutInflater mInflater = null;
    private Callback mCallback=null;

    public WxPublicDialog(Context context) {
        super(context,R.style.DialogTheme);
        initView(context);
    }

    public WxPublicDialog(Context context, int themeResId) {
        super(context,R.style.DialogTheme);
        initView(context);
    }

    protected WxPublicDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context,R.style.DialogTheme);
        initView(context);
    }

    private void initView(Context context) {
        mInflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root's layout params are not applied; the window
        // attributes below set the size instead.
        mView     = mInflater.inflate(R.layout.wx_public_dialog_layout, null, false);
        setContentView(mView);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // getDimension returns pixels as a float, which are truncated here, while the height wraps
        // the content.
        lp.width=(int)(context.getResources().getDimension(R.dimen.wx_public_w));
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        iv_wx_code        =(ImageView)mView.findViewById(R.id.iv_wx_public_code);
        tv_save_code      =(TextView)mView.findViewById(R.id.tv_wx_public_save_photo);
        tv_save_code.setOnClickListener(this);
        iv_wx_public_close=(ImageView)mView.findViewById(R.id.iv_wx_public_close);
        iv_wx_public_close.setOnClickListener(this);
    }

    public ImageView getWxCodeView(){
        return iv_wx_code;
    }

    public void showCodeImage(Bitmap bm){
        // Replaces whatever image the view held.
        iv_wx_code.setImageBitmap(bm);
    }



    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.tv_wx_public_save_photo){
            // The dialog stays open after save; only the close icon dismisses it here.
            if (mCallback!=null){
                mCallback.save();
            }
        }else if (v.getId()==R.id.iv_wx_public_close){
            dismiss();
        }
    }

    public void setCallback(Callback cb){
        mCallback=cb;
    }

    public interface Callback{
        void save();
    }

}
