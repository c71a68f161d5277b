/*
 * Form-posts to a caller-supplied URL with the whole request JSON packed into one field named
 * 360buy_param_json. The reply comes back as a raw string.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface JDBoxApi {

    /**
     * 公用的表单POST请求，参数以 360buy_param_json 传递
     *
     * @param dstUrl
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST
    Call<String> postJDInfoApi(@Url String dstUrl, @Field("360buy_param_json") String json);

}
