/*
 * Requests a car's latest OBD record and its per-month driving mileage, then turns the replies
 * into entities for the view. Each request method checks its input and builds a JSON body of the
 * form {"DetailApiType": ..., "Condition": {...}} with Gson before handing it to the model. The
 * model's replies come back as ResponeEntity through responeOBDInfo and responeCurrentMonthData.
 * Every failed check or failed parse ends in onError, with code 1012 for OBD records and 1013 for
 * mileage. mType is overwritten with the target type before each parse.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.CarAssistantConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OBDMonthEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OBDServiceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.CarAssistantModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CarAssistantPresenter implements CarAssistantConstract.IPresenter {
    private CarAssistantConstract.IView mView = null;
    private CarAssistantConstract.IModel mModel = null;
    private Gson mGson = null;
    /**
     * Holds whichever Gson target type was set most recently; each response handler resets it
     * before parsing, so the value never carries over between calls.
     */
    private Type mType = null;


    public CarAssistantPresenter(CarAssistantConstract.IView view) {
        mView = view;
        mGson = new Gson();
        mModel = new CarAssistantModel(this);
    }

    @Override
    public void requestOBDByParams(String carid, String obdKey) {
        //访问OBD接口
        boolean isRequest = false;
        // A request goes out only if the model exists, both arguments are non-null, and at least
        // one of them is non-blank after trimming. For example, carid " " with obdKey "K1" passes,
        // while "" with "" does not.
        if (mModel != null)
            if (carid != null && obdKey != null)
                if (!"".equals(carid.trim()) || !"".equals(obdKey.trim()))
                    isRequest = true;

        if (isRequest) {
            Map<String, Object> map = new HashMap<>();
            map.put("DetailApiType", "ObdLatestRecordQue");
            Map<String, Object> conMap = new HashMap<>();
            // carId takes priority. With carid "C9" and obdKey "K1" only carId "C9" is sent;
            // obdKey is used only when the trimmed carid is empty. The value sent is the untrimmed
            // argument.
            if (!"".equals(carid.trim()))
                conMap.put("carId", carid);
            else
                conMap.put("obdKey", obdKey);

            map.put("Condition", conMap);
            String data = mGson.toJson(map);
            mModel.requestOBDData(data);
        } else {
            // Reached when the model is null, either argument is null, or both are blank.
            onError(1012);
        }
    }

    @Override
    public void requestOBDByParams(String obdKey) {
        //访问OBD接口
        boolean isRequest = false;
        // TextUtils.isEmpty does not trim, so an obdKey of "  " passes here, whereas the
        // two-argument overload would treat it as blank.
        if ((mModel != null) && (!TextUtils.isEmpty(obdKey)))
            isRequest = true;

        if (isRequest) {
            Map<String, Object> map = new HashMap<>();
            map.put("DetailApiType", "ObdLatestRecordQue");
            Map<String, Object> conMap = new HashMap<>();
            conMap.put("obdKey", obdKey);

            map.put("Condition", conMap);
            String data = mGson.toJson(map);
            mModel.requestOBDData(data);
        } else {
            onError(1012);
        }
    }

    @Override
    public void responeOBDInfo(ResponeEntity entity) {
        //响应OBD访问的结果
        if (entity != null)
            if (entity.isResult()) { //为true,可以获取到obd基本信息
                String data = entity.getData();
                mType = new TypeToken<OBDServiceEntity>() {
                }.getType();
                OBDServiceEntity serviceEntity = null;
                // A parse exception is swallowed and leaves serviceEntity null, which falls into
                // the 1012 branch below.
                try {
                    serviceEntity = mGson.fromJson(data, mType);
                } catch (Exception e) {

                }

                // The three failure paths all report 1012: a null entity, a false result flag, or
                // data that could not be parsed.
                if (serviceEntity != null) { //已经获取到后台返回的OBD基本信息
                    mView.showOBDInfo(serviceEntity);
                } else {
                    onError(1012);
                }
            } else {
                onError(1012);
            }
        else {
            onError(1012);
        }
    }

    /**
     * 请求获取当月驾驶里程
     */
    @Override
    public void requestCurrentMonthData(String carid, String obdKey, int year, int month) {
        boolean isRequest = false;
        // Uses the same check and the same carId-over-obdKey choice as requestOBDByParams(carid,
        // obdKey), but failures report 1013.
        if (mModel != null)
            if (carid != null && obdKey != null)
                if (!"".equals(carid.trim()) || !"".equals(obdKey.trim()))
                    isRequest = true;

        if (isRequest) {
            Map<String, Object> map = new HashMap<>();
            map.put("DetailApiType", "ObdKMListQue");
            Map<String, Object> conMap = new HashMap<>();
            if (!"".equals(carid.trim()))
                conMap.put("carId", carid);
            else
                conMap.put("obdKey", obdKey);
            // year and month are boxed Integers, so Gson writes them as JSON numbers, e.g.
            // "staticMonth":3, not as strings.
            conMap.put("staticYear", year);
            conMap.put("staticMonth", month);

            map.put("Condition", conMap);
            String data = mGson.toJson(map);
            mModel.requestCurrentMonthData(data);
        } else {
            onError(1013);
        }
    }

    @Override
    public void requestCurrentMonthData(String obdKey, int year, int month) {
        boolean isRequest = false;
        if ((mModel != null) && (!TextUtils.isEmpty(obdKey)))
            isRequest = true;

        if (isRequest) {
            Map<String, Object> map = new HashMap<>();
            map.put("DetailApiType", "ObdKMListQue");
            Map<String, Object> conMap = new HashMap<>();
            conMap.put("obdKey", obdKey);
            conMap.put("staticYear", year);
            conMap.put("staticMonth", month);

            map.put("Condition", conMap);
            String data = mGson.toJson(map);
            mModel.requestCurrentMonthData(data);
        } else {
            onError(1013);
        }
    }

    /**
     * 响应获取当月驾驶里程
     *
     * @param entity
     */
    @Override
    public void responeCurrentMonthData(ResponeEntity entity) {
        boolean isResult = false;
        if (entity != null)
            if (entity.isResult())
                if (entity.getData() != null) {
                    mType = new TypeToken<ArrayList<OBDMonthEntity>>() {
                    }.getType();
                    ArrayList<OBDMonthEntity> obdMonthEntities = null;
                    // isResult becomes true only after fromJson returns, so a parse exception
                    // skips the view call and ends in onError(1013). An exception thrown by
                    // showCurrentMonthData itself is caught after isResult is already set, so it
                    // reports no error.
                    try {
                        obdMonthEntities = mGson.fromJson(entity.getData(), mType);
                        isResult = true;
                        mView.showCurrentMonthData(obdMonthEntities);
                    } catch (Exception e) {

                    }
                }

        if (!isResult)
            onError(1013);
    }

    /**
     * 取消网络请求
     */
    @Override
    public void cancelHttp() {
        // mModel is set in the constructor, so this call does not depend on any lifecycle hook
        // having run.
        mModel.cancelHttp();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestory() {

    }

    /**
     * Every failure path in this class goes through here to the view's OnError.
     */
    @Override
    public void onError(int errorCode) {
        //错误处理
        mView.OnError(errorCode);
    }
}
