/*
 * Declares the roles for the home screen: a user registration check, banner ads, a recommended
 * topic list and an order list. Banners and recommendations have a network path and a database
 * cache path. The model saves and reads ADEntity and AdvisoryEntity lists, and the presenter has
 * separate methods for raw responses and for cached lists. cancelHttp appears on both presenter
 * and model so pending requests can be stopped.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.corelink.entity.CheckInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ADEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.AdvisoryEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZOrderInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePageEntity;

import java.util.ArrayList;

public interface HomeContract {

    interface IView extends BaseView{
        void showCheckInfo(boolean isSuccess, CheckInfoEntity checkInfoEntity);
        void showBanner(ArrayList<ADEntity> bannerList);
        void showTopicList(ArrayList<AdvisoryEntity> topicList);
        /** 请求订单列表 */
        void showOrderList(boolean isSuccess, ArrayList<HZOrderInfoEntity> orderList);

        /**
         * Takes only a request code, so the view has to tell from the code which request failed.
         */
        void onError(int requestCode);
    }

    interface IPresenter extends BasePresenter{

        /** 请求用户登记绑车信息 */
        void checkUserInfo(String userId);

        void showCheckInfo(boolean isSuccess, CheckInfoEntity checkInfoEntity);

        /** 请求广告url */
        void requestHomeBanner();

        /**
         * Receives the raw ResponeEntity, whereas showBannerCache below gets an already built
         * ADEntity list.
         */
        void responeBannerUrl(ResponeEntity response);

        void showBannerCache(ArrayList<ADEntity> bannerList);

        /** 请求推荐列表 */
        void requestRecommend(String keyword, int page, int pageSize);

        /**
         * Takes ResponePageEntity, a paged response type, unlike the banner's plain ResponeEntity.
         */
        void responeRecommend(ResponePageEntity response);

        void showRecommendCache(ArrayList<AdvisoryEntity> recommendList);

        /** 停止请求 */
        void cancelHttp();

        /** 请求订单列表 */
        void getOrderList(String userId, int page, int pageSize, String status, int type, String keyword);

        void showOrderList(boolean isSuccess, ArrayList<HZOrderInfoEntity> orderList);
    }

    /**
     * The two cache readers are the only model methods here that return their lists directly
     * rather than void.
     */
    interface IModel extends BaseModel{

        /** 请求用户登记绑车信息 */
        void checkUserInfo(String userId);

        /** 请求广告url */
        void getHomeBannerUrl(String requestJson);

        /** 请求推荐列表 */
        void getRecommendList(String requestJson);

        /** 缓存广告 */
        void saveBannerInDB(ArrayList<ADEntity> list);
        /** 读取缓存 */
        ArrayList<ADEntity> getBannerFromDB();

        /** 缓存内涵段子 */
        void saveAdvisoryInDB(ArrayList<AdvisoryEntity> list);
        /** 读取缓存 */
        ArrayList<AdvisoryEntity> getAdvisoryFromDB();

        /** 停止请求 */
        void cancelHttp();

        /** 请求订单 */
        void getOrderList(String requestJson);
    }
}
