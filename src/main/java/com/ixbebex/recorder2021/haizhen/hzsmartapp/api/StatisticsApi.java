package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Mixes the strData base-path calls with absolute-URL calls.
 */
public interface StatisticsApi {

    /**
     * Statistics selection is encoded in strData.
     */
    @GET("api/getdata")
    Call<String> getUserStatistics(@Query("strData") String strData);

    /**
     * 查询销售员信息
     *
     * @param idcNo
     * @return
     */
    @GET("api/getdata")
    Call<String> getHZSalerInfo(@Query("strData") String idcNo);



    /**
     * 查询用户信息
     *
     * @param id
     * @return
     */
    @GET
    Call<String> getHZUserInfo(@Url String url, @Query("id") String id);

    /**
     * 查询微信公众号的关注状态
     *
     * @param url
     * @param userId
     * @return
     */
    @GET
    Call<String> getWxPublicCode(@Url String url, @Query("userId") String userId);


    /**
     * 设置微信公众号的关注状态
     *
     * @param url
     * @param body
     * @return
     */
    @POST
    Call<String> setWxPublicStatus(@Url String url, @Body RequestBody body);

}
