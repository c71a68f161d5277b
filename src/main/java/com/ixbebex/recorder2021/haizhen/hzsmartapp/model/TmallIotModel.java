/*
 * Sends signed requests to an external device-authorization service through one router URL,
 * Config.TMALL_ROUTER_URL, and passes the raw JSON replies to the presenter. It also lists the
 * boxes bound to the logged-in user from a separate endpoint, Urls.API_GET_USER_BINDED_DEVICES.
 * The four signed methods follow the same sequence. Each puts the common parameters and its own
 * into a map and signs the map with TianMaoSign.signTopRequest using the app secret. It then
 * passes the same values one by one to TmallIotApi, using the map only to compute the signature.
 * The merchantUserId handed to HttpCallback comes back to the presenter as the tag, and every
 * failure is reported with code 1004.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import android.os.Handler;

import com.google.gson.Gson;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.TmallIotApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Urls;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.TmallIotContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.TianMaoSign;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 接入天猫IOT
 */
public class TmallIotModel  implements TmallIotContract.IModel{

    /**
     * Used as the log tag for every LogUtil call in this class.
     */
    String Tag = getClass().getSimpleName();
    private Gson gson = null;
    private Type mType = null;
    private TmallIotContract.IPresenter mPresenter = null;

    private Map<String,Object> maps = null;
    private Handler mHandler = null;

    private TmallIotApi apiService = null;
    /**
     * Produces the hyphen-and-colon timestamp parameter; format2 produces the compact all-digit
     * req_time that only registerDevice sends.
     */
    private SimpleDateFormat format = null;
    private SimpleDateFormat format2 = null;
    /**
     * Both date formats are built once here and shared by every request method.
     */
    public TmallIotModel(TmallIotContract.IPresenter mPresenter){
        gson = new Gson();
        this.mPresenter = mPresenter;
        maps = new HashMap<>();
        apiService = RetrofitUtil.getInstance().getRetrofit().create(TmallIotApi.class);
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format2 = new SimpleDateFormat("yyyyMMddHHmmss");
    }

    /**
     * Carries a tag, the merchantUserId in every use here, into the anonymous subclasses below so
     * their responses can be matched to a user. The base methods do nothing, so each use overrides
     * both of them.
     */
    class HttpCallback implements Callback<String> {
        protected String tag = "";
        public HttpCallback(String SN){
            tag = SN;
        }
        @Override
        public void onResponse(Call<String> call, Response<String> response) {

        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {

        }
    }

    @Override
    public void registerDevice(String appKey, String merchantUserId, String schemaKey, String serialNo,String appSecret) {
        String req_time = format2.format(new Date());
        String timestamp = format.format(new Date());
        HashMap<String,String> mapsD = new HashMap<>();
        mapsD.put("method","alibaba.ai.user.quick.register");
        mapsD.put("format","json");
        mapsD.put("v","2.0");
        mapsD.put("sign_method","hmac");
        mapsD.put("app_key",appKey);
        mapsD.put("timestamp",timestamp);
        mapsD.put("merchant_user_id",merchantUserId);
        mapsD.put("schema_key",schemaKey);
        mapsD.put("serial_no",serialNo);
        mapsD.put("req_time",req_time);
        try{
            TianMaoSign tianMaoSign = new TianMaoSign();
            // signTopRequest is static, so the instance created above plays no part in signing. If
            // signing throws, no sign entry is stored and mapsD.get("sign") passes null to the
            // request.
            String sign = TianMaoSign.signTopRequest(mapsD,appSecret,"hmac");
            mapsD.put("sign",sign);
        }catch (Exception e){

        }
        Call<String> call =  apiService.registeredDevice(Config.TMALL_ROUTER_URL,
                "alibaba.ai.user.quick.register",
                "json",
                "2.0" ,
                "hmac" ,
                appKey ,
                 timestamp,
                mapsD.get("sign"),
                serialNo ,
                merchantUserId  ,
                schemaKey,
                req_time);
        call.enqueue(new HttpCallback(merchantUserId){
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // This is the only callback that checks mPresenter for null on both branches. A
                // 200 response sends the body and tag to registerSuccess; any other code sends
                // 1004 to registerFailed.
                if (null != mPresenter) {
                    if (response.code() == 200) {
                        String json = response.body();
                        LogUtil.E(Tag,json);
                        mPresenter.registerSuccess(json,tag);
                    }else{
                        mPresenter.registerFailed(1004);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                String errmsg = t.getMessage();
                LogUtil.E(Tag,errmsg);
                if (null != mPresenter) {
                    mPresenter.registerFailed(1004);
                }
            }
        });
    }

    @Override
    public void queryDeviceTmallInfo(String appKey, String merchantUserId, String schemaKey,String appSecret) {
        String timestamp = format.format(new Date());
        HashMap<String,String> mapsD = new HashMap<>();
        mapsD.put("method","alibaba.ailab.user.authorized.query");
        mapsD.put("format","json");
        mapsD.put("v","2.0");
        mapsD.put("sign_method","hmac");
        mapsD.put("app_key",appKey);
        mapsD.put("timestamp",timestamp);
        mapsD.put("merchant_user_id",merchantUserId);
        mapsD.put("schema_key",schemaKey);

        try{
            TianMaoSign tianMaoSign = new TianMaoSign();
            String sign = TianMaoSign.signTopRequest(mapsD,appSecret,"hmac");
            mapsD.put("sign",sign);
        }catch (Exception e){

        }
        // The same queryDeviceInfo API method serves the query, cancel and token requests, which
        // differ only in the method string passed and signed.
        Call<String> call =  apiService.queryDeviceInfo(Config.TMALL_ROUTER_URL,
                "alibaba.ailab.user.authorized.query",
                "json",
                "2.0" ,
                "hmac" ,
                appKey ,
                timestamp,
                mapsD.get("sign"),
                merchantUserId  ,
                schemaKey);

        call.enqueue(new HttpCallback(merchantUserId){
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String json = response.body();
                    LogUtil.E(Tag,json + "    tag=" + tag);
                    if (null != mPresenter) {
                        mPresenter.querySuccess(json,tag);
                    }
                }else{
                    mPresenter.cancelFailed(1004);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                String errmsg = t.getMessage();
                LogUtil.E(Tag,errmsg);
                mPresenter.cancelFailed(1004);
            }
        });
    }

