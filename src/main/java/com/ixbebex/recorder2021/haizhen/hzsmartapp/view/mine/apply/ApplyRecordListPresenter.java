/*
 * Presenter that builds a ComModel in createModel and forwards each query map to it, handing the
 * response data to the view's success callback.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.ComModel;

import java.util.HashMap;

public class ApplyRecordListPresenter extends ApplyRecordListContract.Presenter {

    private ComModel comModel;

    @Override
    protected void createModel() {
        // comModel exists only after createModel runs, so getSubsidyList needs it called first.
        comModel = new ComModel(this);
    }


    @Override
    void getSubsidyList(HashMap<String, Object> hashMap) {
        // Only the success callback is passed; the view is cast to IView and given
        // httpResponse.getData().
        comModel.getSubsidyList(hashMap, httpResponse -> {
            ((ApplyRecordListContract.IView) getView()).getSubsidyListSuccess(httpResponse.getData());
        });

    }
}
