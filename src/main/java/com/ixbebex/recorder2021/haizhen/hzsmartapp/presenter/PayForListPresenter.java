/*
 * Requests a pay-for list through ComModel and, on success, hands the response's PayForEntity to
 * the view through showPayforList. getPayForList depends on createModel having run first, because
 * comModel stays null until createModel assigns it.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixmenix.baselib.net.ModelRequestCallBack;
import com.ixmenix.baselib.result.HttpResponse;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.ComModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.PayForListContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PayForEntity;

import java.util.Map;

public class PayForListPresenter extends PayForListContract.Presenter{
    private ComModel comModel;
    @Override
    public void getPayForList(Map<String, Object> map) {
        comModel.payforList(map, new ModelRequestCallBack<PayForEntity>() {
            @Override
            public void onSuccess(HttpResponse<PayForEntity> t) {
                // Whatever getData returns, null included, goes straight to the view.
                PayForEntity data = t.getData();
                getView().showPayforList(data);

            }

        });
    }

    @Override
    protected void createModel() {
        comModel = new ComModel(this);
    }
}
