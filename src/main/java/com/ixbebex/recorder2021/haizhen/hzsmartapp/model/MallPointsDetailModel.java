/*
 * Loads a points detail list and seller information for its presenter. Both methods send the
 * caller's JSON string through DefaultHttpApi.getServiceApi and decode the reply in two steps.
 * First an envelope (ResponePageEntity or ResponeEntity) whose data field is a JSON string, then
 * that string into the target type. Each result goes out with a success flag: true for any 200
 * reply, even if nothing decoded, and false with null on other statuses or network failure.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.DefaultHttpApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.MallPointsDetailContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZSalerInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PointsOrderEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MallPointsDetailModel implements MallPointsDetailContract.IModel {
    private MallPointsDetailContract.IPresenter mPresenter = null;
    private DefaultHttpApi apiService = null;
    /**
     * type1 and type2 serve getDetailsList, and type3 and type4 serve getSalerInfo. All are built
     * once so each reply reuses them.
     */
    private Type type1 = null;
    private Type type2 = null;
    private Type type3 = null;
    private Type type4 = null;
    public MallPointsDetailModel(MallPointsDetailContract.IPresenter presenter) {
        this.mPresenter = presenter;
        // The requests made through this proxy are not registered with RetrofitUtil.addCall.
        apiService = RetrofitUtil.getInstance().getRetrofit().create(DefaultHttpApi.class);
        type1 = new TypeToken<ResponePageEntity>() {}.getType();
        type2 = new TypeToken<ArrayList<PointsOrderEntity>>() {}.getType();
        type3 = new TypeToken<ResponeEntity>() {}.getType();
        type4 = new TypeToken<HZSalerInfoEntity>() {}.getType();
    }

    @Override
    public void getDetailsList(String userJson) {
        apiService.getServiceApi(userJson).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String result = response.body();
                if (code == 200) {
                    ArrayList<PointsOrderEntity> datas = null;
                    try {
                        ResponePageEntity responePageEntity = GsonUtils.getInstance().getGson().fromJson(result, type1);
                        // An empty or missing data string skips the second parse. For example,
                        // {"data":""} reaches the presenter as showDetailsList(true, null).
                        if (responePageEntity != null && !TextUtils.isEmpty(responePageEntity.getData())) {
                            datas = GsonUtils.getInstance().getGson().fromJson(responePageEntity.getData(), type2);
                        }
                    } catch (Exception e) {

                    }
                    mPresenter.showDetailsList(true, datas);
                } else {
                    mPresenter.showDetailsList(false, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showDetailsList(false, null);
            }
        });
    }

    @Override
    public void getSalerInfo(String infoJson) {
        apiService.getServiceApi(infoJson).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String result = response.body();
                if (code == 200) {
                    HZSalerInfoEntity entity = null;
                    try {
                        ResponeEntity responeEntity = GsonUtils.getInstance().getGson().fromJson(result, type3);
                        // Same two-step decode as the detail list: the envelope's data string
                        // becomes one HZSalerInfoEntity.
                        if (responeEntity != null && !TextUtils.isEmpty(responeEntity.getData())) {
                            entity = GsonUtils.getInstance().getGson().fromJson(responeEntity.getData(), type4);
                        }
                    } catch (Exception e) {

                    }
                    // Still true when entity is null, so callers must check the entity, not just
                    // the flag.
                    mPresenter.showSalerInfo(true, entity);
                } else {
                    mPresenter.showSalerInfo(false, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showSalerInfo(false, null);
            }
        });
    }
}
