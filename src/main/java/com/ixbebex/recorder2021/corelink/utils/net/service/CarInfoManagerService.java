package com.ixbebex.recorder2021.corelink.utils.net.service;

import com.ixbebex.recorder2021.corelink.entity.BasePagingQueryData;
import com.ixbebex.recorder2021.corelink.entity.CarInfoEntity;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Description：Box（SIM卡）信息相关 API
 */
public interface CarInfoManagerService {


    /**
     * 通过Box的Id获取Box的信息
     *
     * @param id box内置SIM卡的ICCID
     * @return 返回Box对象
     */
    @GET("anon/carbox/select_detail.dev")
    Observable<BaseResponse<CarInfoEntity>> getBoxDetail(@Query("id") String id);


    /**
     * 通过Box（SIM卡） iotId获取 SIM卡信息（包括SIM卡是否绑定状态等信息）
     *
     * @param iotId SIM卡标识码
     * @return SIM信息
     */
    @GET("anon/carbox/select_detail_by_iotId.dev")
    Observable<BaseResponse<CarInfoEntity>> getBoxDetailByIotID(@Query("iotId") String iotId);

    /**
     * 返回Box内置的Dvr的信息
     *
     * @param deviceName Box内置的SIM卡的绑定 Dvr的Device Name
     * @param productKey Box内置的SIM卡的绑定 Dvr的Product Key
     */
    @Deprecated
    @GET("anon/carbox/select_detail_by_devicename.dev")
    Observable<BaseResponse<CarInfoEntity>> getBoxDetailByDeviceName(@Query("deviceName") String deviceName, @Query("productKey") String productKey);


    /**
     * 通过VIN码关联信息获取到CarInfo信息
     *
     * @param cardKeyId VIN码关联信息唯一Id
     * @return 返回车辆信息
     */
    @GET("anon/carboxvin/select_detail_by_boxKeyid.dev")
    Observable<BaseResponse<CarInfoEntity.CarInfoData>> getCarInfoByBox(@Query("boxKeyid") String cardKeyId);

    /**
     * 两个地方使用到的
     * 1、携带BoxKeyId查询该Box所拥有的人，或有权限获取该Box位置的人；
     * 2、携带UserKeyId查询该user所拥有的Box，或有权限获取该User拥有的所有Box位置；
     */
    @GET("anon/carboxuser/get_list.dev")
    Observable<BaseResponse<BasePagingQueryData<CarInfoEntity>>> getBoxListByBoxId(@Query("boxKeyid") String boxKeyId, @Query("bindStatus") int status);



    /**
     * Description 获取该账号所创建的所有Box列表
     * @param userId 用户Id
     * @param status 工作状态
     * @return 返回SIM卡列表
     */
    @GET("anon/carboxuser/get_list.dev")
    Observable<BaseResponse<BasePagingQueryData<CarInfoEntity>>> getBoxListByUser(@Query("userKeyid") String userId, @Query("bindStatus") int status);


    /**
     * 注冊绑定关系 （SIM卡创建人可用）
     */
    @Headers("Content-Type:application/json;charset=utf-8")
    @POST("anon/carboxvin/save.dev")
    Observable<BaseResponse<CarInfoEntity>> changeCarInfo(@Body RequestBody requestBody);


}
