/*
 * Sends the comment screen's network requests through Retrofit and reports each outcome to the
 * presenter given in the constructor. Each public method builds a call, enqueues it asynchronously
 * and registers it with RetrofitUtil under Tag, so cancelHttp can later cancel them as a group.
 * Responses arrive as raw strings and are parsed with one shared Gson instance. The HTTP status,
 * the parse outcome and, for some calls, the entity's result flag decide which presenter callback
 * runs. The mType field is shared and overwritten by each callback just before it parses.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.CommentApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.CommentTopicContract;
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

public class CommentTopicModel implements CommentTopicContract.IModel {

    /**
     * Tag is the class's simple name, so every instance of this class registers its calls under
     * the same tag and cancelHttp reaches all of them together.
     */
    String Tag = this.getClass().getSimpleName();

    private Gson gson = null;
    /**
     * Receives every result and error; callbacks dereference it without checks, so it must be
     * non-null.
     */
    private CommentTopicContract.IPresenter mPresenter = null;
    /**
     * Shared by all callbacks: each one assigns its own TypeToken here and reads it back
     * immediately for parsing.
     */
    private Type mType = null;

    /**
     * Created once in the constructor and used only by getXLUserInfo and deleteSelfTopic; the
     * other requests create a fresh CommentApi on each call.
     */
    private CommentApi apiService = null;

    public CommentTopicModel(CommentTopicContract.IPresenter mPresenter) {
        this.mPresenter = mPresenter;
        gson = new Gson();
        apiService = RetrofitUtil.getInstance().getRetrofit().create(CommentApi.class);
    }

    //评论列表
    @Override
    public void commentList(String param) {
        // The param string is passed unchanged to getCommentList.
        Call<String> call = RetrofitUtil.getInstance().getRetrofit().create(CommentApi.class).getCommentList(param);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                LogUtil.E(Tag, response.body());
                // Only status 200 is parsed; any other status, and a transport failure in
                // onFailure, both become onError(1001).
                if (response.code() == 200) {
                    ResponePageEntity entity = null;
                    mType = new TypeToken<ResponePageEntity>() {
                    }.getType();
                    try {
                        // A parse error is only logged and leaves entity null, and Gson also
                        // returns null for a null body, so a 200 with an empty or unparsable body
                        // still reaches the presenter as responeCommentList(null).
                        entity = gson.fromJson(response.body(), mType);
                    } catch (Exception e) {
                        LogUtil.E(Tag, e.getMessage());
                    }
                    mPresenter.responeCommentList(entity);
                } else {
                    mPresenter.onError(1001);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.onError(1001);
            }
        });
        // Registered right after enqueue so cancelHttp can reach the call while it is in flight.
        RetrofitUtil.getInstance().addCall(Tag, call);
    }

    //增加帖子的阅读数
    @Override
    public void addReadNum(String param) {
        // The JSON param becomes the request body; addTopic_AboutNum also serves follows and
        // likes, and the three methods differ only in param and in how they handle the reply.
        Call<String> call = RetrofitUtil.getInstance().getRetrofit().create(CommentApi.class).addTopic_AboutNum(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param));
        // Both callbacks are empty, so the presenter hears nothing about this request's outcome.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
        RetrofitUtil.getInstance().addCall(Tag, call);
    }

    //增加关注数或取消关注
    @Override
    public void addAttation_Topic_Num(String param) {
        Call<String> call = RetrofitUtil.getInstance().getRetrofit().create(CommentApi.class).addTopic_AboutNum(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // finishAttention runs before any result is reported, on every response path and
                // in onFailure.
                mPresenter.finishAttention();
                if (response.code() == 200) {
                    mType = new TypeToken<ResponeEntity>() {
                    }.getType();
                    try {
                        ResponeEntity entity = gson.fromJson(response.body(), mType);
                        // A null body parses to null, so isResult throws and the catch reports
                        // onError(1007) followed by followFail.
                        if (entity.isResult()) {
                            mPresenter.followSuccess();
                        } else {
                            mPresenter.followFail();
                        }
                    } catch (Exception e) {
                        mPresenter.onError(1007);
                        mPresenter.followFail();
                    }
                } else {
                    // Every failure path reports onError(1007) and then followFail, in that order.
                    mPresenter.onError(1007);
                    mPresenter.followFail();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.finishAttention();
                mPresenter.onError(1007);
                mPresenter.followFail();
            }
        });
        RetrofitUtil.getInstance().addCall(Tag, call);
    }

    //点赞
    @Override
    public void postLike(String param) {
        Call<String> call = RetrofitUtil.getInstance().getRetrofit().create(CommentApi.class).addTopic_AboutNum(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    mType = new TypeToken<ResponeEntity>() {
                    }.getType();
                    try {
                        ResponeEntity entity = gson.fromJson(response.body(), mType);
                        // Unlike the follow request the result flag is not checked; the parsed
                        // entity goes straight to responeLike, and a null body yields
                        // responeLike(null) rather than an error.
                        mPresenter.responeLike(entity);
                    } catch (Exception e) {
                        mPresenter.onError(1010);
                    }
                } else {
                    mPresenter.onError(1010);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.onError(1010);
            }
        });
        RetrofitUtil.getInstance().addCall(Tag, call);
    }


    //添加评论
    @Override
    public void publishMyComment(String param) {
        // The media type omits the space after the semicolon; both spellings name the same JSON
        // type and charset.
        Call<String> call = RetrofitUtil.getInstance().getRetrofit().create(CommentApi.class).addPublishComment(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), param));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    mType = new TypeToken<ResponeEntity>() {
                    }.getType();
                    try {
                        ResponeEntity entity = gson.fromJson(response.body(), mType);
                        // Same handling as postLike with error code 1011: the entity is forwarded
                        // without checking its result flag.
                        mPresenter.responeComment(entity);
                    } catch (Exception e) {
                        mPresenter.onError(1011);
                    }
                } else {
                    mPresenter.onError(1011);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.onError(1011);
            }
        });
        RetrofitUtil.getInstance().addCall(Tag, call);
    }

    @Override
    public void cancelHttp() {
        // Cancels by tag, so it reaches every call the methods above registered, including ones
        // from other instances of this class.
        RetrofitUtil.getInstance().cancelAllByTag(Tag);
    }


    private Callback<String> callback1 = null;

    @Override
    public void getXLRealIcon(String token, String deviceId, String url) {

    }

    /**
     * Built on the first getXLUserInfo call and reused afterwards, so one callback instance may
     * serve several enqueued calls at the same time.
     */
    private Callback<String> callback2 = null;

    @Override
    public void getXLUserInfo(String uid, String token) {
        Call<String> call = apiService.getUserInfo(uid, token);
        if (callback2 == null) {
            callback2 = new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.code() == 200) {
                        // A 200 response with no body is treated as an error here, unlike the
                        // other requests in this class.
                        if (response.body() != null) {
                            LogUtil.E(Tag, response.body());
                            // The generic TypeToken keeps XLUserInfoEntity as the payload type so
                            // Gson builds that class instead of a map.
                            mType = new TypeToken<ResponeXLEntity<XLUserInfoEntity>>() {
                            }.getType();
                            ResponeXLEntity entity = null;
                            try {
                                entity = gson.fromJson(response.body(), mType);
                            } catch (Exception e) {
                                LogUtil.E(Tag, e.getMessage());
                            }
                            // When parsing fails the presenter is not called at all, so neither
                            // getXLUserInfo nor onError reaches it.
                            if (entity != null) {
                                mPresenter.getXLUserInfo(entity);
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
        call.enqueue(callback2);
        RetrofitUtil.getInstance().addCall(Tag, call);

    }

    //删除自己的帖子
    @Override
    public void deleteSelfTopic(String param) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);
        // The body is sent through the shared apiService rather than a freshly created CommentApi.
        Call<String> call = apiService.deleteSelfTopic(body);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    mType = new TypeToken<ResponeEntity>() {
                    }.getType();
                    try {
                        ResponeEntity entity = gson.fromJson(response.body(), mType);
                        // Success needs both status 200 and a true result flag; every other path,
                        // including a parse error or null body, calls deleteTopicFail and reports
                        // no error code.
                        if (entity.isResult()) {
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
        RetrofitUtil.getInstance().addCall(Tag, call);
    }

}
