/*
 * Declares a view and presenter, with no model, for grabbing a frame from a video URL.
 * asyncVideoFrame receives a Context, the URL and a VideoFrameEntity, and showFrame hands an
 * entity back to the view.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import android.content.Context;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.VideoFrameEntity;

/**
 * @filename: VideoFrameConstract
 * @description: 视频帧截图任务类契约
 */
public interface VideoFrameConstract {

    interface IView extends BaseView {

        void showFrame(VideoFrameEntity entity);

    }

    interface IPresenter extends BasePresenter {

        void asyncVideoFrame(Context context, String url, VideoFrameEntity entity);

    }

}
