/*
 * Declares the roles for device authorization: querying bound devices, registering a device,
 * requesting a device token, cancelling authorization and querying a device's info. Each call
 * except queryBind and queryUserBindList is keyed by user id, sn, productKey and deviceName. The
 * presenter receives outcomes as success calls carrying the sn and a raw result string, or as
 * failure calls carrying a message code. The view's success calls take the sn alone or with a
 * parsed value.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceIotEntity;

import java.util.ArrayList;

import org.json.JSONObject;

public interface TmallIotContract {
    interface IPresenter extends BasePresenter {
        void queryBind();
        /**
         * The fifth parameter is deviceId here but dealerKey in the model's registerDevice. Both
         * are Strings in the same position, so the compiler does not tell them apart.
         */
        void registerDevice(String userId, String sn,String productKey,String deviceName,String deviceId);
        void requestDeviceToken(String userId,String sn,String productKey,String deviceName);
        void cancelDeviceAuth(String userId,String sn,String productKey,String deviceName);
        void queryDeviceTmallInfo(String userId,String sn,String productKey,String deviceName);
        void requestTokenSuccess(String sn, String result);
        void requestTokenFailed(int msgCode);
        /**
         * Receives a raw JSONObject, while the view's showDeviceList takes a parsed list of
         * DeviceIotEntity.
         */
        void showDeviceList(JSONObject result);
        void queryFailed(int msgCode);
        void registerFailed(int msgCode);
        void cancelFailed(int msgCode);
        void querySuccess(String sn, String result);
        void registerSuccess(String sn, String result);
        void cancelSuccess(String sn, String result);
    }

    interface IModel extends BaseModel {
        void queryUserBindList();
        void registerDevice(String userId, String sn,String productKey,String deviceName,String dealerKey);
        void requestDeviceToken(String userId,String sn,String productKey,String deviceName);
        void cancelDeviceAuth(String userId,String sn,String productKey,String deviceName);
        void queryDeviceTmallInfo(String userId,String sn,String productKey,String deviceName);
    }

    interface IView extends BaseView {
        void cancelSuccess(String sn);
        void cancelFailed(int msgCode);
        void registerSuccess(String sn);
        void registerFailed(int msgCode);
        void showDeviceList(ArrayList<DeviceIotEntity> deviceList);
        void queryFailed(int msgCode);
        /**
         * Takes an isBandSuccess flag instead of the raw result string that the presenter's
         * querySuccess receives.
         */
        void querySuccess(String sn,boolean isBandSuccess);
        void requestTokenSuccess(String sn,String token);
        void requestTokenFailed(int msgCode);
        /**
         * showError and deviceListError give the view two general error channels alongside the
         * per-operation failure methods.
         */
        void showError(int msgCode);
        void deviceListError(int errorCode);
    }
}
