/*
 * Queries the refuel list by name and passes the parsed envelope, or error code 1004, to the
 * presenter. Each call is registered with RetrofitUtil under this class's simple name. cancelHttp
 * asks RetrofitUtil to cancel every call under that tag, which is the same string for every
 * instance of this class.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.RefuelListApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.ShowRefuelContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/******************************************************************************************
 * Log:  加油站的list列表
 *
 *******************************************************************************************/
public class ShowRefuelModel implements ShowRefuelContract.IModel {

    private String Tag = getClass().getSimpleName();

    private ShowRefuelContract.IPresenter mPresenter = null;

    private Gson gson = null;
    private Type mType = null;

    private RefuelListApi refuelListApi = null;

    public ShowRefuelModel(ShowRefuelContract.IPresenter iPresenter){
        mPresenter = iPresenter;
        gson = new Gson();
        // The envelope type is built once here and reused for every query.
        mType = new TypeToken<ResponeEntity>() {}.getType();
        refuelListApi = RetrofitUtil.getInstance().getRetrofit().create(RefuelListApi.class);
    }

    @Override
    public void queryRefuelList(String name) {
        Call<String> call = refuelListApi.requestRefuelWithYear(name);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String body = response.body();
                if (response.code() == 200){
                    ResponeEntity entity = null;
                    try {
                        entity = gson.fromJson(body,mType);
                    } catch (Exception e) {
                    }
                    // A 200 whose body cannot be parsed passes a null entity, so the presenter
                    // must handle null.
                    mPresenter.paresRefuelResult(entity);
                }else {
                    mPresenter.onError(1004);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Retrofit routes network errors and cancelled calls here, so a cancelled query
                // reports 1004.
                mPresenter.onError(1004);
            }
        });

        // Registered after enqueue so that cancelHttp can reach this call while it is still
        // pending.
        RetrofitUtil.getInstance().addCall(Tag,call);
    }

    @Override
    public void cancelHttp() {
        RetrofitUtil.getInstance().cancelAllByTag(Tag);
    }
}
