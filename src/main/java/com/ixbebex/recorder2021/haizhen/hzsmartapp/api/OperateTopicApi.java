/*
 * Posts a caller-built body to api/postdata. With no @Headers, the request uses the body's own
 * content type.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OperateTopicApi {

    @POST("api/postdata")
    Call<String> likeAndReadTopic(@Body RequestBody body);
}
