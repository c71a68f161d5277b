/*
 * Streams a download from any URL. The ResponseBody is not buffered, so callers must read it and
 * close it.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadFileApi {

    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);


}
