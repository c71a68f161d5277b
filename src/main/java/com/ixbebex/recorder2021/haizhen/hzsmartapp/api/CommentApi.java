package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * A topic's detail page: its comments, read count, follows and likes, new comments, the poster's
 * detail and deleting one's own topic. Queries go in strData, changes as a JSON body.
 */
public interface CommentApi {

    /**
     * 评论列表 (CommentQue)
     */
    @GET("api/getdata")
    Call<String> getCommentList(@Query("strData") String strData);

    /**
     * 阅读量、关注、点赞 (ShareRead, FriendSubscribe, ShareSupport)
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/postdata")
    Call<String> addTopic_AboutNum(@Body RequestBody body);

    /**
     * 发布评论 (CommentAdd)
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/postdata")
    Call<String> addPublishComment(@Body RequestBody body);

    /**
     * 用户详情
     */
    @GET
    Call<String> getUserInfo(@Url String url, @Query("id") String id);

    /**
     * 删除自己的话题 (ShareDel)
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/postdata")
    Call<String> deleteSelfTopic(@Body RequestBody body);
}
