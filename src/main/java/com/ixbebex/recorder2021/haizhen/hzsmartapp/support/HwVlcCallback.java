/*
 * Callback with playback time and integer state change notifications.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

public interface HwVlcCallback {
    void onTimeChange(long time);

    void onStateChange(int state);
}
