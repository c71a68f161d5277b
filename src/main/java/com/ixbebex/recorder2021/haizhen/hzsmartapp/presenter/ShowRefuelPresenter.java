/*
 * Requests a year of fuel records for one car and obdKey, then turns the reply's data into a list
 * of OBDMonthEntity for the view. queryRefuelList sends the JSON request through ShowRefuelModel,
 * which calls back into paresRefuelResult with the raw response. The list type token is built once
 * in the constructor and reused for every parse.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.ShowRefuelContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OBDMonthEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.ShowRefuelModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ShowRefuelPresenter implements ShowRefuelContract.IPresenter {
    private ShowRefuelContract.IView  mView  = null;
    private ShowRefuelContract.IModel mModel = null;
    private Gson                      mGson  = null;
    private Type                      mRefuelType = null;
    public ShowRefuelPresenter(ShowRefuelContract.IView view) {
        mGson = new Gson();
        mRefuelType = new TypeToken<ArrayList<OBDMonthEntity>>(){}.getType();
        mView = view;
        mModel = new ShowRefuelModel(this);
    }

    @Override
    public void queryRefuelList(int year, String obdKey, String carNumber) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("DetailApiType", "ObdOilWearListQue");
        HashMap<String, Object> conditionMap = new HashMap<>();
        // The value passed as carNumber is sent under the key carId.
        conditionMap.put("carId",  carNumber);
        conditionMap.put("obdKey", obdKey);
        conditionMap.put("staticYear", year);

        param.put("Condition", conditionMap);
        String json = mGson.toJson(param);
        mModel.queryRefuelList(json);
    }

    @Override
    public void paresRefuelResult(ResponeEntity response) {
        if (response != null) {
            if (response.isResult()) {
                ArrayList<OBDMonthEntity> list = null;
                try {
                    // If the data field is malformed, the exception is dropped and list stays
                    // null, so the view receives null rather than an error.
                    list = mGson.fromJson(response.getData(), mRefuelType);
                } catch (Exception e) {
                }
                mView.showHistory(list);
            } else {
                // A reply with a false result flag goes to onError with code 1004, and a null
                // reply goes there with 1006. onError's body is empty here, so the view is not
                // told in either case.
                onError(1004);
            }
        } else {
            onError(1006);
        }
    }

    @Override
    public void onError(int code) {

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
}
