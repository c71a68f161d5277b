/*
 * GETs service tags from api/getdata, with the request encoded in strData.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TagsApi {

    @GET("api/getdata")
    Call<String> getServiceTags(@Query("strData") String strData);

}
