/*
 * Backs the exchange-record screen, which is marked deprecated. Order-list and product-detail
 * requests get JSON bodies built here, while address lookups pass their ids straight to
 * ExchangeRecordModel. The model answers through the show methods, which forward the results to
 * the view unchanged. The lifecycle hooks and onError are empty.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.ExchangeRecordContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ExchangeRecordEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PackageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserAddressBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.ExchangeRecordModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description 我的兑换记录P
 */
@Deprecated
public class ExchangeRecordPresenter implements ExchangeRecordContract.IPresenter {

    private ExchangeRecordContract.IView mView = null;
    private ExchangeRecordContract.IModel mModel = null;

    public ExchangeRecordPresenter(ExchangeRecordContract.IView view) {
        mModel = new ExchangeRecordModel(this);
        this.mView = view;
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
    public void getOrderList(String userId, int pageIndex, int pageSize, String orderType, int goodsCategory) {
        // Paging sits at the top level next to DetailApiType, and filters go inside "Condition".
        // For example, pageIndex 2 and pageSize 10 give
        // {"DetailApiType":"GetOrders","pageIndex":2,"pageSize":10,"Condition":{"orderTrader":userId,"goodsCategory":n}},
        // though the key order may vary.
        HashMap<String, Object> parmas = new HashMap<>();
        parmas.put("DetailApiType","GetOrders");
        parmas.put("pageIndex",pageIndex);
        parmas.put("pageSize",pageSize);

        HashMap<String,Object> condition = new HashMap<>();
        condition.put("orderTrader",userId);
        condition.put("goodsCategory",goodsCategory);
        parmas.put("Condition",condition);

        String json = GsonUtils.getInstance().getGson().toJson(parmas);
        mModel.getOrderList(json);
    }

    @Override
    public void showOrderList(boolean isSuccess, ArrayList<ExchangeRecordEntity> list) {
        mView.showOrderList(isSuccess,list);
    }

    @Override
    public void getUserAddressByID(String userId, String addrId) {
        // No JSON is built here; both ids are passed to the model as they are.
        mModel.getUserAddressByID(userId, addrId);
    }

    @Override
    public void showAddressByID(boolean isSuccess, ArrayList<UserAddressBean> list) {
        mView.showAddressByID(isSuccess,list);
    }

    @Override
    public void getProductInfoByID(String goodsId) {
        HashMap<String, Object> parmas = new HashMap<>();
        parmas.put("DetailApiType","GetGoodsSingle");
        // Here "Condition" is the bare goodsId string rather than an object, so the body reads
        // {"DetailApiType":"GetGoodsSingle","Condition":"<goodsId>"}.
        parmas.put("Condition",goodsId);
        String json = GsonUtils.getInstance().getGson().toJson(parmas);
        mModel.getProductInfoByID(json);
    }

    @Override
    public void showProductInfoByID(boolean isSuccess, PackageEntity entity) {
        mView.showProductInfoByID(isSuccess,entity);
    }
}
