/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: the show animation of a
 * popup's content. initAnimator puts the view in its start state, animateShow runs it to the end
 * state.
 */
package com.lxj.xpopup.animator;

import android.view.View;

public abstract class PopupAnimator {
    public View targetView;
    public int animationDuration;

    public PopupAnimator(View targetView, int animationDuration) {
        this.targetView = targetView;
        this.animationDuration = animationDuration;
    }

    public abstract void initAnimator();

    public abstract void animateShow();
}
