package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.BecomeSalersConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BaseResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZSalerInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.BecomeSalersModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;

import java.util.HashMap;

/**
 * 申请成为（或更新）销售员 P：注册或更新销售员（SalesAdd）、按手机号查询（QuerySales）和短信验证码。
 */
public class BecomeSalersPresenter implements BecomeSalersConstract.IPresenter {

    /**
     * SMS code type of the saler sign-up (register is 1, password reset 2); the phone may belong
     * to an existing account.
     */
    private static final String MSG_CODE_TYPE = "3";

    private BecomeSalersConstract.IView mView = null;
    private BecomeSalersConstract.IModel mModel = null;

    /**
     * The model gets this presenter so that it can answer through the show* methods below.
     */
    public BecomeSalersPresenter(BecomeSalersConstract.IView view) {
        this.mView = view;
        mModel = new BecomeSalersModel(this);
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

    /**
     * Registers the logged-in user (userId) as saler, or updates the saler of that user: account
     * name, phone, company and promotion (share) code. The answer is the saler record.
     */
    @Override
    public void registBecomeSalers(String userId, String name, String phone, String company, String promotionCode) {
        // The body sent is {"DetailApiType":"SalesAdd","Data":{userId, name, mobile, company,
        // promotionCode}}. The phone goes out under the key mobile.
        HashMap<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        data.put("name", name);
        data.put("mobile", phone);
        data.put("company", company);
        data.put("promotionCode", promotionCode);
        HashMap<String, Object> param = new HashMap<>();
        param.put("DetailApiType", "SalesAdd");
        param.put("Data", data);
        mModel.registBecomeSalers(GsonUtils.getInstance().getGson().toJson(param));
    }

    @Override
    public void showRegistResult(boolean status, HZSalerInfoEntity info) {
        mView.showRegistResult(status, info);
    }

    @Override
    public void querySalers(String phone) {
        // Unlike SalesAdd, the phone is sent directly as Condition, with no Data object around it.
        HashMap<String, Object> param = new HashMap<>();
        param.put("DetailApiType", "QuerySales");
        param.put("Condition", phone);
        mModel.querySalers(GsonUtils.getInstance().getGson().toJson(param));
    }

    @Override
    public void showQuerySalerInfo(boolean status, BaseResponeEntity<HZSalerInfoEntity> info) {
        // A null reply reaches the view as null info with the status passed unchanged, so the view
        // must also cope with true and null.
        mView.showQuerySalerInfo(status, info == null ? null : info.getData());
    }

    @Override
    public void getMsgCode(String phone) {
        // The model's first argument goes out as the phone, the second as the code type.
        mModel.getMsgCode(phone, MSG_CODE_TYPE);
    }

    @Override
    public void showMsgCode(boolean status, String msg) {
        mView.showMsgCode(status, msg);
    }
}
