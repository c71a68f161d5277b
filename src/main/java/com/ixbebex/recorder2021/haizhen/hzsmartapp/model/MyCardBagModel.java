/*
 * Fetches the user's card-bag coupon list and submits coupon use through Retrofit, then passes
 * each asynchronous HTTP reply to the presenter given at construction. Both requests expect a
 * string body. The shared Gson instance parses it into a response wrapper whose generic type is
 * captured once in the constructor. On each request path the presenter is called once: the list
 * path reports a flag with records or null, and the use path reports true with the parsed wrapper
 * or false with null.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.MyCardBagApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.MyCardBagContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BagCouponListEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 卡包Model
 */
public class MyCardBagModel implements MyCardBagContract.IModel {

    private String Tag = getClass().getSimpleName();
    private MyCardBagContract.IPresenter mPresenter = null;
    private MyCardBagApi apiService = null;
    private Type type1 = null;
    private Type type2 = null;

    public MyCardBagModel(MyCardBagContract.IPresenter presenter) {
        this.mPresenter = presenter;
        apiService = RetrofitUtil.getInstance().getRetrofit().create(MyCardBagApi.class);
        // The anonymous TypeToken subclasses keep the generic argument at runtime, so Gson builds
        // BagCouponListEntity inside the wrapper instead of untyped maps.
        type1 = new TypeToken<ResponeXLEntity<BagCouponListEntity>>() {}.getType();
        type2 = new TypeToken<ResponeXLEntity<Object>>() {}.getType();
    }

    @Override
    public void getMyCardList(String userId, int page, int pageSize) {
        String url = Config.MY_CARD_BAG_COUPON;
        apiService.getMyCardList(url, userId, page, pageSize).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String body = response.body();
                // A 200 status with an empty or unparsable body still reports true with a null
                // list. Only a non-200 status or a transport failure reports false.
                if (code == 200) {
                    ResponeXLEntity<BagCouponListEntity> cardList = null;
                    try {
                        // A parse exception is dropped and leaves cardList null, which leads to
                        // the true/null branch below.
                        cardList = GsonUtils.getInstance().getGson().fromJson(body, type1);
                    } catch (Exception e) {
                    }
                    // Each level is checked because the wrapper, its data or its records may each
                    // be missing from the JSON.
                    if (cardList != null && cardList.getData() != null && cardList.getData().getRecords() != null) {
                        mPresenter.showMyCardList(true, cardList.getData().getRecords());
                    } else {
                        mPresenter.showMyCardList(true, null);
                    }
                } else {
                    mPresenter.showMyCardList(false, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showMyCardList(false, null);
            }
        });
    }

    @Override
    public void useDiscountCard(String ids) {
        // The ids string is sent verbatim as the JSON request body, so the caller must already
        // have serialized it.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), ids);
        apiService.useBagCoupon(Config.MY_CARD_BAG_COUPON_USE, body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String body = response.body();
                if (code == 200) {
                    ResponeXLEntity<Object> optionCount = null;
                    try {
                        optionCount = GsonUtils.getInstance().getGson().fromJson(body, type2);
                    } catch (Exception e) {
                    }
                    // Unlike the list call, success here needs both a 200 status and the wrapper's
                    // own success flag. A 200 reply with isSuccess false reports false with null.
                    if (optionCount != null && optionCount.isSuccess()) {
                        mPresenter.showUseDiscountCard(true, optionCount);
                    } else {
                        mPresenter.showUseDiscountCard(false, null);
                    }
                } else {
                    mPresenter.showUseDiscountCard(false, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network errors, timeouts and cancellations arrive here and are reported as a
                // plain failure.
                mPresenter.showUseDiscountCard(false, null);
            }
        });
    }
}
