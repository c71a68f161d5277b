/*
 * Declares the roles for an exchange record screen: a paged order list filtered by type and
 * cityCode, product details by package ID, and user addresses by address ID. Each presenter
 * request has a show method, mirrored in IView, that pairs a success flag with the result.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ExchangeRecordEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PackageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserAddressBean;

import java.util.ArrayList;

public interface ExchangeRecordContract {

    interface IPresenter extends BasePresenter {
        /** 获取订单列表 */
        void getOrderList(String userId, int page, int pageSize, String type, int cityCode);

        void showOrderList(boolean isSuccess, ArrayList<ExchangeRecordEntity> list);

        /** 通过id获取商品信息 */
        void getProductInfoByID(String pkgId);

        void showProductInfoByID(boolean isSuccess, PackageEntity entity);

        /** 请求地址信息 */
        void getUserAddressByID(String userId, String addressId);

        /**
         * An address lookup by a single addressId still answers with an ArrayList of
         * UserAddressBean, so the receiver has to pick the entry it needs and cope with an empty
         * list.
         */
        void showAddressByID(boolean isSuccess, ArrayList<UserAddressBean> list);
    }

    interface IView extends BaseView {
        void showOrderList(boolean isSuccess, ArrayList<ExchangeRecordEntity> list);

        void showProductInfoByID(boolean isSuccess, PackageEntity entity);

        void showAddressByID(boolean isSuccess, ArrayList<UserAddressBean> list);
    }

    /**
     * Only the order list collapses into a requestJson string; the product and address lookups
     * keep their plain ID arguments down to the model.
     */
    interface IModel extends BaseModel {
        /** 获取订单列表 */
        void getOrderList(String requestJson);

        /** 通过id获取商品信息 */
        void getProductInfoByID(String pkgId);

        /** 请求地址信息 */
        void getUserAddressByID(String userId, String addressId);
    }
}
