/*
 * Wraps server endpoints from AppRetrofitApi as callback-style methods for MVP presenters. Each
 * public method builds the Retrofit observable for one endpoint and hands it, with the caller's
 * ModelRequestCallBack, to requestNormal, which is inherited from BaseMvpModel. All methods share
 * the one service proxy in retrofitApi. upLoadFile is the exception: it builds a multipart image
 * part itself and subscribes directly, running the request on the io scheduler and delivering the
 * result on the Android main thread. No method keeps state between calls, so they can be called in
 * any order.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import com.ixmenix.baselib.base.BaseMvpModel;
import com.ixmenix.baselib.mvp.ModelImpl;
import com.ixmenix.baselib.net.ModelRequestCallBack;
import com.ixmenix.baselib.net.RetrofitClient;
import com.ixmenix.baselib.net.RetrofitSubscriber;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Methods return void, so results reach the caller only through the callback argument.
 */
public class ComModel extends BaseMvpModel {

    /**
     * Created once per instance when the field initializer runs, before the constructor body, from
     * the client that RetrofitClient.getInstance() returns. Every request method here goes through
     * this proxy, so replacing it changes them all.
     */
    private AppRetrofitApi retrofitApi = RetrofitClient.getInstance().createService(AppRetrofitApi.class);

    public ComModel(ModelImpl impl) {
        // Passes the view-side ModelImpl up to BaseMvpModel; nothing else is set up here.
        super(impl);
    }

    /**
     * 巡检支付列表
     *
     * @param params
     * @param modelRequestCallBack
     */
    public void payforList(Map<String, Object> params, ModelRequestCallBack<PayForEntity> modelRequestCallBack) {
        // The params map is passed unchanged to getPayForList, and the callback is typed for a
        // single PayForEntity, not a list.
        requestNormal(retrofitApi.getPayForList(params), modelRequestCallBack);
    }

    /**
     * 获取车品牌
     *
     * @param params
     * @param modelRequestCallBack
     */
    public void getCarBrand(Map<String, Object> params, ModelRequestCallBack<List<CarBrandEntiry>> modelRequestCallBack) {
        // Goes through the getBrand endpoint and delivers a List of CarBrandEntiry.
        requestNormal(retrofitApi.getBrand(params), modelRequestCallBack);
    }

    /**
     * 获取绑定车辆列表
     *
     * @param params
     * @param modelRequestCallBack
     */
    public void getBindCarList(Map<String, Object> params, ModelRequestCallBack<List<CarBindListEntity>> modelRequestCallBack) {
        requestNormal(retrofitApi.getBindCarList(params), modelRequestCallBack);
    }


    /**
     * 获取事故类型
     *
     * @param carType
     * @param modelRequestCallBack
     */
    public void getAccidentType(int carType, ModelRequestCallBack<List<AccidentTypeEntity>> modelRequestCallBack) {


        // carType is a primitive int, so there is no null case; the accident types for that car
        // type come back as a list.
        requestNormal(retrofitApi.getAccidentType(carType), modelRequestCallBack);
    }


    /**
     * 上传事故
     *
     * @param params
     * @param modelRequestCallBack
     */
    public void uploadAccident(RequestBody params, ModelRequestCallBack<Object> modelRequestCallBack) {


        // The caller builds the RequestBody, so its media type and content are decided outside
        // this class. The reply is typed Object, so the callback gets no typed payload.
        requestNormal(retrofitApi.uploadAccident(params), modelRequestCallBack);
    }


    /**
     * ocr证件信息
     *
     * @param params
     * @param modelRequestCallBack
     */
    public void ocr(Map<String, Object> params, ModelRequestCallBack<OrcEntity> modelRequestCallBack) {


        // Forwards the params map to the ocr endpoint, and the recognised document fields come
        // back in one OrcEntity.
        requestNormal(retrofitApi.ocr(params), modelRequestCallBack);
    }

