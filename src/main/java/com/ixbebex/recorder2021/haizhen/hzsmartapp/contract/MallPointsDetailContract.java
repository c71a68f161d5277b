/*
 * Declares the roles for a points order list, paged by user ID, page and pageSize, and for a
 * service provider lookup by ID. Each request pairs with a show method, mirrored in IView, that
 * takes a success flag and its result.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZSalerInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PointsOrderEntity;

import java.util.ArrayList;

public interface MallPointsDetailContract {

    interface IPresenter extends BasePresenter {
        /** 获取统一的积分订单列表 */
        void getDetailsList(String userId, int page, int pageSize);

        void showDetailsList(boolean isSuccess, ArrayList<PointsOrderEntity> list);

        /** 获取服务商信息 */
        void getSalerInfo(String salerID);

        void showSalerInfo(boolean isSuccess, HZSalerInfoEntity entity);
    }

    interface IView extends BaseView {
        void showDetailsList(boolean isSuccess, ArrayList<PointsOrderEntity> list);

        void showSalerInfo(boolean isSuccess, HZSalerInfoEntity entity);
    }

    /**
     * The list request reaches the model as one requestJson string, while the provider lookup
     * keeps its plain salerID argument.
     */
    interface IModel extends BaseModel {
        /** 获取统一的积分订单列表 */
        void getDetailsList(String requestJson);

        /** 获取服务商信息 */
        void getSalerInfo(String salerID);
    }
}
