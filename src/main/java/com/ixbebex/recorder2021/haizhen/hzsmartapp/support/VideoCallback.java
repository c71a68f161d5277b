package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

/**
 * ClassName:VideoCallback  视频播放回调
 */
public abstract class VideoCallback {
    //播放结束
    public void  onVideoFinish(){}
    //视频播放时间变化
    public void  onTimeChanged(){}

    /**
     * 视频出错
     */
    public void onVideoError(){

    }

    //播放位置与缓冲位置变化
    public void onTimeChange(long position,long buffringPosition){

    }
    /**
     * 视频缓冲中...
     */
    public void onVideoBuffering(){

    }

}
