/*
 * Callback contract for device state changes and for incoming video and audio frames.
 */
package com.ixbebex.recorder2021.device.tool;

/**
 * 回调接口
 */
public interface DevCallback {

	void DevStateCallback(int state);

	void VideoCallback(byte[] frame, int len, int width, int height, long timestamp, int type);

	void AudioCallback(byte[] frame, int len);

}
