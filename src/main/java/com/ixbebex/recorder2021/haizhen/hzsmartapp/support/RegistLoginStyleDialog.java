/*
 * Untitled dialog built entirely in code: a vertical, centred column of two buttons, standard
 * first and VIP second, each made by choice. A tap passes that button's fixed isVip value to the
 * Callback, if one is set, and then dismisses. Without a callback, a tap only closes the dialog.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixbebex.recorder2021.R;

/**
 * Asks whether the user signs in as a standard user or as a VIP user and reports the choice.
 */
public class RegistLoginStyleDialog extends Dialog {

    /**
     * isVip is true for the VIP choice.
     */
    public interface Callback {
        void onClickStyle(boolean isVip);
    }

    private Callback callback;

    public RegistLoginStyleDialog(Context context) {
        super(context);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.addView(choice(context, R.string.login_style_standard, false));
        root.addView(choice(context, R.string.login_style_vip, true));
        setContentView(root);
    }

    private Button choice(Context context, int textRes, boolean isVip) {
        Button button = new Button(context);
        button.setText(textRes);
        // The lambda captures isVip, so each button always reports its own choice.
        button.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClickStyle(isVip);
            }
            dismiss();
        });
        return button;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
