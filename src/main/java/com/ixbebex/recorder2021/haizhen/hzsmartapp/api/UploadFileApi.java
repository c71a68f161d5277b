package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Multipart upload of topic files; each map key carries the part name and file name.
 */
public interface UploadFileApi {

    /**
     * Retrofit matches the query parameters by name, so the order of fileBType and user only
     * matters to callers of this method.
     */
    @Multipart
    @POST("api/appUpload")
    Call<String> uploadFileList(@PartMap Map<String, RequestBody> files, @Query("fileBType") String topic, @Query("user") String userCode);
}
