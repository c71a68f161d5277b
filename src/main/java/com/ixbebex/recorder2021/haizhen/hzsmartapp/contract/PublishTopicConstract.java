/*
 * Declares the roles for publishing a topic with attached files. The model uploads a list of
 * FileEntity with user id and token, and pushes the topic as one JSON string. The presenter turns
 * a ServiceResponeEntity into a ResponePublishEntity through getUpload and pushes that entity. The
 * view learns only a boolean publish result or an error code.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FileEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PublishInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePublishEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ServiceResponeEntity;

import java.util.ArrayList;

public interface PublishTopicConstract {
    interface IModel extends BaseModel {
      void pushTopic(String json);
      void uploadImgs(ArrayList<FileEntity> localImgUrls, String userId, String token);
    }

    interface IView extends BaseView {
        void showPushResult(boolean result);
        void onError(int errorCode);
    }

    interface IPresenter extends BasePresenter {
        void publishTopic(PublishInfoEntity infoEntity);
        /**
         * One of only two presenter methods that return a value; clipVideoCover's boolean is the
         * other.
         */
        ResponePublishEntity getUpload(ServiceResponeEntity entity);
        void responeUploadFile(PublishInfoEntity publishInfoEntity,ServiceResponeEntity entity);
        /**
         * Takes a float ratio and returns a boolean rather than reporting through a callback.
         */
        boolean clipVideoCover(float timeRatio);
        void pushTopic(ResponePublishEntity entity);
        void uploadResult(ResponeEntity entity);
        void publishFinish();
    }
}
