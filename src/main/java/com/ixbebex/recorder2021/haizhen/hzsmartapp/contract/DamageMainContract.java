/*
 * Pairs a car list view with an abstract presenter typed on it through the base MVP presenter.
 * Cars are fetched by user id and shown as a list.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.base.BaseMvpView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarBindListEntity;

import java.util.List;

public interface DamageMainContract {

    interface IView extends BaseMvpView {
        // 显示车列表
        void showCarList(List<CarBindListEntity> cars);
    }

    abstract class Presenter extends BaseMvpPresenter<IView> {
        // 获取车列表
        public abstract void getCarList(String userId);
    }
}
