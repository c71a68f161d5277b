/*
 * Links the recharge-package presenter to the backend. Most public methods start one asynchronous
 * Retrofit call and map its reply to a success or failure callback on the presenter. The reply
 * bodies arrive as strings and go through parse, which turns an empty body or bad JSON into null,
 * so every failure path comes down to one null check. Gateway page replies are decoded twice, once
 * as the page wrapper and then its Data string as the item list, through parsePageList and
 * requestPageList. Several methods count any parsable reply as success and leave the result flag
 * to the presenter; others also require isSuccess.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.corelink.entity.BasePagingQueryData;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.BaseResponse;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitFactory;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.DefaultHttpApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.RechargePageListApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Urls;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.RechargePackageListContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceListEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BoxDeviceInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DealerInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FYDeviceInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZOrderInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HzCarInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PackageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.XLUserInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.HttpUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/******************************************************************************************
 * Log:  流量/服务套餐：套餐与商品列表、订单、流量卡信息、代理商、用户绑定的设备和盒子信息
 *
 * Gateway calls (api/getdata, api/postdata) carry the JSON the presenter built; the REST calls
 * (anon/...) take ids. Every reply is passed to the presenter exactly once.
 *******************************************************************************************/
public class RechargePackageListModel implements RechargePackageListContract.IModel {

    /**
     * Used only by queryShuoRuan, which goes through RetrofitFactory's service and passes this
     * address with each request, rather than using the two services created in the constructor.
     */
    private static final String SHUORUAN_API_URL = "http://apim2m.sy666.com/index/m2m/api/v1";

    /**
     * Set once in the constructor and called from every response callback with no null check, so
     * it must be a real presenter.
     */
    private RechargePackageListContract.IPresenter mPresenter = null;
    private RechargePageListApi apiService = null;
    private DefaultHttpApi defaultApi = null;

    /**
     * The TypeTokens are built once per model; each anonymous subclass keeps generic arguments
     * such as ArrayList<PackageEntity> that a plain class literal would erase, so Gson can build
     * typed lists and wrappers.
     */
    private final Type pageType = new TypeToken<ResponePageEntity>() {}.getType();
    private final Type responseType = new TypeToken<ResponeEntity>() {}.getType();
    private final Type packageListType = new TypeToken<ArrayList<PackageEntity>>() {}.getType();
    private final Type orderListType = new TypeToken<ArrayList<HZOrderInfoEntity>>() {}.getType();
    private final Type dealerType = new TypeToken<DealerInfoEntity>() {}.getType();
    private final Type bindListType = new TypeToken<ResponeXLEntity<BindDeviceListEntity>>() {}.getType();
    private final Type boxInfoType = new TypeToken<ResponeXLEntity<BoxDeviceInfoEntity>>() {}.getType();
    private final Type userInfoType = new TypeToken<ResponeXLEntity<XLUserInfoEntity>>() {}.getType();
    private final Type carListType = new TypeToken<BaseResponse<BasePagingQueryData<HzCarInfoEntity>>>() {}.getType();

    /**
     * Both services come from the one Retrofit instance that RetrofitUtil holds: apiService serves
     * the package, card, order and REST endpoints, and defaultApi serves the gateway
     * getServiceApi.
     */
    public RechargePackageListModel(RechargePackageListContract.IPresenter presenter) {
        mPresenter = presenter;
        apiService = RetrofitUtil.getInstance().getRetrofit().create(RechargePageListApi.class);
        defaultApi = RetrofitUtil.getInstance().getRetrofit().create(DefaultHttpApi.class);
    }

    /**
     * The string is sent as it is, with a UTF-8 JSON content type; it is not serialized again.
     */
    private static RequestBody jsonBody(String json) {
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
    }

