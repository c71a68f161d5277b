/*
 * Declares the MVP contract for a paged topic feed with likes and follows on each entry, laid out
 * like the topic list contract but without deletion or forum follow. Here the view gets the total
 * before the list, and errors come as an int through onError.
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
 * @filename: TrendConstract
 * @description: 智能训练圈契约类
 */
public interface TrendConstract {

    interface IView extends BaseView {

        void showTrendList(int total, ArrayList<TopicEntity> list);

        void showTopicUserInfo(XLUserInfoEntity data);

        void onError(int response);

        void likeSuccess();

        void likeFail();

        void followSuccess();

        void followFail();
    }

    interface IPresenter extends BasePresenter {

        /**
         * Takes the page response from which showTrendList's total and list are drawn.
         */
        void showTrendList(ResponePageEntity responePageEntity);

        void likeSuccess();

        void likeFail();

        void followSuccess();

        void followFail();

        /**
         * selectIndex comes in alongside the paging values, yet the model's requestTrendList
         * receives only the search string.
         */
        void requestTrendList(String topicSearch, int pageNum, int pageSize, int selectIndex);

        void requestXLUserInfo(String did, String timestamp);

        void getXLUserInfo(ResponeXLEntity<XLUserInfoEntity> entity);

        void cancelHttp();

        void postLike(String topicId, boolean isLike, String userId);

        void postFollow(String topicId, boolean isFollow, String userId);

    }

    interface IModel extends BaseModel {

        void requestTrendList(String topicSearch);

        void getXLUserInfo(String did, String timestamp);

        void cancelHttp();

        @Deprecated
        void getXLRealIcon(String did, String netTime, String iconPath);

        /**
         * Takes one string named as a request body, instead of the separate topic id, flag and
         * user id that postLike receives.
         */
        void postLikeTopic(String bodyStr);

        void postFollowTopic(String bodyStr);
    }

}
