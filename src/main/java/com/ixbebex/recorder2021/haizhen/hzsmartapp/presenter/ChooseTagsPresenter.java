/*
 * Fetches the list of share tags from the server and shows it. requestTags sends a fixed LabelQue
 * query through the model. The model's reply comes back through responeTags, which parses the data
 * as a JSON array of strings. Any failure goes to the view as error 1004.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.ChooseTagsContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.ChooseTagsModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChooseTagsPresenter implements ChooseTagsContract.IPresneter {
    private Gson gson = null;
    private Type mType = null;
    private ChooseTagsContract.IModel mModel = null;
    private ChooseTagsContract.IView mView = null;

    public ChooseTagsPresenter(ChooseTagsContract.IView view) {
        gson = new Gson();
        mModel = new ChooseTagsModel(this);
        mView = view;
    }

    @Override
    public void onError(int errorCode) {
        mView.showError(errorCode);
    }

    @Override
    public void requestTags() {
        Map<String, Object> map = new HashMap<>();
        map.put("DetailApiType", "LabelQue");
        Map<String, Object> conMap = new HashMap<>();
        // The condition is always type "Share"; callers cannot choose another tag type.
        conMap.put("type", "Share");
        map.put("Condition", conMap);
        String data = gson.toJson(map);
        mModel.requestServiceTags(data);
    }

    @Override
    public void responeTags(ResponeEntity entity) {
        //响应获取Tag的请求
        ArrayList<String> arrayList = null;
        // Three cases all report 1004: a null entity, a false result or null data, and data whose
        // parse throws or yields null.
        if (entity != null)
            if (entity.isResult() && entity.getData() != null) {
                // Expects data such as ["a","b"]; an element that is not a string makes Gson
                // throw, which the catch turns into a null list.
                mType = new TypeToken<ArrayList<String>>() {
                }.getType();
                try {
                    arrayList = gson.fromJson(entity.getData(), mType);
                } catch (Exception e) {

                }
                if (arrayList != null)
                    mView.showServiceTags(arrayList);
                else
                    onError(1004);
            } else {
                onError(1004);
            }
        else {
            onError(1004);
        }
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
}
