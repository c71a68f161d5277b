/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: a drop-down popup that
 * opens right below the Builder's atView, full width, with the shadow only below that line.
 * Touching anywhere outside the content (above the line too) dismisses it.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {

    private static final int SHADOW_COLOR = 0x7F000000;

    public PartShadowPopupView(@NonNull Context context) {
        super(context);
    }

    /** Window y of the bottom edge of atView; 0 without one. */
    private int anchorBottom() {
        View atView = popupInfo != null ? popupInfo.atView : null;
        if (atView == null) {
            return 0;
        }
        int[] location = new int[2];
        atView.getLocationInWindow(location);
        return location[1] + atView.getHeight();
    }

    @Override
    protected FrameLayout.LayoutParams createContainerParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        params.topMargin = anchorBottom();
        return params;
    }

    @Override
    protected Drawable createShadowDrawable() {
        return new InsetDrawable(new ColorDrawable(SHADOW_COLOR), 0, anchorBottom(), 0, 0);
    }
}
