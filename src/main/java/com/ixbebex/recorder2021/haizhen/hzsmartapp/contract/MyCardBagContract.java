/*
 * Declares the roles for a card bag screen: a paged list of BagCouponEntity for a user, and using
 * a discount card by keyno for that user. The list request keeps its plain page arguments all the
 * way to the model. Using a card collapses keyno and userId into one requestJson string.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BagCouponEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;

import java.util.ArrayList;

public interface MyCardBagContract {

    interface IPresenter extends BasePresenter {
        void getMyCardList(String userId, int page, int pageSize);

        void showMyCardList(boolean isSuccess, ArrayList<BagCouponEntity> list);

        void useDiscountCard(String keyno, String userId);

        /**
         * The payload is Object inside ResponeXLEntity, so only the success flag and the wrapper's
         * own fields are typed.
         */
        void showUseDiscountCard(boolean isSuccess, ResponeXLEntity<Object> entity);
    }

    interface IView extends BaseView {
        void showMyCardList(boolean isSuccess, ArrayList<BagCouponEntity> list);

        void showUseDiscountCard(boolean isSuccess, ResponeXLEntity<Object> entity);
    }

    interface IModel extends BaseModel {
        void getMyCardList(String userId, int page, int pageSize);

        void useDiscountCard(String requestJson);
    }
}
