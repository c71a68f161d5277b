/*
 * Receives the release position of the frame marker as a fraction of the view width.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

/**
 * ClassName:VideoFrameViewListener
 */
public interface VideoFrameViewListener {
     void  onMoveFinish(float scale);
}
