/*
 * Loads three paged lists from URLs the caller supplies and sends the results to showMyAttention,
 * showMyFans and showMyPost. It also posts an attention-cancel request. All three list methods use
 * the same getMyInfoList endpoint, the same Gson instance and the same page type. They differ only
 * in which presenter method receives the page and which error code is reported. A list request
 * ends in either one show call with a parsed page or one onError call with that request's code.
 * The cancel request ends in attentionResult or onError(1017).
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.MyInfoListApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.MyInfoListContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyInfoListModel implements MyInfoListContract.IModel {

    private final String Tag = getClass().getSimpleName();
    private MyInfoListContract.IPresenter mPresenter = null;
    private Gson mGson = null;
    private Type mType1 = null;
    private Type mType2 = null;
    private MyInfoListApi apiService = null;

    public MyInfoListModel(MyInfoListContract.IPresenter presenter) {
        this.mPresenter = presenter;
        mGson = new Gson();
        // mType1 serves all three list requests, and mType2 serves the cancel request.
        mType1 = new TypeToken<ResponePageEntity>() {}.getType();
        mType2 = new TypeToken<ResponeEntity>() {}.getType();
        apiService = RetrofitUtil.getInstance().getRetrofit().create(MyInfoListApi.class);
    }

    @Override
    public void requestMyAttention(String url) {
        apiService.getMyInfoList(url).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                // A non-200 status, malformed JSON and a null body all end in onError(1016). Gson
                // returns null for a null body, so that case takes the same path as bad JSON.
                if (code == 200) {
                    String body = response.body();
                    ResponePageEntity pageEntity = null;
                    try {
                        // A parse exception leaves pageEntity null, and the null check below then
                        // reports the error.
                        pageEntity = mGson.fromJson(body, mType1);
                    } catch (Exception e) {
                    }
                    if (pageEntity != null) {
                        mPresenter.showMyAttention(pageEntity);
                    } else {
                        mPresenter.onError(1016);
                    }
                } else {
                    mPresenter.onError(1016);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.onError(1016);
            }
        });
    }

    @Override
    public void requestMyFans(String url) {
        apiService.getMyInfoList(url).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                if (code == 200) {
                    String body = response.body();
                    ResponePageEntity pageEntity = null;
                    try {
                        pageEntity = mGson.fromJson(body, mType1);
                    } catch (Exception e) {
                    }
                    if (pageEntity != null) {
                        mPresenter.showMyFans(pageEntity);
                    } else {
                        mPresenter.onError(1015);
                    }
                } else {
                    mPresenter.onError(1015);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.onError(1015);
            }
        });
    }

    @Override
    public void requestMyPost(String url) {
        apiService.getMyInfoList(url).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                if (code == 200) {
                    String body = response.body();
                    ResponePageEntity pageEntity = null;
                    try {
                        pageEntity = mGson.fromJson(body, mType1);
                    } catch (Exception e) {
                    }
                    if (pageEntity != null) {
                        mPresenter.showMyPost(pageEntity);
                    } else {
                        mPresenter.onError(1014);
                    }
                } else {
                    mPresenter.onError(1014);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.onError(1014);
            }
        });
    }

    @Override
    public void cancelAttention(String data) {
        // data is sent unchanged as the JSON body, so the caller builds the whole payload. The
        // target address comes from updateTopicContent, not from a parameter.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        apiService.updateTopicContent(requestBody).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    // Rebuilds the same raw ResponeEntity type already set in the constructor, so
                    // the field's value stays the same.
                    mType2 = new TypeToken<ResponeEntity>() {}.getType();
                    try {
                        // A null body parses to null, and isResult() then throws. The catch turns
                        // that into onError(1017), just as it does for malformed JSON.
                        ResponeEntity pageEntity = mGson.fromJson(response.body(), mType2);
                        // The server's result flag decides true or false. Only HTTP, transport or
                        // parse problems reach onError.
                        if (pageEntity.isResult()) {
                            mPresenter.attentionResult(true);
                        } else {
                            mPresenter.attentionResult(false);
                        }
                    } catch (Exception e) {
                        // 解析异常，报错
                        mPresenter.onError(1017);
                    }
                } else {
                    // 网络异常，报错
                    mPresenter.onError(1017);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.onError(1017);
            }
        });
    }
}
