/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc): the engine is native code talking to Agora's
 * servers, neither of which exists on this host. Base class for engine callbacks; the stand-in engine
 * calls those of its channels (see RtcEngine), the rest never.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /**
     * Carries no figures, unlike Agora's RtcStats, whose fields hold the call's statistics.
     */
    public static class RtcStats {
    }

    public static class LocalVideoStats {
    }

    public static class RemoteVideoStats {
    }

    public static class RemoteAudioStats {
    }

    public static class LastmileProbeResult {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onLastmileProbeResult(LastmileProbeResult result) {
    }
}
