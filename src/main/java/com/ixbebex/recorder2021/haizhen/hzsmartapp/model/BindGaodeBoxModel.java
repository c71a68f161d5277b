/*
 * Sends three asynchronous box-account requests to the server: bind, list bound devices and
 * unbind. All of them go through one Retrofit service that the constructor creates. Each reply
 * arrives as a raw String body and is parsed with Gson against a Type token that is also built up
 * front. The outcome is reported through the presenter given at construction. A non-200 status or
 * a transport failure gives an all-false result. A 200 whose body fails to parse, or does not
 * report success, gives (true, false) or (false, null).
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.corelink.entity.BasePagingQueryData;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.BaseResponse;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.BindGaodeBoxApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.BindGaodeBoxConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HzCarInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 将高德绑定到账号下  Model
 */
@Deprecated
public class BindGaodeBoxModel implements BindGaodeBoxConstract.IModel {
    /**
     * Built once in the constructor and used by every request method, so no request can be made
     * before construction finishes.
     */
    private BindGaodeBoxApi bindGaodeBoxApi = null;
    /**
     * Gson target for the bind and unbind replies. Their payload type is Object, so only the
     * success flag is read from them.
     */
    private Type mType1 = null;
    /**
     * Gson target for the device list reply: a paged wrapper whose records are HzCarInfoEntity
     * items.
     */
    private Type mType2 = null;
    /**
     * Receives every result. It is set once and never cleared, so replies that arrive late still
     * reach it.
     */
    private BindGaodeBoxConstract.IPresenter mPresenter = null;

    public BindGaodeBoxModel(BindGaodeBoxConstract.IPresenter presenter) {
        this.mPresenter = presenter;
        bindGaodeBoxApi = RetrofitUtil.getInstance().getRetrofit().create(BindGaodeBoxApi.class);
        // The anonymous TypeToken subclass keeps the generic arguments that type erasure would
        // drop from a plain class literal.
        mType1 = new TypeToken<ResponeXLEntity<Object>>() {
        }.getType();
        mType2 = new TypeToken<BaseResponse<BasePagingQueryData<HzCarInfoEntity>>>() {
        }.getType();
    }

    //将高德盒子绑定到账号下
    @Override
    public void bindGaoDeBox(String userGuid, String source) {
        // Returns at once. The outcome reaches the presenter only through bindGaoDeBoxResult, once
        // the call completes.
        bindGaodeBoxApi.requestBindGaodeBox(Config.BIND_GAODE_BOX, userGuid, source).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String json = response.body();
                // Only an exact 200 counts as a delivered reply. Any other status, including other
                // 2xx codes, goes to the (false, false) branch.
                if (code == 200) {
                    ResponeXLEntity responeEntity = null;
                    try {
                        // Gson returns null for a null body, and any parse exception is swallowed,
                        // so a bad body leaves responeEntity null and lands in (true, false).
                        responeEntity = GsonUtils.getInstance().getGson().fromJson(json, mType1);
                    } catch (Exception ex) {
                    }
                    if (responeEntity != null && responeEntity.isSuccess()) {
                        // First flag: the server answered with 200. Second flag: its reply
                        // reported success.
                        mPresenter.bindGaoDeBoxResult(true, true);
                    } else {
                        mPresenter.bindGaoDeBoxResult(true, false);
                    }
                } else {
                    mPresenter.bindGaoDeBoxResult(false, false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network or conversion failure is reported the same way as a non-200 status.
                mPresenter.bindGaoDeBoxResult(false, false);
            }
        });
    }

    /**
     * Requests the user's bound devices with the fixed arguments 0 and 1. The record list goes to
     * showUserBindDevices, and a false flag always comes with a null list.
     */
    @Override
    public void getUserBindDevices(String userGuid) {
        //用户绑定的设备
        bindGaodeBoxApi.queryUserBindDeviceList(Config.INSURANCE_USER_BOX, userGuid, 0, 1).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String json = response.body();
                if (code == 200) {
                    BaseResponse<BasePagingQueryData<HzCarInfoEntity>> listBaseResponse = null;
                    try {
                        listBaseResponse = GsonUtils.getInstance().getGson().fromJson(json, mType2);
                    } catch (Exception ex) {
                    }
                    // Each link of the chain is null-checked, so a partial reply yields (false,
                    // null) instead of a NullPointerException. An empty records list still counts
                    // as success.
                    if (listBaseResponse != null && listBaseResponse.isSuccess() && listBaseResponse.getData() != null && listBaseResponse.getData().getRecords() != null) {
                        mPresenter.showUserBindDevices(true, listBaseResponse.getData().getRecords());
                    } else {
                        mPresenter.showUserBindDevices(false, null);
                    }
                } else {
                    mPresenter.showUserBindDevices(false, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showUserBindDevices(false, null);
            }
        });
    }

    /**
     * Unbinds carId from userGuid, using bindGaoDeBox's flag scheme: (false, false) for a non-200
     * status or a failure, (true, false) for a 200 without a successful parse, and (true, true)
     * otherwise.
     */
    @Override
    public void unbindGaodeBox(String userGuid, String carId) {
        //解绑该设备
        bindGaodeBoxApi.unbindGaodeBox(Config.UNBIND_GAODE_BOX, userGuid, carId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String json = response.body();
                if (code == 200) {
                    ResponeXLEntity responeEntity = null;
                    try {
                        responeEntity = GsonUtils.getInstance().getGson().fromJson(json, mType1);
                    } catch (Exception ex) {
                    }
                    if (responeEntity != null && responeEntity.isSuccess()) {
                        mPresenter.unbindGaodeBoxResult(true, true);
                    } else {
                        mPresenter.unbindGaodeBoxResult(true, false);
                    }
                } else {
                    mPresenter.unbindGaodeBoxResult(false, false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.unbindGaodeBoxResult(false, false);
            }
        });
    }
}
