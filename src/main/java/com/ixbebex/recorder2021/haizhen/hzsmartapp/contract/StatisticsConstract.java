/*
 * Declares the roles for a statistics screen. Besides statistics, it checks for a new version,
 * loads user info, tracks whether a WeChat official account is followed, and fetches salesperson
 * details by dealer. Model requests take a user id, a dealer string, a JSON string or nothing. The
 * presenter has request methods plus show methods, and each presenter show method has the same
 * signature as its view counterpart.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZSalerInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserStatisticsBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.VersionEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.XLUserInfoEntity;

public interface StatisticsConstract {
    interface IPresenter extends BasePresenter {
        void requestShowInfo(String userId);
        void getNewVersion();
        /**
         * The presenter takes a user id, but the model's getUserStatistics takes JSON. The raw
         * ResponeEntity returns through showUserStatistics, and the view receives a
         * UserStatisticsBean.
         */
        void requestUserStatistics(String userId);
        void showUserStatistics(ResponeEntity entity);
        void showUpdateVersion(VersionEntity versionEntity);
        void showUserInfo(boolean isSuccess, XLUserInfoEntity oldUserInfoEntity);
        /**
         * status is an int here, while the model's updateFocusWxStatus takes JSON. The matching
         * show method carries success and attention flags.
         */
        void updateFocusWxStatus(String userId, int status);
        void showUpdateWxPublicResult(boolean isSuccess, boolean isAttention);
        void focusWxPublic(String userId);//关注微信公众号
        /**
         * Carries three values: a success flag, the isSalsman flag and a dealer string.
         */
        void showFocusWxPublic(boolean isSuccess, boolean isSalsman, String dealer);
        /**
         * The presenter names this getHZSalerInfo and the model names it getSalerInfo; both take a
         * dealer string.
         */
        void getHZSalerInfo(String dealer);
        void showSalerInfo(boolean isSuccess, HZSalerInfoEntity salerInfoEntity);
    }

    interface IModel extends BaseModel {
        void requestShowInfo(String userId);
        void getNewVersion();
        void getUserStatistics(String json);
        void updateFocusWxStatus(String json);
        void focusWxPublic(String userId);//判断是否关注微信公众号
        void getSalerInfo(String dealer);
    }

    interface IView extends BaseView {
        void showUpdateVersion(VersionEntity versionEntity);
        void showUserStatistics(UserStatisticsBean userStatisticsBean);
        void showUserInfo(boolean isSuccess, XLUserInfoEntity oldUserInfoEntity);
        void showUpdateWxPublicResult(boolean isSuccess, boolean isAttention);
        void showFocusWxPublic(boolean isSuccess, boolean isSalsman, String dealer);//判断是否关注微信公众号
        void showSalerInfo(boolean isSuccess, HZSalerInfoEntity salerInfoEntity);
    }
}
