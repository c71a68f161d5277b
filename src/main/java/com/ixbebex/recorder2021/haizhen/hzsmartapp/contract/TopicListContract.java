/*
 * Declares the MVP contract for a paged topic list, where the view shows topics, the poster's info
 * and the outcome of likes, follows and deletions. The presenter takes requests from the view and
 * also declares result methods that take response entities or report success and failure. Every
 * model method returns void, so no result comes back through a return value.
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

/**
 * @filename: TopicListContract
 * @description: 话题列表View、Presenter、Model契约
 */
public interface TopicListContract {

    interface IView extends BaseView {

        /**
         * The total arrives alongside the page list rather than coming from list.size().
         */
        void showTopicList(ArrayList<TopicEntity> list, int total);

        void showTopicUserInfo(XLUserInfoEntity response);

        void likeSuccess();

        void likeFail();

        void followSuccess();

        void followFail();

        void deleteTopicSuccess();

        void deleteTopicFail();

        void followTopicSuccess();

        void followTopicFail();

        /**
         * Receives an int code, not a message.
         */
        void showError(int error);
    }

    interface IPresenter extends BasePresenter {

        /**
         * Paging and the user id arrive here, but the model's loadTopicList takes only the search
         * string.
         */
        void getTopicListFromService(String topicSearch, int pageNum, int pageSize, String userId);

        /**
         * Takes the raw page response, from which showTopicList's list and total are drawn.
         */
        void loadTopicList(ResponePageEntity responePageEntity);

        void requestXLUserInfo(String did, String timestamp);

        void getXLUserInfo(ResponeXLEntity<XLUserInfoEntity> entity);

        void cancelHttp();

        void postLike(String topicId, boolean isLike, String userId);

        void likeSuccess();

        void likeFail();

        void postFollow(String topicId, boolean isFollow, String userId);

        void followSuccess();

        void followFail();

        void deleteSelfTopic(String topicId, String userId);

        void deleteTopicSuccess();

        void deleteTopicFail();

        /**
         * The view's matching callbacks are named followTopicSuccess and followTopicFail, not
         * followForum.
         */
        void followForum(String topicId, boolean isFollow, String userId);

        void followForumSuccess();

        void followForumFail();
    }

    interface IModel extends BaseModel {

        void loadTopicList(String topicSearch);

        void getXLUserInfo(String did, String timestamp);

        @Deprecated
        void getXLRealIcon(String did, String netTime, String iconPath);

        void cancelHttp();

        /**
         * Takes only the topic id, with no parameter for the like flag or the user id that
         * postLike receives.
         */
        void postLikeTopic(String topicId);

        void postFollowTopic(String topicId);

        void deleteSelfTopic(String topicId);

        void followForum(String forumId);
    }

}
