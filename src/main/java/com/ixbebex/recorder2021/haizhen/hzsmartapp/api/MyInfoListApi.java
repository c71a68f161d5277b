package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Posts, fans and followings lists (ShareQue / SubscribedMe / MySubsribed) and follow changes
 * (FriendSubscribe), all through the getdata / postdata gateway.
 */
public interface MyInfoListApi {

    /**
     * strData is the gateway request JSON; the reply is a ResponePageEntity.
     */
    @GET("api/getdata")
    Call<String> getMyInfoList(@Query("strData") String strData);

    /**
     * Follows or unfollows a user; the reply is a ResponeEntity.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/postdata")
    Call<String> updateTopicContent(@Body RequestBody body);
}
