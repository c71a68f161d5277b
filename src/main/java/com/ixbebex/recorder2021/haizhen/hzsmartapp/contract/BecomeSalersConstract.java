/*
 * Covers registering as a seller: requesting an SMS code, querying an existing seller by phone,
 * and submitting the registration. The presenter's registBecomeSalers takes separate name, phone,
 * code, city and shop fields, while the model's version takes one prepared string. Each result
 * reaches the view with a boolean status.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BaseResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZSalerInfoEntity;

public interface BecomeSalersConstract {
    interface  IModel extends BaseModel{
        void registBecomeSalers(String parseBecomeSalerInfo);
        void querySalers(String phone);
        void getMsgCode(String phone,String type);
    }

    interface IView extends BaseView{
        void showRegistResult(boolean status, HZSalerInfoEntity info);
        void showQuerySalerInfo(boolean status, HZSalerInfoEntity info);
        void showMsgCode(boolean status,String msg);
    }

    interface  IPresenter extends BasePresenter{
        void registBecomeSalers(String name,String phone, String smsCode,String shopCity , String shopName);
        void showRegistResult(boolean status, HZSalerInfoEntity info);
        void querySalers(String phone);
        /**
         * Takes the wrapped BaseResponeEntity, so the presenter gets the whole response, while the
         * view's method of the same name takes the bare HZSalerInfoEntity.
         */
        void showQuerySalerInfo(boolean status, BaseResponeEntity<HZSalerInfoEntity> info);
        /**
         * Takes only the phone; the model's getMsgCode also needs a type, and this signature
         * leaves that value to the presenter.
         */
        void getMsgCode(String phone);
        void showMsgCode(boolean status,String msg);
    }
}
