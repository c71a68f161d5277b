/*
 * Callback interfaces for network lookups of car location, device online state, a user's device
 * list and alarm events: an implementer receives a success call with the parsed entity, or a
 * failure call that carries no argument.
 */
package com.ixbebex.recorder2021.corelink.utils.net;

import com.ixbebex.recorder2021.corelink.entity.AlarmData;
import com.ixbebex.recorder2021.corelink.entity.TrailEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceInfoBean;

import java.util.ArrayList;

public class RemoteLiveService {
    //获取车辆实时位置监听
    public interface OnGetCarLocationSuccessListener {

        void getLocationSuccess(TrailEntity result);
        void getLocationFail();
    }

    //查询设备在线状态
    public interface OnGetDeviceOnlineStateListener{
        /**
         * This interface declares only a success callback and has no failure method.
         */
        void onGetSuccess(DeviceInfoBean online);
    }

    //查询设备列表
    public interface OnGetDeviceListByUserListener {
        void getDeviceSuccess(ArrayList<DeviceInfoBean> deviceInfoBeans);

        void getDeviceFail();
    }

    public interface OnGetEventListener {
        void onGetEventSuccess(AlarmData alarmData);
        void onGetEventFail();
    }

}
