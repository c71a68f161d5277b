package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * Plain dialog whose content the caller supplies as a layout; the caller looks up and wires the
 * views of the returned content itself.
 */
public class HZDefaultDialog extends Dialog {

    public HZDefaultDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Inflates layoutId as the dialog's content (80% of the screen width) and returns it.
     */
    public View setDialogView(int layoutId) {
        // The view is inflated without a parent, so the layout root's own width and height are
        // ignored and the window size below applies instead.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null, false);
        setContentView(view);
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // For example, a 1080 px wide screen gives 864 px.
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(lp);
        }
        return view;
    }
}
