/*
 * Device calls that return raw strings. Location lookup uses a fixed path under the base URL,
 * while alarm events, device info and command sending take their full URL from the caller.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface DeviceInfoApi {


    @GET("anon/gps/get_gpspoint.gps")
    Call<String> getDeviceLocation(@Query("deviceName") String deviceName);


    /**
     * limit and offset are strings here, so the caller must convert paging numbers before calling.
     */
    @GET
    Call<String> getAlarmEventList(@Url String url, @Query("deviceName") String deviceName, @Query("limit") String limit,
                                   @Query("offset") String offset);

    /**
     * 获取设备信息
     */
    @GET
    Call<String> getDeviceInfoById(@Url String url, @Query("id") String id);


    /**
     * 发送短信
     */
    @GET
    Call<String> sendDeviceCmd(@Url String url, @Query("mobileNumber") String mobileNumber, @Query("command") String command);
}
