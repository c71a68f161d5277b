/*
 * Fetches seller info, a package list and a product list from server URLs and reports each result
 * to the presenter through its show methods. Each request goes through the generic getServiceApi
 * call with a String body and runs asynchronously via enqueue. Parsing takes two steps: the body
 * is read as an envelope whose data field is itself a JSON string, and that string is parsed again
 * into the target type. The Gson Type objects for both steps are built once in the constructor and
 * reused by every request.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.DefaultHttpApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.FreeTrialConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BaseResponePageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZSalerInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.MallProductEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PackageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeTrialModel implements FreeTrialConstract.IModel  {
    private FreeTrialConstract.IPresenter mPresenter=null;
    private DefaultHttpApi apiService=null;
    private Type responseType=null;
    private Type pageStringType=null;
    private Type packageListType=null;
    private Type productListType=null;
    private Type salerInfoType=null;
    public FreeTrialModel(FreeTrialConstract.IPresenter presenter){
        mPresenter=presenter;
        // Builds the service once per model from the shared Retrofit instance held by
        // RetrofitUtil.
        apiService= RetrofitUtil.getInstance().getRetrofit().create(DefaultHttpApi.class);
        // TypeToken subclasses keep the full generic type, such as ArrayList<PackageEntity>, which
        // a plain class literal would lose to erasure. The first two describe the outer envelopes,
        // the rest describe the decoded data strings.
        responseType=new TypeToken<ResponeEntity>(){}.getType();
        pageStringType=new TypeToken<BaseResponePageEntity<String>>(){}.getType();
        packageListType=new TypeToken<ArrayList<PackageEntity>>(){}.getType();
        productListType=new TypeToken<ArrayList<MallProductEntity>>(){}.getType();
        salerInfoType=new TypeToken<HZSalerInfoEntity>(){}.getType();
    }

    @Override
    public void getSalerInfo(String url) {
        Call<String> call=apiService.getServiceApi(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code=response.code();
                String result=response.body();
                if(code==200){
                    HZSalerInfoEntity salerInfoEntity=null;
                    try{
                        ResponeEntity responeEntity= GsonUtils.getInstance().getGson().fromJson(result,responseType);
                        // Gson returns null for a null body, and the empty-data check skips the
                        // second parse when the envelope carries no data.
                        if(responeEntity!=null&&!TextUtils.isEmpty(responeEntity.getData())){
                            salerInfoEntity= GsonUtils.getInstance().getGson().fromJson(responeEntity.getData(),salerInfoType);
                        }
                    }catch (Exception ex){
                    }
                   mPresenter.showSalerInfo(true,salerInfoEntity);
                }
                else{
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
    public void getPackageList(String url) {
        Call<String> call=apiService.getServiceApi(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code=response.code();
                String result=response.body();
                if(code==200) {
                    BaseResponePageEntity<String> daoAntouEntity=null;
                    try {
                        daoAntouEntity = GsonUtils.getInstance().getGson().fromJson(result, pageStringType);
                    }catch (Exception ex){
                    }
                    if(daoAntouEntity!=null&&!TextUtils.isEmpty(daoAntouEntity.getData())) {
                        ArrayList<PackageEntity> packageEntityArrayList = null;
                        try {
                            packageEntityArrayList = GsonUtils.getInstance().getGson().fromJson(daoAntouEntity.getData(), packageListType);
                        }catch (Exception ex){

                        }
                        if(packageEntityArrayList!=null) {
                            mPresenter.showPackageList(true, true, packageEntityArrayList);
                        }
                        else{
                            mPresenter.showPackageList(true,false,null);
                        }
                    }
                    else{
                        //数据有返回，但是内容为空，或内容不正确
                        mPresenter.showPackageList(false,false,null);
                    }
                }
                else{
                    mPresenter.showPackageList(false,false,null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showPackageList(false,false,null);
            }
        });
    }

    @Override
    public void getProductList(String url) {
        Call<String> call=apiService.getServiceApi(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code=response.code();
                String result=response.body();
                if(code==200) {
                    BaseResponePageEntity<String> daoAntouEntity=null;
                    try {
                        daoAntouEntity = GsonUtils.getInstance().getGson().fromJson(result, pageStringType);
                    }catch (Exception ex){
                    }
                    if(daoAntouEntity!=null&&!TextUtils.isEmpty(daoAntouEntity.getData())) {
                        ArrayList<MallProductEntity> productEntityArrayList = null;
                        try {
                            productEntityArrayList = GsonUtils.getInstance().getGson().fromJson(daoAntouEntity.getData(), productListType);
                        }catch (Exception ex){

                        }
                        if(productEntityArrayList!=null) {
                            mPresenter.showProductList(true, true, productEntityArrayList);
                        }
                        else{
                            mPresenter.showProductList(true,false,null);
                        }
                    }
                    else{
                        //数据有返回，但是内容为空，或内容不正确
                        mPresenter.showProductList(false,false,null);
                    }
                }
                else{
                    mPresenter.showProductList(false,false,null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showProductList(false,false,null);
            }
        });
    }
}
