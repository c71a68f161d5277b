/*
 * Fetches the topic list through a JSON POST to api/postdata, and uploads files as multipart to
 * api/appUpload.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface PublishTopicApi {
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/postdata")
    Call<String> getTopicList(@Body RequestBody body);

    /**
     * Each map key becomes a part name. user and fileBType go in the query string, not in the
     * multipart body.
     */
    @Multipart
    @POST("api/appUpload")
    Call<String> uploadFileList(@PartMap Map<String, RequestBody> map, @Query("user") String user, @Query("fileBType") String type);
}
