/*
 * Declares calls made directly to the recorder device. Multipart uploads return Call<Void>, so
 * only the HTTP outcome matters. Paths starting with "/" resolve from the base URL's host root,
 * and the two @Url GETs take full addresses.
 */
package com.ixbebex.recorder2021.corelink.utils.net.service;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

// 用来调用Dvr端 API 的接口函数
public interface DvrService {

    /**
     * Sends the caller-built part as is, so that part sets the form field name, the file name and
     * the media type.
     */
    @Multipart
    @POST("/cgi-bin/FWupload.cgi")
    Call<Void> uploadFile(@Part MultipartBody.Part file);

    //升级接口
    @Multipart
    @POST("/cgi-bin/upload.cgi")
    Call<Void> uploadSGKFile(@Part MultipartBody.Part file);

    //A60分控板升级接口
    @Multipart
    @POST("/action/upload")
    Call<Void> uploadA60_323File(@Part MultipartBody.Part file);
    //A60双路盒子升级接口
    @GET
    Call<String> startA60DVRUpdate(@Url String url);
    //A60双路盒子升级模式开启
    @GET
    Call<String> setA60DVRUpdateMode(@Url String url);

}
