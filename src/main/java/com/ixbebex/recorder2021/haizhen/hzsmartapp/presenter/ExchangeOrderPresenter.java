/*
 * Places an order paid with points. exchangeOrder wraps the order fields in a nested "Data" object
 * next to DetailApiType "ScoreGoodsOrder", serializes it and passes it to ExchangeOrderModel. The
 * model reports back through showOrderResult, which forwards the result to the view. The lifecycle
 * hooks and onError are empty.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.ExchangeOrderContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.ExchangeOrderModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;

import java.util.HashMap;

/**
 * @Description 积分兑换商品订单P
 */
public class ExchangeOrderPresenter implements ExchangeOrderContract.IPresenter {

    private ExchangeOrderContract.IModel mModel = null;
    private ExchangeOrderContract.IView mView = null;

    public ExchangeOrderPresenter(ExchangeOrderContract.IView view) {
        this.mView = view;
        mModel = new ExchangeOrderModel(this);
    }


    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onError(int tag) {

    }

    @Override
    public void exchangeOrder(String goodsId, String orderTrader, int orderCount, String orderBody, String orderSubject, String addressId) {
        // The outer map carries the request type and the payload. Because the inner map is a
        // value, Gson writes it as a nested object under "Data".
        HashMap<String, Object> params = new HashMap<>();
        params.put("DetailApiType","ScoreGoodsOrder");
        HashMap<String, Object> linkedMap = new HashMap<>();
        linkedMap.put("goodsId",goodsId);
        linkedMap.put("orderTrader",orderTrader);
        // Every request sends an empty cardIccid and the payment way "score", whatever the caller
        // passes.
        linkedMap.put("cardIccid","");
        linkedMap.put("orderPaymentWay","score");
        linkedMap.put("orderCount",1);
        linkedMap.put("orderBody",orderBody);
        linkedMap.put("orderSubject",orderSubject);
        linkedMap.put("addressId",addressId);
        params.put("Data",linkedMap);
        String json = GsonUtils.getInstance().getGson().toJson(params);
        mModel.exchangeOrder(json);
    }

    @Override
    public void showOrderResult(boolean isSuccess, ResponeEntity entity) {
        mView.showOrderResult(isSuccess,entity);
    }
}
