/*
 * Declares the roles for submitting an exchange order. The presenter takes user, address, count,
 * package ID, tag and remark, and the model takes them as one requestJson string. The outcome
 * returns through showOrderResult as a success flag plus a ResponeEntity.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;

public interface ExchangeOrderContract {

    interface IPresenter extends BasePresenter {
        /** 提交添加订单 */
        void exchangeOrder(String userId, String addressId, int count, String pkgId, String tag, String remark);

        void showOrderResult(boolean isSuccess, ResponeEntity response);
    }

    interface IView extends BaseView {
        void showOrderResult(boolean isSuccess, ResponeEntity response);
    }

    interface IModel extends BaseModel {
        /** 提交添加订单 */
        void exchangeOrder(String requestJson);
    }
}
