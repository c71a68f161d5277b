/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: a popup whose content spans
 * the screen width at the bottom, and slides up when shown.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new SlideUpAnimator(getPopupContainer(), 250);
    }

    @Override
    protected FrameLayout.LayoutParams createContainerParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    private static class SlideUpAnimator extends PopupAnimator {
        SlideUpAnimator(View target, int duration) {
            super(target, duration);
        }

        @Override
        public void initAnimator() {
            targetView.setAlpha(0f);
        }

        @Override
        public void animateShow() {
            // The height is known only after layout.
            targetView.post(new Runnable() {
                @Override
                public void run() {
                    targetView.setTranslationY(targetView.getHeight());
                    targetView.setAlpha(1f);
                    targetView.animate().translationY(0f).setDuration(animationDuration).start();
                }
            });
        }
    }
}
