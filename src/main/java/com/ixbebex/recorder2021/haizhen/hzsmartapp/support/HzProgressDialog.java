/*
 * A centered loading dialog whose content is an image with a frame-animation background. On the
 * first show, Dialog runs onCreate, which sizes the window, inflates the layout and captures the
 * animation. The order there matters: initView must add the content before initAnimation can find
 * the image. After that, show and dismiss start and stop the animation around the base behaviour.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixbebex.recorder2021.R;

public class HzProgressDialog extends Dialog {
    protected ImageView iv_loading = null;

    /**
     * Stays null when the image has no background, and show and dismiss then skip the animation.
     */
    private AnimationDrawable aDrawable = null;

    public View mView = null;
    public LayoutInflater mInlfater = null;
    public ViewGroup.LayoutParams params = null;

    public HzProgressDialog(Context context) {
        super(context);
    }

    public HzProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected HzProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initView, which inflates with it.
        mInlfater = LayoutInflater.from(getContext());
        initView();
        initAnimation();
    }

    /**
     * 初始化view
     */
    public void initView() {
        // The window's attribute object is a WindowManager.LayoutParams, hence the cast to set
        // gravity. It is then reused as the content view's layout params.
        params = getWindow().getAttributes();
        ((WindowManager.LayoutParams)params).gravity = Gravity.CENTER;
        // Width and height take the same dimension, giving a square box.
        int width = (int)(getContext().getResources().getDimension(R.dimen.loading_one_container_wh1));
        params.width = width;
        params.height = width;
        // Inflated with a null root; its sizing comes from the params passed to addContentView.
        mView = mInlfater.inflate(R.layout.progress_dialog_1_layout,null);
        addContentView(mView,params);
    }

    /**
     * 初始化动画
     */
    public void initAnimation() {
        // Requires the inflated layout to contain this ImageView, and its background, when
        // present, to be an AnimationDrawable; otherwise the cast throws.
        iv_loading = (ImageView)findViewById(R.id.iv_dialog_loading_one_anim);
        Drawable drawable = iv_loading.getBackground();
        if(drawable != null) {
            aDrawable = (AnimationDrawable)drawable;
        }
    }

    @Override
    public void show() {
        // On the first show, super.show() runs onCreate, so aDrawable is already set by the check
        // below.
        super.show();
        if(isShowing()) {
            // The isRunning guard stops repeated show calls from restarting the frames.
            if(aDrawable != null && !aDrawable.isRunning()) {
                aDrawable.start();
            }
        }
    }

    @Override
    public void dismiss() {
        // The animation is stopped only if the dialog really closed. It is then ready to start
        // again on the next show.
        super.dismiss();
        if(!isShowing()) {
            if(aDrawable != null && aDrawable.isRunning()) {
                aDrawable.stop();
            }
        }
    }
}
