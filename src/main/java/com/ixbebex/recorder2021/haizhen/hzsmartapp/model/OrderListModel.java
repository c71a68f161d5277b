/*
 * Fetches the order list and binds an order to a device over HTTP, and reports each outcome back
 * to the presenter it was built with. The constructor creates the Retrofit service and the Gson
 * target types once, and both request methods reuse them. Each request is enqueued asynchronously.
 * Every response or failure path then makes one presenter call, whose first argument tells whether
 * the HTTP exchange itself returned status 200.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.DefaultHttpApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.OrderListContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZOrderInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/******************************************************************************************
 * Log:  获取订单列表
 *
 *******************************************************************************************/
public class OrderListModel implements OrderListContract.IModel {

    public String Tag = getClass().getSimpleName();

    private OrderListContract.IPresenter mPresenter = null;

    private DefaultHttpApi apiService = null;

    /**
     * Gson target for the outer paged envelope. Its data field carries the order array as a JSON
     * string, which is parsed a second time with orderListType.
     */
    private Type pageType = null;

    private Type orderListType = null;

    /**
     * Envelope type used only by orderBindDevice, whose reply is read for its result flag.
     */
    private Type responseType = null;

    public OrderListModel(OrderListContract.IPresenter iPresenter) {
        mPresenter = iPresenter;
        apiService = RetrofitUtil.getInstance().getRetrofit().create(DefaultHttpApi.class);

        pageType = new TypeToken<ResponePageEntity>() {}.getType();
        orderListType = new TypeToken<ArrayList<HZOrderInfoEntity>>() {}.getType();

        responseType = new TypeToken<ResponeEntity>() {}.getType();
    }


    @Override
    public void getOrderList(String requestStr) {
        // The request string goes unchanged to the GET endpoint, and the callbacks below run once
        // Retrofit delivers the reply.
        Call<String> stringCall = apiService.getServiceApi(requestStr);

        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                int code = response.code();
                String body = response.body();
                // Stays null when the body is blank or unparseable, or its data is empty. So a 200
                // reply can still reach the presenter as success true with a null list.
                ArrayList<HZOrderInfoEntity> orderList = null;
                if (code == 200){
                    try {
                        // Parses in two stages: first the envelope, then its data string as an
                        // ArrayList. Any parse or null error is swallowed, so the list keeps its
                        // null value.
                        ResponePageEntity responePageEntity = GsonUtils.getInstance().getGson().fromJson(body,pageType);
                        if (responePageEntity != null && !TextUtils.isEmpty(responePageEntity.getData())){
                            orderList = GsonUtils.getInstance().getGson().fromJson(responePageEntity.getData(),orderListType);
                        }
                    } catch (Exception e) {
                    }
                    mPresenter.showOrderList(true,orderList);
                }
                else {
                    // Any other status, such as 404 or 500, reports failure with no list.
                    mPresenter.showOrderList(false,null);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network errors, timeouts and cancelled calls all land here and report failure.
                mPresenter.showOrderList(false,null);
            }
        });
    }

    @Override
    public void orderBindDevice(String jsonStr) {
        // The bind request is posted as a raw JSON string body rather than a serialized object.
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonStr);
        Call<String> call = apiService.postServiceApi(body);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String body = response.body();
                if (code == 200){
                    ResponeEntity responeEntity = null;
                    try {
                        responeEntity = GsonUtils.getInstance().getGson().fromJson(body,responseType);
                    } catch (Exception e) {
                    }
                    // The first flag reports transport success and the second the server's result
                    // field. A 200 whose body cannot be parsed is reported as (true, false).
                    if (responeEntity != null){
                        mPresenter.showOrderBindDeviceResult(true,responeEntity.isResult());
                    }else {
                        mPresenter.showOrderBindDeviceResult(true,false);
                    }

                }else {
                    // A non-200 status reports (false, false), the same as a transport failure.
                    mPresenter.showOrderBindDeviceResult(false,false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showOrderBindDeviceResult(false,false);
            }
        });
    }
}
