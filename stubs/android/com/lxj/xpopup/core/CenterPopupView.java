/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: a popup whose content sits
 * in the middle of the screen, at most 80% of the screen wide, shifted by the Builder's offsetY,
 * and fades and grows in when shown.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getMaxWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new ScaleAlphaAnimator(getPopupContainer(), 250);
    }

    @Override
    protected FrameLayout.LayoutParams createContainerParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        getPopupContainer().setTranslationY(popupInfo != null ? popupInfo.offsetY : 0);
        return params;
    }

    private static class ScaleAlphaAnimator extends PopupAnimator {
        ScaleAlphaAnimator(View target, int duration) {
            super(target, duration);
        }

        @Override
        public void initAnimator() {
            targetView.setAlpha(0f);
            targetView.setScaleX(0.85f);
            targetView.setScaleY(0.85f);
        }

        @Override
        public void animateShow() {
            targetView.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(animationDuration).start();
        }
    }
}
