/*
 * Sits between the device-detail view and a DeviceInfoModel. Request methods pass their arguments,
 * or a JSON body built here, to the model, which calls the matching show method back on this
 * presenter, and each show method hands the result to the view. The model is built with this
 * presenter as its callback target, so all results come back through this class. Alarm records get
 * a formatted date and time added before display, and the card-info request is assembled and
 * signed here. The lifecycle hooks and onError have empty bodies.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.DeviceInfoContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BoxDeviceInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceAlarmInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.GPSEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PageResponseEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.DeviceInfoModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TextUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TimeUtil;

import java.util.Date;
import java.util.HashMap;

/**
 * @Description 设备详情p
 */
public class DeviceInfoPresenter implements DeviceInfoContract.IPresenter {

    private DeviceInfoContract.IView mView = null;
    private DeviceInfoContract.IModel mModel = null;

    /**
     * The view is stored before the model is created, and the model receives this presenter so it
     * can deliver results through the show methods.
     */
    public DeviceInfoPresenter(DeviceInfoContract.IView view) {
        this.mView = view;
        mModel = new DeviceInfoModel(this);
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
    public void onRestart() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onError(int tag) {

    }

    @Override
    public void getDeviceLocation(String device) {
        mModel.getDeviceLocation(device);
    }

    @Override
    public void showDeviceLocation(boolean isSuccess, ResponeXLEntity<GPSEntity> entity) {
        mView.showDeviceLocation(isSuccess,entity);
    }

    @Override
    public void getAlarmListByDevice(String iccid, String startTime, String endTime) {
        mModel.getAlarmListByDevice(iccid, startTime, endTime);
    }

    @Override
    public void showDeviceAlarmList(boolean isSuccess, ResponeXLEntity<PageResponseEntity<DeviceAlarmInfoEntity>> entity) {
        // Each level is checked because a failed call may bring a null entity, null data or null
        // records. In any of those cases formatting is skipped, but the entity, even if null,
        // still goes to the view with isSuccess unchanged.
        if (entity != null && entity.getData() != null && entity.getData().getRecords() != null) {
            for (DeviceAlarmInfoEntity record : entity.getData().getRecords()) {
                Date createTs = record.getCreateTs();
                // Both strings come from the same createTs and are written onto the record objects
                // themselves, so the view gets the same entity with the two derived fields filled
                // in.
                record.setTransformDate(TimeUtil.getInstance().getDate(createTs));
                record.setTransformTime(TimeUtil.getInstance().getTime(createTs));
            }
        }
        mView.showDeviceAlarmList(isSuccess, entity);
    }

    @Override
    public void getDeviceInfoById(String iccid) {
        mModel.getDeviceInfoById(iccid);
    }

    @Override
    public void showDeviceInfo(boolean isSuccess, ResponeXLEntity<BoxDeviceInfoEntity> entity) {
        mView.showDeviceInfo(isSuccess,entity);
    }

    @Override
    public void deviceWakeUp(String sn, String priPlatformCode) {
        mModel.deviceWakeUp(sn, priPlatformCode);
    }

    @Override
    public void showDeviceWakeUpResult(boolean isSuccess, ResponeXLEntity<Object> entity) {
        mView.showDeviceWakeUpResult(isSuccess, entity);
    }

    @Override
    public void requestShuoRuanInfo(String username, String iccid) {
        // One timestamp is taken and reused so that the value that is signed and the value that is
        // sent are the same.
        long time = new Date().getTime();
        HashMap<String, String> linkedMap = new HashMap<>();
        linkedMap.put("method", "sohan.m2m.iccidinfo.queryone");
        linkedMap.put("username",username);
        linkedMap.put("timestamp", String.valueOf(time));
        linkedMap.put("iccid",iccid);

        // This map has the same four entries but Object values, which is the type getShuoRuanSign
        // accepts. The signature is computed over these four entries only.
        HashMap<String, Object> parmas = new HashMap<>();
        parmas.put("method", "sohan.m2m.iccidinfo.queryone");
        parmas.put("username",username);
        parmas.put("timestamp", String.valueOf(time));
        parmas.put("iccid",iccid);

        String shuoRuanSign = TextUtil.getShuoRuanSign(parmas, "YOUR_SHUORUAN_APP_KEY", "sign");
        // The sign is added to the outgoing map only after it has been computed, so it is not part
        // of its own input.
        linkedMap.put("sign", shuoRuanSign);

        // The map is a HashMap, so the key order in the JSON follows hash iteration, not the order
        // of the put calls.
        String json = GsonUtils.getInstance().getGson().toJson(linkedMap);
        mModel.requestShuoRuanInfo(json);
    }

    @Override
    public void showShuoRuanCardinfo(boolean isSuccess, String sJon) {
        mView.showShuoRuanCardinfo(isSuccess,sJon);
    }
}
