/*
 * Declares the model, view and presenter roles for two paged queries: devices bound to a user, and
 * alarms for one device. Paging values are strings on both the presenter and the model side. Each
 * presenter show method has exactly the signature of its view counterpart: an isRefresh flag plus
 * a ResponeXLEntity wrapper.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceListEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceAlarmInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PageResponseEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;

public interface NewCarMonitorContract {
    interface IModel extends BaseModel {
        /**
         * Every argument is a String, including page number and size, so callers must format
         * numbers before calling.
         */
        void getDeviceListByUserId(String userId, String pageNum, String pageSize, String type);
        void getAlarmListByDevice(String deviceId, String pageNum, String pageSize);
    }
    interface IView extends BaseView {
        void showDeviceListByUserId(boolean isRefresh, ResponeXLEntity<BindDeviceListEntity> response);
        /**
         * Alarm results nest a PageResponseEntity inside the ResponeXLEntity, while the device
         * list wraps BindDeviceListEntity directly.
         */
        void showDeviceAlarmList(boolean isRefresh, ResponeXLEntity<PageResponseEntity<DeviceAlarmInfoEntity>> response);
    }
    interface IPresenter extends BasePresenter {
        void getDeviceListByUserId(String userId, String pageNum, String pageSize, String type);
        void getAlarmListByDevice(String deviceId, String pageNum, String pageSize);
        void showDeviceListByUserId(boolean isRefresh, ResponeXLEntity<BindDeviceListEntity> response);
        void showDeviceAlarmList(boolean isRefresh, ResponeXLEntity<PageResponseEntity<DeviceAlarmInfoEntity>> response);
    }
}
