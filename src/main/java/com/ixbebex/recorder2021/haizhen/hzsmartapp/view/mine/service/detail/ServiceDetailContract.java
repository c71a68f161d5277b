/*
 * Declares the MVP pair for the service detail screen: the presenter loads insurance companies,
 * looks up a car box record by vin and submits user info from such a record, and the view receives
 * one success callback for each of these.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.service.detail;

import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.base.BaseMvpView;
import com.ixbebex.recorder2021.corelink.entity.CheckInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.InsuranceComEntity;

import java.util.List;

public interface ServiceDetailContract {
    interface IView extends BaseMvpView {
        void getCompanyMsgSuccess(List<InsuranceComEntity> data);
        void setUserInfoSuccess();
        void getCarBoxSuccess(CheckInfoEntity.CarBoxVinsBean data);
    }
    abstract class Presenter extends BaseMvpPresenter<IView> {
        abstract void getCompanyMsg();
        abstract void setUserInfo(CheckInfoEntity.CarBoxVinsBean data);
        abstract void getCarBox(String vin);
    }
}
