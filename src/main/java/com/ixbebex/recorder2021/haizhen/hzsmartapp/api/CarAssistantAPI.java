/*
 * Both calls send a strData query string to the same api/getdata path; only the packed parameters
 * decide which OBD data comes back.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CarAssistantAPI {

    /**
     * 获取obd业务数据
     */
    @GET("api/getdata")
    Call<String> requestOBDInfo(@Query("strData") String params);


    /**
     * 查询obd本月累计数据
     */
    @GET("api/getdata")
    Call<String> requestOBDDataBy_Moth(@Query("strData") String params);
}
