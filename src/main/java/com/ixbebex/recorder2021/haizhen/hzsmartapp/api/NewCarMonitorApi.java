/*
 * Device list and alarm event GETs, where the caller supplies the URL and the paging values as
 * strings.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface NewCarMonitorApi {


    /**
     * 获取设备列表
     */
    @GET
    Call<String> getDevicesListById(@Url String url, @Query("userKeyid") String id, @Query("bindStatus") String bindStatus,
                                    @Query("limit") String limit, @Query("offset") String offset);


    /**
     * Same signature and query names as DeviceInfoApi.getAlarmEventList.
     */
    @GET
    Call<String> getAlarmEventList(@Url String url, @Query("deviceName") String deviceName, @Query("limit") String limit,
                                   @Query("offset") String offset);
}
