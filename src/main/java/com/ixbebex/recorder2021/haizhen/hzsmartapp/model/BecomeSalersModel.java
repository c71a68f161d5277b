/*
 * Looks up or registers a seller for a presenter, and requests an SMS verification code.
 * querySalers and registBecomeSalers parse in two stages: first an outer ResponeEntity whose data
 * is a JSON string, then that string as HZSalerInfoEntity. Both of those methods report through
 * showRegistResult. getMsgCode parses a ResponeXLEntity wrapper and passes its data string to
 * showMsgCode. A non-200 reply, a parse failure, empty data, or a network failure reports false
 * with null, and the Gson instance and types are built once in the constructor.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.BecomeSalersApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.DefaultHttpApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.BecomeSalersConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BaseResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZSalerInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class BecomeSalersModel implements BecomeSalersConstract.IModel {
    private Gson mGson = null;
    private Type type1 = null;
    private Type type2 = null;
    private Type type3 = null;
    private Type type4 = null;
    private DefaultHttpApi apiService = null;

    private BecomeSalersConstract.IPresenter mPresenter = null;
    private BecomeSalersApi apiService1 = null;

    public BecomeSalersModel(BecomeSalersConstract.IPresenter pPresenter){
        mPresenter = pPresenter;
        mGson = new Gson();
        type1 = new TypeToken<BaseResponeEntity<HZSalerInfoEntity>>(){}.getType();
        type2 = new TypeToken<ResponeXLEntity<String>>(){}.getType();
        // type3 is the outer wrapper and type4 the seller record stored as a string inside its
        // data; the two-stage parses depend on this pair.
        type3 = new TypeToken<ResponeEntity>(){}.getType();
        type4 = new TypeToken<HZSalerInfoEntity>(){}.getType();
        // DefaultHttpApi serves the seller lookup and registration, and BecomeSalersApi serves the
        // SMS code request.
        apiService = RetrofitUtil.getInstance().getRetrofit().create(DefaultHttpApi.class);
        apiService1 = RetrofitUtil.getInstance().getRetrofit().create(BecomeSalersApi.class);
    }

    @Override
    public void querySalers(String id) {
        // The id goes straight to the generic getServiceApi; what it maps to is decided by
        // DefaultHttpApi.
        Call<String> call = apiService.getServiceApi(id);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String body = response.body();
                if (code == 200){
                    HZSalerInfoEntity entity = null;
                    try {
                        ResponeEntity responeEntity = mGson.fromJson(body, type3);
                        // The wrapper is parsed first to check that its data field is
                        // non-empty; that data is then parsed as
                        // HZSalerInfoEntity.
                        if (responeEntity != null && !TextUtils.isEmpty(responeEntity.getData())){
                            // This matches registBecomeSalers, which also parses the inner data
                            // string.
                            entity = mGson.fromJson(responeEntity.getData(),type4);
                        }

                    }catch (Exception e){

                    }

                    // Example: a 200 reply whose data is "" skips the inner parse, leaves entity
                    // null and reports (false, null), the same as a 500 reply.
                    if (entity != null){
                        mPresenter.showRegistResult(true,entity);
                    }else{
                        mPresenter.showRegistResult(false,null);
                    }
                }else{
                    mPresenter.showRegistResult(false,null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showRegistResult(false,null);
            }
        });
    }

    @Override
    public void registBecomeSalers(String body) {
        // The caller's string is sent unchanged as the UTF-8 JSON body to the generic
        // postServiceApi.
        RequestBody requestBean = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),body);
        Call<String> call = apiService.postServiceApi(requestBean);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String body = response.body();
                if (code == 200){
                    HZSalerInfoEntity entity = null;
                    try {
                        ResponeEntity responeEntity = mGson.fromJson(body, type3);
                        // A data string that is not valid JSON for HZSalerInfoEntity makes the
                        // inner parse throw. The exception is swallowed, and the call ends as
                        // (false, null).
                        if (responeEntity != null && !TextUtils.isEmpty(responeEntity.getData())){
                            entity = mGson.fromJson(responeEntity.getData(),type4);
                        }
                    }catch (Exception e){

                    }

                    if (entity != null){
                        mPresenter.showRegistResult(true,entity);
                    }else{
                        mPresenter.showRegistResult(false,null);
                    }
                }else{
                    mPresenter.showRegistResult(false,null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showRegistResult(false,null);
            }
        });
    }

    @Override
    public void getMsgCode(String phone,String type) {
        // The phone and type are sent along with the fixed Config.MESSAGE_VERIFY_CODE_ADDRESS.
        Call<String> call = apiService1.getMsgVerfyCode(Config.MESSAGE_VERIFY_CODE_ADDRESS,phone,type);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String body = response.body();
                ResponeXLEntity<String> entity = null;
                // For non-200 replies Retrofit leaves body() null and puts the content in
                // errorBody(), so this check skips parsing and the condition below reports false.
                if (!TextUtils.isEmpty(body)) {
                    try {
                        // This parse uses the shared GsonUtils instance rather than mGson, and any
                        // exception leaves entity null.
                        entity = GsonUtils.getInstance().getGson().fromJson(body, type2);
                    } catch (Exception e) {

                    }
                }
                // Success needs HTTP 200, a parsed wrapper, and a non-empty data string, which is
                // what showMsgCode receives; the wrapper's status field is not consulted.
                if (code == 200 && entity != null && !TextUtils.isEmpty(entity.getData())){
                    mPresenter.showMsgCode(true,entity.getData());
                }else{
                    mPresenter.showMsgCode(false,null);
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showMsgCode(false,null);
            }
        });
    }
}
