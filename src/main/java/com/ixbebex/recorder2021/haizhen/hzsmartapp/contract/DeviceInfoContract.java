/*
 * Declares the presenter, view and model roles for a device screen: fetching device info, live
 * location, wake-up, alarm lists and ShuoRuan card info. Each presenter request has a matching
 * show method with the same signature as the view's callback, carrying a success flag and a typed
 * ResponeXLEntity. The card lookup is the exception and hands back raw JSON text. Every model
 * method returns void, so no result comes back through the model's own return values.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BoxDeviceInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceAlarmInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.GPSEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PageResponseEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;

public interface DeviceInfoContract {

    interface IPresenter extends BasePresenter {

        /**
         * 获取设备信息
         *
         * @param deviceId 设备ID
         */
        void getDeviceInfoById(String deviceId);

        /**
         * Same signature as IView.showDeviceInfo, so a presenter can forward the flag and response
         * unchanged.
         */
        void showDeviceInfo(boolean isSuccess, ResponeXLEntity<BoxDeviceInfoEntity> response);

        /**
         * 获取设备实时位置信息
         *
         * @param deviceId 设备ID
         */
        void getDeviceLocation(String deviceId);

        void showDeviceLocation(boolean isSuccess, ResponeXLEntity<GPSEntity> response);

        /**
         * 设备唤醒
         *
         * @param deviceId   设备ID
         * @param wakeUpType 唤醒类型
         */
        void deviceWakeUp(String deviceId, String wakeUpType);

        /**
         * The payload type is Object, so the wake-up response body is left untyped and only the
         * wrapper and flag carry meaning.
         */
        void showDeviceWakeUpResult(boolean isSuccess, ResponeXLEntity<Object> response);

        /**
         * 设备报警
         */
        void getAlarmListByDevice(String deviceId, String beginTime, String endTime);

        /**
         * The alarm records arrive wrapped twice: a ResponeXLEntity around a PageResponseEntity.
         * The beginTime and endTime bounds are plain strings whose format this interface does not
         * fix.
         */
        void showDeviceAlarmList(boolean isSuccess, ResponeXLEntity<PageResponseEntity<DeviceAlarmInfoEntity>> response);

        /**
         * 查询硕软卡信息
         */
        void requestShuoRuanInfo(String cardNo, String userId);

        /**
         * Unlike the other callbacks, this one takes the response as a JSON string rather than an
         * entity, so parsing is left to the receiver.
         */
        void showShuoRuanCardinfo(boolean isSuccess, String json);
    }

    interface IView extends BaseView {
        void showDeviceInfo(boolean isSuccess, ResponeXLEntity<BoxDeviceInfoEntity> response);

        void showDeviceLocation(boolean isSuccess, ResponeXLEntity<GPSEntity> response);

        void showDeviceWakeUpResult(boolean isSuccess, ResponeXLEntity<Object> response);

        void showDeviceAlarmList(boolean isSuccess, ResponeXLEntity<PageResponseEntity<DeviceAlarmInfoEntity>> response);

        void showShuoRuanCardinfo(boolean isSuccess, String json);
    }

    /**
     * The model's card lookup takes only cardNo, so the userId that IPresenter.requestShuoRuanInfo
     * receives has no slot at this layer.
     */
    interface IModel extends BaseModel {

        void getDeviceInfoById(String deviceId);

        void getDeviceLocation(String deviceId);

        void deviceWakeUp(String deviceId, String wakeUpType);

        void getAlarmListByDevice(String deviceId, String beginTime, String endTime);

        /**
         * 获取硕软卡信息
         */
        void requestShuoRuanInfo(String cardNo);
    }
}
