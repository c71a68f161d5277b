/*
 * Sends an ID-card image to a recognition service and sends user-info updates for a presenter,
 * both through AuthUserApi. verifyUserIDByBase64 parses its reply as UserIDEntity, and
 * updateUserInfoByID parses a ResponeXLEntity wrapper. Each reports (true, entity) only when the
 * reply is HTTP 200 and Gson builds a non-null object; any other status, a parse error, or a
 * network failure reports (false, null). Both Gson types are built once in the constructor and
 * reused by the callbacks.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.AuthUserApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.DefaultHttpApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.AuthUserInfoContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserIDEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthUserInfoMode implements AuthUserInfoContract.IModel {
    private AuthUserInfoContract.IPresenter mPresenter = null;
    private DefaultHttpApi defaultHttpApi = null;
    private AuthUserApi authUserApi = null;
    private Type mType1 = null;
    private Type mType2 = null;
    private String Tag = this.getClass().getSimpleName();

    public AuthUserInfoMode(AuthUserInfoContract.IPresenter pPresenter){
        this.mPresenter = pPresenter;
        defaultHttpApi = RetrofitUtil.getInstance().getRetrofit().create(DefaultHttpApi.class);
        authUserApi = RetrofitUtil.getInstance().getRetrofit().create(AuthUserApi.class);
        // mType1 is used by the ID-card callback and mType2 by the update callback; neither
        // changes after construction.
        mType1 = new TypeToken<UserIDEntity>(){}.getType();
        mType2 = new TypeToken<ResponeXLEntity<Object>>(){}.getType();
    }

    @Override
    public void verifyUserIDByBase64(String url, String base64Data) {
        // base64Data becomes the request body unchanged, labelled as UTF-8 JSON; no wrapping or
        // encoding happens here.
        RequestBody requestBean = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),base64Data);
        // The first argument is the address of the ID-card recognition service, while url is
        // passed as the second argument to postServiceApi.
        Call<String> call = authUserApi.postServiceApi(Config.OCR_IDCARD_URL,url,requestBean);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String body = response.body();
                // Both the status and the whole reply body are logged at error level on every
                // reply.
                Log.e(Tag,"code="+code+"  body="+body);
                if (code == 200){
                    UserIDEntity resultEntity = null;
                    try {
                        resultEntity = GsonUtils.getInstance().getGson().fromJson(body, mType1);
                    }catch (Exception e){

                    }
                    // Any object Gson builds counts as success, and its fields are not inspected.
                    // Gson skips unknown fields, so a 200 reply of a different shape still yields
                    // true, with its fields left at their defaults.
                    if (resultEntity != null){
                        mPresenter.showVerifyResult(true,resultEntity);
                    }else {
                        mPresenter.showVerifyResult(false,null);
                    }
                }else {
                    mPresenter.showVerifyResult(false,null);
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The throwable's message can be null, so it is logged only when present; the
                // presenter is told of the failure either way.
                if (t != null && t.getMessage() != null){
                    Log.e(Tag,"error="+t.getMessage());
                }
                mPresenter.showVerifyResult(false,null);
            }
        });
    }

    @Override
    public void updateUserInfoByID(String body) {
        RequestBody requestBean = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),body);
        // The fixed Config.UPDATE_USER_INFO is passed with the body; the caller's string is sent
        // as UTF-8 JSON.
        Call<String> call = authUserApi.UpdateUserInfo(Config.UPDATE_USER_INFO,requestBean);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String body = response.body();
                Log.e(Tag,"body="+body);
                if (code == 200) {
                    ResponeXLEntity<Object> responeEntity = null;
                    try {
                        responeEntity = GsonUtils.getInstance().getGson().fromJson(body, mType2);
                    }catch (Exception e){

                    }
                    // Unlike the address model, the wrapper's status is not checked here; a 200
                    // reply that parses is passed as true, and reading its status is left to the
                    // presenter.
                    if (responeEntity != null){
                        mPresenter.showUpdateUserInfoResult(true,responeEntity);
                    }else {
                        mPresenter.showUpdateUserInfoResult(false,null);
                    }
                }else {
                    mPresenter.showUpdateUserInfoResult(false,null);
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showUpdateUserInfoResult(false,null);
            }
        });
    }
}
