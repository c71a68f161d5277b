/*
 * Loads a topic page from a URL the caller gives and posts follow, like and delete actions as JSON
 * bodies. It also requests user info with a header value, and passes each outcome to the
 * presenter. The Call for every request is registered with RetrofitUtil under Tag, which is what
 * cancelHttp hands back for cancellation. All callbacks share gson and mType. Each callback
 * reassigns mType just before parsing, so the type it uses is the one it set itself. Follow, like
 * and delete map every non-success to their fail method. List and user-info failures go through
 * onError.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.TopicListApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.NewTopicListConstract;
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

public class NewTopicListModel implements NewTopicListConstract.IModel {

    /**
     * Tag is the simple class name, so every instance of this class registers its calls under the
     * same key.
     */
    public String Tag = getClass().getSimpleName();
    private Gson gson = null;
    private NewTopicListConstract.IPresenter mPresenter = null;
    private Type mType = null;
    private TopicListApi apiService = null;
    private Callback<String> callback1 = null;
    private Callback<String> callback2 = null;
    private Callback<String> callback3 = null;

    public NewTopicListModel(NewTopicListConstract.IPresenter presenter) {
        this.mPresenter = presenter;
        gson = new Gson();
        apiService = RetrofitUtil.getInstance().getRetrofit().create(TopicListApi.class);
    }

    @Override
    public void loadTopicList(String url) {

        // The Call is kept in a local variable so it can be registered under Tag after it is
        // enqueued.
        Call<String> call = apiService.getTopicList(url);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Logs the raw body before the status is checked.
                LogUtil.E(Tag, response.body());
                if (response.code() == 200) {
                    ResponePageEntity pageEntity = null;
                    mType = new TypeToken<ResponePageEntity>() {}.getType();
                    try {
                        pageEntity = gson.fromJson(response.body(), mType);
                        // If parsing yields null, this getData call throws into the catch, and
                        // pageEntity stays null.
                        LogUtil.E(Tag, pageEntity.getData());
                    } catch (Exception e) {
                        LogUtil.E(Tag, e.getMessage());
                    }
                    // A 200 reply is always forwarded, even when parsing failed and pageEntity is
                    // null, so the presenter's loadTopicList must accept null.
                    mPresenter.loadTopicList(pageEntity);
                } else {
                    // The raw HTTP status, for example 404, is passed as the error code, while
                    // transport failures use 1001.
                    mPresenter.onError(response.code());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtil.E(Tag, t.getMessage());
                mPresenter.onError(1001);
            }
        });
        // Registering after enqueue still leaves the in-flight call reachable by cancelHttp.
        RetrofitUtil.getInstance().addCall(Tag, call);
    }

    @Override
    public void cancelHttp() {
        // Hands the shared Tag to RetrofitUtil.cancelAllByTag, which covers the calls that the
        // methods of this class registered with addCall.
        RetrofitUtil.getInstance().cancelAllByTag(Tag);
    }

    @Override
    public void postFollowTopic(String data) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        // Follow and like both go to postTopicAboutNum, and which action is meant is carried only
        // inside data.
        Call<String> call = apiService.postTopicAboutNum(requestBody);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    mType = new TypeToken<ResponeEntity>() {}.getType();
                    try {
                        ResponeEntity userInfo = gson.fromJson(response.body(), mType);
                        // A 200 reply with result false, malformed JSON or a null body ends in
                        // followFail. For a null body, isResult on null throws into the catch.
                        if (userInfo.isResult()) {
                            mPresenter.followSuccess();
                        } else {
                            mPresenter.followFail();
                        }
                    } catch (Exception e) {
                        mPresenter.followFail();
                    }
                } else {
                    mPresenter.followFail();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.followFail();
            }
        });
        RetrofitUtil.getInstance().addCall(Tag, call);
    }

    @Override
    public void postLikeTopic(String data) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        // Uses the same endpoint and flow as postFollowTopic, reporting through likeSuccess and
        // likeFail.
        Call<String> call = apiService.postTopicAboutNum(requestBody);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    mType = new TypeToken<ResponeEntity>() {}.getType();
                    try {
                        ResponeEntity userInfo = gson.fromJson(response.body(), mType);
                        if (userInfo.isResult()) {
                            mPresenter.likeSuccess();
                        } else {
                            mPresenter.likeFail();
                        }
                    } catch (Exception e) {
                        mPresenter.likeFail();
                    }
                } else {
                    mPresenter.likeFail();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.likeFail();
            }
        });
        RetrofitUtil.getInstance().addCall(Tag, call);
    }

    @Override
    public void getXLRealIcon(String url, String id, String type) {

    }

    @Override
    public void getXLUserInfo(String url, String tokenH) {
        Call<String> call = apiService.getUserInfo(url, tokenH);
        // The callback is created on the first request and reused for later ones. It holds no
        // state of its own per request and reads only the response passed in and the shared
        // fields.
        if (callback2 == null) {
            callback2 = new Callback<String>() {

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            LogUtil.E(Tag, response.body());
                            mType = new TypeToken<ResponeXLEntity<XLUserInfoEntity>>() {}.getType();
                            ResponeXLEntity<XLUserInfoEntity> xLResEntity = null;
                            try {
                                xLResEntity = gson.fromJson(response.body(), mType);
                            } catch (Exception e) {
                                LogUtil.E(Tag, e.getMessage());
                            }
                            // If parsing fails on a 200 reply with a body, no presenter method is
                            // called. A null body, a non-200 status or a transport failure reports
                            // onError(1001).
                            if (xLResEntity != null) {
                                mPresenter.getXLUserInfo(xLResEntity);
                            }

                        } else {
                            mPresenter.onError(1001);
                        }
                    } else {
                        mPresenter.onError(1001);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    mPresenter.onError(1001);
                }
            };
        }

        // Several calls may be enqueued with the same callback instance, and Retrofit passes each
        // its own Call and Response.
        call.enqueue(callback2);
        RetrofitUtil.getInstance().addCall(Tag, call);
    }

    @Override
    public void deleteSelfTopic(String data) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        // Uses the same JSON-body pattern as follow and like, but goes through deleteSelfTopic,
        // with deleteTopicSuccess and deleteTopicFail as outcomes.
        Call<String> call = apiService.deleteSelfTopic(requestBody);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    mType = new TypeToken<ResponeEntity>() {}.getType();
                    try {
                        ResponeEntity userInfo = gson.fromJson(response.body(), mType);
                        if (userInfo.isResult()) {
                            mPresenter.deleteTopicSuccess();
                        } else {
                            mPresenter.deleteTopicFail();
                        }
                    } catch (Exception e) {
                        mPresenter.deleteTopicFail();
                    }
                } else {
                    mPresenter.deleteTopicFail();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.deleteTopicFail();
            }
        });
        // Registered under Tag like the other requests, so cancelHttp also reaches a pending
        // delete.
        RetrofitUtil.getInstance().addCall(Tag, call);
    }

}
