/*
 * Fetches banner data as a raw String, passing all parameters in one strData query value.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BannerApi {
    /**
     * 查询banner
     */
    @GET("api/getdata")
    Call<String> getBannerInfo(@Query("strData") String jsonParams);

}
