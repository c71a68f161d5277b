/*
 * Follows the same MVP shape: an abstract Presenter bound to IView takes a Map of parameters, and
 * the view receives one LossFaultEntity. No failure callback is declared.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.base.BaseMvpView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.LossFaultEntity;

import java.util.Map;

public interface LossFaultConstract {

    interface IView extends BaseMvpView{

        /** 请求丢失保单信息结果 */
        void getLossFaultSuccess(LossFaultEntity data);
    }

    abstract class Presenter extends BaseMvpPresenter<IView>{
        public abstract void getLossFault(Map<String, Object> map);
    }

}
