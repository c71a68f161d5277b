/*
 * Declares a view and abstract presenter, with no model, for fetching a list of insurance
 * companies and saving a vehicle record of type CheckInfoEntity.CarBoxVinsBean.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.base.BaseMvpView;
import com.ixbebex.recorder2021.corelink.entity.CheckInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.InsuranceComEntity;

import java.util.List;

/**
 * @filename: UserInfoConstract
 * @description: 用户信息View、Presenter契约
 */
public interface UserInfoConstract {

    interface IView extends BaseMvpView {
        void getCompanyMsgSuccess(List<InsuranceComEntity> insuranceComEntityList);
        /**
         * Only success is signalled; no failure callback is declared.
         */
        void setUserInfoSuccess();
    }

    abstract class Presenter extends BaseMvpPresenter<IView> {
        public abstract void getCompanyMsg ();
        public abstract void setUserInfo (CheckInfoEntity.CarBoxVinsBean carBoxVinsBean);
    }
}
