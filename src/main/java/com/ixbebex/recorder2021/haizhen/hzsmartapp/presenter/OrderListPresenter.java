/*
 * Requests a user's paged order list and binds an order to a device. Each request is a JSON string
 * built from nested maps and sent through an OrderListModel. Outcomes come back through
 * showOrderList and showOrderBindDeviceResult, which pass their flags to the view unchanged. The
 * lifecycle and error callbacks are empty.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.OrderListContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZOrderInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.OrderListModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderListPresenter implements OrderListContract.IPresenter {

    private OrderListContract.IView mView = null;
    private OrderListContract.IModel mModel = null;

    public OrderListPresenter(OrderListContract.IView mView){
        // The model is built before mView is assigned, so the view is still null while the
        // OrderListModel constructor runs.
        this.mModel = new OrderListModel(this);
        this.mView = mView;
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
    public void onDestory() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onError(int iError) {

    }

    @Override
    public void getOrderList(String orderTrader, int pageIndex, int pageSize, String orderDate, int goodsCategory) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("DetailApiType", "GetOrders");
        datas.put("pageIndex", pageIndex);
        datas.put("pageSize", pageSize);
        // orderTrader and goodsCategory go in a nested Condition map while the paging values stay
        // at the top level. For example, trader "t1", category 3, page 1 and size 10 serialize to
        // pageIndex 1, pageSize 10 and Condition with orderTrader "t1" and goodsCategory 3.
        HashMap<String, Object> condition = new HashMap<>();
        condition.put("orderTrader", orderTrader);
        condition.put("goodsCategory", goodsCategory);
        datas.put("Condition", condition);
        String mData = GsonUtils.getInstance().getGson().toJson(datas);
        this.mModel.getOrderList(mData);
    }

    @Override
    public void showOrderList(boolean isOk, ArrayList<HZOrderInfoEntity> mList) {
        this.mView.showOrderList(isOk, mList);
    }

    @Override
    public void orderBindDevice(int id, String userId, String orderNo, String platformId) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("DetailApiType", "BindDeviceOrder");
        // The arguments land under other key names: userId is sent as goodsId, orderNo as orderId
        // and platformId as cardIccid. All of them sit in a nested Data map, and no Condition key
        // is sent.
        HashMap<String, Object> data = new HashMap<>();
        data.put("id", id);
        data.put("goodsId", userId);
        data.put("orderId", orderNo);
        data.put("cardIccid", platformId);
        datas.put("Data", data);
        String mData = GsonUtils.getInstance().getGson().toJson(datas);
        this.mModel.orderBindDevice(mData);
    }

    @Override
    public void showOrderBindDeviceResult(boolean isOk, boolean isBindDevice) {
        // isOk and isBindDevice are separate flags, and both reach the view unchanged.
        this.mView.showOrderBindDeviceResult(isOk, isBindDevice);
    }
}
