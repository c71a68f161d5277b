/*
 * Drives a statistics screen: it fetches per-user counts, version updates, seller info and user
 * info, sets a subscription status, and forwards each result to the view. Requests go out through
 * StatisticsModel, which calls back into the show methods of this presenter. Requests keyed by a
 * mobile number are JSON maps with a DetailApiType and the number as Condition.
 * updateFocusWxStatus builds a plain map without that key, and the other requests pass their
 * arguments to the model as they are.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.StatisticsConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZSalerInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserStatisticsBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.VersionEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.XLUserInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.StatisticsModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public class StatisticsPresenter implements StatisticsConstract.IPresenter {
    /**
     * This instance serves the statistics request and reply, while the seller and subscription
     * requests use the shared GsonUtils instance instead.
     */
    private Gson                         gson   = null;
    private Type                         mType  = null;
    private StatisticsConstract.IView    mView  = null;
    private StatisticsConstract.IModel   mModel = null;



    public StatisticsPresenter(StatisticsConstract.IView view) {
        mModel = new StatisticsModel(this);
        mView = view;
        gson = new Gson();
    }

    @Override
    public void requestUserStatistics(String mobile) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("DetailApiType", "UserStatics");
        param.put("Condition",mobile);

        String json = gson.toJson(param);
        mModel.getUserStatistics(json);
    }

    @Override
    public void showUserStatistics(ResponeEntity result) {
        // Only a successful reply whose data parses into a UserStatisticsBean reaches the view. A
        // false flag or a parse error is ignored silently.
        if(result.isResult()) {
            mType = new TypeToken<UserStatisticsBean>() {}.getType();
            UserStatisticsBean bean = null;
            try {
                bean = gson.fromJson(result.getData(), mType);
            } catch (Exception e) {
            }
            if(bean!=null){
                mView.showUserStatistics(bean);
            }
        }
    }

    @Override
    public void getNewVersion() {
        // The model is called only when mModel is non-null, and no arguments are sent.
        if(mModel!=null){
            mModel.getNewVersion();
        }
    }

    @Override
    public void showUpdateVersion(VersionEntity entity) {
        // A null version entity is dropped, so the view is called only when there is something to
        // show.
        if(entity!=null) {
            mView.showUpdateVersion(entity);
        }
    }

    @Override
    public void getHZSalerInfo(String mobile) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("DetailApiType", "QuerySales");
        param.put("Condition",mobile);

        String json = GsonUtils.getInstance().getGson().toJson(param);
        mModel.getSalerInfo(json);
    }

    @Override
    public void showSalerInfo(boolean request, HZSalerInfoEntity result) {
        // The request flag and result go to the view unchanged, with no null check.
        mView.showSalerInfo(request,result);
    }

    @Override
    public void focusWxPublic(String userId) {
        mModel.focusWxPublic(userId);
    }

    @Override
    public void updateFocusWxStatus(String xlUserId, int ifSub) {
        HashMap<String, Object> param = new HashMap<>();
        // This body has no DetailApiType. For example, id "42" with ifSub 1 serializes to an
        // object holding just id "42" and subscribe 1.
        param.put("id", xlUserId);
        param.put("subscribe", ifSub);
        String json = GsonUtils.getInstance().getGson().toJson(param);
        mModel.updateFocusWxStatus(json);
    }

    @Override
    public void showFocusWxPublic(boolean request, boolean status, String result) {
        mView.showFocusWxPublic(request,status,result);
    }

    @Override
    public void showUpdateWxPublicResult(boolean request, boolean status) {
        mView.showUpdateWxPublicResult(request,status);
    }

    @Override
    public void requestShowInfo(String xlNumber) {
        mModel.requestShowInfo(xlNumber);
    }

    @Override
    public void showUserInfo(boolean request, XLUserInfoEntity result) {
        mView.showUserInfo(request,result);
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
