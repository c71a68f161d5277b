/*
 * Stand-in for the A50 camera media decoder (cn.samntd.camera.device.tool): the decoder is a
 * native library that cannot load on this JVM host. initVideo reports failure (-1) and frames
 * handed in are dropped, so no audio is ever passed to the callback.
 */
package cn.samntd.camera.device.tool;

import android.view.Surface;

public class SamMedia {

    /** Receives decoded audio. */
    public interface AudioCallBack {
        void AudioData(byte[] data);
    }

    private static AudioCallBack audioCallBack;

    public static void setAudioCallBack(AudioCallBack callBack) {
        audioCallBack = callBack;
    }

    /** Returns -1: no decoder to render onto the surface. */
    public int initVideo(Surface surface, int width, int height, byte[] extraData, int stream) {
        return -1;
    }

    public void initAudio() {
    }

    public void OnEncodeVideo(byte[] frame, int length) {
    }

    public void OnEncodeAudio(byte[] frame) {
    }

    public void releaseVideo() {
    }
}
