/*
 * Sends a DVR login request built from a parameter map and reports the result to the presenter
 * through dvrLoginSuccess, which serves both success and failure. A fresh UserApi service is
 * created on every call, and the call is not registered with RetrofitUtil for cancellation.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixmenix.baselib.result.HttpResponse;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.UserApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.UserTokenConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DvrLoginEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserTokenModel implements UserTokenConstract.IModel{
    private UserTokenConstract.IPresenter iPresenter = null;
    public UserTokenModel(UserTokenConstract.IPresenter iPresenter){

        this.iPresenter = iPresenter;
    }

    @Override
    public void dvrLogin(Map<String, Object> params) {
        RetrofitUtil.getInstance().getRetrofit().create(UserApi.class).dvrLogin(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String body = response.body();

                // Every path calls dvrLoginSuccess. It gets the parsed data on success, and null
                // for a non-200 status, a parse error, or a null body, where Gson returns null and
                // getData throws. A transport failure also reports null, so the presenter must
                // treat null as a failed login.
                if(code == 200) {
                    try {
                        HttpResponse<DvrLoginEntity> mHttpResponse = new Gson().fromJson(body, new TypeToken<HttpResponse<DvrLoginEntity>>() {
                        }.getType());

                        iPresenter.dvrLoginSuccess(mHttpResponse.getData());
                    } catch (Exception err) {
                        iPresenter.dvrLoginSuccess(null) ;
                    }
                }else{
                    iPresenter.dvrLoginSuccess(null) ;
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                iPresenter.dvrLoginSuccess(null) ;
            }
        });
    }
}
