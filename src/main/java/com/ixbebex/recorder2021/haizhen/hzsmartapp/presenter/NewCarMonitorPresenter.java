/*
 * Connects a vehicle-monitoring view to a NewCarMonitorModel. It asks for the devices bound to a
 * user and for one device's alarms, and forwards each result with its success flag. Device lists
 * pass through untouched. Each alarm record first gets display date and time strings derived from
 * its creation timestamp, so the view can show them without formatting. The lifecycle and error
 * callbacks are empty.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.NewCarMonitorContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceListEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceAlarmInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PageResponseEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.NewCarMonitorModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TimeUtil;

import java.util.Date;

public class NewCarMonitorPresenter implements NewCarMonitorContract.IPresenter {

    private NewCarMonitorContract.IView mView = null;
    private NewCarMonitorContract.IModel mModel = null;

    public NewCarMonitorPresenter(NewCarMonitorContract.IView mView){
        this.mView = mView;
        this.mModel = new NewCarMonitorModel(this);
    }
    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onError(int iError) {

    }

    @Override
    public void getDeviceListByUserId(String userId, String deviceStr, String token, String lang) {
        // All four arguments go to the model unchanged, and token and lang are not checked here.
        this.mModel.getDeviceListByUserId(userId, deviceStr, token, lang);
    }

    @Override
    public void showDeviceListByUserId(boolean isOk, ResponeXLEntity<BindDeviceListEntity> mInfo) {
        this.mView.showDeviceListByUserId(isOk, mInfo);
    }

    @Override
    public void getAlarmListByDevice(String deviceId, String token, String lang) {
        this.mModel.getAlarmListByDevice(deviceId, token, lang);
    }

    @Override
    public void showDeviceAlarmList(boolean isOk, ResponeXLEntity<PageResponseEntity<DeviceAlarmInfoEntity>> mInfo) {
        // Each level is checked. A null response, null page or null record list skips formatting
        // but still reaches the view with its isOk flag.
        if (mInfo != null && mInfo.getData() != null && mInfo.getData().getRecords() != null){
            for (DeviceAlarmInfoEntity info : mInfo.getData().getRecords()){
                // Records are changed in place, so the same mInfo handed to the view carries the
                // new fields. Both strings come from one createTs value, so the shown date and
                // time describe the same instant.
                Date mDate = info.getCreateTs();
                info.setTransformDate(TimeUtil.getInstance().getDate(mDate));
                info.setTransformTime(TimeUtil.getInstance().getTime(mDate));
            }
        }
        this.mView.showDeviceAlarmList(isOk, mInfo);
    }
}