    /**
     * 查询定损结果接口
     *
     * @param requestTime
     * @param modelRequestCallBack
     */
    public void getDamageResult(String requestTime, ModelRequestCallBack<DamageResultEntity> modelRequestCallBack) {


        // requestTime is passed through as a string; this class neither formats nor checks it.
        requestNormal(retrofitApi.getDamageResult(requestTime), modelRequestCallBack);
    }

    /**
     * 团油订单列表
     *
     * @param params
     * @param modelRequestCallBack
     */
    public void getTuanYouOrderList(Map<String, Object> params, ModelRequestCallBack<List<TuanyouOrderListEntity>> modelRequestCallBack) {


        // Takes a params map and yields a list. The matching detail call, getTuanYouOrderDetail,
        // takes a single id string instead.
        requestNormal(retrofitApi.getTuanYouOrderList(params), modelRequestCallBack);
    }

    /**
     * 团油详情
     *
     * @param id
     * @param modelRequestCallBack
     */
    public void getTuanYouOrderDetail(String id, ModelRequestCallBack<TuanyouOrderDetailEntity> modelRequestCallBack) {


        requestNormal(retrofitApi.getTuanYouOrderDetail(id), modelRequestCallBack);
    }


    /**
     * 宝箱钱包明细列表
     *
     * @param params
     * @param modelRequestCallBack
     */
    public void getWalletList(Map<String, Object> params, ModelRequestCallBack<IncomeEntity> modelRequestCallBack) {


        // Wallet entries come back wrapped in one IncomeEntity rather than as a bare list.
        requestNormal(retrofitApi.getWalletList(params), modelRequestCallBack);
    }

    /**
     * 宝箱贴补贴列表
     *
     * @param params
     * @param modelRequestCallBack
     */
    public void getSubsidyList(Map<String, Object> params, ModelRequestCallBack<RecordEntity> modelRequestCallBack) {


        // Same shape as getWalletList: a params map goes in and one RecordEntity comes out.
        requestNormal(retrofitApi.getSubsidyList(params), modelRequestCallBack);
    }


    /**
     * 宝箱贴补贴详情
     *
     * @param params
     * @param modelRequestCallBack
     */
    public void getSubsidyDetail(String params, ModelRequestCallBack<ApplyRecorderDetailEntity> modelRequestCallBack) {


        // Despite its name, params is a single string, handed to getSubsidyDetail.
        requestNormal(retrofitApi.getSubsidyDetail(params), modelRequestCallBack);
    }

