/*
 * Contract pairing the view callback for a loaded page of subsidy records with the abstract
 * presenter method that requests a page from a query map.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply;

import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.base.BaseMvpView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.RecordEntity;

import java.util.HashMap;

public interface ApplyRecordListContract {

    interface IView extends BaseMvpView {
        void getSubsidyListSuccess(RecordEntity courseCategoryEntity);
    }

    abstract class  Presenter extends BaseMvpPresenter<IView>{

        //获取补贴申请记录列表
       abstract void getSubsidyList(HashMap<String, Object> hashMap);

    }
}
