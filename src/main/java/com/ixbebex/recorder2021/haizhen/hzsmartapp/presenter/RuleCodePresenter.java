/*
 * Asks ComModel for the rule-code record tied to a mobile number and hands the returned data to
 * the view. createModel must have set comModel before selectByRuleCode runs.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixmenix.baselib.net.ModelRequestCallBack;
import com.ixmenix.baselib.result.HttpResponse;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.ComModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.RuleCodeContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.RuleCodeEntity;

public class RuleCodePresenter extends RuleCodeContract.Presenter {

    private ComModel comModel;

    @Override
    public void selectByRuleCode(String mobile) {
        comModel.selectByRuleCode(mobile, new ModelRequestCallBack<RuleCodeEntity>() {
            @Override
            public void onSuccess(HttpResponse<RuleCodeEntity> response) {
                getView().selectByRuleCode(response.getData());
            }
        });
    }

    @Override
    protected void createModel() {
        comModel = new ComModel(this);
    }
}
