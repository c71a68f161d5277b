/*
 * Version lookups: one GETs a full URL, and the other form-posts a map.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface MainApi {

    @GET
    Call<String> getLastVersion(@Url String url);

    /**
     * The leading slash resolves this path from the host root, ignoring any path segment in the
     * base URL.
     */
    @FormUrlEncoded
    @POST("/api/app/versionCheck")
    Call<String> getAppVersion(@FieldMap Map<String, Object> params);
}
