/*
 * Fetches yearly refuel records through GET api/getdata, selected by the strData payload.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RefuelListApi {

    @GET("api/getdata")
    Call<String> requestRefuelWithYear(@Query("strData") String strData);

}
