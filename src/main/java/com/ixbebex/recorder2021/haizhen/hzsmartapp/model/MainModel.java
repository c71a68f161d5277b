/*
 * Fetches app version information for the main-screen presenter through Retrofit's MainApi,
 * parsing replies with a Gson held per instance. getNewVersion reads a fixed version.json under
 * Config.ApiUrl and is registered under the class name so it can be cancelled. getAppVersion sends
 * caller-supplied parameters and unwraps an HttpResponse whose data is an UpdateAppBean. Only 200
 * replies reach the presenter, and a parse error delivers null.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.MainApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.MainConstract;
import com.ixmenix.baselib.result.UpdateAppBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.VersionEntity;
import com.ixmenix.baselib.result.HttpResponse;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainModel implements MainConstract.IModel {
    private String Tag = this.getClass().getSimpleName();
    private Gson gson = null;
    private Type versionType = null;
    private MainConstract.IPresenter mPresenter = null;

    public MainModel(MainConstract.IPresenter presenter) {
        gson = new Gson();
        this.mPresenter = presenter;
        // Built once here and reused for every getNewVersion parse.
        versionType = new TypeToken<VersionEntity>() { }.getType();
    }

    @Override
    public void getNewVersion() {
        Call<String> call = RetrofitUtil.getInstance().getRetrofit().create(MainApi.class)
                .getLastVersion(Config.ApiUrl + "/appApi/version.json");
        // Tagged with the simple class name for group cancellation. getAppVersion's call is not
        // tagged.
        RetrofitUtil.getInstance().addCall(Tag, call);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Non-200 replies and transport failures produce no presenter callback, so the
                // presenter hears nothing in those cases.
                if (response.code() == 200) {
                    String result = response.body();
                    VersionEntity versionEntity = null;
                    try {
                        versionEntity = gson.fromJson(result, versionType);
                    } catch (Exception e) {

                    }
                    mPresenter.showUpdateVersion(versionEntity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    @Override
    public void getAppVersion(Map<String, Object> params) {
        Call<String> call = RetrofitUtil.getInstance().getRetrofit().create(MainApi.class)
                .getAppVersion(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String result = response.body();
                    HttpResponse<UpdateAppBean> httpResponse = null;
                    try {
                        httpResponse = gson.fromJson(result,
                                new TypeToken<HttpResponse<UpdateAppBean>>() {}.getType());
                    } catch (Exception e) {

                    }
                    // The presenter gets null both when parsing fails and when the wrapper's data
                    // field is absent.
                    mPresenter.showAppVersion(httpResponse != null ? httpResponse.getData() : null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }
}
