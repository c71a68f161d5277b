/*
 * Wraps the topic-related HTTP requests for a presenter. Each public method builds a Retrofit call
 * from the TopicListApi service created in the constructor, enqueues it, and registers it with
 * RetrofitUtil under Tag so that cancelHttp can cancel the calls together. Responses arrive as raw
 * strings and are parsed by one shared Gson into response entities. The results go back through
 * the TopicListContract.IPresenter success, fail or onError methods. The follow, like and
 * forum-follow methods post to the same endpoint and differ only in which presenter methods they
 * call.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.TopicListApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.TopicListContract;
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

public class TopicListModel implements TopicListContract.IModel{
    /**
     * Holds the simple class name, so every TopicListModel instance registers its calls under the
     * same key, and cancelHttp passes that same key to cancelAllByTag.
     */
    public String Tag = this.getClass().getSimpleName();
    private Gson gson = null;
    private TopicListContract.IPresenter mPresenter = null;
    /**
     * Shared parse target type. Each callback assigns it right before calling gson.fromJson, so
     * its value only matters inside the callback that just set it.
     */
    private Type mType = null;
    private TopicListApi apiService = null;
    /**
     * Lazily built callbacks that are reused across calls: callback1 serves loadTopicList and
     * callback2 serves getXLUserInfo.
     */
    private Callback<String> callback1 = null;
    private Callback<String> callback2 = null;
    private Callback<String> callback3 = null;

    public TopicListModel(TopicListContract.IPresenter mPresenter){
        this.mPresenter = mPresenter;
        gson = new Gson();
        // The API service is created once per model and shared by every request method, so
        // RetrofitUtil must already hand out a Retrofit instance when the model is constructed.
        apiService = RetrofitUtil.getInstance().getRetrofit().create(TopicListApi.class);

    }
	
	/**
     * 获取话题列表
     */
    @Override
    public void loadTopicList(String topic) {
        Call<String> call = apiService.getTopicList(topic);
        // The callback is created on the first call only and reused afterwards. This works because
        // it keeps no per-request state and reads only the model's fields.
        if(callback1 == null){
            callback1 = new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Only HTTP 200 is parsed. Any other status is forwarded unchanged to onError,
                    // so a 404, for example, becomes onError(404).
                    if(response.code() == 200){
                        ResponePageEntity entity = null;
                        mType = new TypeToken<ResponePageEntity>(){}.getType();
                        // Parsing and the debug log share one try block. If the body is null, Gson
                        // returns null and entity.getData() throws; the exception is logged and
                        // entity stays null.
                        try {
                            entity = gson.fromJson(response.body(),mType);
                            LogUtil.E(Tag,entity.getData());
                        }catch (Exception err){
                            LogUtil.E(Tag,err.getMessage());
                        }
                        // The presenter is called even when parsing failed, so in that case it
                        // receives a null entity.
                        mPresenter.loadTopicList(entity);
                    }else{
                        mPresenter.onError(response.code());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    LogUtil.E(Tag,t.getMessage());
                    // Transport failures, including a cancelled call, are reported with the fixed
                    // code 1001 instead of an HTTP status.
                    mPresenter.onError(1001);
                }
            };
        }
        call.enqueue(callback1);
        // Registering the call after enqueue lets cancelHttp cancel this request while it is still
        // in flight.
        RetrofitUtil.getInstance().addCall(Tag,call);

    }

    @Override
    public void cancelHttp() {
        RetrofitUtil.getInstance().cancelAllByTag(Tag);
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
                    if(response.code() == 200){
                        // A 200 with an empty body and any non-200 status are both reported as
                        // onError(1001), the same code used for network failures.
                        if(response.body() != null){
                            LogUtil.E(Tag,response.body());
                            mType = new TypeToken<ResponeXLEntity<XLUserInfoEntity>>(){}.getType();
                            ResponeXLEntity entity = null;
                            try{
                                entity = gson.fromJson(response.body(),mType);
                            }catch (Exception e){
                                LogUtil.E(Tag,e.getMessage());
                            }
                            // If parsing throws or yields null, nothing is sent to the presenter.
                            // Unlike the other failure paths, no onError is raised here.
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
        call.enqueue(callback2);
        RetrofitUtil.getInstance().addCall(Tag,call);
    }

    @Override
    public void getXLRealIcon(String userId, String token, String iconPath) {
    }

    /**
     * 关注话题 更新点赞数量和关注量
     *
     * @param body
     */
    @Override
    public void postFollowTopic(String body) {
        // The caller supplies the complete JSON text, which is sent unchanged as a UTF-8 JSON
        // request body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        // Follow, like and forum-follow all post to postTopicAboutNum, so the action is carried
        // only in the body contents.
        Call<String> call = apiService.postTopicAboutNum(requestBody);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Success requires three things: HTTP 200, a body that parses, and isResult()
                // true. A null body makes fromJson return null, and the resulting
                // NullPointerException on isResult() is caught and reported as followFail.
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
        Call<String> call = apiService.postTopicAboutNum(requestBody);
        // Same endpoint and the same 200, parse and isResult test as postFollowTopic, reporting
        // through likeSuccess or likeFail instead.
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
     * 关注或取消标签
     *
     * @param body
     */
    @Override
    public void followForum(String body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        Call<String> call = apiService.postTopicAboutNum(requestBody);
        // Same flow again on postTopicAboutNum, reporting through followForumSuccess or
        // followForumFail.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.code() == 200){
                    mType = new TypeToken<ResponeEntity>(){}.getType();
                    try{
                        ResponeEntity entity = gson.fromJson(response.body(),mType);
                        if(entity.isResult()){
                            mPresenter.followForumSuccess();
                        }else{
                            mPresenter.followForumFail();
                        }
                    }catch (Exception e){
                        mPresenter.followForumFail();
                    }
                }else{
                    mPresenter.followForumFail();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.followForumFail();
            }
        });
        RetrofitUtil.getInstance().addCall(Tag,call);

    }

    /**
     * 删除自身的点赞或关注的话题标签
     *
     * @param param 请求参数(JSON)
     */
    @Override
    public void deleteSelfTopic(String param) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);
        // Unlike the three post methods above, this uses the separate deleteSelfTopic endpoint.
        // The same 200, parse and isResult test decides between deleteTopicSuccess and
        // deleteTopicFail.
        Call<String> call = apiService.deleteSelfTopic(requestBody);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.code() == 200){
                    mType = new TypeToken<ResponeEntity>(){}.getType();
                    try{
                        ResponeEntity entity = gson.fromJson(response.body(),mType);
                        if(entity.isResult()){
                            mPresenter.deleteTopicSuccess();
                        }else{
                            mPresenter.deleteTopicFail();
                        }
                    }catch (Exception e){
                        mPresenter.deleteTopicFail();
                    }
                }else{
                    mPresenter.deleteTopicFail();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.deleteTopicFail();
            }
        });
        RetrofitUtil.getInstance().addCall(Tag,call);
    }
}
