/*
 * Loads the cars bound to a user and gives the list to the view. getCarList wraps the user key in
 * a map for ComModel.getBindCarList. comModel exists only after createModel has run.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixmenix.baselib.net.ModelRequestCallBack;
import com.ixmenix.baselib.result.HttpResponse;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.ComModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.DamageMainContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarBindListEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DamageMainPresenter extends DamageMainContract.Presenter {
    private ComModel comModel;

    @Override
    public void getCarList(String userkeyId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userkeyId", userkeyId);
        comModel.getBindCarList(map, new ModelRequestCallBack<List<CarBindListEntity>>() {
            @Override
            public void onSuccess(HttpResponse<List<CarBindListEntity>> httpResponse) {
                // Only success is handled here; the returned list goes to the view without a null
                // check.
                getView().showCarList(httpResponse.getData());
            }
        });
    }

    @Override
    protected void createModel() {
        comModel = new ComModel(this);
    }
}
