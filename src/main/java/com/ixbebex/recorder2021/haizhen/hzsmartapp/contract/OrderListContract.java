/*
 * Declares the roles for a paged order list and for binding a device to an order. The presenter
 * takes the query or binding fields as separate arguments, while the model receives each request
 * as one JSON string. The presenter's two show methods mirror the view's signatures exactly.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZOrderInfoEntity;

import java.util.ArrayList;

public interface OrderListContract {
    interface IPresenter extends BasePresenter {
        void getOrderList(String userId, int pageNum, int type, String status, int pageSize);
        void showOrderList(boolean isRefresh, ArrayList<HZOrderInfoEntity> list);
        void orderBindDevice(int type, String productId, String deviceId, String token);
        /**
         * Carries two flags: whether the binding succeeded, and whether a card is present.
         */
        void showOrderBindDeviceResult(boolean isSuccess,boolean isHasCard);
    }

    interface IModel extends BaseModel {
        void getOrderList(String json);
        void orderBindDevice(String json);
    }

    interface IView extends BaseView {
        void showOrderList(boolean isRefresh, ArrayList<HZOrderInfoEntity> list);
        void showOrderBindDeviceResult(boolean isSuccess,boolean isHasCard);
    }
}
