/*
 * Shows a centered loading dialog in a custom theme, with a message line and an image whose
 * frame-animation background runs while the dialog is up. The public constructor applies the theme
 * and layout. setMessage returns the dialog, so text can be set in a chain before showing it.
 */
package com.ixbebex.recorder2021.device.support;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.recorder2021.R;

public class SnapProgressDialog extends Dialog {

    public SnapProgressDialog(Context context) {

        // Delegates to the private constructor so the theme is applied before the content view is
        // set.
        this(context, R.style.SnapCustomProgressDialog);
        this.setContentView(R.layout.customprogressdialog);

        if (this.getWindow() != null) {
            this.getWindow().getAttributes().gravity = Gravity.CENTER;
        }
        LinearLayout ll = (LinearLayout) this.findViewById(R.id.ll_progressDialg);
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        defaultDisplay.getSize(point);
        // The content panel gets a fixed width of 600 px and a height that wraps its content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(600, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(layoutParams);

    }

    private SnapProgressDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs both on gaining and on losing focus and starts the animation each time; the cast
        // assumes the image background is an AnimationDrawable.
        ImageView imageView = (ImageView) this.findViewById(R.id.SnaploadingImageView);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }

    public SnapProgressDialog setMessage(String strMessage){
        TextView tvMsg = (TextView) this.findViewById(R.id.id_tv_loadingmsg);
        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }
        return this;
    }
    public SnapProgressDialog setTile(String strTile){
        return this;
    }
}
