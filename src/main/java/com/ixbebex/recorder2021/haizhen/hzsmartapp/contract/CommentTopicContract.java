/*
 * Drives a topic detail screen: counting reads, following, paging comments, posting a comment,
 * liking, loading the poster's user info and deleting one's own topic. Most model calls take one
 * prepared string, while the presenter takes separate ids and values and also receives the model's
 * response entities. Outcomes reach the view as success or fail callbacks, or as an integer error
 * code.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CommentListEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.XLUserInfoEntity;

public interface CommentTopicContract {
    interface IModel extends BaseModel {

        void addReadNum(String topicId);

        void addAttation_Topic_Num(String param);

        void commentList(String param);

        @Deprecated
        void getXLRealIcon(String imgPath, String userID, String token);

        void publishMyComment(String entity);

        void postLike(String entity);

        void getXLUserInfo(String userId, String token);

        void deleteSelfTopic(String p);

        void cancelHttp();
    }

    interface IView extends BaseView {
        void showAttention(boolean isAtteng);
        // 显示评论列表
        void showCommentList(CommentListEntity commentListEntity);

        void likeSuccess();

        void onError(int code);

        void commentSuccess();

        void showTopicUserInfo(XLUserInfoEntity userData);

        void deleteTopicSuccess();

        void deleteTopicFail();

        void followSuccess();

        void followFail();
    }

    interface IPresenter extends BasePresenter {
        // 添加阅读量
        void addReadNum(String topicId, String userID);

        /**
         * Takes an int type alongside the topic and user ids, whereas the model's
         * addAttation_Topic_Num takes one prepared string.
         */
        void addAttation_Topic_Num(String topicId, String userID, int type);

        // 请求评论
        void requestCommentList(String topicId, int pageNum, int pageSize);

        /**
         * Receives the paged response for comments that requestCommentList asked for with a page
         * number and page size.
         */
        void responeCommentList(ResponePageEntity entity);

        // 发布评论
        void publishMyComment(String userID, String topicId, String commentContent, String replyUid, String image);

        void responeComment(ResponeEntity responeEntity);

        /**
         * Takes an int key with the topic and user ids; the model's postLike takes one prepared
         * string.
         */
        void postLike(String topicId, String userID,int key);

        void responeLike(ResponeEntity entity);

        void requestXLUserInfo(String userID, String token);

        void getXLUserInfo(ResponeXLEntity<XLUserInfoEntity> entity);

        void cancelHttp();

        /**
         * Deprecated together with attentionResult; follow outcomes also have the followSuccess
         * and followFail pair.
         */
        @Deprecated
        void finishAttention();

        @Deprecated
        void attentionResult(boolean isAtteng);

        void deleteSelfTopic(String topidId, String userId);

        void deleteTopicSuccess();

        void deleteTopicFail();

        void followSuccess();

        void followFail();
    }
}
