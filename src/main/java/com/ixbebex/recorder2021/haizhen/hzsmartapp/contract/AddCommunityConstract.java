/*
 * Splits publishing a community post into view, model and presenter roles. The presenter's
 * addCommunityInfo takes separate user, content, topic, city and image fields, while the model's
 * createCommunity takes one prepared string. The presenter also accepts the model's response
 * entities. The view hears back with a plain success, the uploaded image paths, or an integer
 * error code.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FileEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePublishEntity;

public interface AddCommunityConstract {
    interface IView extends BaseView{
        void onSuccess();
        void uploadSuccess(String[] imgPaths);
        void onError(int code);
    }

    interface IModel extends BaseModel{
        void createCommunity(String param);
        void uploadImg(FileEntity entity, String uri, String userID);
    }

    interface IPresenter extends BasePresenter{
        void addCommunityInfo(String userId, String content, String topic, String city, String imgs[]);
        void submitCommunityResult(ResponeEntity entity);
        void uploadImgs(FileEntity entity, String userID);
        void responeUploadImags(ResponePublishEntity entity);

    }
}
