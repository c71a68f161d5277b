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

/**
 * Community post: the picture goes up through the shared multipart upload first, then the post
 * itself is sent as a JSON body to api/postdata.
 */
public interface CommunityApi {

    /**
     * Map keys carry the part name and file name; user and fileBType go in the query string.
     */
    @Multipart
    @POST("api/appUpload")
    Call<String> uploadFileList(@PartMap Map<String, RequestBody> files, @Query("user") String user, @Query("fileBType") String type);

    /**
     * 创建社团
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/postdata")
    Call<String> createCommunity(@Body RequestBody body);
}
