package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

/**
 * Touches on the two handles of VideoTimmerView: press, drag (the handle's place as a fraction of
 * the view's width) and release.
 */
public interface TimmerViewCallback {
    void onLeftPress();

    void onRightPress();

    /**
     * The value is a fraction, not pixels, so listeners can scale it to their own length.
     */
    void onLeftMove(float percent);

    void onRightMove(float percent);

    void onLeftRelease();

    void onRightRelease();
}
