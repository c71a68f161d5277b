/*
 * Model behind the box detail screen. Each method fires one asynchronous HTTP call and reports the
 * outcome to the presenter passed to the constructor. Four methods share one GET service, whose
 * URL is a Config prefix with the caller's params appended. Their replies are parsed into a
 * ResponeXLEntity whose data is a String; two of these methods parse that string a second time
 * into a JDAuthInfoEntity. The remaining two methods POST params to a fixed router address plus a
 * path, and return the whole reply as a JSONObject.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.DefaultHttpApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.JDBoxApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.BoxInfoContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.JDAuthInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 盒子详情页Model
 */
@Deprecated
public class BoxInfoMode implements BoxInfoContract.IModel {
    /**
     * Log tag taken from the runtime simple class name.
     */
    private String Tag = this.getClass().getSimpleName();
    //定义 MVP 模式中的：M层
    private BoxInfoContract.IPresenter mPreneter = null;
    /**
     * GET service for the four methods that build their URL from a Config prefix plus params.
     */
    private DefaultHttpApi apiService = null;
    /**
     * POST service for the two router requests.
     */
    private JDBoxApi jdapiService = null;
    /**
     * Declares data as a String, so later code can cast it and parse it again.
     */
    private Type mType1 = null;
    /**
     * Target type for the second-stage parse of that data string.
     */
    private Type mType2 = null;


    public BoxInfoMode(BoxInfoContract.IPresenter presneter) {
        this.mPreneter = presneter;
        apiService = RetrofitUtil.getInstance().getRetrofit().create(DefaultHttpApi.class);
        jdapiService = RetrofitUtil.getInstance().getRetrofit().create(JDBoxApi.class);
        mType1 = new TypeToken<ResponeXLEntity<String>>() {
        }.getType();
        mType2 = new TypeToken<JDAuthInfoEntity>() {
        }.getType();
    }

    @Override
    public void showBoxInfo(String params) {
        // The request path is Config.BOX_JD_AUTH with params appended unchanged.
        apiService.getSimpleApi(Config.BOX_JD_AUTH + params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String json = response.body();
                if (code == 200) {
                    Log.e(Tag, " showBoxInfo body=" + json);
                    ResponeXLEntity responeEntity = null;
                    try {
                        responeEntity = GsonUtils.getInstance().getGson().fromJson(json, mType1);
                    } catch (Exception ex) {
                    }
                    // Success here means only that the body parsed. The reply's own success field
                    // is not checked, so the presenter must inspect responeEntity.
                    if (responeEntity != null) {
                        mPreneter.showBoxInfo(true, code, responeEntity);
                    } else {
                        // A parse failure still reports the real status, 200.
                        mPreneter.showBoxInfo(false, code, null);
                    }
                } else {
                    mPreneter.showBoxInfo(false, code, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Status 0 stands for no HTTP response at all.
                mPreneter.showBoxInfo(false, 0, null);
            }
        });

    }

    /**
     * Sends the same request as showBoxInfo and also decodes the data string into a
     * JDAuthInfoEntity for the presenter.
     */
    @Override
    public void showBoxInfoAndUser(String params) {
        apiService.getSimpleApi(Config.BOX_JD_AUTH + params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String json = response.body();
                if (code == 200) {
                    Log.e(Tag, "showBoxInfoAndUser  body=" + json);
                    ResponeXLEntity responeEntity = null;
                    JDAuthInfoEntity authInfo = null;
                    try {
                        responeEntity = GsonUtils.getInstance().getGson().fromJson(json, mType1);
                        // The raw ResponeXLEntity returns data as Object. mType1 makes Gson build
                        // it as a String, which is what lets both casts hold.
                        if (responeEntity != null && !TextUtils.isEmpty((CharSequence) responeEntity.getData())) {
                            // responeEntity is assigned before this line, so a failure in this
                            // second parse leaves authInfo null but keeps the envelope.
                            authInfo = GsonUtils.getInstance().getGson().fromJson((String) responeEntity.getData(), mType2);
                        }
                    } catch (Exception ex) {
                    }
                    // Success depends on the outer envelope only, so the presenter can receive
                    // true together with a null authInfo.
                    if (responeEntity != null) {
                        mPreneter.showBoxInfoAndUser(true, code, responeEntity, authInfo);
                    } else {
                        mPreneter.showBoxInfoAndUser(false, code, null, null);
                    }
                } else {
                    mPreneter.showBoxInfoAndUser(false, code, null, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPreneter.showBoxInfoAndUser(false, 0, null, null);
            }
        });
    }

