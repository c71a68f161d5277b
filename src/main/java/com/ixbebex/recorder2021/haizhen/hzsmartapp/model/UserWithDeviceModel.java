/*
 * Calls a Retrofit service for the user–device binding endpoints: listing a user's devices,
 * binding, unbinding, renaming, listing the users on a device, and checking a binding. Each
 * request is enqueued asynchronously. The callbacks parse the string body with the shared Gson
 * instance, using one of two generic types built once in the constructor. Except for the binding
 * check, each callback reports the result to the presenter supplied at construction as a success
 * flag plus the parsed ResponeXLEntity, or null. Four of the methods count a 200 reply as
 * successful when its status is 0 or isSuccess() is true, and send other HTTP codes to
 * HttpUtils.dealWithResponeCode.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.UserWithDeviceApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Urls;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.UserWithDeviceContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PageResponseEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.HttpUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;

public class UserWithDeviceModel implements UserWithDeviceContract.IModel {
    private UserWithDeviceApi apiService = null;
    private UserWithDeviceContract.IPresenter mPresenter = null;
    /**
     * Gson target type for paged lists of BindDeviceEntity, shared by getDeviceListByUserId and
     * getBindUserListByDeviceId.
     */
    private Type pageResponseType = null;
    /**
     * Gson target type for bind, unbind and rename replies, whose payload is left as a plain
     * Object.
     */
    private Type objectResponseType = null;
    private Type mType3 = null;


    /**
     * The presenter is called from every callback except the binding check without a null check,
     * so it must not be null.
     */
    public UserWithDeviceModel(UserWithDeviceContract.IPresenter presenter){
        this.mPresenter = presenter;
        apiService = RetrofitUtil.getInstance().getRetrofit()
                .create(UserWithDeviceApi.class);

        // An anonymous TypeToken subclass keeps the full generic type past erasure, so Gson builds
        // the nested PageResponseEntity and BindDeviceEntity objects rather than maps.
        pageResponseType = new TypeToken<ResponeXLEntity<PageResponseEntity<BindDeviceEntity>>>(){}.getType();
        objectResponseType = new TypeToken<ResponeXLEntity<Object>>(){}.getType();
    }

    /**
     * The endpoint path is passed as the first argument, and the page number and size travel as
     * strings.
     */
    @Override
    public void getDeviceListByUserId(String userkeyid, String boxImei, String pageNum, String pageSize) {
        Call<String> call = apiService.getDevicesListById(Urls.API_GET_USER_BINDED_DEVICES, userkeyid, boxImei, pageNum, pageSize);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {

                int resCode = response.code();
                String body = response.body();
                Log.e("hz-ii", "name=getDeviceListByUserId");
                Log.e("hz-ii", "code="+resCode+ "  body="+body);
                // Retrofit's body() is null for non-2xx replies, so only a 200 reply is parsed.
                if(resCode==200) {
                    ResponeXLEntity<PageResponseEntity<BindDeviceEntity>> bean = null;
                    // A malformed body makes Gson throw; the catch leaves bean null, which leads
                    // to the failure branch.
                    try {
                        bean = GsonUtils.getInstance().getGson().fromJson(
                                body,
                                pageResponseType);
                    } catch(Exception e){}

                    // Either flag is enough: status 0 with isSuccess() false still counts as
                    // success. On failure the presenter still gets the parsed bean, so a rejected
                    // request arrives with its payload while a parse failure arrives as null.
                    if(bean!=null && (bean.getStatus()==0 || bean.isSuccess())){
                        mPresenter.showDeviceListByUserId(true, bean);
                    }else{
                        mPresenter.showDeviceListByUserId(false, bean);
                    }
                }else{
                    // The presenter is told first, and then HttpUtils handles the HTTP code.
                    mPresenter.showDeviceListByUserId(false, null);
                    HttpUtils.getInstance().dealWithResponeCode(resCode);
                }
            }

            // Reached on a network error or when the request cannot be executed; it is reported as
            // a failure with no bean.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("hz-ii", "code=");
                mPresenter.showDeviceListByUserId(false, null);
            }
        });
    }

    /**
     * Follows the same parse-and-report flow as the device list, but uses the Object-typed reply
     * and userBindDeviceResult.
     */
    @Override
    public void execUserBindDevice(String userkeyid, String boxImei) {
        String url = Urls.API_USER_BINDED_DEVICES+"?userkeyid="+userkeyid+"&boxImei="+boxImei;
        Call<String> call = apiService.userBindDevice(Urls.API_USER_BINDED_DEVICES, userkeyid, boxImei);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {

                int resCode = response.code();
                String body = response.body();
                Log.e("hz-ii", "name=execUserBindDevice");
                Log.e("hz-ii", "code="+response.toString());
                Log.e("hz-ii", "code="+resCode+ "  body="+body);
                if(resCode==200) {
                    ResponeXLEntity<Object> bean = null;
                    try {
                        bean = GsonUtils.getInstance().getGson().fromJson(
                                body,
                                objectResponseType);
                    } catch(Exception e){}

                    if(bean!=null && (bean.getStatus()==0 || bean.isSuccess())){
                        mPresenter.userBindDeviceResult(true, bean);
                    }else{
                        mPresenter.userBindDeviceResult(false, bean);
                    }
                }else{
                    mPresenter.userBindDeviceResult(false, null);
                    HttpUtils.getInstance().dealWithResponeCode(resCode);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("hz-ii", "code=");
                mPresenter.userBindDeviceResult(false, null);
            }
        });
    }

    /**
     * Uses the same flow as binding, reported through userUnbindDeviceResult.
     */
    @Override
    public void execUserUnbindDevice(String userKeyId, String boxImei) {
        Call<String> call = apiService.userUnbindDevice(Urls.API_USER_UNBINDED_DEVICES, userKeyId, boxImei);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {

                int resCode = response.code();
                String body = response.body();
                Log.e("hz-ii", "name=execUserUnbindDevice");
                Log.e("hz-ii", "code="+resCode+ "  body="+body);
                if(resCode==200) {
                    ResponeXLEntity<Object> bean = null;
                    try {
                        bean = GsonUtils.getInstance().getGson().fromJson(
                                body,
                                objectResponseType);
                    } catch(Exception e){}

                    if(bean!=null && (bean.getStatus()==0 || bean.isSuccess())){
                        mPresenter.userUnbindDeviceResult(true, bean);
                    }else{
                        mPresenter.userUnbindDeviceResult(false, bean);
                    }
                }else{
                    mPresenter.userUnbindDeviceResult(false, null);
                    HttpUtils.getInstance().dealWithResponeCode(resCode);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("hz-ii", "code=");
                mPresenter.userUnbindDeviceResult(false, null);
            }
        });
    }

    /**
     * A condensed form of the same flow. For a non-200 code, HttpUtils runs before the presenter,
     * and bean stays null.
     */
    @Override
    public void execUserRenameDevice(String userKeyId, String boxImei, String nickName) {
        Call<String> call = apiService.userRenameDevice(Urls.API_USER_RENAME_DEVICE, userKeyId, boxImei, nickName);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                ResponeXLEntity<Object> bean = null;
                if(response.code()==200) {
                    try {
                        bean = GsonUtils.getInstance().getGson().fromJson(response.body(), objectResponseType);
                    } catch(Exception e){}
                }else{
                    HttpUtils.getInstance().dealWithResponeCode(response.code());
                }
                // Examples: a 200 reply with status 0 gives (true, bean); a 200 reply with status
                // 3 and success false gives (false, bean); a 500 reply gives (false, null).
                mPresenter.userRenameDeviceResult(bean!=null && (bean.getStatus()==0 || bean.isSuccess()), bean);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.userRenameDeviceResult(false, null);
            }
        });
    }

    /**
     * Unlike the other list call, the page number is an int, and the status inside the reply is
     * not checked.
     */
    @Override
    public void getBindUserListByDeviceId(String devid, String boxImei, int page) {
        Call<String> call = apiService.getUserListByDeviceId(Urls.GET_BIND_USER_LIST_BY_DEVICE_ID, devid, boxImei, page);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {

                int resCode = response.code();
                String body = response.body();

                if(resCode==200) {
                    ResponeXLEntity<PageResponseEntity<BindDeviceEntity>> bean = null;
                    try {
                        bean = GsonUtils.getInstance().getGson().fromJson(
                                body,
                                pageResponseType);
                    } catch(Exception e){}

                    // Success depends only on parsing, so a 200 reply whose status signals an
                    // error is still passed on as true.
                    if(bean!=null){
                        mPresenter.showBindUserListByDeviceId(true, bean);
                    }else{
                        mPresenter.showBindUserListByDeviceId(false, null);
                    }
                }else{
                    // A non-200 code here goes only to the presenter, not to HttpUtils.
                    mPresenter.showBindUserListByDeviceId(false, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showBindUserListByDeviceId(false, null);
            }
        });
    }

    /**
     * Enqueues a check of whether the user is bound to the device identified by boxImei and devId.
     */
    @Override
    public void checkUserBindDevice(String userKeyId, String boxImei, String devId) {
        Call<String> call = apiService.checkUserBindDevice(Urls.CHECK_USER_BIND_DEVICE, userKeyId, boxImei, devId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {

                response.code();
                String body = response.body();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }
}
