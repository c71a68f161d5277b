/*
 * Implements the model side of a presenter contract for statistics, version and user-info screens.
 * Each public method starts one asynchronous Retrofit request whose body comes back as a raw
 * String. That String is parsed with Gson into an entity type, and the outcome goes to the
 * presenter given to the constructor. The Type tokens and the StatisticsApi service are built once
 * in the constructor and shared by every callback. getSalerInfo, focusWxPublic,
 * updateFocusWxStatus and requestShowInfo report every outcome, sending false and null on failure.
 * getUserStatistics and getNewVersion stay silent on non-200 codes and network failures.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.MainApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.StatisticsApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.StatisticsConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZSalerInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.VersionEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.XLUserInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatisticsModel implements StatisticsConstract.IModel{
    /**
     * Key under which getUserStatistics and getNewVersion hand their calls to
     * RetrofitUtil.addCall; the other methods do not register their calls.
     */
    private String Tag = this.getClass().getSimpleName();
    /**
     * Left null by the constructor and reassigned on every getUserStatistics response; it holds
     * the same type as responseType.
     */
    private Type mType = null;
    private Type responseType = null;
    private Type salerInfoType = null;
    private Type xlStringType = null;
    private Type xlObjectType = null;
    private Type xlUserInfoType = null;
    /**
     * Used only by getUserStatistics and getNewVersion; the other callbacks parse with the Gson
     * instance from GsonUtils.
     */
    private Gson gson = null;
    private StatisticsApi apiService = null;
    private StatisticsConstract.IPresenter mPresenter = null;
    private  Type versionType = null;
    /**
     * Anonymous TypeToken subclasses keep generic arguments such as ResponeXLEntity<String> that
     * would otherwise be erased at runtime. Building them here lets each callback reuse them
     * instead of creating a new one per response.
     */
    public StatisticsModel(StatisticsConstract.IPresenter mPresenter){
        this.mPresenter = mPresenter;
        gson = new Gson();
        versionType = new TypeToken<VersionEntity>(){}.getType();
        responseType = new TypeToken<ResponeEntity>(){}.getType();
        salerInfoType = new TypeToken<HZSalerInfoEntity>(){}.getType();
        xlStringType = new TypeToken<ResponeXLEntity<String>>(){}.getType();
        xlObjectType = new TypeToken<ResponeXLEntity<Object>>(){}.getType();
        xlUserInfoType = new TypeToken<ResponeXLEntity<XLUserInfoEntity>>(){}.getType();
        // Service for every StatisticsApi call in this class; getNewVersion builds its own MainApi
        // service instead.
        apiService = RetrofitUtil.getInstance().getRetrofit().create(StatisticsApi.class);
    }

    @Override
    public void getUserStatistics(String sn) {
        Call<String> call = apiService.getUserStatistics(sn);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                    if (response.code() == 200){
                        mType  = new TypeToken<ResponeEntity>(){}.getType();
                        String json = response.body();
                        ResponeEntity data = null;
                        try{
                            // A parse exception is swallowed and leaves data null, and Gson
                            // returns null for a null body, so both cases skip the presenter.
                            data = gson.fromJson(json,mType);
                        }catch (Exception ex){
                            
                        }
                        if(data != null){
                            mPresenter.showUserStatistics(data);
                        }
                    }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

        RetrofitUtil.getInstance().addCall(Tag, call);

    }

    @Override
    public void getNewVersion() {
        MainApi apiService = RetrofitUtil.getInstance().getRetrofit().create(MainApi.class);
        String url = Config.ApiUrl + "/appApi/version.json";
        Call<String> call = apiService.getLastVersion(url);
        // Here the call is registered before it is enqueued, unlike getUserStatistics.
        RetrofitUtil.getInstance().addCall(Tag, call);
        call.enqueue(new Callback<String> () {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String json = response.body();
                    VersionEntity versionEntity = null;
                    try {
                        versionEntity = gson.fromJson(json,versionType);
                    }catch (Exception ex){

                    }
                    // Reached on every 200 response even when parsing failed, so the presenter
                    // must accept a null VersionEntity.
                    mPresenter.showUpdateVersion(versionEntity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    @Override
    public void getSalerInfo(String saleid) {
        apiService.getHZSalerInfo(saleid).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                 int code = response.code();
                 String json = response.body();
                 if(code == 200){
                     ResponeEntity responeEntity = null;
                     HZSalerInfoEntity salerInfo = null;
                     try{
                         responeEntity = GsonUtils.getInstance().getGson().fromJson(json,responseType);
                         // An empty or null data string skips the second stage, so salerInfo stays
                         // null and the presenter gets false.
                         if(responeEntity != null && !TextUtils.isEmpty(responeEntity.getData())){
                             salerInfo = GsonUtils.getInstance().getGson().fromJson(responeEntity.getData(),salerInfoType);
                         }
                     }catch (Exception ex){

                     }

                    if(salerInfo != null){
                        mPresenter.showSalerInfo(true,salerInfo);
                    }else{
                        mPresenter.showSalerInfo(false,null);
                    }
                 }else{
                     mPresenter.showSalerInfo(false,null);
                 }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                 mPresenter.showSalerInfo(false,null);
            }
        });
    }

    @Override
    public void focusWxPublic(String userId) {
        apiService.getWxPublicCode(Config.FOCUS_WX_PUBLIC_CODE,userId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String json = response.body();
                if(code == 200){
                    ResponeXLEntity<String> responeEnt = null;
                    try{
                        responeEnt = GsonUtils.getInstance().getGson().fromJson(json,xlStringType);
                    }catch (Exception ex){

                    }
                    if(responeEnt != null){
                        mPresenter.showFocusWxPublic(true,responeEnt.isSuccess(),responeEnt.getData());
                    }else{
                        mPresenter.showFocusWxPublic(false,false,null);
                    }
                }else{
                    mPresenter.showFocusWxPublic(false,false,null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                  mPresenter.showFocusWxPublic(false,false,null);
            }
        } );
    }

    @Override
    public void updateFocusWxStatus(String jsonbody) {
        // jsonbody is sent unchanged as a UTF-8 JSON request body, so the caller must pass a JSON
        // string that is already serialized.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonbody);
        apiService.setWxPublicStatus(Config.UPDATE_USER_INFO,body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String json = response.body();
                if(code == 200){
                    ResponeXLEntity<Object> responeEntity = null;
                    try{
                        responeEntity = GsonUtils.getInstance().getGson().fromJson(json,xlObjectType);
                    }catch (Exception ex){

                    }
                    // Any parseable envelope counts as success here, whatever its success field
                    // holds, and gives (true, true).
                    if(responeEntity != null){
                        mPresenter.showUpdateWxPublicResult(true,true);
                    }else{
                        mPresenter.showUpdateWxPublicResult(false,false);
                    }
                }else{
                    mPresenter.showUpdateWxPublicResult(false,false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                 mPresenter.showUpdateWxPublicResult(false,false);
            }
        } );
    }

    @Override
    public void requestShowInfo(String saleid) {
        String url = Config.API_ROOT + "/anon/businessuser/select_detail_include_photo.hz";
        apiService.getHZUserInfo(url,saleid).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String json = response.body();
                if(code == 200){
                    ResponeXLEntity<XLUserInfoEntity> xlEntity = null;
                    try{
                        xlEntity = GsonUtils.getInstance().getGson().fromJson(json,xlUserInfoType);
                    }catch (Exception ex){

                    }
                    if(xlEntity != null && xlEntity.getData() != null){
                        mPresenter.showUserInfo(true,xlEntity.getData());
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


}