    /**
     * Unlike showBoxInfoAndUser, success here requires the inner auth data to decode. A parsed
     * envelope with empty or malformed data is still passed along, but with false.
     */
    @Override
    public void getAccessToken(String params) {
        apiService.getSimpleApi(Config.GET_JD_AUTH_CODE + params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String json = response.body();
                if (code == 200) {
                    // the body carries the access token, so only its presence is logged
                    Log.e(Tag, "body received=" + (json != null));
                    ResponeXLEntity responeEntity = null;
                    JDAuthInfoEntity authInfo = null;
                    try {
                        responeEntity = GsonUtils.getInstance().getGson().fromJson(json, mType1);
                        if (responeEntity != null && !TextUtils.isEmpty((CharSequence) responeEntity.getData())) {
                            authInfo = GsonUtils.getInstance().getGson().fromJson((String) responeEntity.getData(), mType2);
                        }
                    } catch (Exception ex) {
                    }

                    // Example: a body whose data field is empty skips the second parse, leaves
                    // authInfo null and reports (false, 200, envelope, null).
                    if (authInfo != null) {
                        mPreneter.showAccessToken(true, 200, responeEntity, authInfo);
                    } else {

                        // The literal 200 equals code here, because this branch runs only when
                        // code is 200.
                        mPreneter.showAccessToken(false, 200, responeEntity, null);
                    }
                } else {
                    mPreneter.showAccessToken(false, code, null, null);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPreneter.showAccessToken(false, 0, null, null);

            }
        });
    }

    /**
     * Calls the Config.BOX_CANCEL_JD_AUTH endpoint and reports success whenever the body parses,
     * without checking any success field in it. A transport failure reports status 0.
     */
    @Override
    public void cancelJDAuth(String params) {
        apiService.getSimpleApi(Config.BOX_CANCEL_JD_AUTH + params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String json = response.body();
                if (code == 200) {
                    Log.e(Tag, "showBoxInfo  body=" + json);
                    ResponeXLEntity responeEntity = null;
                    try {
                        responeEntity = GsonUtils.getInstance().getGson().fromJson(json, mType1);

                    } catch (Exception ex) {
                    }
                    if (responeEntity != null) {
                        mPreneter.showCancelJDAuth(true, 200, responeEntity);
                    } else {
                        mPreneter.showCancelJDAuth(false, 200, null);
                    }

                } else {
                    mPreneter.showCancelJDAuth(false, 200, null);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPreneter.showCancelJDAuth(false, 0, null);

            }
        });
    }

    /**
     * Posts params as the body to the fixed router address with path appended. The whole reply is
     * returned as a JSONObject, and no field in it is checked here, so the presenter decides
     * whether the call succeeded.
     */
    @Override
    public void getJDUserInfo(String path, String params) {
        Log.e(Tag, "url=  https://smartopen.jd.com/routerjson" + path);
        Log.e(Tag, "url=  " + params);
        jdapiService.postJDInfoApi("https://smartopen.jd.com/routerjson" + path, params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String json = response.body();
                Log.e(Tag, "getJDUserInfo  code=" + code);
                Log.e(Tag, "getJDUserInfo  body=" + json);
                if (code == 200) {
                    JSONObject jsonObject = null;
                    try {
                        // A body that is not a JSON object makes the constructor throw. The
                        // exception is swallowed and jsonObject stays null, which reports false.
                        jsonObject = new JSONObject(json);
                    } catch (Exception ex) {
                    }
                    if (jsonObject != null) {
                        mPreneter.showJDUserInfo(true, jsonObject);
                    } else {
                        mPreneter.showJDUserInfo(false, null);
                    }
                } else {
                    mPreneter.showJDUserInfo(false, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPreneter.showJDUserInfo(false, null);
            }
        });
    }

    /**
     * Same request shape as getJDUserInfo, but the parsed reply goes to setJDFeedID instead.
     */
    @Override
    public void getJDFeedID(String path, String params) {
        Log.e(Tag, "getJDFeedID  url=https://smartopen.jd.com/routerjson" + path);
        Log.e(Tag, "getJDFeedID  params=" + params);
        jdapiService.postJDInfoApi("https://smartopen.jd.com/routerjson" + path, params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String json = response.body();
                Log.e(Tag, "getJDFeedID  code=" + code);
                Log.e(Tag, "getJDFeedID  body=" + json);
                if (code == 200) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                    } catch (Exception ex) {
                    }
                    // As in getJDUserInfo, any well-formed JSON object counts as success, whatever
                    // its contents.
                    if (jsonObject != null) {
                        mPreneter.setJDFeedID(true, jsonObject);
                    } else {
                        mPreneter.setJDFeedID(false, null);
                    }
                } else {
                    mPreneter.setJDFeedID(false, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPreneter.setJDFeedID(false, null);
            }
        });
    }

}
