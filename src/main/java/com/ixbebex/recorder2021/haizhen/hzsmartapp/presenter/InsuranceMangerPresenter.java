/*
 * Requests insurance records through a ComModel and hands the returned list to the view. comModel
 * is assigned only in createModel, which overrides the contract's base presenter, so getInsurance
 * needs createModel to have run first.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixmenix.baselib.net.ModelRequestCallBack;
import com.ixmenix.baselib.result.HttpResponse;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.ComModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.InsuranceManagerConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.InsuranceManagerEntity;

import java.util.List;
import java.util.Map;

public class InsuranceMangerPresenter extends InsuranceManagerConstract.Presenter {

    private ComModel comModel;

    @Override
    public void getInsurance(Map<String, Object> params) {
        // Only onSuccess is overridden, so only the success path reaches the view here; the params
        // map goes to the model unchanged.
        comModel.getInsurance(params, new ModelRequestCallBack<List<InsuranceManagerEntity>>() {
            @Override
            public void onSuccess(HttpResponse<List<InsuranceManagerEntity>> response) {
                getView().getInsuranceSuccess(response.getData());
            }
        });
    }

    @Override
    protected void createModel() {
        comModel = new ComModel(this);
    }
}
