/*
 * Requests a device's location, alarm list, bound-device info and wake-up command from the device
 * API, plus a card lookup through a separate car-monitor service, and reports each result to the
 * presenter with a success flag. The four device requests share one pattern: status 200 parses the
 * body with the GsonUtils Gson into a ResponeXLEntity whose payload type was fixed in the
 * constructor. A parse error, a non-200 status or a transport failure yields (false, null)
 * instead. Calls are enqueued asynchronously and are not registered with RetrofitUtil for
 * cancellation.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitFactory;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.DeviceInfoApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Urls;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.DeviceInfoContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BoxDeviceInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceAlarmInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.GPSEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PageResponseEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.HttpUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceInfoModel implements DeviceInfoContract.IModel {

    /**
     * Receives every result; callbacks call it without null checks, so it must be non-null.
     */
    private DeviceInfoContract.IPresenter mPresent = null;
    private DeviceInfoApi apiService = null;
    /**
     * Built once in the constructor and reused by every callback: mType1 for location, mType2 for
     * the paged alarm list, mType3 for device info and mType4 for the wake-up reply.
     */
    private Type mType1 = null, mType2 = null, mType3 = null, mType4 = null;

    public DeviceInfoModel(DeviceInfoContract.IPresenter mPresent) {
        this.mPresent = mPresent;
        apiService = RetrofitUtil.getInstance().getRetrofit().create(DeviceInfoApi.class);
        mType1 = new TypeToken<ResponeXLEntity<GPSEntity>>() {
        }.getType();
        mType2 = new TypeToken<ResponeXLEntity<PageResponseEntity<DeviceAlarmInfoEntity>>>() {
        }.getType();
        mType3 = new TypeToken<ResponeXLEntity<BoxDeviceInfoEntity>>() {
        }.getType();
        // An Object payload lets Gson accept any data shape in the wake-up reply, producing maps,
        // lists or primitives.
        mType4 = new TypeToken<ResponeXLEntity<Object>>() {
        }.getType();
    }

    //获取车辆定位信息
    @Override
    public void getDeviceLocation(String deviceId) {
        Call<String> call = apiService.getDeviceLocation(deviceId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String body = response.body();
                if (code == 200) {
                    ResponeXLEntity entity = null;
                    try {
                        // Parse exceptions are dropped silently, and an empty body also parses to
                        // null, so both end in showDeviceLocation(false, null).
                        entity = GsonUtils.getInstance().getGson().fromJson(body, mType1);
                    } catch (Exception e) {
                    }
                    // Success means only that parsing produced an entity; the entity's own status
                    // fields are not examined here.
                    if (entity != null) {
                        mPresent.showDeviceLocation(true, entity);
                    } else {
                        mPresent.showDeviceLocation(false, null);
                    }
                } else {
                    mPresent.showDeviceLocation(false, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresent.showDeviceLocation(false, null);
            }
        });
    }

    //获取车辆的报警信息
    @Override
    public void getAlarmListByDevice(String deviceId, String endTime, String startTime) {
        // The endpoint comes from a Urls constant, and the times are forwarded in this method's
        // own order, end time before start time.
        Call<String> call = apiService.getAlarmEventList(Urls.API_GET_ALARM_LIST, deviceId, endTime, startTime);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String body = response.body();
                if (code == 200) {
                    ResponeXLEntity entity = null;
                    try {
                        entity = GsonUtils.getInstance().getGson().fromJson(body, mType2);
                    } catch (Exception e) {
                    }
                    if (entity != null) {
                        mPresent.showDeviceAlarmList(true, entity);
                    } else {
                        mPresent.showDeviceAlarmList(false, null);
                    }
                } else {
                    mPresent.showDeviceAlarmList(false, null);
                    // The presenter is told first, then HttpUtils is handed the status code.
                    HttpUtils.getInstance().dealWithResponeCode(code);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresent.showDeviceAlarmList(false, null);
            }
        });
    }

    @Override
    public void getDeviceInfoById(String deviceId) {
        // Uses the GET_BIND_DEVICE_INFO endpoint and mType3; otherwise it follows the same pattern
        // as the alarm request.
        Call<String> call = apiService.getDeviceInfoById(Urls.GET_BIND_DEVICE_INFO, deviceId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String body = response.body();
                if (code == 200) {
                    ResponeXLEntity entity = null;
                    try {
                        entity = GsonUtils.getInstance().getGson().fromJson(body, mType3);
                    } catch (Exception e) {
                    }
                    if (entity != null) {
                        mPresent.showDeviceInfo(true, entity);
                    } else {
                        mPresent.showDeviceInfo(false, null);
                    }
                } else {
                    mPresent.showDeviceInfo(false, null);
                    HttpUtils.getInstance().dealWithResponeCode(code);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresent.showDeviceInfo(false, null);
            }
        });
    }

    //唤醒命令下发
    @Override
    public void deviceWakeUp(String deviceId, String commid) {
        // commid is forwarded with the device id to the wake-up endpoint, and the reply is parsed
        // with mType4.
        Call<String> call = apiService.sendDeviceCmd(Urls.API_JT_DEVICE_WAKEUP, deviceId, commid);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String body = response.body();
                if (code == 200) {
                    ResponeXLEntity entity = null;
                    try {
                        entity = GsonUtils.getInstance().getGson().fromJson(body, mType4);
                    } catch (Exception e) {
                    }
                    // Any parsed entity counts as success even when its payload is empty, because
                    // mType4 accepts any data.
                    if (entity != null) {
                        mPresent.showDeviceWakeUpResult(true, entity);
                    } else {
                        mPresent.showDeviceWakeUpResult(false, null);
                    }
                } else {
                    mPresent.showDeviceWakeUpResult(false, null);
                    HttpUtils.getInstance().dealWithResponeCode(code);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresent.showDeviceWakeUpResult(false, null);
            }
        });
    }

    @Override
    public void requestShuoRuanInfo(String json) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        // Unlike the device requests, this posts a JSON body through RetrofitFactory's car-monitor
        // service to a fixed absolute URL, and the response is typed Object.
        RetrofitFactory.getCarMonitorService().requestShuoRuan("http://apim2m.sy666.com/index/m2m/api/v1", body).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                int code = response.code();
                // error responses carry no body
                String result = response.body() != null ? response.body().toString() : null;
                // The body is rendered with toString, so its text depends on the service's
                // converter; it is logged before being checked and may log as null.
                Log.e("hz-ii", "body=" + result);
                // Success needs status 200 and a non-null body; the text goes to the presenter
                // unparsed.
                if (code == 200 && result != null) {
                    mPresent.showShuoRuanCardinfo(true, result);
                } else {
                    mPresent.showShuoRuanCardinfo(false, null);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                mPresent.showShuoRuanCardinfo(false, null);
            }
        });
    }

}
