/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc): the engine is native code talking to Agora's
 * servers, neither of which exists on this host. The engine takes every setting and records it; joinChannel returns 0
 * but no server answers, so the event handler is never called. Renderer views are plain
 * SurfaceViews that show nothing.
 */
package io.agora.rtc;

import android.content.Context;
import android.util.SparseArray;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {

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

    /** Accepted (0), but with no server nobody joins and no callback follows. */
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        channel = channelName;
        return 0;
    }

    public int leaveChannel() {
        channel = null;
        remoteCanvases.clear();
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