    @Override
    public void cancelDeviceAuth(String appKey, String merchantUserId, String schemaKey, String appSecret) {
        String timestamp = format.format(new Date());
        HashMap<String,String> mapsD = new HashMap<>();
        mapsD.put("method","alibaba.ailab.user.authorized.cancel");
        mapsD.put("format","json");
        mapsD.put("v","2.0");
        mapsD.put("sign_method","hmac");
        mapsD.put("app_key",appKey);
        mapsD.put("timestamp",timestamp);
        mapsD.put("merchant_user_id",merchantUserId);
        mapsD.put("schema_key",schemaKey);

        try{
            TianMaoSign tianMaoSign = new TianMaoSign();
            String sign = TianMaoSign.signTopRequest(mapsD,appSecret,"hmac");
            mapsD.put("sign",sign);
        }catch (Exception e){

        }
        Call<String> call =  apiService.queryDeviceInfo(Config.TMALL_ROUTER_URL,
                "alibaba.ailab.user.authorized.cancel",
                "json",
                "2.0" ,
                "hmac" ,
                appKey ,
                timestamp,
                mapsD.get("sign"),
                merchantUserId  ,
                schemaKey);

        call.enqueue(new HttpCallback(merchantUserId){
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String json = response.body();
                    LogUtil.E(Tag,json);
                    mPresenter.cancelSuccess(json,tag);
                }else{
                    mPresenter.cancelFailed(1004);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                String errmsg = t.getMessage();
                LogUtil.E(Tag,errmsg);
                mPresenter.cancelFailed(1004);
            }
        });
    }

    /**
     * The boxes bound to the logged-in user, handed on as {"data": [{boxKeyid, deviceName (the
     * IMEI)}]}; a failure hands on an object without "data".
     */
    @Override
    public void queryUserBindList() {
        // With nobody logged in, the request is sent with an empty user id rather than skipped.
        String userId = UserInfoHelper.getLoginUserInfo() == null ? "" : UserInfoHelper.getLoginUserInfo().getId();
        apiService.queryUserBindDeviceList(Urls.API_GET_USER_BINDED_DEVICES, userId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                JSONObject result = new JSONObject();
                try {
                    // The body must contain data.records as an array. A null body, which Retrofit
                    // gives for non-2xx responses, or any missing level throws here, and the
                    // presenter then receives an empty object.
                    JSONArray records = new JSONObject(response.body()).getJSONObject("data").getJSONArray("records");
                    JSONArray devices = new JSONArray();
                    for (int i = 0; i < records.length(); i++) {
                        // Renames boxImei to deviceName; optString turns a missing key into an
                        // empty string. For example, a record {"boxKeyid":"k1","boxImei":"abc"}
                        // becomes {"boxKeyid":"k1","deviceName":"abc"}.
                        devices.put(new JSONObject().put("boxKeyid", records.getJSONObject(i).optString("boxKeyid"))
                                .put("deviceName", records.getJSONObject(i).optString("boxImei")));
                    }
                    // The array is attached only after the whole loop, so one unreadable record
                    // leaves the result with no data at all rather than a partial list.
                    result.put("data", devices);
                } catch (Exception e) {
                }
                mPresenter.showDeviceList(result);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showDeviceList(new JSONObject());
            }
        });
    }

    @Override
    public void requestDeviceToken(String appKey, String merchantUserId, String schemaKey, String appSecret) {
        String timestamp = format.format(new Date());
        HashMap<String,String> mapsD = new HashMap<>();
        mapsD.put("method","alibaba.ailab.user.token.get");
        mapsD.put("format","json");
        mapsD.put("v","2.0");
        mapsD.put("sign_method","hmac");
        mapsD.put("app_key",appKey);
        mapsD.put("timestamp",timestamp);
        mapsD.put("merchant_user_id",merchantUserId);
        mapsD.put("schema_key",schemaKey);

        try{
            TianMaoSign tianMaoSign = new TianMaoSign();
            String sign = TianMaoSign.signTopRequest(mapsD,appSecret,"hmac");
            mapsD.put("sign",sign);
        }catch (Exception e){

        }
        Call<String> call =  apiService.queryDeviceInfo(Config.TMALL_ROUTER_URL,
                "alibaba.ailab.user.token.get",
                "json",
                "2.0" ,
                "hmac" ,
                appKey ,
                timestamp,
                mapsD.get("sign"),
                merchantUserId  ,
                schemaKey);

        call.enqueue(new HttpCallback(merchantUserId){
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String json = response.body();
                    // the body carries the access token, so it is not logged
                    LogUtil.E(Tag,"token response received    tag=" + tag);
                    if (null != mPresenter) {
                        mPresenter.requestTokenSuccess(json,tag);
                    }
                }else{
                    mPresenter.requestTokenFailed(1004);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                String errmsg = t.getMessage();
                LogUtil.E(Tag,errmsg);
                mPresenter.requestTokenFailed(1004);
            }
        });
    }
}
