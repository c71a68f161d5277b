/*
 * Handles the device binding flow: listing bound devices, registering a device, querying and
 * cancelling its authorization, and fetching a token. Each request goes through TmallIotModel,
 * which calls back into the matching success or failure method here. Each success callback parses
 * the reply JSON, looks for one named response object, and counts only status_code 200 as success.
 * Any other shape, including a parse exception, ends in the matching failure method with code
 * 1004. Calls to the view are guarded by a null check on mView.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.TmallIotContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceIotEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.TmallIotModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class TmallIotPresenter implements TmallIotContract.IPresenter {
    /**
     * The log tag is taken from the runtime class name.
     */
    String              Tag  = this.getClass().getSimpleName();
    private TmallIotContract.IView   mView  = null;
    private TmallIotContract.IModel  mModel = null;
    private Type                     mType  = null;
    private Gson                     gson  = null;

    public TmallIotPresenter(TmallIotContract.IView view) {
        mView = view;
        mModel = new TmallIotModel(this);
        gson = new Gson();
    }

    @Override
    public void queryBind() {
        mModel.queryUserBindList();
    }

    @Override
    public void showDeviceList(JSONObject data) {

        Log.e(Tag,data.toString());
        mType = new TypeToken<ArrayList<DeviceIotEntity>>(){}.getType();
        ArrayList<DeviceIotEntity> list = null;
        try {
            // getJSONArray throws when "data" is missing or not an array, and the catch then
            // leaves list null, which is reported as an error below.
            String dataJso = data.getJSONArray("data").toString();

            list = gson.fromJson(dataJso, mType);
        } catch (Exception e) {
        }
        if(mView!=null){
            if(list!=null){
                mView.showDeviceList(list);
            }else{
                // The failure reaches the view twice: once through deviceListError and again
                // through onError, which calls showError with the same 1004.
                mView.deviceListError(1004);
                onError(1004);
            }
        }
    }

    @Override
    public void registerDevice(String productKey, String deviceName, String bindCode, String regionType, String userToken) {
        if(mModel!=null){
            mModel.registerDevice(productKey,deviceName,bindCode,regionType,userToken);

        }
    }

    @Override
    public void queryDeviceTmallInfo(String productKey, String deviceName, String bindCode, String regionType) {
        if(mModel!=null){
            mModel.queryDeviceTmallInfo(productKey,deviceName,bindCode,regionType);
        }
    }

    @Override
    public void cancelDeviceAuth(String productKey, String deviceName, String bindCode, String regionType) {
        if(mModel!=null){
            mModel.cancelDeviceAuth(productKey,deviceName,bindCode,regionType);
        }
    }

    @Override
    public void requestDeviceToken(String productKey, String deviceName, String bindCode, String regionType) {
        if(mModel!=null){
            mModel.requestDeviceToken(productKey,deviceName,bindCode,regionType);
        }
    }

    @Override
    public void registerFailed(int error) {
        // The failure relays forward the code unchanged and send nothing when mView is null.
        if(mView!=null){
            mView.registerFailed(error);
        }
    }

    @Override
    public void queryFailed(int error) {
        if(mView!=null){
            mView.queryFailed(error);
        }
    }

    @Override
    public void cancelFailed(int error) {
        if(mView!=null){
            mView.cancelFailed(error);
        }
    }

    @Override
    public void registerSuccess(String data,String deviceSn) {
        try {
            JSONObject object = new JSONObject(data);
            // isNull is true both when the key is absent and when it holds JSON null, so either
            // case falls through to the failure at the end.
            if (object.isNull("alibaba_ai_user_quick_register_response")) {

            } else {
                JSONObject ai = object.getJSONObject("alibaba_ai_user_quick_register_response");
                if (ai.isNull("status_code")) {

                } else {
                    int status = ai.getInt("status_code");
                    // Returning here skips registerFailed. Any other status, for example 500,
                    // drops out of the nested ifs and reaches it.
                    if (status == 200) {
                        if(mView!=null){
                            mView.registerSuccess(deviceSn);
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
        // This is reached for a missing key, a non-200 status or any exception while parsing,
        // always with code 1004.
        registerFailed(1004);
    }

    @Override
    public void querySuccess(String data, String deviceSn) {
        LogUtil.E(Tag,data);
        try {
            JSONObject object = new JSONObject(data);
            if (object.isNull("alibaba_ailab_user_authorized_query_response")) {

            } else {
                JSONObject ai = object.getJSONObject("alibaba_ailab_user_authorized_query_response");
                if (ai.isNull("status_code")) {

                } else {
                    int status = ai.getInt("status_code");
                    if (status == 200) {
                        // A 200 reply also needs a result field, and without one it counts as a
                        // failed query.
                        if(ai.isNull("result")){
                        }else{
                            // getBoolean accepts a JSON boolean or the strings "true" and "false".
                            // Anything else throws and ends in queryFailed.
                            boolean tmallSta = ai.getBoolean("result");
                            if(mView!=null){
                                // Both branches forward the flag itself, so this amounts to
                                // querySuccess(deviceSn, tmallSta).
                                if(!tmallSta){
                                    mView.querySuccess(deviceSn,false);
                                }else {
                                    mView.querySuccess(deviceSn,true);
                                }
                            }
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        queryFailed(1004);
    }

    @Override
    public void cancelSuccess(String data, String deviceSn) {
        try {
            JSONObject object = new JSONObject(data);
            if (object.isNull("alibaba_ailab_user_authorized_cancel_response")) {

            } else {
                JSONObject ai = object.getJSONObject("alibaba_ailab_user_authorized_cancel_response");
                if (ai.isNull("status_code")) {

                } else {
                    int status = ai.getInt("status_code");
                    if (status == 200) {
                        if(mView!=null){
                            mView.cancelSuccess(deviceSn);
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
        cancelFailed(1004);
    }

    @Override
    public void requestTokenSuccess(String data, String productKey) {
        try {
            JSONObject object = new JSONObject(data);
            if (object.isNull("alibaba_ailab_user_token_get_response")) {

            } else {
                JSONObject ai = object.getJSONObject("alibaba_ailab_user_token_get_response");
                // Both status_code and token must be present before the status is checked, so a
                // 200 reply without a token fails.
                if(ai.isNull("status_code")){

                }else if(ai.isNull("token")){

                } else{
                    int status = ai.getInt("status_code");
                    String token = ai.getString("token");
                    if (status == 200) {
                        if(mView!=null){
                            // The extracted token is passed back together with the productKey the
                            // model supplied.
                            mView.requestTokenSuccess(productKey,token);
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
        requestTokenFailed(1004);
    }

    @Override
    public void requestTokenFailed(int error) {
        if(mView!=null){
            mView.requestTokenFailed(error);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onError(int code) {
        // Any error code becomes a showError call on the view, if one is attached.
        if(mView!=null){
            mView.showError(code);
        }
    }
}
