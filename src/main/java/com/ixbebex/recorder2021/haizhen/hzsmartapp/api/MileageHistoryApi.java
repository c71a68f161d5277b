/*
 * Two GETs on api/getdata, a yearly mileage history and a ranking, told apart only by strData.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MileageHistoryApi {

    @GET("api/getdata")
    Call<String> requestMileageHistoryWithYear(@Query("strData") String strData);

    @GET("api/getdata")
    Call<String> mileageRank(@Query("strData") String strData);


}
