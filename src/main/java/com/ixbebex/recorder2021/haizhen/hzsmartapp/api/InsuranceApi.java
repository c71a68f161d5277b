/*
 * Insurance and car-data calls, all returning the raw response as a String for the caller to
 * parse. Box details and the generic getServiceApi use fixed relative paths under the base URL,
 * while the other calls take their full URL from the caller. Queries go as URL parameters, the
 * loss report as a JSON body, and the brand and model lookups as form-encoded fields. For those
 * lookups the caller supplies the sign and timestamp values itself.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Int parameters such as isDeleted, bindStatus and carSeriesId are primitives, so they are always
 * sent. Retrofit leaves out String query or field values that are null.
 */
public interface InsuranceApi {


    /**
     * Looks up a box by id on a fixed path, unlike queryUserBoxInfo, which needs the full URL.
     */
    @GET("anon/carbox/select_detail.dev")
    Call<String> getBoxInfo(@Query("id") String id);

    /**
     * 查询保险公司消息
     *
     * @param url
     * @param idcNo
     * @return
     */
    @GET
    Call<String> queryLostInsurance(@Url String url, @Query("strData") String idcNo);

    /**
     * 查询用户绑定的设备列表
     *
     * @param url      请求路径
     * @param userId   用户id
     * @param bindFlag 绑定标志 0未绑定  1绑定
     * @return
     */
    @GET
    Call<String> queryUserBindDeviceList(@Url String url, @Query("userKeyid") String userId, @Query("isDeleted") int delFlag,
                                         @Query("bindStatus") int bindFlag);

    /**
     * 查询宝箱 详情
     *
     * @param url      请求路径
     * @param userId   用户id
     * @param bindFlag 绑定标志 0未绑定  1绑定
     * @return
     */

    @GET
    Call<String> queryUserBoxInfo(@Url String url, @Query("userKeyid") String userId,
                                  @Query("bindStatus") int bindFlag);


    /**
     * 丢失上报保险
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Call<String> applyforLostInsurance(@Url String url, @Body RequestBody body);


    /**
     * 获取车辆品牌（含车系）
     * post请求
     *
     * @return
     */
    @FormUrlEncoded
    @POST
    Call<String> getCarAllBrand(@Url String url, @Field("method") String method, @Field("format") String format,
                                @Field("appKey") String appKey, @Field("v") String v,
                                @Field("sign") String sign, @Field("timestamp") String timestamp, @Field("source") String source,
                                @Field("needCarSeries") String needCarSeries);


    /**
     * 获取车型
     * post请求
     *
     * @return
     */
    @FormUrlEncoded
    @POST
    Call<String> getCarAllType(@Url String url, @Field("method") String method, @Field("format") String format,
                               @Field("appKey") String appKey, @Field("v") String v,
                               @Field("sign") String sign, @Field("timestamp") String timestamp, @Field("source") String source,
                               @Field("carSeriesId") int carSeriesId);


    /**
     * Same fixed api/getdata route as DefaultHttpApi.getServiceApi, with strData as the only
     * parameter.
     */
    @GET("api/getdata")
    Call<String> getServiceApi(@Query("strData") String strData);

}
