/*
 * Mediates a coupon wallet screen. It asks a MyCardBagModel for a user's paged coupon list and to
 * redeem a coupon, then forwards each outcome with its success flag to the view through
 * showMyCardList and showUseDiscountCard. The list request passes raw arguments to the model,
 * while a redemption is first packed into a JSON string. The lifecycle and error callbacks do
 * nothing.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.MyCardBagContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BagCouponEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.MyCardBagModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCardBagPresenter implements MyCardBagContract.IPresenter {

    private MyCardBagContract.IModel mModel = null;
    private MyCardBagContract.IView mView = null;

    public MyCardBagPresenter(MyCardBagContract.IView mView){
        this.mView = mView;
        this.mModel = new MyCardBagModel(this);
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
    public void getMyCardList(String userId, int pageIndex, int pageSize) {
        // No JSON is built here: userId and the paging values go to the model as separate
        // arguments, so the model decides the request format.
        this.mModel.getMyCardList(userId, pageIndex, pageSize);
    }

    @Override
    public void useDiscountCard(String condition, String data) {
        // The parameter names differ from the keys: condition is sent as userId and data as
        // couponId. There is no DetailApiType key, unlike the other JSON requests these presenters
        // build.
        HashMap<String, Object> param = new HashMap<>();
        param.put("userId", condition);
        param.put("couponId", data);
        String mData1 = GsonUtils.getInstance().getGson().toJson(param);
        this.mModel.useDiscountCard(mData1);
    }

    @Override
    public void showMyCardList(boolean isOk, ArrayList<BagCouponEntity> mList) {
        this.mView.showMyCardList(isOk, mList);
    }

    @Override
    public void showUseDiscountCard(boolean isOk, ResponeXLEntity<Object> result) {
        this.mView.showUseDiscountCard(isOk, result);
    }
}
