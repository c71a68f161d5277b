package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.detail;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.ComModel;

/**
 * Fetches one subsidy application through ComModel and passes it to the view.
 */
public class ApplyRecordDetailPresenter extends ApplyRecordDetailContract.Presenter {

    private ComModel comModel;

    @Override
    protected void createModel() {
        // getSubsidyDetail uses comModel, so createModel must have run before any request.
        comModel = new ComModel(this);
    }

    @Override
    public void getSubsidyDetail(String id) {
        comModel.getSubsidyDetail(id, httpResponse -> {
            // A reply that arrives after the screen is gone is dropped.
            if (getView() != null) {
                getView().getSubsidyDetailSuccess(httpResponse.getData());
            }
        });
    }
}
