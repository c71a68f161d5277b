/*
 * Requests a verification code from a URL given per call, with phone and type as query parameters.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface BecomeSalersApi {

    /**
     * 获取验证码
     */
    @GET
    Call<String> getMsgVerfyCode(@Url String url, @Query("phone") String phoneNum, @Query("type") String methdName);
}
