/*
 * Declares the roles behind a topic feed: loading pages of topics by user and type, deleting one's
 * own topic, liking, following, and fetching a user profile. The presenter takes plain arguments.
 * Every model request except getXLUserInfo and getXLRealIcon takes one JSON string. Results return
 * to the presenter as success or fail calls, or as response entities. Both presenter and model
 * expose cancelHttp.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.TopicEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.XLUserInfoEntity;

import java.util.ArrayList;

public interface NewTopicListConstract {
    interface IPresenter extends BasePresenter {
        void getXLUserInfo(ResponeXLEntity<XLUserInfoEntity> entity);
        void getTopicListFromService(String userId,int type,int pageNum);
        void loadTopicList(ResponePageEntity entity);
        void deleteSelfTopic(String userId,String topicID);
        void deleteTopicSuccess();
        void deleteTopicFail();
        /**
         * Takes a type string, a cancel flag and the topic id, and its outcome pairs with
         * likeSuccess or likeFail. postFollow below has the same shape but takes a user id
         * instead.
         */
        void postLike(String type,boolean isCanecl,String topicId);
        void postFollow(String type,boolean isCancel,String userId);
        void likeSuccess();
        void likeFail();
        void followSuccess();
        void followFail();
        /**
         * Takes a user id and token, matching the model's getXLUserInfo. The presenter's own
         * getXLUserInfo instead receives the ResponeXLEntity result.
         */
        void requestXLUserInfo(String userId,String token);
        void cancelHttp();
    }

    interface IModel extends BaseModel {
        void getXLUserInfo(String userId,String token);
        /**
         * Marked deprecated, yet it stays abstract, so every IModel implementation must still
         * provide it.
         */
        @Deprecated
        void getXLRealIcon(String userId,String token,String iconUrl);
        void loadTopicList(String json);
        void deleteSelfTopic(String json);
        void postLikeTopic(String json);
        void postFollowTopic(String json);
        void cancelHttp();
    }

    interface IView extends BaseView {
        void showTopicList(ArrayList<TopicEntity> topicEntities,int type);
        void showError(int errorCode);
        void showTopicUserInfo(XLUserInfoEntity xlUserInfoEntity);
        void deleteTopicSuccess();
        void deleteTopicFail();
        void likeSuccess();
        void likeFail();
        void followSuccess();
        void followFail();
    }
}
