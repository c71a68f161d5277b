/*
 * Pairs the view and presenter of the subsidy application detail screen: the presenter's
 * getSubsidyDetail starts a fetch by id, and the result comes back through the view's
 * getSubsidyDetailSuccess.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.detail;

import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.base.BaseMvpView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ApplyRecorderDetailEntity;

public interface ApplyRecordDetailContract {

    interface IView extends BaseMvpView {
        /**
         * Called with the application's detail after a successful fetch.
         */
        void getSubsidyDetailSuccess(ApplyRecorderDetailEntity entity);
    }

    abstract class Presenter extends BaseMvpPresenter<IView> {

        //获取补贴申请详情
        public abstract void getSubsidyDetail(String id);
    }
}
