/*
 * Submits complaint text and turns an array of complaint options into selectable entities,
 * reporting both to the presenter passed to the constructor. postComplaint is asynchronous and its
 * call is not registered with RetrofitUtil, while makeEntityList runs synchronously on the
 * caller's thread.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.ComplaintApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.ComplaintTopicContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ComplaintEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComplaintModel implements ComplaintTopicContract.IModel {

    String Tag = this.getClass().getSimpleName();

    private ComplaintTopicContract.IPresneter mPresenter = null;

    public ComplaintModel(ComplaintTopicContract.IPresneter mPresenter) {
        this.mPresenter = mPresenter;
    }

    //提交投诉内容
    @Override
    public void postComplaint(String param) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);
        RetrofitUtil.getInstance().getRetrofit().create(ComplaintApi.class).submintComplaintContext(body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    // The raw body string is passed on unparsed and may be null; a non-200 status
                    // reports 1004 while a transport failure reports 1001.
                    String result = response.body();
                    mPresenter.complaintResult(result);
                    LogUtil.E(Tag,response.body());
                } else {
                    mPresenter.onError(1004);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.onError(1001);
            }
        });

    }

    @Override
    public void makeEntityList(String[] array) {
        // Null or empty input returns without calling the presenter. For {"A", "B"} the presenter
        // receives two entities with contents A and B, in that order, both unselected.
        if (array != null && array.length > 0) {
            ArrayList<ComplaintEntity> entities = new ArrayList<>();
            ComplaintEntity entity = null;
            for (String str : array) {
                entity = new ComplaintEntity();
                entity.setContent(str);
                entity.setSelect(false);
                entities.add(entity);
            }
            mPresenter.showComplaintList(entities);
        }
    }
}
