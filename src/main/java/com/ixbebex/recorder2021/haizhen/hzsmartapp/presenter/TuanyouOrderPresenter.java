/*
 * Forwards DVR login, order list and order detail requests to a ComModel and passes the data of
 * each response straight to the view. Every callback overrides only onSuccess and hands
 * response.getData() over unchanged.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixmenix.baselib.net.ModelRequestCallBack;
import com.ixmenix.baselib.result.HttpResponse;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.ComModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.TuanyouOrderContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DvrLoginEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.TuanyouOrderDetailEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.TuanyouOrderListEntity;

import java.util.List;
import java.util.Map;

public class TuanyouOrderPresenter extends TuanyouOrderContract.Presenter {

    /**
     * This stays null until createModel runs, so the request methods depend on createModel having
     * been called first.
     */
    private ComModel comModel;

    @Override
    protected void createModel() {
        comModel = new ComModel(this);
    }

    @Override
    public void dvrLogin(Map<String, Object> body) {
        // The view gets the DvrLoginEntity payload; the request body map is passed to the model
        // untouched.
        comModel.dvrLogin(body, new ModelRequestCallBack<DvrLoginEntity>() {
            @Override
            public void onSuccess(HttpResponse<DvrLoginEntity> response) {
                getView().dvrLoginSuccess(response.getData());
            }
        });
    }

    @Override
    public void getOrderList(Map<String, Object> body) {
        // The list goes to showOrderList as the response holds it, null or empty included, with no
        // check in between.
        comModel.getTuanYouOrderList(body, new ModelRequestCallBack<List<TuanyouOrderListEntity>>() {
            @Override
            public void onSuccess(HttpResponse<List<TuanyouOrderListEntity>> response) {
                getView().showOrderList(response.getData());
            }
        });
    }

    @Override
    public void getOrderDetail(String orderId) {
        comModel.getTuanYouOrderDetail(orderId, new ModelRequestCallBack<TuanyouOrderDetailEntity>() {
            @Override
            public void onSuccess(HttpResponse<TuanyouOrderDetailEntity> response) {
                getView().showOrderDetail(response.getData());
            }
        });
    }
}
