/*
 * Declares the view and presenter for an order list, an order detail and a device login, with no
 * model interface. The presenter is an abstract class bound to IView through BaseMvpPresenter.
 * List and login requests pass their arguments as a String-to-Object map whose keys are left to
 * the caller.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.base.BaseMvpView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DvrLoginEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.TuanyouOrderDetailEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.TuanyouOrderListEntity;

import java.util.List;
import java.util.Map;

/**
 * 文件名：TuanyouOrderContract <br>
 * 文件描述：细览订单
 */
public interface TuanyouOrderContract {
    interface IView extends BaseMvpView {
        void showOrderList(List<TuanyouOrderListEntity> orderList);
        void showOrderDetail(TuanyouOrderDetailEntity orderDetail);
        void dvrLoginSuccess(DvrLoginEntity dvrLoginEntity);
    }

    abstract class Presenter extends BaseMvpPresenter<IView> {
        public abstract void getOrderList(Map<String, Object> params);
        public abstract void getOrderDetail(String orderId);
        public abstract void dvrLogin(Map<String, Object> params);
    }
}
