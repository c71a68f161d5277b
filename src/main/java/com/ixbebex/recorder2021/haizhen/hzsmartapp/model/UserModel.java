/*
 * Performs login, user-info lookup, registration and profile-check requests for a UserContract
 * presenter through a UserApi service, passing a Urls constant as the first argument of each call.
 * The three generic response types are built once in the constructor and reused by the callbacks,
 * and parsing uses the shared Gson from GsonUtils. Each outcome is reported as a boolean plus an
 * entity, or a boolean alone. Any non-200 status, parse failure or transport error is reported as
 * false, with null where an entity is expected. None of these calls are registered with
 * RetrofitUtil, so there is no tag to cancel them by.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.corelink.entity.CheckInfoEntity;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.UserApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Urls;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.UserContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserModel implements UserContract.IModel{

    private UserApi apiService = null;
    private UserContract.IPresenter mPresenter = null;
    /**
     * mType1 is used for login and getUserInfo, mType2 for registration and mType3 for the profile
     * check. Building them once avoids creating a TypeToken on every response.
     */
    private Type mType1 = null;
    private Type mType2 = null;
    private Type mType3 = null;

    public UserModel(UserContract.IPresenter mPresenter){
        this.mPresenter = mPresenter;
        apiService = RetrofitUtil.getInstance().getRetrofit().create(UserApi.class);
        mType1 = new TypeToken<ResponeXLEntity<UserEntity>>(){}.getType();
        // ResponeXLEntity<Object> lets the registration reply be parsed without fixing the type of
        // its data.
        mType2 = new TypeToken<ResponeXLEntity<Object>>(){}.getType();
        mType3 = new TypeToken<ResponeXLEntity<CheckInfoEntity>>(){}.getType();
    }

    @Override
    public void login(String name, String password) {
        Call<String> call = apiService.login(Urls.API_USER_LOGIN,name,password);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.code() == 200){
                    String result = response.body();
                    ResponeXLEntity entity = null;
                    // Only a null result counts as failure. An empty or malformed body gives null
                    // because the exception is discarded, but any envelope that parses is passed
                    // on as success whatever its contents.
                    try {
                        entity = GsonUtils.getInstance().getGson().fromJson(result,mType1);
                    }catch (Exception err){

                    }
                    if(entity != null){
                        mPresenter.loginResult(true,entity);
                    }else{
                        mPresenter.loginResult(false,null);
                    }
                }else{
                    mPresenter.loginResult(false,null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.loginResult(false,null);
            }
        });
    }

    @Override
    public void getUserInfo(String userId) {
        // Same parsing and reporting as login, but through showUserInfo, with the user id sent
        // alongside a Urls constant.
        Call<String> call = apiService.getUserInfoById(Urls.API_GET_USER_INFO_WITH_PHOTO,userId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.code() == 200){
                    String result = response.body();
                    ResponeXLEntity entity = null;
                    try {
                        entity = GsonUtils.getInstance().getGson().fromJson(result,mType1);
                    }catch (Exception err){

                    }
                    if(entity != null){
                        mPresenter.showUserInfo(true,entity);
                    }else{
                        mPresenter.showUserInfo(false,null);
                    }
                }else{
                    mPresenter.showUserInfo(false,null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showUserInfo(false,null);
            }
        });
    }

    @Override
    public void userRegister(String name, String password) {
        // The call is enqueued directly without being kept, so it is neither registered nor
        // cancellable from here.
        apiService.registered(Urls.API_USER_REGISTER,name,password).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.code() == 200){
                    String result = response.body();
                    ResponeXLEntity entity = null;
                    try {
                        entity = GsonUtils.getInstance().getGson().fromJson(result,mType2);
                    }catch (Exception err){

                    }
                    // Success here only means the reply parsed. Whether the server accepted the
                    // registration is left to the presenter reading the entity.
                    if(entity != null){
                        mPresenter.showRegisterResult(true,entity);
                    }else{
                        mPresenter.showRegisterResult(false,null);
                    }
                }else{
                    mPresenter.showRegisterResult(false,null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showRegisterResult(false,null);
            }
        });
    }

    @Override
    public void checkUserInfo(String userId) {
        apiService.checkUserInfo(Urls.API_CHECK_USER_INFO,userId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.code() == 200){
                    String result = response.body();
                    ResponeXLEntity entity = null;
                    try {
                        entity = GsonUtils.getInstance().getGson().fromJson(result,mType3);
                    }catch (Exception err){

                    }
                    // Both the envelope and its data must be present before the cast to
                    // CheckInfoEntity; otherwise the result is false.
                    if(entity != null && entity.getData() != null){
                        // Only getIfneedPerfet() equal to -1 yields true. For example, -1 gives
                        // showCheckInfo(true), while 0 or 1 gives showCheckInfo(false).
                        if(((CheckInfoEntity) entity.getData()).getIfneedPerfet() == -1){
                            mPresenter.showCheckInfo(true);
                        }else{
                            mPresenter.showCheckInfo(false);
                        }
                    }else{
                        mPresenter.showCheckInfo(false);
                    }
                }else{
                    mPresenter.showCheckInfo(false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showCheckInfo(false);
            }
        });

    }
}
