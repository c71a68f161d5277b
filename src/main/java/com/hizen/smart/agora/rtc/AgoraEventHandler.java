/*
 * Fans out the RTC engine's callbacks to any number of screens through the one handler registered
 * with the engine. Screens call addHandler and removeHandler, and each overridden callback walks
 * the current list, passing the same arguments to every registered EventHandler in the order they
 * were added.
 */
package com.hizen.smart.agora.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one handler given to RtcEngine.create; passes every engine callback on to the registered
 * EventHandlers (a screen adds itself when it starts and removes itself when it ends).
 */
public class AgoraEventHandler extends IRtcEngineEventHandler {

    // The engine calls from its own thread while screens add and remove themselves on the UI thread.
    private final List<EventHandler> mHandlers = new CopyOnWriteArrayList<>();

    /**
     * Null is ignored, and a handler already in the list is not added again, so it gets each
     * callback once.
     */
    public void addHandler(EventHandler handler) {
        if (handler != null && !mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    /**
     * Removing a handler that is not registered leaves the list unchanged.
     */
    public void removeHandler(EventHandler handler) {
        mHandlers.remove(handler);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // The iterator of a CopyOnWriteArrayList walks a snapshot, so a handler added or removed
        // during this loop does not disturb it and only counts from the next callback.
        for (EventHandler handler : mHandlers) {
            handler.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        for (EventHandler handler : mHandlers) {
            handler.onLeaveChannel(stats);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        for (EventHandler handler : mHandlers) {
            handler.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        for (EventHandler handler : mHandlers) {
            handler.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        for (EventHandler handler : mHandlers) {
            handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        for (EventHandler handler : mHandlers) {
            handler.onRtcStats(stats);
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        for (EventHandler handler : mHandlers) {
            handler.onNetworkQuality(uid, txQuality, rxQuality);
        }
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        for (EventHandler handler : mHandlers) {
            handler.onLocalVideoStats(stats);
        }
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        for (EventHandler handler : mHandlers) {
            handler.onRemoteVideoStats(stats);
        }
    }

    @Override
    public void onRemoteAudioStats(RemoteAudioStats stats) {
        for (EventHandler handler : mHandlers) {
            handler.onRemoteAudioStats(stats);
        }
    }

    @Override
    public void onLastmileQuality(int quality) {
        for (EventHandler handler : mHandlers) {
            handler.onLastmileQuality(quality);
        }
    }

    @Override
    public void onLastmileProbeResult(LastmileProbeResult result) {
        // Like the others, this runs on the engine's thread, so a handler that touches views must
        // move that work to the UI thread.
        for (EventHandler handler : mHandlers) {
            handler.onLastmileProbeResult(result);
        }
    }
}
