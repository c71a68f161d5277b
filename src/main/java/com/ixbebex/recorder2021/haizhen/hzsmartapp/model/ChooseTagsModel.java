/*
 * Fetches the service tag list for the reminder picker. The parsed ResponeEntity goes to the
 * presenter, or error code 1004 is reported on any failure.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.TagsApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.ChooseTagsContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择提醒
 */
public class ChooseTagsModel implements ChooseTagsContract.IModel {
    String Tag = this.getClass().getSimpleName();
    private Gson gson = null;
    /**
     * Assigned again on each 200 reply with a body.
     */
    private Type mType = null;
    private ChooseTagsContract.IPresneter mPresneter = null;

    public ChooseTagsModel(ChooseTagsContract.IPresneter presneter) {
        gson = new Gson();
        this.mPresneter = presneter;
    }

    @Override
    public void requestServiceTags(String params) {
        // The Retrofit service is created again on every request instead of once in the
        // constructor.
        TagsApi apiService = RetrofitUtil.getInstance().getRetrofit().create(TagsApi.class);
        apiService.getServiceTags(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Needs both status 200 and a non-null body. Anything else reports 1004 without
                // logging.
                if (response.code() == 200 && response.body() != null) {
                    mType = new TypeToken<ResponeEntity>() {
                    }.getType();
                    try {
                        // A body of JSON null yields a null entity, and that null is still passed
                        // to responeTags.
                        ResponeEntity entity = gson.fromJson(response.body(), mType);
                        // responeTags runs inside the try, so an exception thrown by the presenter
                        // is also logged and turned into onError(1004).
                        mPresneter.responeTags(entity);
                    } catch (Exception ex) {
                        LogUtil.E(Tag, ex.getMessage());
                        mPresneter.onError(1004);
                    }
                } else {
                    mPresneter.onError(1004);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure logs the throwable's message and then reports 1004.
                LogUtil.E(Tag, t.getMessage());
                mPresneter.onError(1004);
            }
        });
    }
}
