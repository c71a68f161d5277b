/*
 * Pairs an area-list view with an abstract presenter typed on that view through the base MVP
 * presenter. Areas are requested by an integer parent id and shown as a list.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.base.BaseMvpView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.AreaBean;

import java.util.List;

public interface AreaContract {
    interface IView extends BaseMvpView {
        void showAreaList(List<AreaBean> areas);
    }

    abstract class Presenter extends BaseMvpPresenter<IView> {
        // 获取地区列表
        public abstract void getAreaList(int parentId);
    }
}