    /**
     * 上传图片
     *
     * @param fileName
     * @param model        0：定损图片 1：理赔图片
     * @param modelRequestCallBack
     */
    public void upLoadFile(String fileName, int model, ModelRequestCallBack<UpLoadFileEntity> modelRequestCallBack) {

        // Maps model to the second upload argument: 0 gives "rLoss" and 1 gives "rClaim". Any
        // other value, such as 2, gives an empty string.
        String valueByIndex = model == 0 ? "rLoss" : model == 1 ? "rClaim" : "";

        // The path is only wrapped here. The file is read when OkHttp writes the request body, not
        // at this point.
        File file = new File(fileName);
        // The content type is always image/jpeg whatever the file's real format, so a PNG path is
        // still labelled as JPEG.
        RequestBody requestFile = RequestBody.create(file, MediaType.parse("image/jpeg"));
        // The form part is named "file" and carries the last path segment as its filename; for
        // example, "/sdcard/pics/a.jpg" gives "a.jpg".
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // Unlike the other methods, this one subscribes itself. The upload runs on the io
        // scheduler and the callbacks run on the Android main thread.
        retrofitApi.uploadPic(body, valueByIndex).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitSubscriber<HttpResponse<UpLoadFileEntity>>(modelImpl) {
                    @Override
                    protected void onSuccess(HttpResponse<UpLoadFileEntity> t) {
                        // The whole HttpResponse wrapper is handed on, so the caller reads the
                        // UpLoadFileEntity from it.
                        modelRequestCallBack.onSuccess(t);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failures go only to the base RetrofitSubscriber; modelRequestCallBack is
                        // not told about an error on this path.
                        super.onError(t);
                    }
                });
    }


    /**
     * 新增车辆贬值补贴
     *
     * @param params
     * @param modelRequestCallBack
     */
    public void addDiscountAsk(DiscountAskEntity params, ModelRequestCallBack<EmptyEntity> modelRequestCallBack) {


        // addDiscountAsk and addTravelAsk both send a DiscountAskEntity and expect an EmptyEntity,
        // so only the endpoint differs.
        requestNormal(retrofitApi.addDiscountAsk(params), modelRequestCallBack);
    }


    /**
     * 出行证明申请
     *
     * @param params
     * @param modelRequestCallBack
     */
    public void addTravelAsk(DiscountAskEntity params, ModelRequestCallBack<EmptyEntity> modelRequestCallBack) {


        requestNormal(retrofitApi.addTravelAsk(params), modelRequestCallBack);
    }

    /**
     * 获取车辆贬值补贴详情
     *
     * @param params
     * @param modelRequestCallBack
     */
    public void getDiscountAskDetail(String params, ModelRequestCallBack<DiscountAskEntity> modelRequestCallBack) {


        // The detail is fetched from the getSubsidyEdit endpoint, keyed by the params string, and
        // comes back as a DiscountAskEntity.
        requestNormal(retrofitApi.getSubsidyEdit(params), modelRequestCallBack);
    }


    /**
     * 根据车牌获取车辆信息
     *
     * @param params
     * @param modelRequestCallBack
     */
    public void getLossCarInfo(String params, ModelRequestCallBack<DiscountAskEntity> modelRequestCallBack) {


        // Returns the same DiscountAskEntity type as getDiscountAskDetail, keyed here by a plate
        // string.
        requestNormal(retrofitApi.getLossCarInfo(params), modelRequestCallBack);
    }

    /**
     * 获取油站详情
     *
     * @param params
     * @param modelRequestCallBack
     */
    public void getStationDetail(Map<String, Object> params, ModelRequestCallBack<OilDetailEntity> modelRequestCallBack) {


        // Routes to getOilDetail with the caller's params map.
        requestNormal(retrofitApi.getOilDetail(params), modelRequestCallBack);
    }


    /**
     * 油账户支付
     *
     * @param params
     * @param modelRequestCallBack
     */
    public void getH5Url(Map<String, Object> params, ModelRequestCallBack<H5UrlEntity> modelRequestCallBack) {
        // Despite the method name, this goes through getH5PayUrl and delivers an H5UrlEntity.
        requestNormal(retrofitApi.getH5PayUrl(params), modelRequestCallBack);
    }

    /**
     * 查询车辆所有的车系
     *
     * @param params
     * @param modelRequestCallBack
     */
    public void getCarSegment(Map<String, Object> params, ModelRequestCallBack<List<CarSegmentEntity>> modelRequestCallBack) {
        // Goes through getSegment and yields a list of CarSegmentEntity for the criteria in
        // params.
        requestNormal(retrofitApi.getSegment(params), modelRequestCallBack);
    }


    /**
     * 获取保险公司列表
     *
     * @param params
     */
    public void getInsurance(Map<String, Object> params, ModelRequestCallBack<List<InsuranceManagerEntity>> modelRequestCallBack) {
        // Returns InsuranceManagerEntity items from getInsurance. getCompanyMsg returns a
        // different type from a different endpoint and takes no parameters.
        requestNormal(retrofitApi.getInsurance(params), modelRequestCallBack);
    }


    /**
     * 更新用户信息车信息
     *
     * @param carBoxVinsBean
     * @param callBack
     */
    public void setUserInfo(CheckInfoEntity.CarBoxVinsBean carBoxVinsBean, final ModelRequestCallBack<UserInfoEntity> callBack) {
        // The request argument is a CheckInfoEntity.CarBoxVinsBean, while the reply is a
        // UserInfoEntity.
        requestNormal(retrofitApi.setUserInfoEntity(carBoxVinsBean), callBack);
    }


    /**
     * 获取地区列表
     *
     * @param id
     * @param callBack
     */

    public void getAreaList(int id, final ModelRequestCallBack<List<AreaBean>> callBack) {
        // id is a primitive int forwarded to getAreaList.
        requestNormal(retrofitApi.getAreaList(id), callBack);
    }


    /**
     * 获取车型
     */
    public void getCarModel(Map<String, Object> params, ModelRequestCallBack<List<CarModelEntity>> modelRequestCallBack) {
        // Forwards params to getCarModel, and the models come back as a list.
        requestNormal(retrofitApi.getCarModel(params), modelRequestCallBack);
    }


    /**
     * 车辆故障列表
     */
    public void getLossFaultList(Map<String, Object> params, ModelRequestCallBack<LossFaultEntity> modelRequestCallBack) {
        // Faults arrive inside one LossFaultEntity, not as a list.
        requestNormal(retrofitApi.getLossFaultList(params), modelRequestCallBack);
    }


    /**
     * 登录
     */
    public void dvrLogin(Map<String, Object> params, ModelRequestCallBack<DvrLoginEntity> modelRequestCallBack) {
        // Login parameters are passed as a map, and the reply type is DvrLoginEntity.
        requestNormal(retrofitApi.dvrLogin(params), modelRequestCallBack);
    }


    /**
     * 发现油站获取查询油站条件
     */
    public void getGasOption(ModelRequestCallBack<GasOptionsEntity> modelRequestCallBack) {
        // This method and getCompanyMsg are the only ones here that send no request argument.
        requestNormal(retrofitApi.getGasOption(), modelRequestCallBack);
    }

    /**
     * 发现油站-获取油站列表
     */
    public void getGasStationList(Map<String, Object> params, ModelRequestCallBack<List<GasStationEntity>> modelRequestCallBack) {
        // Station search criteria travel in params, and the result is a list of GasStationEntity.
        requestNormal(retrofitApi.getGasStationList(params), modelRequestCallBack);
    }


    /**
     * 获取banner配图
     */
    public void getBanner(String bannerType, long time, ModelRequestCallBack<List<BannerBean>> modelRequestCallBack) {
        // Both bannerType and the long time value are forwarded to getBanner as given.
        requestNormal(retrofitApi.getBanner(bannerType, time), modelRequestCallBack);
    }


    /**
     * 获取车辆对应的订单的服务项
     */
    public void getOrderServices(String carBoxId, ModelRequestCallBack<List<OrderServiceEntity>> modelRequestCallBack) {
        // Keyed by carBoxId; each service item arrives as an OrderServiceEntity.
        requestNormal(retrofitApi.getOrderServices(carBoxId), modelRequestCallBack);
    }


    /**
     * 获取服务项注意事项
     */
    public void getOrderNotices(String carBoxId, ModelRequestCallBack<List<String>> modelRequestCallBack) {
        // Uses the same carBoxId key as getOrderServices, but the notices come back as plain
        // strings.
        requestNormal(retrofitApi.getOrderNotices(carBoxId), modelRequestCallBack);
    }


    /**
     * 查询车辆标准详情
     */
    public void getCarBox(String barCode, ModelRequestCallBack<CheckInfoEntity.CarBoxVinsBean> modelRequestCallBack) {
        // Looks up by barCode and returns the same CarBoxVinsBean type that setUserInfo sends.
        requestNormal(retrofitApi.getCarBox(barCode), modelRequestCallBack);
    }


    /**
     * 获取保险公司列表
     */
    public void getCompanyMsg(ModelRequestCallBack<List<InsuranceComEntity>> modelRequestCallBack) {
        // Takes no parameters and returns InsuranceComEntity items, unlike getInsurance.
        requestNormal(retrofitApi.getCompanyMsg(), modelRequestCallBack);
    }


    /**
     * 根据code获取理由
     */
    public void selectByRuleCode(String code, ModelRequestCallBack<RuleCodeEntity> modelRequestCallBack) {
        // code is handed to selectByRuleCode, and one RuleCodeEntity comes back.
        requestNormal(retrofitApi.selectByRuleCode(code), modelRequestCallBack);
    }

}
