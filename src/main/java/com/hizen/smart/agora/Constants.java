package com.hizen.smart.agora;

import io.agora.rtc.video.BeautyOptions;

/**
 * Settings the live-view screens hand to the RTC engine.
 */
public class Constants {

    /**
     * Beauty filter settings passed with setBeautyEffectOptions (the live view keeps the filter off).
     */
    public static final BeautyOptions DEFAULT_BEAUTY_OPTIONS = new BeautyOptions();

    /**
     * Mirror modes of a VideoCanvas, by index: 0 automatic, 1 mirrored, 2 not mirrored.
     */
    public static final int[] VIDEO_MIRROR_MODES = {0, 1, 2};
}
