/*
 * Declares a two-part contract on the baselib MVP base classes. An abstract Presenter bound to
 * IView requests insurance records with a Map of parameters. The view receives them as a List of
 * InsuranceManagerEntity, and no failure callback is declared.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.base.BaseMvpView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.InsuranceManagerEntity;

import java.util.List;
import java.util.Map;

public interface InsuranceManagerConstract {

    abstract class Presenter extends BaseMvpPresenter<IView>{
        public abstract void getInsurance(Map<String, Object> map);
    }

    interface IView extends BaseMvpView {

        void getInsuranceSuccess(List<InsuranceManagerEntity> list);
    }

}
