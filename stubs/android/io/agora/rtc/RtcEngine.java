/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc): the engine is native code talking to Agora's
 * servers, neither of which exists on this host. The engine takes every setting and records it.
 * The channels are kept on this host, shared by every engine in it (the app's and a device
 * stand-in's): joining one reports the join to the joiner and each member to each other, a member
 * that sends video (video and local video enabled) as its first frame decoded to the others that
 * don't mute remote video, and leaving as that user gone offline. No media is carried: renderer
 * views are plain SurfaceViews that show nothing.
 */
package io.agora.rtc;

import android.content.Context;
import android.util.SparseArray;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {

    /** Agora's error code for joining while already in a channel. */
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    /** The engines in each channel, by channel name. */
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static int nextUid = 1001;

    private final IRtcEngineEventHandler handler;
    private final SparseArray<VideoCanvas> remoteCanvases = new SparseArray<>();
    private VideoCanvas localCanvas;
    private String logFile;
    private String parameters;
    private int channelProfile;
    private int clientRole;
    private boolean videoEnabled;
    private boolean localVideoEnabled = true;
    private boolean localAudioEnabled = true;
    private boolean remoteVideoMuted;
    private boolean remoteAudioMuted;
    private boolean beautyEnabled;
    private BeautyOptions beautyOptions;
    private String channel;
    private int uid;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setLogFile(String filePath) {
        logFile = filePath;
        return 0;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        beautyEnabled = enabled;
        beautyOptions = options;
        return 0;
    }

    public int setParameters(String parameters) {
        this.parameters = parameters;
        return 0;
    }

    /**
     * Joins the channel as uid (0: the engine picks one); refused while in a channel.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        synchronized (CHANNELS) {
            if (channel != null) {
                return ERR_JOIN_CHANNEL_REJECTED;
            }
            channel = channelName;
            this.uid = uid != 0 ? uid : nextUid++;
            List<RtcEngine> members = CHANNELS.computeIfAbsent(channelName, name -> new ArrayList<>());
            // Called here at once, on the joiner's thread and inside the channel lock; Agora's
            // engine calls handlers later, on its own thread.
            handler.onJoinChannelSuccess(channelName, this.uid, 0);
            for (RtcEngine other : members) {
                meet(other);
                other.meet(this);
            }
            members.add(this);
        }
        return 0;
    }

    /** Another member of the channel is reported joined, and its video when it sends any. */
    private void meet(RtcEngine other) {
        handler.onUserJoined(other.uid, 0);
        if (other.videoEnabled && other.localVideoEnabled && !remoteVideoMuted) {
            handler.onFirstRemoteVideoDecoded(other.uid, 0, 0, 0);
        }
    }

    public int leaveChannel() {
        synchronized (CHANNELS) {
            if (channel == null) {
                return 0;
            }
            List<RtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            for (RtcEngine other : members) {
                other.handler.onUserOffline(uid, 0);
            }
            if (members.isEmpty()) {
                CHANNELS.remove(channel);
            }
            channel = null;
        }
        remoteCanvases.clear();
        // Also called at once and with empty stats; Agora's engine reports the leave later, with
        // the call's figures.
        handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        remoteVideoMuted = muted;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        remoteAudioMuted = muted;
        return 0;
    }
}
