package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Tmall Genie open platform (TOP router): the common signed parameters plus each method's own.
 */
public interface TmallIotApi {

    /**
     * alibaba.ai.user.quick.register: registers the device (serial number) for the merchant user.
     */
    @FormUrlEncoded
    @POST
    Call<String> registeredDevice(@Url String url,
                                  @Field("method") String method,
                                  @Field("format") String format,
                                  @Field("v") String v,
                                  @Field("sign_method") String signMethod,
                                  @Field("app_key") String appKey,
                                  @Field("timestamp") String timestamp,
                                  @Field("sign") String sign,
                                  @Field("serial_no") String serialNo,
                                  @Field("merchant_user_id") String merchantUserId,
                                  @Field("schema_key") String schemaKey,
                                  @Field("req_time") String reqTime);

    /**
     * The methods that take only the merchant user: authorization query / cancel and token.
     */
    @FormUrlEncoded
    @POST
    Call<String> queryDeviceInfo(@Url String url,
                                 @Field("method") String method,
                                 @Field("format") String format,
                                 @Field("v") String v,
                                 @Field("sign_method") String signMethod,
                                 @Field("app_key") String appKey,
                                 @Field("timestamp") String timestamp,
                                 @Field("sign") String sign,
                                 @Field("merchant_user_id") String merchantUserId,
                                 @Field("schema_key") String schemaKey);

    /**
     * The app's backend: the boxes bound to a user (Urls.API_GET_USER_BINDED_DEVICES).
     */
    @GET
    Call<String> queryUserBindDeviceList(@Url String url, @Query("userKeyid") String userKeyid);
}
