/*
 * Hands each request to a ComModel and, on success, passes the response's data to the matching
 * IView callback. comModel is set only in createModel, so that must run before any request method
 * is called. Only success is handled: no failure callback is overridden here, so this class passes
 * nothing to the view when a request fails.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou;

import com.ixmenix.baselib.net.ModelRequestCallBack;
import com.ixmenix.baselib.result.HttpResponse;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.ComModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BannerBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DvrLoginEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.GasOptionsEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.GasStationEntity;

import java.util.List;
import java.util.Map;

public class TuanyouPresenter extends TuanyouConstract.Presenter {

    private ComModel comModel;

    @Override
    protected void createModel() {
        comModel = new ComModel(this);
    }

    @Override
    void getGasOption() {
        comModel.getGasOption(new ModelRequestCallBack<GasOptionsEntity>() {
            @Override
            public void onSuccess(HttpResponse<GasOptionsEntity> response) {
                // getView() is read inside the callback, when the response arrives, not when the
                // request is made.
                getView().getGasOptionSuccess(response.getData());
            }
        });
    }

    @Override
    void getGasStationList(Map<String, Object> map) {
        comModel.getGasStationList(map, new ModelRequestCallBack<List<GasStationEntity>>() {
            @Override
            public void onSuccess(HttpResponse<List<GasStationEntity>> response) {
                // The list is passed on as received; an empty list reaches the view unchanged.
                getView().getGasStationsSuccess(response.getData());
            }
        });
    }

    @Override
    void dvrLogin(Map<String, Object> map) {
        comModel.dvrLogin(map, new ModelRequestCallBack<DvrLoginEntity>() {
            @Override
            public void onSuccess(HttpResponse<DvrLoginEntity> response) {
                getView().dvrLoginSuccess(response.getData());
            }
        });
    }

    @Override
    void getBanner(String abSeat,long enterpriseId) {
        // Arguments are forwarded in the same order, and the banner list goes to showBanner.
        comModel.getBanner(abSeat,enterpriseId, new ModelRequestCallBack<List<BannerBean>>() {
            @Override
            public void onSuccess(HttpResponse<List<BannerBean>> response) {
                getView().showBanner(response.getData());
            }
        });
    }

}
