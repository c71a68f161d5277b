/*
 * Serializable record of a video's width, height, file path and state, all held as strings.
 */
package com.ixbebex.recorder2021.device.entity;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    public String VideoWidth;//视频宽度
    public String VideoHeight;//视频高度
    public String FilePath;//文件路径
    public String VideoState;
}
