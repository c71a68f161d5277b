/*
 * Requests the devices bound to a user and the alarm events for devices within a time window. Each
 * Retrofit string reply is parsed with the shared Gson into a wrapper type built once in the
 * constructor. Results go to the presenter as a success flag plus the parsed wrapper or null. For
 * a non-200 status, the presenter is told first, and then the status code goes to
 * HttpUtils.dealWithResponeCode. Both requests use fixed addresses from Urls and run
 * asynchronously.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.NewCarMonitorApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Urls;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.NewCarMonitorContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceListEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceAlarmInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PageResponseEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.HttpUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewCarMonitorModel implements NewCarMonitorContract.IModel {

    private NewCarMonitorApi apiService = null;
    private NewCarMonitorContract.IPresenter mPresenter = null;
    private Type mType1 = null;
    private Type mType2 = null;

    public NewCarMonitorModel(NewCarMonitorContract.IPresenter presenter) {
        this.mPresenter = presenter;
        apiService = RetrofitUtil.getInstance().getRetrofit().create(NewCarMonitorApi.class);
        mType1 = new TypeToken<ResponeXLEntity<BindDeviceListEntity>>() {}.getType();
        // The nested TypeToken lets Gson fill PageResponseEntity with DeviceAlarmInfoEntity items
        // rather than untyped maps.
        mType2 = new TypeToken<ResponeXLEntity<PageResponseEntity<DeviceAlarmInfoEntity>>>() {}.getType();
    }

    @Override
    public void getDeviceListByUserId(String userId, String name, String pageSize, String currentPage) {
        apiService.getDevicesListById(Urls.API_GET_USER_BINDED_DEVICES, userId, name, pageSize, currentPage).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String body = response.body();
                // Logs the raw status and body of every reply at error level, including non-200
                // replies.
                Log.e("hz-ii", "code=" + code + "  body=" + body);
                if (code == 200) {
                    ResponeXLEntity<BindDeviceListEntity> entity = null;
                    try {
                        entity = GsonUtils.getInstance().getGson().fromJson(body, mType1);
                    } catch (Exception e) {
                    }
                    // Accepts either a status of 0 or the wrapper's success flag, so status 0 with
                    // isSuccess false still counts as success. A parsed wrapper that fails both
                    // tests is still passed along with false, while parse failures and non-200
                    // replies pass null.
                    if (entity != null && (entity.getStatus() == 0 || entity.isSuccess())) {
                        mPresenter.showDeviceListByUserId(true, entity);
                    } else {
                        mPresenter.showDeviceListByUserId(false, entity);
                    }
                } else {
                    // The presenter gets false with null before the status code is handed on.
                    mPresenter.showDeviceListByUserId(false, null);
                    HttpUtils.getInstance().dealWithResponeCode(code);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("hz-ii", "code=");
                mPresenter.showDeviceListByUserId(false, null);
            }
        });
    }

    @Override
    public void getAlarmListByDevice(String data, String startTime, String endTime) {
        apiService.getAlarmEventList(Urls.API_GET_ALARM_LIST, data, startTime, endTime).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String body = response.body();
                if (code == 200) {
                    ResponeXLEntity<PageResponseEntity<DeviceAlarmInfoEntity>> entity = null;
                    try {
                        entity = GsonUtils.getInstance().getGson().fromJson(body, mType2);
                    } catch (Exception e) {
                    }
                    // Any parsed wrapper counts as success here, with no check of its status or
                    // success flag, unlike the device list above.
                    if (entity != null) {
                        mPresenter.showDeviceAlarmList(true, entity);
                    } else {
                        mPresenter.showDeviceAlarmList(false, null);
                    }
                } else {
                    mPresenter.showDeviceAlarmList(false, null);
                    HttpUtils.getInstance().dealWithResponeCode(code);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport failures have no status code, so dealWithResponeCode is not called on
                // this path.
                mPresenter.showDeviceAlarmList(false, null);
            }
        });
    }
}
