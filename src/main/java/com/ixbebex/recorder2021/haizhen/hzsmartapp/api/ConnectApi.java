/*
 * GETs any caller-given URL and returns the response body as a String.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ConnectApi {


    @GET
    Call<String> connectDevice(@Url String url);
}
