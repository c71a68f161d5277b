/*
 * Pairs each presenter request with an IView callback that receives the request's result: options,
 * station list, DVR login and banners. Presenter is typed on IView through BaseMvpPresenter, so an
 * implementation reaches the screen through that base class.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou;

import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.base.BaseMvpView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BannerBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DvrLoginEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.GasOptionsEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.GasStationEntity;

import java.util.List;
import java.util.Map;

public interface TuanyouConstract {
    /**
     * Success callbacks; each one is handed the data part of a response.
     */
    interface IView extends BaseMvpView {

        /**
         * 获取筛选选项
         *
         * @param entity
         */
        void getGasOptionSuccess(GasOptionsEntity entity);

        /**
         * 获取加油站列表
         *
         * @param data
         */
        void getGasStationsSuccess(List<GasStationEntity> data);

        /**
         * dvr 登录
         *
         * @param data
         */
        void dvrLoginSuccess(DvrLoginEntity data);


        /**
         * Receives the list fetched by getBanner.
         */
        void showBanner(List<BannerBean> data);
    }

    abstract class Presenter extends BaseMvpPresenter<IView> {

        /**
         * These abstract methods are package-private, so only classes in this package can override
         * or call them.
         */
        abstract void getGasOption();

        abstract void getGasStationList(Map<String, Object> map);

        abstract void dvrLogin(Map<String, Object> map);

        /**
         * abSeat and enterpriseId go to the model unchanged.
         */
        abstract void getBanner(String abSeat,long enterpriseId);
    }
}
