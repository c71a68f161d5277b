/*
 * Fetches vehicle data for an obdId and passes either the parsed ResponeEntity or an error code to
 * the presenter. Each call is registered with RetrofitUtil under Tag before it is enqueued.
 * cancelHttp later passes the same Tag to cancelAllByTag.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.CarAssistantAPI;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.CarAssistantConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarAssistantModel implements CarAssistantConstract.IModel {
    /**
     * Equal to the simple class name, so every instance of this model shares the same key for
     * registering and cancelling calls.
     */
    String Tag = this.getClass().getSimpleName();
    //定义 MVP 模式中的：M层
    private CarAssistantConstract.IPresenter mPresenter = null;
    /**
     * A Gson of its own, created in the constructor, rather than the shared GsonUtils instance.
     */
    private Gson mGson = null;
    /**
     * Assigned again on each 200 reply, always the raw ResponeEntity type with no generic
     * argument.
     */
    private Type mType = null;
    private CarAssistantAPI apiService = null;

    public CarAssistantModel(CarAssistantConstract.IPresenter mPresenter) {
        this.mPresenter = mPresenter;
        mGson = new Gson();
        apiService = RetrofitUtil.getInstance().getRetrofit().create(CarAssistantAPI.class);
    }

    @Override
    public void requestOBDData(String obdId) {
        Call<String> call = apiService.requestOBDInfo(obdId);
        // Registered so that cancelHttp can reach the call while it is still in flight.
        RetrofitUtil.getInstance().addCall(Tag, call);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String json = response.body();
                    mType = new TypeToken<ResponeEntity>() {
                    }.getType();
                    ResponeEntity responeEntity = null;
                    try {
                        responeEntity = mGson.fromJson(json, mType);
                    } catch (Exception ex) {
                    }
                    // A parsed envelope is passed on without checking any success field inside it.
                    if (responeEntity != null) {
                        mPresenter.responeOBDInfo(responeEntity);
                    } else {
                        // 1012 is reported for a non-200 status, an unparseable body and a
                        // transport failure alike, so the presenter cannot tell these cases apart.
                        mPresenter.onError(1012);
                    }

                } else {
                    mPresenter.onError(1012);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.onError(1012);
            }
        });

    }

    /**
     * Uses the same service call as requestOBDData, but reports through responeCurrentMonthData
     * and uses error code 1013.
     */
    @Override
    public void requestCurrentMonthData(String obdId) {
        Call<String> call = apiService.requestOBDInfo(obdId);
        RetrofitUtil.getInstance().addCall(Tag, call);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String json = response.body();
                    mType = new TypeToken<ResponeEntity>() {
                    }.getType();
                    ResponeEntity responeEntity = null;
                    try {
                        responeEntity = mGson.fromJson(json, mType);
                    } catch (Exception ex) {
                    }
                    if (responeEntity != null) {
                        mPresenter.responeCurrentMonthData(responeEntity);
                    } else {
                        // 1013 is likewise reported for every failure of this request.
                        mPresenter.onError(1013);
                    }
                } else {
                    mPresenter.onError(1013);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.onError(1013);
            }
        });
    }

    /**
     * In Retrofit, cancelling a call delivers it to onFailure, so the presenter may still get
     * onError after calling this.
     */
    @Override
    public void cancelHttp() {
        RetrofitUtil.getInstance().cancelAllByTag(Tag);
    }
}
