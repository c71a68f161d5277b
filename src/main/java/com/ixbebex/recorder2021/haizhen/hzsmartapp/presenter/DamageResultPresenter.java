/*
 * Fetches the damage result for one id through ComModel and passes its data to the view's
 * showResult. comModel is created in createModel, which must run before getDamageResult is called.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixmenix.baselib.net.ModelRequestCallBack;
import com.ixmenix.baselib.result.HttpResponse;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.ComModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.DamageResultContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DamageResultEntity;

public class DamageResultPresenter extends DamageResultContract.Presenter {
    private ComModel comModel;

    @Override
    public void getDamageResult(String id) {
        comModel.getDamageResult(id, new ModelRequestCallBack<DamageResultEntity>() {
            @Override
            public void onSuccess(HttpResponse<DamageResultEntity> httpResponse) {
                getView().showResult(httpResponse.getData());
            }
        });
    }

    @Override
    protected void createModel() {
        comModel = new ComModel(this);
    }
}
