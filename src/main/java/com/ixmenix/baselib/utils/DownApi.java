/*
 * Retrofit endpoints that GET a file from a full URL as a streamed body, with an optional
 * Authorization header.
 */
package com.ixmenix.baselib.utils;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownApi {
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Header("Authorization")String token, @Url String fileUrl);


}
