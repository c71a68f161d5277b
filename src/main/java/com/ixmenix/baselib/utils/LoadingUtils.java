/*
 * Builds a modal dialog whose only content is a padded indeterminate spinner that neither the back
 * key nor an outside tap can dismiss. The window background picks between a white card and no
 * visible card.
 */
package com.ixmenix.baselib.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Builds the modal loading dialog: a spinner on a white card, or on a see-through window.
 */
public class LoadingUtils {

    public static Dialog createLoadingDialog(Context context, boolean isWhite) {
        Dialog dialog = new Dialog(context);
        // Window features must be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progressBar = new ProgressBar(context);
        // 16dp in pixels, for example 48 at density 3.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        progressBar.setPadding(padding, padding, padding, padding);
        dialog.setContentView(progressBar);
        // The caller must dismiss the dialog itself.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(isWhite ? Color.WHITE : Color.TRANSPARENT));
        }
        return dialog;
    }
}
