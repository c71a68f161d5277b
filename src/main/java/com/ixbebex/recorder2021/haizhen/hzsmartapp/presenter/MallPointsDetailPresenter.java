/*
 * Builds JSON request strings for a sales lookup and a paged points-detail query, hands them to a
 * MallPointsDetailModel, and relays each result with its success flag to the view. Requests go
 * from the view to the presenter to the model, and results come back through the show methods.
 * Each request is a map serialized with the shared Gson from GsonUtils, and its DetailApiType key
 * selects the operation.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.MallPointsDetailContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZSalerInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PointsOrderEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.MallPointsDetailModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MallPointsDetailPresenter implements MallPointsDetailContract.IPresenter {

    private MallPointsDetailContract.IModel mModel = null;
    private MallPointsDetailContract.IView mView = null;

    public MallPointsDetailPresenter(MallPointsDetailContract.IView mView){
        this.mView = mView;
        this.mModel = new MallPointsDetailModel(this);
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
    public void getSalerInfo(String userName) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("DetailApiType", "QuerySales");
        // The user name goes in as a plain Condition string. For example, "abc" serializes to
        // DetailApiType QuerySales and Condition "abc", though HashMap key order may vary.
        datas.put("Condition", userName);
        String mData1 = GsonUtils.getInstance().getGson().toJson(datas);
        this.mModel.getSalerInfo(mData1);
    }

    @Override
    public void showSalerInfo(boolean isOk, HZSalerInfoEntity mInfo) {
        // The flag and the entity are passed through unchanged, and mInfo is not null-checked.
        this.mView.showSalerInfo(isOk, mInfo);
    }

    @Override
    public void getDetailsList(String operator, int pageIndex, int pageSize) {
        // The key layout matches MallPointsPresenter.requestMallPointsDetail: pageIndex and
        // pageSize sit at the top level as JSON numbers, and the operator string is the Condition.
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("DetailApiType", "QueryScoreDetail");
        datas.put("pageIndex", pageIndex);
        datas.put("pageSize", pageSize);
        datas.put("Condition", operator);
        String mData1 = GsonUtils.getInstance().getGson().toJson(datas);
        this.mModel.getDetailsList(mData1);
    }

    @Override
    public void showDetailsList(boolean isOk, ArrayList<PointsOrderEntity> mlist) {
        this.mView.showDetailsList(isOk, mlist);
    }
}
