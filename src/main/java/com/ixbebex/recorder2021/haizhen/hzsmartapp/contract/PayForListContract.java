/*
 * Declares a view that shows a PayForEntity and an abstract presenter tied to that view through
 * BaseMvpPresenter's type parameter. The presenter's getPayForList takes its request parameters as
 * a map of names to values.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.base.BaseMvpView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PayForEntity;

import java.util.Map;

public interface PayForListContract {
    interface IView extends BaseMvpView {
        void showPayforList(PayForEntity result);
    }

    abstract class Presenter extends BaseMvpPresenter<IView> {
        public abstract void getPayForList(Map<String, Object> params);
    }

}
