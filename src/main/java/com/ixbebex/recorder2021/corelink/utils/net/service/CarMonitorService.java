/*
 * Declares the Retrofit calls for the in-car monitor in two styles. The Call methods with @Url
 * take a full address on each call and ignore the base URL; three of them post a JSON body with
 * JSON Content-Type and Accept headers. The Observable methods use paths resolved against the
 * Retrofit base URL and wrap the reply in BaseResponse. getDvrVersion's path begins with "/", so
 * Retrofit resolves it from the host root and drops any path segment of the base URL.
 */
package com.ixbebex.recorder2021.corelink.utils.net.service;

import com.ixbebex.recorder2021.corelink.entity.DvrVersionEntity;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Description：车机相关 API
 */

public interface CarMonitorService {

    // 下载图片（视频）
    @GET
    Call<ResponseBody> download(@Url String url);

    // 刷新盒子网络地址
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Call<JSONObject> flushBoxNet(@Url String url, @Body RequestBody data);

    /**
     * Posts a JSON body to a caller-supplied address. The reply is typed Object, so whatever the
     * configured converter produces is returned without a fixed shape.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Call<Object> requestShuoRuan(@Url String url, @Body RequestBody data);

    /**
     * Has the same request shape as flushBoxNet, but returns Object instead of JSONObject, so the
     * caller must cast or inspect the result.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Call<Object> flushNewBoxNet(@Url String url, @Body RequestBody data);


    /**
     * 获取未读消息数量
     * @param accountId 用户AccountId
     */
    @GET("anon/msg/get_alarmmsg_list_not_split.hz")
    Observable<BaseResponse<List<String>>> getUnReadMsgList(@Query("userKeyid") String accountId);


    /**
     * 设置消息为已读（把多条消息id集合）
     *
     * @param accountId 用户AccountId
     * @param msgId     多条消息Id集合
     */
    @GET("anon/msg/read_alarmmsg.hz")
    Observable<BaseResponse<String>> setMsgRead(@Query("userKeyid") String accountId, @Query("batchId") String msgId, @Query("deviceName") String deviceName);

    /**
     * 获取警情消息对应的图片（视频）链接
     *
     * @param dvrFileId 图片（视频）唯一Id
     */
    @GET("uploadfiledvr/get_fileurl.dev")
    Observable<BaseResponse<String>> getWarningMessageUrl(@Query("key") String dvrFileId);


    /**
     * 获取最新A60版本信息
     *
     * @return DvrVersionEntity
     */
    @GET("/anon/version/select_last_one.hz")
    Observable<BaseResponse<DvrVersionEntity>> getDvrVersion(@Query("otaType") String otaType, @Query("otaTypeModel") String otaTypeModel);

}
