/*
 * Fetches and deletes a user's mall addresses for a presenter through UserAddressApi, each request
 * pairing a fixed address from Config with its argument. Both callbacks parse the text reply with
 * the shared GsonUtils instance into a ResponeXLEntity wrapper. Success is reported only when the
 * reply is HTTP 200, parses to a non-null wrapper, and has status 0. A bad status, a parse error,
 * or a network failure all report false, with null for the list.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.UserAddressApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.AddressListContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserAddressBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class AddressListModel implements AddressListContract.IModel {

    private AddressListContract.IPresenter mPresenter = null;
    private UserAddressApi apiService = null;
    private Type mType1 = null;
    private Type mType2 = null;

    public AddressListModel(AddressListContract.IPresenter pPresenter){
        this.mPresenter = pPresenter;
        apiService = RetrofitUtil.getInstance().getRetrofit().create(UserAddressApi.class);
        // Built once here and used by both the delete and the list callbacks; it describes a
        // wrapper whose data is a list of addresses.
        mType1 = new TypeToken<ResponeXLEntity<ArrayList<UserAddressBean>>>(){}.getType();
    }

    @Override
    public void deleteAddress(String body) {
        // The caller's string is sent unchanged as the UTF-8 JSON body.
        RequestBody requestBean = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),body);
        Call<String> call = apiService.deleteUserAddress(Config.DELETE_USER_MALL_ADDRESS,requestBean);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String responBody = response.body();
                if (code == 200){
                    ResponeXLEntity<UserAddressBean> responeEntity = null;
                    try{
                        // Only the status of the parsed wrapper is read afterwards, so the
                        // declared type of its data does not affect the outcome.
                        responeEntity = GsonUtils.getInstance().getGson().fromJson(responBody,mType1);
                    }catch (Exception e){
                    }

                    // Example: a 200 reply with status 1 reports false, the same as a network
                    // failure; an exception while parsing leaves responeEntity null and also
                    // reports false.
                    if (responeEntity != null && responeEntity.getStatus() == 0){
                        mPresenter.showDeleteAddress(true);
                    }else{
                        mPresenter.showDeleteAddress(false);
                    }
                }else{
                    mPresenter.showDeleteAddress(false);
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showDeleteAddress(false);
            }
        });

    }

    @Override
    public void updateAddress(String body) {

    }
    @Override
    public void getAddressList(String userID) {
        // The user id is passed alongside the fixed Config.GET_USER_MALL_ADDRESS; how the two form
        // the request is set in UserAddressApi.
        Call<String> call = apiService.getUserAddressList(Config.GET_USER_MALL_ADDRESS,userID);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String responBody = response.body();
                if (code == 200){
                    ResponeXLEntity<ArrayList<UserAddressBean>> responeEntity = null;
                    try{
                        responeEntity = GsonUtils.getInstance().getGson().fromJson(responBody,mType1 );
                    }catch (Exception e){

                    }

                    if (responeEntity != null && responeEntity.getStatus() == 0){
                        // The data is cast to the list type that mType1 declares. If the reply has
                        // no data field, Gson leaves it null, and status 0 then passes a null list
                        // with true.
                        mPresenter.showAddressList(true, (ArrayList<UserAddressBean>) responeEntity.getData());
                    }else{
                        mPresenter.showAddressList(false, null);
                    }
                }else{
                    mPresenter.showAddressList(false, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showAddressList(false, null);
            }
        });
    }
}
