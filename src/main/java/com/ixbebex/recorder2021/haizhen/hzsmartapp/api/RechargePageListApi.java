/*
 * Recharge package, order, and user or box lookup calls that return raw strings. The package and
 * card reads and the two JSON POSTs use fixed paths, while lookups by id take a full URL from the
 * caller.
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

public interface RechargePageListApi {

    @GET("api/getdata")
    Call<String> getPackageList(@Query("strData") String strData);

    @GET("api/getdata")
    Call<String> getCardInfo(@Query("strData") String strData);


    /**
     * makeOrder and receivePackage post to the same api/postdata path with JSON headers, so the
     * server tells them apart only by the body content.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/postdata")
    Call<String> makeOrder(@Body RequestBody body);


    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/postdata")
    Call<String> receivePackage(@Body RequestBody body);

    @GET
    Call<String> getUserInfo(@Url String dstUrl, @Query("id") String id);

    /**
     * 根据id查询盒子信息
     *
     * @return
     */
    @GET
    Call<String> queryBoxInfo(@Url String dstUrl, @Query("id") String id);

    /**
     * The query argument is sent as the id parameter.
     */
    @GET
    Call<String> queryFYDevice(@Url String dstUrl, @Query("id") String query);

    /**
     * 查询用户绑定的设备列表
     *
     * @param url      请求路径
     * @param userId   用户id
     * @param bindFlag 绑定标志 0未绑定  1绑定
     * @return
     */

    @GET
    Call<String> queryUserBindDeviceList(@Url String url, @Query("userKeyid") String userId,
                                         @Query("isDeleted") int delFlag, @Query("bindStatus") int bindFlag);


}
