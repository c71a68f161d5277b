/*
 * Submits an exchange order as a JSON POST and hands the parsed response envelope to the
 * presenter. The presenter and service are fixed in the constructor. Any HTTP 200 reply that
 * parses into a non-null envelope is passed on with true; parse failures, other HTTP codes and
 * network errors give false with null.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.DefaultHttpApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.ExchangeOrderContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExchangeOrderModel implements ExchangeOrderContract.IModel {

    private ExchangeOrderContract.IPresenter mPresenter = null;
    private DefaultHttpApi apiService = null;
    private Type resultType = null;

    public ExchangeOrderModel(ExchangeOrderContract.IPresenter mPresenter) {
        this.mPresenter = mPresenter;
        apiService = RetrofitUtil.getInstance().getRetrofit().create(DefaultHttpApi.class);
        // The envelope is parsed without a generic argument, so its data stays in raw form for the
        // presenter to read.
        resultType = new TypeToken<ResponeEntity>(){}.getType();
    }

    @Override
    public void exchangeOrder(String json) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=json"), json);
        apiService.postServiceApi(body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String respString = response.body();
                if(code == 200) {
                    ResponeEntity respone = null;
                    try{
                        respone = GsonUtils.getInstance().getGson().fromJson(respString, resultType);
                    }catch (Exception e) {
                    }
                    // The server status inside the envelope is not checked here; the presenter
                    // receives the whole envelope and must judge it.
                    if(respone != null) {
                        mPresenter.showOrderResult(true, respone);
                    }else {
                        mPresenter.showOrderResult(false, null);
                    }
                }else {
                    mPresenter.showOrderResult(false, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Failures never carry an envelope, so the presenter gets null.
                mPresenter.showOrderResult(false, null);
            }
        });
    }
}
