/*
 * Loads the free-trial screen's data: seller info, a package list and a product list. Each request
 * serializes a map keyed by DetailApiType and hands it to FreeTrialModel, which replies through
 * showSalerInfo, showPackageList or showProductList, and each of these passes the result to the
 * view unchanged. The package and product requests build identical bodies and differ only in the
 * model method called and the entity type that comes back. The lifecycle hooks and onError do
 * nothing.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.FreeTrialConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZSalerInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.MallProductEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PackageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.FreeTrialModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class FreeTrialPresenter implements FreeTrialConstract.IPresenter {

    private FreeTrialConstract.IModel mModel = null;
    private FreeTrialConstract.IView mView = null;

    public FreeTrialPresenter(FreeTrialConstract.IView view) {
        this.mView = view;
        mModel = new FreeTrialModel(this);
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
    public void getSalerInfo(String salerId) {
        HashMap<String, Object> linkedMap = new HashMap<>();
        linkedMap.put("DetailApiType", "QuerySales");
        // "Condition" is the bare salerId string, not a nested object.
        linkedMap.put("Condition",salerId);
        String json = GsonUtils.getInstance().getGson().toJson(linkedMap);
        mModel.getSalerInfo(json);
    }

    @Override
    public void showSalerInfo(boolean isSuccess, HZSalerInfoEntity entity) {
        mView.showSalerInfo(isSuccess,entity);
    }

    @Override
    public void getPackageList(int goodsCategory, String adfrom) {
        HashMap<String, Object> linkedMap = new HashMap<>();
        linkedMap.put("DetailApiType", "GetGoods");
        // Only the first page of 10 is requested; any goods past the tenth are not fetched by this
        // call.
        linkedMap.put("pageIndex", 1);
        linkedMap.put("pageSize", 10);
        HashMap<String, Object> condition = new HashMap<>();
        condition.put("goodsCategory", goodsCategory);
        // 业务类型
        condition.put("goodsBagTypeStr", adfrom);
        // 删除状态 未删除
        condition.put("isDeleted", 0);
        linkedMap.put("Condition", condition);

        String json = GsonUtils.getInstance().getGson().toJson(linkedMap);

        mModel.getPackageList(json);
    }

    @Override
    public void showPackageList(boolean isSuccess, boolean addLongin, ArrayList<PackageEntity> packageEntities) {
        // The presenter does not read addLongin; it only carries the model's flag through to the
        // view.
        mView.showPackageList(isSuccess,addLongin, packageEntities);
    }

    @Override
    public void getProductList(int goodsCategory, String adSource) {
        // This body is the same as getPackageList's, so any change to the query shape must be made
        // in both methods.
        HashMap<String, Object> linkedMap = new HashMap<>();
        linkedMap.put("DetailApiType", "GetGoods");
        linkedMap.put("pageIndex", 1);
        linkedMap.put("pageSize", 10);
        HashMap<String, Object> condition = new HashMap<>();
        condition.put("goodsCategory", goodsCategory);
        // 业务类型
        condition.put("goodsBagTypeStr", adSource);
        // 删除状态 未删除
        condition.put("isDeleted", 0);
        linkedMap.put("Condition", condition);

        String json = GsonUtils.getInstance().getGson().toJson(linkedMap);

        mModel.getProductList(json);
    }

    @Override
    public void showProductList(boolean isSuccess, boolean addLongin, ArrayList<MallProductEntity> packageEntities) {
        mView.showProductList(isSuccess,addLongin, packageEntities);
    }
}
