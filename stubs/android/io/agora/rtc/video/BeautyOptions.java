/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc): the engine is native code talking to Agora's
 * servers, neither of which exists on this host. Settings of the beauty filter, which the stand-in does not apply.
 */
package io.agora.rtc.video;

/**
 * Holds no levels, unlike Agora's.
 */
public class BeautyOptions {
}
