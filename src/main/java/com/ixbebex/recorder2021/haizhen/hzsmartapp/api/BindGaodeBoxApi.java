/*
 * Binds and unbinds a box for a user and lists the user's bound devices. Each call takes its full
 * URL from the caller and returns the raw String reply. deleted and bindStatus are primitive ints,
 * so both are always sent.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface BindGaodeBoxApi {

    /**
     * 绑定高德设备
     */
    @GET
    Call<String> requestBindGaodeBox(@Url String url, @Query("userKeyid") String userKeyid, @Query("iotId") String iotId);

    /**
     * 解除绑定高德设备
     */
    @GET
    Call<String> unbindGaodeBox(@Url String url, @Query("userKeyid") String userKeyid, @Query("boxImei") String boxImei);


    /**
     * 查询绑定设备列表
     */
    @GET
    Call<String> queryUserBindDeviceList(@Url String url, @Query("userKeyid") String userKeyid, @Query("isDeleted") int deleted, @Query("bindStatus") int bindStatus);
}
