package com.ixbebex.recorder2021.haizhen.hzsmartapp.base;

/**
 * Marker type of the views behind the app's contracts.
 */
public interface BaseView {
}
