/*
 * Declares the notice screen's MVP pair: the presenter fetches image URLs for an order detail id,
 * and the view receives them through getOrderNoticeSuccess.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.service.detail;

import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.base.BaseMvpView;

import java.util.List;

public interface ServiceNoticeContract {
    interface IView extends BaseMvpView {
        void getOrderNoticeSuccess(List<String> urls);
    }
    abstract class Presenter extends BaseMvpPresenter<IView> {
        abstract void getOrderNotice(String orderDetailId);
    }
}
