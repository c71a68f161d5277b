/*
 * Card bag calls against caller-supplied URLs. Listing is paged with int index and size queries,
 * and using a coupon posts a caller-built JSON body.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Both methods return raw strings for the caller to parse.
 */
public interface MyCardBagApi {

    /**
     * 获取我的卡包列表
     *
     * @param url
     * @param id
     * @return
     */
    @GET
    Call<String> getMyCardList(@Url String url, @Query("userId") String id, @Query("index") int index, @Query("size") int size);


    /**
     * 使用卡包卡券
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Call<String> useBagCoupon(@Url String url, @Body RequestBody body);

}
