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
 * Topic and news lists, topic likes/follows/deletes and the user detail. List queries pack their
 * JSON (DetailApiType, paging, Condition) into strData; changes post the JSON body to api/postdata.
 */
public interface TopicListApi {

    /**
     * 推荐资讯列表 (NewsQue)
     */
    @GET("api/getdata")
    Call<String> getRecommendList(@Query("strData") String strData);

    /**
     * 话题列表 (ShareQue)
     */
    @GET("api/getdata")
    Call<String> getTopicList(@Query("strData") String strData);

    /**
     * 用户详情 (url e.g. /anon/businessuser/select_detail_include_photo.hz)
     */
    @GET
    Call<String> getUserInfo(@Url String url, @Query("id") String id);

    /**
     * 点赞、关注好友、关注标签 (ShareSupport, FriendSubscribe, SubjectSubscribe)
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/postdata")
    Call<String> postTopicAboutNum(@Body RequestBody body);

    /**
     * 删除自己的话题 (ShareDel)
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/postdata")
    Call<String> deleteSelfTopic(@Body RequestBody body);
}
