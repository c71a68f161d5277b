/*
 * Both calls GET api/getdata; only the strData the caller encodes tells the server which list is
 * wanted.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FollowApi {

    @GET("api/getdata")
    Call<String> getBoutiqueList(@Query("strData") String strData);

    @GET("api/getdata")
    Call<String> getMyFollowTopic(@Query("strData") String strData);
}
