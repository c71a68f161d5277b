/*
 * Fetches exchange history, a user's address and product details for the exchange record screen,
 * reporting each result to one presenter. The order list and product lookups go through the
 * generic service API with a caller-built JSON query, and then parse twice: first the response
 * envelope, then the JSON string held in its data field into the target type. The address lookup
 * uses the address service and parses the list in one step. All Gson target types are built once
 * in the constructor and reused by the callbacks.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.DefaultHttpApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.UserAddressApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.ExchangeRecordContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ExchangeRecordEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PackageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserAddressBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 兑换记录 Model
 */
@Deprecated
public class ExchangeRecordModel implements ExchangeRecordContract.IModel {

    public String Tag = getClass().getSimpleName();

    private ExchangeRecordContract.IPresenter mPresenter = null;
    private DefaultHttpApi apiService = null;
    private UserAddressApi userAddressApiService = null;
    /**
     * Envelope type for the order list reply, whose data is itself a JSON string.
     */
    private Type pageType = null;
    private Type orderListType = null;
    private Type responeType = null;
    private Type packageType = null;
    /**
     * Address replies carry their list directly as typed data, unlike the other two lookups, which
     * need a second parse.
     */
    private Type addressListType = null;

    public ExchangeRecordModel(ExchangeRecordContract.IPresenter mPresenter) {
        this.mPresenter = mPresenter;
        apiService = RetrofitUtil.getInstance().getRetrofit().create(DefaultHttpApi.class);
        userAddressApiService = RetrofitUtil.getInstance().getRetrofit().create(UserAddressApi.class);
        pageType = new TypeToken<ResponePageEntity>(){}.getType();
        orderListType = new TypeToken<ArrayList<ExchangeRecordEntity>>(){}.getType();
        responeType = new TypeToken<ResponeEntity>(){}.getType();
        packageType = new TypeToken<PackageEntity>(){}.getType();
        addressListType = new TypeToken<ResponeXLEntity<ArrayList<UserAddressBean>>>(){}.getType();
    }

    @Override
    public void getOrderList(String json) {
        apiService.getServiceApi(json).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String respString = response.body();
                if(code == 200) {
                    ResponePageEntity respone = null;
                    ArrayList<ExchangeRecordEntity> orderList = null;
                    try{
                        respone = GsonUtils.getInstance().getGson().fromJson(respString, pageType);
                        // The second parse runs only when the envelope exists and its data string
                        // is non-empty; otherwise orderList stays null.
                        if(respone !=null && !TextUtils.isEmpty(respone.getData())) {
                           orderList = GsonUtils.getInstance().getGson().fromJson(respone.getData(), orderListType);
                        }
                    }catch (Exception e) {
                    }
                    // Any HTTP 200 reports true, even when the list is null because data was empty
                    // or parsing failed, so the presenter must accept a true result with a null
                    // list.
                    mPresenter.showOrderList(true, orderList);
                }else {
                    mPresenter.showOrderList(false, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showOrderList(false, null);
            }
        });
    }

    @Override
    public void getUserAddressByID(String mallUserId, String addressId) {
        // Address list request filtered by both user id and address id, sent asynchronously.
        userAddressApiService.getUserAddressList(Config.GET_USER_MALL_ADDRESS, mallUserId, addressId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String respString = response.body();
                if(code == 200) {
                    ResponeXLEntity<ArrayList<UserAddressBean>> respone = null;
                    try{
                        respone = GsonUtils.getInstance().getGson().fromJson(respString, addressListType);
                    }catch (Exception e) {
                    }
                    // A parsed envelope is enough for success; its data may still be null, and the
                    // server status is not checked.
                    if(respone != null) {
                        mPresenter.showAddressByID(true, respone.getData());
                    }else {
                        mPresenter.showAddressByID(false, null);
                    }
                }else {
                    // Non-200 codes report failure with no data.
                    mPresenter.showAddressByID(false, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showAddressByID(false, null);
            }
        });
    }

    /**
     * 根据产品编号取产品详细信息
     * @param json
     */
    @Override
    public void getProductInfoByID(String json) {
        apiService.getServiceApi(json).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String respString = response.body();
                if(code == 200) {
                    ResponeEntity respone = null;
                    PackageEntity product = null;
                    try{
                        // The envelope's data holds the product as a JSON string that is parsed
                        // again below.
                        respone = GsonUtils.getInstance().getGson().fromJson(respString, responeType);
                        // If the envelope failed to parse and is null, calling getData throws; the
                        // catch swallows it and product stays null.
                        if(!TextUtils.isEmpty(respone.getData())) {
                            product = GsonUtils.getInstance().getGson().fromJson(respone.getData(), packageType);
                        }
                    }catch (Exception e) {
                    }
                    // Success depends only on whether the second parse produced a product, so an
                    // empty data string also reports false.
                    if(product!=null) {
                        mPresenter.showProductInfoByID(true, product);
                    }else {
                        mPresenter.showProductInfoByID(false, null);
                    }
                }else {
                    mPresenter.showProductInfoByID(false, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network errors or a cancelled call report failure with no product.
                mPresenter.showProductInfoByID(false, null);
            }
        });
    }
}
