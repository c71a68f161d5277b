/*
 * Keeps the points presenter and a DefaultHttpApi built from the shared Retrofit instance.
 * requestMallPointsDetail sends its JSON string through getServiceApi asynchronously, and the
 * callback reads the status code and body.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.DefaultHttpApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.MallPointsContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MallPointsModel implements MallPointsContract.IModel {
    private MallPointsContract.IPresneter mPresenter = null;
    private DefaultHttpApi apiService = null;
    private Type type1 = null;

    public MallPointsModel(MallPointsContract.IPresneter presneter) {
        this.mPresenter = presneter;
        // The Retrofit proxy is created once per model and reused for every request.
        apiService = RetrofitUtil.getInstance().getRetrofit().create(DefaultHttpApi.class);
    }

    @Override
    public void requestMallPointsDetail(String infoJson) {
        apiService.getServiceApi(infoJson).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                response.code();
                String result = response.body();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }
}