    /**
     * Returns null for a null or empty body and for any Gson failure, such as malformed JSON or
     * the wrong shape; a body that is the JSON literal null also comes back as null. T is
     * unchecked, so the caller must assign the result to the type that matches the token.
     */
    private <T> T parse(String body, Type type) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            return GsonUtils.getInstance().getGson().fromJson(body, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The page's item list (the Data string parsed again), or null when the reply is not a
     * successful page.
     */
    private <T> ArrayList<T> parsePageList(String body, Type listType) {
        // First pass: the page wrapper. A wrapper whose result is false is treated the same as one
        // that failed to parse.
        ResponePageEntity page = parse(body, pageType);
        if (page == null || !page.isResult()) {
            return null;
        }
        // Second pass: Data holds the list as a JSON string, so it is parsed again with listType.
        // An empty Data gives null, which means failure, while "[]" gives an empty list, which
        // means success.
        return parse(page.getData(), listType);
    }

    /**
     * Answers of the gateway that the presenter reads as one list; null list means failure.
     */
    private interface ListResult<T> {
        void onResult(boolean isSuccess, ArrayList<T> list);
    }

    /**
     * On HTTP 200, success means exactly that the list parsed; for example, a page whose Data is
     * "[]" produces (true, empty list). Network failures skip the HttpUtils step and answer
     * (false, null) at once.
     */
    private <T> void requestPageList(String json, Type listType, ListResult<T> result) {
        defaultApi.getServiceApi(json).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    ArrayList<T> list = parsePageList(response.body(), listType);
                    result.onResult(list != null, list);
                } else {
                    // The shared HttpUtils handler sees the status code first, and the failure
                    // answer still follows, so the caller always hears back.
                    HttpUtils.getInstance().dealWithResponeCode(response.code());
                    result.onResult(false, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                result.onResult(false, null);
            }
        });
    }

    /**
     * Calls the same endpoint as getPackageList, but passes the whole page wrapper to
     * explainPackageList without checking isResult or parsing Data; only a missing, non-200 or
     * unparsable reply becomes onError(1004).
     */
    @Override
    public void requestPackageList(String json) {
        apiService.getPackageList(json).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ResponePageEntity page = response.code() == 200 ? parse(response.body(), pageType) : null;
                if (page != null) {
                    mPresenter.explainPackageList(page);
                } else {
                    mPresenter.onError(1004);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.onError(1004);
            }
        });
    }

    /**
     * The bound devices of the logged-in user.
     */
    @Deprecated
    @Override
    public void queryUserBindList() {
        // With no logged-in user, or a user with an empty id, this answers failure at once and
        // makes no network request.
        if (UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
            queryUserBindList(UserInfoHelper.getLoginUserInfo().getId());
        } else {
            mPresenter.showDeviceListByUserId(false, null);
        }
    }

    /**
     * The devices bound to the user (userId), answered through showDeviceListByUserId.
     */
    @Override
    public void queryUserBindList(String userId) {
        // Success needs HTTP 200 and isSuccess in the body; the presenter receives the whole
        // entity, not only its data.
        apiService.queryUserBindDeviceList(Urls.API_GET_USER_BINDED_DEVICES, userId, 0, 1).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ResponeXLEntity<BindDeviceListEntity> entity = response.code() == 200 ? parse(response.body(), bindListType) : null;
                if (entity != null && entity.isSuccess()) {
                    mPresenter.showDeviceListByUserId(true, entity);
                } else {
                    mPresenter.showDeviceListByUserId(false, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showDeviceListByUserId(false, null);
            }
        });
    }

    /**
     * IMEI and ICCID of one box (deviceId is the box id), answered through addFYDeviceInfo.
     */
    @Deprecated
    @Override
    public void queryFYDevice(String deviceId) {
        // Uses the same endpoint as requestBoxInfo but keeps only the IMEI and ICCID. Here a
        // successful reply with null data counts as failure, while requestBoxInfo passes it on as
        // (true, null).
        apiService.queryFYDevice(Urls.GET_BIND_DEVICE_INFO, deviceId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ResponeXLEntity<BoxDeviceInfoEntity> entity = response.code() == 200 ? parse(response.body(), boxInfoType) : null;
                if (entity != null && entity.isSuccess() && entity.getData() != null) {
                    // The box fields are copied into a new FYDeviceInfoEntity, so the presenter
                    // gets only these two values and not the whole box record.
                    FYDeviceInfoEntity info = new FYDeviceInfoEntity();
                    info.setImei(entity.getData().getBoxImei());
                    info.setIccid(entity.getData().getBoxIccid());
                    mPresenter.addFYDeviceInfo(info);
                } else {
                    mPresenter.addFYDeviceFailed();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.addFYDeviceFailed();
            }
        });
    }

    @Override
    public void queryBoxInfo(String deviceId) {
        // false sends the answer to showBoxInfo.
        requestBoxInfo(deviceId, false);
    }

    /**
     * Box details by box id; the answer goes to showDeviceInfo (device list) or showBoxInfo (the
     * chosen device).
     */
    private void requestBoxInfo(String boxId, boolean isDeviceInfo) {
        // The request is the same for both callers; isDeviceInfo only chooses which presenter
        // method hears the answer. A successful reply with null data is passed on as (true, null),
        // so both presenter methods must accept a null box.
        apiService.queryBoxInfo(Urls.GET_BIND_DEVICE_INFO, boxId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ResponeXLEntity<BoxDeviceInfoEntity> entity = response.code() == 200 ? parse(response.body(), boxInfoType) : null;
                boolean isSuccess = entity != null && entity.isSuccess();
                // data is taken only when isSuccess holds, so a failed reply never passes partial
                // content on.
                BoxDeviceInfoEntity data = isSuccess ? entity.getData() : null;
                if (isDeviceInfo) {
                    mPresenter.showDeviceInfo(isSuccess, data);
                } else {
                    mPresenter.showBoxInfo(isSuccess, data);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (isDeviceInfo) {
                    mPresenter.showDeviceInfo(false, null);
                } else {
                    mPresenter.showBoxInfo(false, null);
                }
            }
        });
    }

    /**
     * The dealer the device belongs to (QueryDealer). A handled reply without a dealer gives
     * (true, null).
     */
    @Override
    public void queryDealerInfo(String json) {
        // A network failure, a non-200 code or an unparsable body gives (false, null). A reply
        // with result false, or with Data equal to the text "null", gives (true, null); otherwise
        // Data is parsed as the dealer, and a Data that fails to parse also gives (true, null).
        defaultApi.getServiceApi(json).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() != 200) {
                    mPresenter.showDealerInfo(false, null);
                    return;
                }
                ResponeEntity entity = parse(response.body(), responseType);
                if (entity == null) {
                    mPresenter.showDealerInfo(false, null);
                    return;
                }
                DealerInfoEntity dealer = null;
                // Data arrives as a string, so a missing dealer can come as the literal "null" in
                // any letter case. A null Data makes equalsIgnoreCase return false, and parse then
                // returns null.
                if (entity.isResult() && !"null".equalsIgnoreCase(entity.getData())) {
                    dealer = parse(entity.getData(), dealerType);
                }
                mPresenter.showDealerInfo(true, dealer);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showDealerInfo(false, null);
            }
        });
    }

    /**
     * Sends the signed card query (JSON made by the caller) to the card provider's m2m API; the
     * reply text is handed on as the Data of a card-info answer.
     */
    @Override
    public void queryShuoRuanCard(String cardNo) {
        // The service returns a generic Object tree, which toJson turns back into text.
        // showCardInfo then gets the same ResponeEntity shape as getCardInfo produces, with result
        // forced to true.
        RetrofitFactory.getCarMonitorService().requestShuoRuan(SHUORUAN_API_URL, jsonBody(cardNo)).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // A 200 reply without a body counts as failure, the same as a transport error, and
                // both report 1004.
                if (response.code() == 200 && response.body() != null) {
                    ResponeEntity entity = new ResponeEntity();
                    entity.setResult(true);
                    entity.setData(GsonUtils.getInstance().getGson().toJson(response.body()));
                    mPresenter.showCardInfo(entity);
                } else {
                    mPresenter.showCardInfoFailed(1004);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                mPresenter.showCardInfoFailed(1004);
            }
        });
    }

    /**
     * Unlike requestPageList, a non-200 code is not passed to HttpUtils. The second flag of
     * showPackageList is false on every path here.
     */
    @Override
    public void getPackageList(String json) {
        apiService.getPackageList(json).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ArrayList<PackageEntity> list = response.code() == 200 ? parsePageList(response.body(), packageListType) : null;
                mPresenter.showPackageList(list != null, false, list);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showPackageList(false, false, null);
            }
        });
    }

    @Override
    public void getNewProductList(String json) {
        // The type witness fixes T as PackageEntity, so the lambda receives
        // ArrayList<PackageEntity>; isSuccess is true exactly when that list parsed.
        this.<PackageEntity>requestPageList(json, packageListType, (isSuccess, list) -> mPresenter.showNewProductList(isSuccess, list));
    }

    /**
     * The boxes bound to the user (userId), answered through showUserBindDevices.
     */
    @Override
    public void getUserBindDevices(String userId) {
        // Uses the same API method as queryUserBindList, but with the Config.INSURANCE_USER_BOX
        // path and a paged BaseResponse. Success needs isSuccess, data and records all present,
        // and only the records list is passed on.
        apiService.queryUserBindDeviceList(Config.INSURANCE_USER_BOX, userId, 0, 1).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                BaseResponse<BasePagingQueryData<HzCarInfoEntity>> entity = response.code() == 200 ? parse(response.body(), carListType) : null;
                if (entity != null && entity.isSuccess() && entity.getData() != null && entity.getData().getRecords() != null) {
                    mPresenter.showUserBindDevices(true, entity.getData().getRecords());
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

    @Override
    public void getOrderList(String json) {
        // An order page comes back as (isSuccess, list); non-200 codes go through HttpUtils first.
        this.<HZOrderInfoEntity>requestPageList(json, orderListType, (isSuccess, list) -> mPresenter.showOrderList(isSuccess, list));
    }

    @Override
    public void getFristOrder(String json) {
        // Same endpoint and list type as getOrderList, so which orders come back depends only on
        // the json the presenter built; only the callback differs.
        this.<HZOrderInfoEntity>requestPageList(json, orderListType, (isSuccess, list) -> mPresenter.showFristOrder(isSuccess, list));
    }

    /**
     * Box details by box id (the device list passes each device's box id), answered through
     * showDeviceInfo.
     */
    @Override
    public void getDeviceInfo(String imei) {
        // true sends the answer to showDeviceInfo. When several of these calls are in flight,
        // their answers can arrive in any order.
        requestBoxInfo(imei, true);
    }

    /**
     * The user's record with the real-name fields, answered through showXLUserInfo.
     */
    @Override
    public void getXLUserInfo(String userId) {
        // Success needs HTTP 200 and isSuccess; the data inside the entity may still be null.
        apiService.getUserInfo(Urls.API_GET_USER_INFO_WITH_PHOTO, userId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ResponeXLEntity<XLUserInfoEntity> entity = response.code() == 200 ? parse(response.body(), userInfoType) : null;
                if (entity != null && entity.isSuccess()) {
                    mPresenter.showXLUserInfo(true, entity);
                } else {
                    mPresenter.showXLUserInfo(false, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showXLUserInfo(false, null);
            }
        });
    }

    @Override
    public void getCardInfo(String json) {
        // Any parsable reply is passed to showCardInfo, even one whose result flag is false, so
        // the presenter must check isResult itself.
        apiService.getCardInfo(json).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ResponeEntity entity = response.code() == 200 ? parse(response.body(), responseType) : null;
                if (entity != null) {
                    mPresenter.showCardInfo(entity);
                } else {
                    mPresenter.showCardInfoFailed(1004);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showCardInfoFailed(1004);
            }
        });
    }

    @Override
    public void makeOrder(String json) {
        // The order JSON goes in the request body, not in the query. As with getCardInfo, any
        // parsable reply counts as success and the result flag is left to the presenter.
        apiService.makeOrder(jsonBody(json)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ResponeEntity entity = response.code() == 200 ? parse(response.body(), responseType) : null;
                if (entity != null) {
                    mPresenter.makeOrderSuccess(entity);
                } else {
                    mPresenter.makeOrderFailed(1004);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.makeOrderFailed(1004);
            }
        });
    }

    @Override
    public void receivePackage(String json) {
        // Same handling as makeOrder: the JSON goes in the body, a parsable reply goes to
        // receivePackage whatever its result flag, and every failure path reports 1004.
        apiService.receivePackage(jsonBody(json)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ResponeEntity entity = response.code() == 200 ? parse(response.body(), responseType) : null;
                if (entity != null) {
                    mPresenter.receivePackage(entity);
                } else {
                    mPresenter.receivePackageFailed(1004);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.receivePackageFailed(1004);
            }
        });
    }
}
