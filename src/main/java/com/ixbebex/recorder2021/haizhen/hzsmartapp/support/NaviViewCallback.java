package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.view.View;

/**
 * Clicks on the left, middle and right parts of a navigation bar.
 */
public interface NaviViewCallback {
    /**
     * Each method gets the view that was clicked.
     */
    void onLeftClick(View view);

    void onMiddleClick(View view);

    void onRightClick(View view);
}
