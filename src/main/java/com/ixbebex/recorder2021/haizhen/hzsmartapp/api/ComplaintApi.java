package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Reporting a topic (ComplainAdd) through the gateway's JSON post.
 */
public interface ComplaintApi {

    /**
     * 提交投诉内容
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/postdata")
    Call<String> submintComplaintContext(@Body RequestBody body);
}
