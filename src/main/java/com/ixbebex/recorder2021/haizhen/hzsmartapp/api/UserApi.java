package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Account calls. The url arguments are the full addresses from common.Urls; replies are parsed by
 * the model.
 */
public interface UserApi {

    /**
     * 登录 (password as the MD5 hex the screens send)
     */
    @GET
    Call<String> login(@Url String url, @Query("phone") String phone, @Query("password") String password);

    /**
     * 注册
     */
    @GET
    Call<String> registered(@Url String url, @Query("phone") String phone, @Query("password") String password);

    /**
     * 用户详情
     */
    @GET
    Call<String> getUserInfoById(@Url String url, @Query("id") String userId);

    /**
     * 用户资料是否完善
     */
    @GET
    Call<String> checkUserInfo(@Url String url, @Query("userKeyId") String userId);

    /**
     * Single sign-on of the service platform (form fields such as phone); the reply carries the
     * token head and token.
     */
    @FormUrlEncoded
    @POST("/sso/dvrLogin")
    Call<String> dvrLogin(@FieldMap Map<String, Object> params);
}
