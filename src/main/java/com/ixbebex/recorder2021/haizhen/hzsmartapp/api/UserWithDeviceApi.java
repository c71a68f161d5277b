package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * User-box binding calls. The url arguments are the full addresses from common.Urls; replies are
 * parsed by UserWithDeviceModel.
 */
public interface UserWithDeviceApi {

    /**
     * Boxes bound to a user; the paging arguments are the same as NewCarMonitorApi's call of this
     * address (bind status, limit, offset).
     */
    @GET
    Call<String> getDevicesListById(@Url String url, @Query("userKeyid") String userKeyid, @Query("bindStatus") String bindStatus,
                                    @Query("limit") String limit, @Query("offset") String offset);

    /**
     * 用户绑定设备
     */
    @GET
    Call<String> userBindDevice(@Url String url, @Query("userkeyid") String userKeyid, @Query("boxImei") String boxImei);

    /**
     * 用户解绑设备
     */
    @GET
    Call<String> userUnbindDevice(@Url String url, @Query("userkeyid") String userKeyid, @Query("boxImei") String boxImei);

    /**
     * 用户修改设备名称
     */
    @GET
    Call<String> userRenameDevice(@Url String url, @Query("userkeyid") String userKeyid, @Query("boxImei") String boxImei,
                                  @Query("nickName") String nickName);

    /**
     * Users bound to one box, one page at a time.
     */
    @GET
    Call<String> getUserListByDeviceId(@Url String url, @Query("boxKeyid") String boxKeyid, @Query("boxImei") String boxImei,
                                       @Query("page") int page);

    /**
     * Checks whether a user is already bound to a box.
     */
    @GET
    Call<String> checkUserBindDevice(@Url String url, @Query("userKeyId") String userKeyId, @Query("boxImei") String boxImei,
                                     @Query("devId") String devId);
}
