/*
 * Generic calls that return raw strings. The GETs carry their payload in the strData or userKeyId
 * query parameter, and the POST sends a caller-built body to api/postdata with JSON headers.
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

public interface DefaultHttpApi {
    /**
     * This relative path resolves against the Retrofit base URL. The overload that takes dstUrl
     * sends the same strData to any URL instead.
     */
    @GET("api/getdata")
    Call<String> getServiceApi(@Query("strData") String strData);


    /**
     * The head argument is sent as the userKeyId query parameter.
     */
    @GET
    Call<String> checkUserInfo(@Url String dstUrl, @Query("userKeyId") String head);


    @GET
    Call<String> getSimpleApi(@Url String dstUrl);
/********************************************** 特殊路径请求方式 **********************************************/

    /**
     * 特殊路径请求方式（Url路径后面有明文参数）
     **/
    @GET
    Call<String> getServiceApi(@Url String dstUrl, @Query("strData") String strData);


    /**
     * @请求方式：POST
     **/
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/postdata")//POST接口走默认路径
    Call<String> postServiceApi(@Body RequestBody body);


}
