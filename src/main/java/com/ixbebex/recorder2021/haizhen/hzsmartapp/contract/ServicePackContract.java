/*
 * Declares the roles for placing a package order and fetching product information. Presenter
 * requests take the order fields or a product id, while the model receives each request as one
 * JSON string. Results return through ShowOrder and showProductInfo, which carry a success flag
 * and share the view's signatures.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PackageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PayOrderEntity;

public interface ServicePackContract {
    interface IModel extends BaseModel {
        void getPackOrder(String json);
        void getProductInfo(String json);
    }

    interface IView extends BaseView {
        void ShowOrder(boolean isSuccess, PayOrderEntity result);
        void showProductInfo(boolean isSuccess, PackageEntity productInfoEntity);

    }

    interface IPresenter extends BasePresenter {
        void getPackOrder(String userId,String deviceId,String packageCode, String packageBusinessType, String entityCode,String packageName,int subType);
        /**
         * Overload that adds maxDiscount between packageName and subType. With seven versus eight
         * parameters, a call selects its overload by argument count.
         */
        void getPackOrder(String userId,String deviceId, String packageCode, String packageBusinessType, String entityCode,String packageName,String maxDiscount,int subType);
        void ShowOrder(boolean isSuccess, PayOrderEntity result);
        void getProductInfo(String productId);
        void showProductInfo(boolean isSuccess, PackageEntity productInfoEntity);
    }
}
