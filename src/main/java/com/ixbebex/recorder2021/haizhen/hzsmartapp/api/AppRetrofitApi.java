/*
 * Declares the Retrofit endpoints the app calls on its server: file upload, OCR, car records,
 * insurance and accident claims, subsidy applications, wallet, advert banners, and gas-station
 * listing, ordering and payment. Every method returns an RxJava 2 Observable of HttpResponse
 * wrapping the typed payload, so the Retrofit instance needs an RxJava 2 call adapter and a
 * converter able to build these types. Paths that start with a slash replace any path part of the
 * base URL, while the one without a slash (getCarBox) is resolved relative to it. Some calls carry
 * a fixed zh header, and its value differs between calls.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import com.ixmenix.baselib.result.HttpResponse;
import com.ixbebex.recorder2021.corelink.entity.CheckInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.AccidentTypeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ApplyRecorderDetailEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.AreaBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BannerBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarBindListEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarBrandEntiry;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarModelEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarSegmentEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DamageResultEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DiscountAskEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DvrLoginEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.EmptyEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.GasOptionsEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.GasStationEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.H5UrlEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.IncomeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.InsuranceComEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.InsuranceManagerEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.LossFaultEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OilDetailEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OrcEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OrderServiceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PayForEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.RecordEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.RuleCodeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.TuanyouOrderDetailEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.TuanyouOrderListEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UpLoadFileEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserInfoEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface AppRetrofitApi {

    //上传图片
    @Multipart
    @POST("/api/file/upload")
    Observable<HttpResponse<UpLoadFileEntity>> uploadPic(@Part MultipartBody.Part file,
                                                         @Query("fileBType") String fileBType);

    //OCR识别
    @POST("/api/fault/queryByOCR")
    Observable<HttpResponse<OrcEntity>> ocr(@Body Map<String,Object> params);


    //根据规则码查询
    @GET("/anon/goods/order/selectByRuleCode.dev")
    Observable<HttpResponse<RuleCodeEntity>> selectByRuleCode(@Query("ruleCode") String s);

    @GET("/anon/AppUser/areaList.hz")
    Observable<HttpResponse<List<AreaBean>>> getAreaList(@Query("parentId") int parentId);

    //保存车辆档案信息
    @POST("/anon/carboxvin/save.dev")
    Observable<HttpResponse<UserInfoEntity>> setUserInfoEntity(@Body CheckInfoEntity.CarBoxVinsBean carBoxVinsBean);

    //获取车辆信息
    @GET("anon/carboxvin/get.dev")
    Observable<HttpResponse<CheckInfoEntity.CarBoxVinsBean>> getCarBox(@Query("id") String id);

    /**
     * Sends the zh header with value tuanyou; proCategoryId is a primitive long, so it is always
     * present in the query string.
     */
    @GET("/public/show/advertisement")
    @Headers("zh:tuanyou")
    Observable<HttpResponse<List<BannerBean>>> getBanner(@Query("showPosition") String s,@Query("proCategoryId")long proCategoryId);


    /**
     * Every map entry becomes a query parameter, and Retrofit rejects a null key or value in a
     * QueryMap with an IllegalArgumentException, so callers must leave out null entries.
     */
    @GET("/anon/goods/order/list/insurance.dev")
    Observable<HttpResponse<List<InsuranceManagerEntity>>>  getInsurance(@QueryMap Map<String, Object> map);

    /**
     * The caller builds the complete RequestBody, including its content type, and Retrofit sends
     * it as is without using the converter.
     */
    @POST("/api/fault/addfault")
    Observable<HttpResponse<Object>>uploadAccident(@Body RequestBody body);

    /**
     * The primitive int parentId is always sent, so there is no way to omit it.
     */
    @GET("/api/fault/baseSysdis")
    Observable<HttpResponse<List<AccidentTypeEntity>>> getAccidentType(@Query("parentId") int parentId);

    @GET("/api/fault/faultList")
    Observable<HttpResponse<PayForEntity>>getPayForList(@QueryMap Map<String, Object> map);

    @GET("/api/fault/lossFaultList")
    Observable<HttpResponse<LossFaultEntity>>getLossFaultList(@QueryMap Map<String, Object> map);

    @GET("/api/fault/carModel")
    Observable<HttpResponse<List<CarModelEntity>>>getCarModel(@QueryMap Map<String, Object> map);

    @GET("/api/fault/carBrand")
    Observable<HttpResponse<List<CarBrandEntiry>>>getBrand(@QueryMap Map<String, Object> map);

    @GET("/api/fault/carSegment")
    Observable<HttpResponse<List<CarSegmentEntity>>>getSegment(@QueryMap Map<String, Object> map);

    /**
     * The DiscountAskEntity is serialised by the configured converter into the request body;
     * addTravelAsk posts the same type to a different path.
     */
    @POST("/api/subsidy/addDiscountAsk")
    Observable<HttpResponse<EmptyEntity>>addDiscountAsk(@Body DiscountAskEntity subsidyEntity);

    @POST("/api/subsidy/addTravelAsk")
    Observable<HttpResponse<EmptyEntity>>addTravelAsk(@Body DiscountAskEntity subsidyEntity);

    /**
     * Takes no parameters; the whole company list comes back in one response.
     */
    @GET("/api/subsidy/getCompanyMsg")
    Observable<HttpResponse<List<InsuranceComEntity>>>getCompanyMsg();

    @GET("/api/subsidy/ordernotice")
    Observable<HttpResponse<List<String>>>getOrderNotices(@Query("orderDetailId") String id);

    @GET("/api/fault/accidentVehicleList")
    Observable<HttpResponse<List<CarBindListEntity>>>getBindCarList(@QueryMap Map<String, Object> map);

    @GET("/api/subsidy/getLossCarInfo")
    Observable<HttpResponse<DiscountAskEntity>>getLossCarInfo(@Query("faultId") String faultId);

    @GET("/api/subsidy/subsidyList")
    Observable<HttpResponse<RecordEntity>>getSubsidyList(@QueryMap Map<String, Object> map);

    @GET("/api/subsidy/orderservice")
    Observable<HttpResponse<List<OrderServiceEntity>>>getOrderServices(@Query("userId") String userId);

    /**
     * Gas-station list call tagged zh:tuanyou; the map's entries become query parameters and, as
     * with every QueryMap here, must not contain nulls.
     */
    @GET("/ciot/tuanyou/gasStation/list")
    @Headers("zh:tuanyou")
    Observable<HttpResponse<List<GasStationEntity>>>getGasStationList(@QueryMap Map<String, Object> map);

    @GET("/api/subsidy/detail")
    Observable<HttpResponse<ApplyRecorderDetailEntity>>getSubsidyDetail(@Query("id") String id);

    @GET("/api/subsidy/editInfo")
    Observable<HttpResponse<DiscountAskEntity>>getSubsidyEdit(@Query("id") String id);

    @GET("/anon/wallet/get.hz")
    Observable<HttpResponse<IncomeEntity>>getWalletList(@QueryMap Map<String, Object> map);

    @GET("/ciot/tuanyou/user/order/detail")
    @Headers("zh:tuanyou")
    Observable<HttpResponse<TuanyouOrderDetailEntity>>getTuanYouOrderDetail(@Query("orderId") String orderId);

    @GET("/ciot/tuanyou/user/order/list")
    @Headers("zh:tuanyou")
    Observable<HttpResponse<List<TuanyouOrderListEntity>>>getTuanYouOrderList(@QueryMap Map<String, Object> map);

    /**
     * FormUrlEncoded sends the map as an application/x-www-form-urlencoded body; each value is
     * turned into a string, and null keys or values are rejected as with query maps.
     */
    @FormUrlEncoded
    @POST("/sso/dvrLogin")
    @Headers("zh:tuanyou")
    Observable<HttpResponse<DvrLoginEntity>>dvrLogin(@FieldMap Map<String, Object> map);

    @GET("/api/fault/lossmsgDetail")
    Observable<HttpResponse<DamageResultEntity>>getDamageResult(@Query("id") String id);

    @GET("/ciot/tuanyou/gasStation/filter/options")
    @Headers("zh:tuanyou")
    Observable<HttpResponse<GasOptionsEntity>>getGasOption();

    /**
     * Unlike the other gas-station calls, this one carries zh:detail instead of zh:tuanyou.
     */
    @GET("/ciot/tuanyou/gasStation/detail")
    @Headers("zh:detail")
    Observable<HttpResponse<OilDetailEntity>>getOilDetail(@QueryMap Map<String, Object> map);

    /**
     * Form-encoded POST tagged zh:payh5; Retrofit ignores annotation order, so the header
     * placement works the same as in dvrLogin.
     */
    @FormUrlEncoded
    @Headers("zh:payh5")
    @POST("/ciot/tuanyou/payment/url")
    Observable<HttpResponse<H5UrlEntity>>getH5PayUrl(@FieldMap Map<String, Object> map);
}
