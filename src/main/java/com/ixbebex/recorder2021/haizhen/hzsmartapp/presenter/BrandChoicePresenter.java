/*
 * Loads the lists for choosing a car brand, then a segment, then a model. Each of the three
 * request methods passes the caller's parameter map to the shared ComModel and hands the returned
 * list to the matching view callback. The model is built in createModel, so that hook must run
 * before any request is made.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixmenix.baselib.net.ModelRequestCallBack;
import com.ixmenix.baselib.result.HttpResponse;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.ComModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.BrandChoiceConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarBrandEntiry;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarModelEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarSegmentEntity;

import java.util.List;
import java.util.Map;

public class BrandChoicePresenter extends BrandChoiceConstract.Presenter {
    /**
     * Stays null until createModel assigns it, so every request method dereferences it on the
     * assumption that createModel has already run.
     */
    private ComModel comModel;

    @Override
    public void getBrand(Map<String, Object> map) {
        // Only the success path is overridden; the response's data list goes to the view as
        // returned, without any null or empty check.
        comModel.getCarBrand(map, new ModelRequestCallBack<List<CarBrandEntiry>>() {
            @Override
            public void onSuccess(HttpResponse<List<CarBrandEntiry>> httpResponse) {
                getView().getBrandSuccess(httpResponse.getData());
            }
        });
    }

    @Override
    public void getSegment(Map<String, Object> map) {
        // Same pattern as getBrand; the segment query depends only on the keys the caller put in
        // the map.
        comModel.getCarSegment(map, new ModelRequestCallBack<List<CarSegmentEntity>>() {
            @Override
            public void onSuccess(HttpResponse<List<CarSegmentEntity>> httpResponse) {
                getView().getSegmentSuccess(httpResponse.getData());
            }
        });
    }

    @Override
    public void getModel(Map<String, Object> map) {
        comModel.getCarModel(map, new ModelRequestCallBack<List<CarModelEntity>>() {
            @Override
            public void onSuccess(HttpResponse<List<CarModelEntity>> httpResponse) {
                getView().getModelSuccess(httpResponse.getData());
            }
        });

    }

    /**
     * Passes this presenter to the model so the model can work with it; this is the only place
     * comModel is assigned.
     */
    @Override
    protected void createModel() {
        comModel = new ComModel(this);
    }
}
