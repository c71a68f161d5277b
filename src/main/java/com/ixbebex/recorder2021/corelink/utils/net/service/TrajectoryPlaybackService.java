package com.ixbebex.recorder2021.corelink.utils.net.service;

import com.ixbebex.recorder2021.corelink.entity.CityVisitCountEntity;
import com.ixbebex.recorder2021.corelink.entity.TrailEntity;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.BaseResponse;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.TimeTrackSectionEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 行驶轨迹相关接口
 */
public interface TrajectoryPlaybackService {


    /**
     * 查询车辆轨迹时间段
     */
    @GET("anon/gps/get_devicename_gpstime_list.gps")
    Observable<BaseResponse<List<TimeTrackSectionEntity>>> getCarTrackSectionInfo(@Query("deviceName") String deviceName, @Query("start") String startTime, @Query("end") String endTime);

    /**
     * 查询车辆轨迹数据接口
     *
     * @param deviceName 车辆标识码
     * @param startTime  查询时间
     */
    @Deprecated
    @GET("anon/gps/get_trail_gps_data.gps")
    Observable<BaseResponse<List<TrailEntity>>> getTrailData(@Query("deviceName") String deviceName, @Query("startTime") String startTime);

    /**
     * 查询车辆轨迹数据接口
     *
     * @param deviceName 车辆标识码
     * @param startTime  查询时间
     * @param num        轨迹的数量
     */
    @GET("anon/gps/get_trail_gps_data.gps")
    Observable<BaseResponse<List<TrailEntity>>> getTrailData(@Query("deviceName") String deviceName, @Query("startTime") String startTime, @Query("num") String num);

    /**
     * 清除车辆的全部轨迹
     */
    @GET("anon/gps/delete_all_trail_gpsdata.gps")
    Observable<BaseResponse<String>> deleteAllTrail(@Query("deviceName") String deviceName);

    /**
     * 删除指定时间的车辆轨迹
     */
    @GET("anon/gps/delete_trail_gpsdata.gps")
    Observable<BaseResponse<String>> deleteTrail(@Query("deviceName") String deviceName, @Query("startTime") String time);


    /**
     * 获取车辆出行城市
     *
     * @param deviceName 车辆标示号
     * @return 出行城市
     */
    @GET("anon/gps/get_city_visit_count.gps")
    Observable<BaseResponse<List<CityVisitCountEntity>>> getCityVisitCount(@Query("deviceName") String deviceName);

}
