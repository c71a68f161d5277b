/*
 * Builds JSON requests for ordering a service package and for fetching one product's details,
 * passes them to ServicePackModel, and relays the model's results back to the view. The
 * constructor wires both directions: the model gets this presenter as its callback, and ShowOrder
 * and showProductInfo forward what the model reports. Each request is a map whose DetailApiType
 * key names the operation, serialized with the shared GsonUtils instance.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.ServicePackContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PackageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PayOrderEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.ServicePackModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;

import java.util.HashMap;

public class ServicePackPresenter implements ServicePackContract.IPresenter {
    private ServicePackContract.IModel mModel = null;
    private ServicePackContract.IView mView   = null;

    public ServicePackPresenter(ServicePackContract.IView view ) {
        mView = view;
        mModel = new ServicePackModel(this);
    }

    @Override
    public void getPackOrder(String goodsId, String orderTrader, String payType,
                             String orderBody, String appTitle, String promotionCode, int bagType) {
        // This overload has no cardIccid parameter, so it sends an empty string in that field
        // rather than leaving it out.
        getPackOrder(goodsId,orderTrader,"",payType,orderBody,appTitle,promotionCode,bagType);
    }

    @Override
    public void getPackOrder(String goodsId, String orderTrader, String cardIccid, String payType,
                             String orderBody, String appTitle, String promotionCode, int bagType) {
        //新建party1传递的参数
        HashMap<String, Object> param = new HashMap<>();
        param.put("DetailApiType", "GoodsOrder");
        HashMap<String, Object> ObjnewData = new HashMap<>();//新建party1传递的data参数
        ObjnewData.put("goodsId", goodsId);
        ObjnewData.put("orderTrader", orderTrader);
        ObjnewData.put("cardIccid", cardIccid);


        ObjnewData.put("orderPaymentWay",payType);
        // The order quantity is fixed at one, and callers cannot change it.
        ObjnewData.put("orderCount", 1);
        ObjnewData.put("orderBody", orderBody);
        ObjnewData.put("orderSubject", appTitle);
        ObjnewData.put("promotionCode",promotionCode);
        ObjnewData.put("goodsBagType",bagType);

        // The result serializes as an object holding DetailApiType "GoodsOrder" and a Data object
        // that nests all the order fields above.
        param.put("Data", ObjnewData);
        String json = GsonUtils.getInstance().getGson().toJson(param);

        mModel.getPackOrder(json);
    }

    @Override
    public void ShowOrder(boolean request, PayOrderEntity result) {
        // The model calls this when the order request ends, and the request flag and result are
        // passed on untouched.
        mView.ShowOrder(request,result);
    }

    @Override
    public void getProductInfo(String goodsId) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("DetailApiType", "GetGoodsSingle");
        // Here the goods id is the whole Condition value, a bare string rather than a nested map.
        param.put("Condition",goodsId);

        String json = GsonUtils.getInstance().getGson().toJson(param);
        mModel.getProductInfo(json);
    }

    @Override
    public void showProductInfo(boolean request, PackageEntity result) {
        mView.showProductInfo(request,result);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onError(int code) {

    }
}
