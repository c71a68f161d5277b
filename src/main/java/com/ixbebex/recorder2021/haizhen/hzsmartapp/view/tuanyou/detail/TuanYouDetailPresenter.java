/*
 * Forwards each request map to ComModel, then passes the unwrapped response data to the matching
 * view callback.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.detail;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.ComModel;

import java.util.Map;

public class TuanYouDetailPresenter extends TuanYouDetailContract.Presenter {

    private ComModel comModel;

    @Override
    protected void createModel() {
        // The model is given this presenter when it is built.
        comModel = new ComModel(this);
    }

    @Override
    void getStationDetail(Map<String, Object>map) {
        // The callback reads getView() when the response arrives.
        comModel.getStationDetail(map, response -> getView().getStationDetailSuccess(response.getData()));
    }

    @Override
    void getPayUrl(Map<String,Object> map) {
        comModel.getH5Url(map, response -> getView().getPayH5UrlSuccess(response.getData()));
    }
}
