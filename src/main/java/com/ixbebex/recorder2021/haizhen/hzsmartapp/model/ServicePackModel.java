/*
 * Requests a payment order for a service package and fetches package product details, turning each
 * reply into an entity for the presenter. Both flows parse the outer ResponeEntity envelope first
 * and then its data string into the specific entity type, using Gson types prepared once in the
 * constructor. Each request ends in one presenter callback. That callback reports true only when
 * an entity was actually produced, and otherwise false with null.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.DefaultHttpApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.ServicePackContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PackageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PayOrderEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/******************************************************************************************
 * Log:  服务包
 *
 *******************************************************************************************/
public class ServicePackModel implements ServicePackContract.IModel {

    private ServicePackContract.IPresenter mPresnter = null;

    private DefaultHttpApi apiService = null;

    /**
     * Shared outer envelope type. Both request methods parse the body with it before reading the
     * data field.
     */
    private Type responseType = null;

    private Type payOrderType = null;

    private Type packageType = null;

    public ServicePackModel(ServicePackContract.IPresenter iPresenter){
        mPresnter = iPresenter;

        responseType = new TypeToken<ResponeEntity>() {}.getType();

        payOrderType = new TypeToken<PayOrderEntity>() {}.getType();

        packageType = new TypeToken<PackageEntity>() {}.getType();

        apiService = RetrofitUtil.getInstance().getRetrofit().create(DefaultHttpApi.class);
    }

    @Override
    public void getPackOrder(String jsonStr) {

        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonStr);
        Call<String> call = apiService.postServiceApi(body);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Stays null unless the envelope parses, its data is non-empty, and that data
                // parses as an order.
                PayOrderEntity payOrderEntity = null;

                int code = response.code();
                String body = response.body();
                if (code == 200){
                    try {
                        ResponeEntity responeEntity = GsonUtils.getInstance().getGson().fromJson(body,responseType);

                        if (responeEntity != null && !TextUtils.isEmpty(responeEntity.getData())){
                            payOrderEntity = GsonUtils.getInstance().getGson().fromJson(responeEntity.getData(),payOrderType);

                            // When the envelope's msg is non-empty, it is copied onto the order
                            // through setEncryptStr, so the presenter receives it together with
                            // the order data.
                            if (!TextUtils.isEmpty(responeEntity.getMsg())){
                                payOrderEntity.setEncryptStr(responeEntity.getMsg());
                            }
                        }
                    } catch (Exception e) {
                    }
                    // A 200 that yields no order is reported as failure here, unlike the order
                    // list flow, which reports success with null.
                    if (payOrderEntity != null){
                        mPresnter.ShowOrder(true,payOrderEntity);
                    }else {
                        mPresnter.ShowOrder(false,null);
                    }

                }else {
                    // A non-200 status, such as 401 or 500, gives the same false-with-null result
                    // as a parse failure.
                    mPresnter.ShowOrder(false,null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresnter.ShowOrder(false,null);
            }
        });
    }

    @Override
    public void getProductInfo(String requestStr) {

        // Product info is fetched by GET with the request string passed unchanged.
        Call<String> stringCall = apiService.getServiceApi(requestStr);

        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                PackageEntity packageEntity = null;

                int code = response.code();
                String body = response.body();
                if (code == 200){
                    try {
                        ResponeEntity responeEntity = GsonUtils.getInstance().getGson().fromJson(body,responseType);
                        // If the envelope parses to null, reading its data throws inside the try.
                        // The flow then falls through to the false callback with null.
                        if (!TextUtils.isEmpty(responeEntity.getData())){
                            packageEntity = GsonUtils.getInstance().getGson().fromJson(responeEntity.getData(),packageType);
                        }
                    } catch (Exception e) {
                    }
                    // Success therefore means a PackageEntity was actually built from the data
                    // string.
                    if (packageEntity != null){
                        mPresnter.showProductInfo(true,packageEntity);
                    }else {
                        mPresnter.showProductInfo(false,null);
                    }

                }else {
                    mPresnter.showProductInfo(false,null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport errors report false with null, the same as every other unsuccessful
                // path.
                mPresnter.showProductInfo(false,null);
            }
        });
    }
}
