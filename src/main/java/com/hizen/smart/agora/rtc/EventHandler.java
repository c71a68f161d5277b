package com.hizen.smart.agora.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Receiver of the RTC engine's callbacks, registered with AgoraEventHandler.addHandler. The
 * callbacks come on the engine's thread, not on the UI thread.
 */
public interface EventHandler {

    /**
     * Called when the local user has joined the channel; uid is the one the engine uses for that
     * user.
     */
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    /**
     * Called after leaving the channel; stats cover the whole session.
     */
    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);

    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats);

    void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats);

    void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats);

    /**
     * Lastmile quality and probe results come from a network test the engine runs.
     */
    void onLastmileQuality(int quality);

    void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result);
}
