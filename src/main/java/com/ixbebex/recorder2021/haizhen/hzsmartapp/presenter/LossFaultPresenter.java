/*
 * Fetches loss and fault data through a ComModel and passes the single LossFaultEntity from the
 * response to the view. comModel is assigned only in createModel, so getLossFault must not run
 * before it.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixmenix.baselib.net.ModelRequestCallBack;
import com.ixmenix.baselib.result.HttpResponse;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.ComModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.LossFaultConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.LossFaultEntity;

import java.util.Map;

public class LossFaultPresenter extends LossFaultConstract.Presenter {

    private ComModel comModel;

    @Override
    public void getLossFault(Map<String, Object> params) {
        comModel.getLossFaultList(params, new ModelRequestCallBack<LossFaultEntity>() {

            @Override
            public void onSuccess(HttpResponse<LossFaultEntity> response) {
                // The response data goes to the view as is, with no null check.
                getView().getLossFaultSuccess(response.getData());
            }
        });

    }

    @Override
    protected void createModel() {
        comModel = new ComModel(this);
    }
}
