/*
 * Declares the roles for a free trial catalog. It pages through products and packages by page
 * number and keyword, and looks up the service provider for a product by salerId. List results
 * reach the view through the paired show methods declared identically in IPresenter and IView.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZSalerInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.MallProductEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PackageEntity;

import java.util.ArrayList;

public interface FreeTrialConstract {

    interface IPresenter extends BasePresenter {
        /** 获取商品列表 */
        void getProductList(int page, String keyword);

        /**
         * Carries isInit and hasMore instead of a success flag; showPackageList below uses the
         * same pair with PackageEntity items.
         */
        void showProductList(boolean isInit, boolean hasMore, ArrayList<MallProductEntity> list);

        /** 获取套餐列表 */
        void getPackageList(int page, String keyword);

        void showPackageList(boolean isInit, boolean hasMore, ArrayList<PackageEntity> list);

        /** 获取商品对应的服务商信息 */
        void getSalerInfo(String salerId);

        /**
         * Unlike the two list callbacks, the provider lookup reports a success flag with a single
         * HZSalerInfoEntity.
         */
        void showSalerInfo(boolean isSuccess, HZSalerInfoEntity entity);
    }

    interface IView extends BaseView {
        void showProductList(boolean isInit, boolean hasMore, ArrayList<MallProductEntity> list);

        void showPackageList(boolean isInit, boolean hasMore, ArrayList<PackageEntity> list);

        void showSalerInfo(boolean isSuccess, HZSalerInfoEntity entity);
    }

    /**
     * Both list requests collapse page and keyword into one requestJson string, while getSalerInfo
     * keeps its plain ID.
     */
    interface IModel extends BaseModel {
        /** 获取商品列表 */
        void getProductList(String requestJson);

        /** 获取套餐列表 */
        void getPackageList(String requestJson);

        /** 获取商品对应的服务商信息 */
        void getSalerInfo(String salerId);
    }
}
