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
 * Feed (trend) list, the poster's user detail, and likes/follows. The list query packs its JSON
 * (DetailApiType ShareQue, paging, Condition) into strData; changes post a JSON body.
 */
public interface TrendApi {

    /**
     * 动态列表 (ShareQue)
     */
    @GET("api/getdata")
    Call<String> getTrendList(@Query("strData") String strData);

    /**
     * 用户详情
     */
    @GET
    Call<String> getUserInfo(@Url String url, @Query("id") String id);

    /**
     * 点赞、关注 (ShareSupport, FriendSubscribe, SubjectSubscribe)
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/postdata")
    Call<String> postTopicAboutNum(@Body RequestBody body);
}
