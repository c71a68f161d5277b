/*
 * Fetches the trend list and posts topic follow and like actions for a TrendConstract presenter,
 * using a TrendApi service created once in the constructor. Each request is enqueued
 * asynchronously and registered with RetrofitUtil under Tag so that cancelHttp can cancel it. Its
 * raw string response is parsed by the shared Gson into an entity, and the outcome is reported to
 * the presenter. The mType field is shared by all callbacks and reassigned before every parse. The
 * follow and like methods share one endpoint and one result test, differing only in the presenter
 * methods they call.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.TrendApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.TrendConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.XLUserInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrendModel implements TrendConstract.IModel {
    /**
     * Package-private and equal to the simple class name, so every TrendModel instance shares this
     * cancellation key.
     */
    String Tag = this.getClass().getSimpleName();
    private Gson gson = null;
    private Type mType = null;
    private TrendConstract.IPresenter mPresenter = null;
    private TrendApi apiService = null;
    /**
     * callback2 is built on the first getXLUserInfo call and reused for later ones.
     */
    private Callback<String> callback1 = null;
    private Callback<String> callback2 = null;
    private Callback<String> callback3 = null;

    public TrendModel(TrendConstract.IPresenter iPresenter){
        gson = new Gson();
        this.mPresenter = iPresenter;
        apiService = RetrofitUtil.getInstance().getRetrofit().create(TrendApi.class);
    }

    /**
     * 请求动态列表
     *
     * @param searchEntity
     */
    @Override
    public void requestTrendList(String searchEntity) {
        // The search argument is passed straight to getTrendList as a single string.
        Call<String> call = apiService.getTrendList(searchEntity);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.code() == 200){
                    ResponePageEntity entity = null;
                    mType = new TypeToken<ResponePageEntity>(){}.getType();
                    // Parse errors are swallowed silently, so a malformed or empty body still
                    // reaches showTrendList as null.
                    try {
                        entity = gson.fromJson(response.body(),mType);
                    }catch (Exception e){}
                    mPresenter.showTrendList(entity);
                }else{
                    // Non-200 statuses are collapsed to 1004 and transport failures to 1001. The
                    // presenter can tell the two cases apart but never sees the actual HTTP
                    // status.
                    mPresenter.onError(1004);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.onError(1001);
            }
        });

        RetrofitUtil.getInstance().addCall(Tag,call);
    }

    @Override
    public void cancelHttp() {
        RetrofitUtil.getInstance().cancelAllByTag(Tag);
    }

    /**
     * 关注话题 更新点赞数量和关注量
     *
     * @param body
     */
    @Override
    public void postFollowTopic(String body) {
        // The body string is sent exactly as given, labelled UTF-8 JSON, so the caller builds the
        // whole payload.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        Call<String> call = apiService.postTopicAboutNum(requestBody);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Follow succeeds only with HTTP 200, a parsable body and isResult() true. A null
                // body parses to null, and the NullPointerException from isResult() is caught and
                // reported as followFail.
                if(response.code() == 200){
                    mType = new TypeToken<ResponeEntity>(){}.getType();
                    try{
                        ResponeEntity entity = gson.fromJson(response.body(),mType);
                        if(entity.isResult()){
                            mPresenter.followSuccess();
                        }else{
                            mPresenter.followFail();
                        }
                    }catch (Exception e){
                        mPresenter.followFail();
                    }
                }else{
                    mPresenter.followFail();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.followFail();
            }
        });
        RetrofitUtil.getInstance().addCall(Tag,call);
    }

    /**
     * 点赞话题 更新点赞数量和关注量
     *
     * @param body
     */
    @Override
    public void postLikeTopic(String body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        // Same endpoint as postFollowTopic; only likeSuccess or likeFail is reported.
        Call<String> call = apiService.postTopicAboutNum(requestBody);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.code() == 200){
                    mType = new TypeToken<ResponeEntity>(){}.getType();
                    try{
                        ResponeEntity entity = gson.fromJson(response.body(),mType);
                        if(entity.isResult()){
                            mPresenter.likeSuccess();
                        }else{
                            mPresenter.likeFail();
                        }
                    }catch (Exception e){
                        mPresenter.likeFail();
                    }
                }else{
                    mPresenter.likeFail();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.likeFail();
            }
        });
        RetrofitUtil.getInstance().addCall(Tag,call);
    }

    /**
     * 获取用户信息
     * @param userId
     * @param token
     */
    @Override
    public void getXLUserInfo(String userId, String token) {
        Call<String> call = apiService.getUserInfo(userId,token);
        if(callback2 == null){
            callback2 = new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // An empty 200 body and any other status both map to onError(1001), the same
                    // code used for transport failures.
                    if(response.code() == 200){
                        if(response.body() != null){
                            LogUtil.E(Tag,response.body());
                            mType = new TypeToken<ResponeXLEntity<XLUserInfoEntity>>(){}.getType();
                            ResponeXLEntity entity = null;
                            try{
                                entity = gson.fromJson(response.body(),mType);
                            }catch (Exception e){
                                LogUtil.E(Tag,e.getMessage());
                            }
                            // A parse failure is only logged, and the presenter gets no callback
                            // at all in that case.
                            if(entity != null){
                                mPresenter.getXLUserInfo(entity);
                            }
                        }else{
                            mPresenter.onError(1001);
                        }
                    }else{
                        mPresenter.onError(1001);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    mPresenter.onError(1001);
                }
            };
        }
        // Registered after enqueue so that cancelHttp can stop the request while it is pending.
        call.enqueue(callback2);
        RetrofitUtil.getInstance().addCall(Tag,call);

    }

    @Override
    public void getXLRealIcon(String userId, String token, String iconPath) {

    }
}
