/*
 * Handles reporting a shared topic. postComplaint builds a ComplainAdd request with Gson and sends
 * it through ComplaintModel, and complaintResult parses the server's raw reply and tells the view
 * whether it succeeded. makeEntityList passes the option texts to the model, and showComplaintList
 * passes a non-null entity list on to the view.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.ComplaintTopicContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ComplaintEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.ComplaintModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ComplaintPresenter implements ComplaintTopicContract.IPresneter {
    private ComplaintTopicContract.IView mView = null;
    private ComplaintTopicContract.IModel mModel = null;
    private Gson mGson = null;
    private Type mType = null;

    public ComplaintPresenter(ComplaintTopicContract.IView view) {
        mView = view;
        mModel = new ComplaintModel(this);
        mGson = new Gson();
    }

    @Override
    public void postComplaint(String userId, String subjectId, String shareId
            , String optionContent, String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("DetailApiType", "ComplainAdd");
        // Every field, including optionContent and content, goes inside Data; the body has no
        // Condition.
        Map<String, Object> datas = new HashMap<>();
        datas.put("userId", userId);
        datas.put("subjectId", subjectId);
        datas.put("shareId", shareId);
        datas.put("optionContent", optionContent);
        datas.put("content", content);
        params.put("Data", datas);
        String data = mGson.toJson(params);
        mModel.postComplaint(data);
    }

    @Override
    public void showComplaintList(ArrayList<ComplaintEntity> list) {
        // A null list is ignored; the view receives no call and no error.
        if (list != null)
            mView.showEntityList(list);
    }

    @Override
    public void makeEntityList(String[] contents) {
        mModel.makeEntityList(contents);
    }

    @Override
    public void complaintResult(String data) {
        //对投诉结果进行相应
        mType = new TypeToken<ResponeEntity>() {
        }.getType();
        // Malformed JSON throws inside fromJson. Null or empty input makes Gson return null, so
        // isResult() throws. The catch turns either case into error 1006.
        try {
            ResponeEntity responeEntity = mGson.fromJson(data, mType);
            if (responeEntity.isResult())
                mView.complaintResult(true);
            else
                mView.complaintResult(false);
        } catch (Exception e) {
            onError(1006);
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

    @Override
    public void onError(int errorCode) {
        mView.onError(errorCode);
    }
}
