/*
 * Pass-through presenter for linking users to devices: listing a user's devices, binding,
 * unbinding, renaming, listing a device's users and checking a binding. Each request method hands
 * its arguments unchanged to a UserWithDeviceModel built with this presenter. The model answers
 * through the matching result method, which forwards the success flag and payload to the view.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.UserWithDeviceContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PageResponseEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.UserWithDeviceModel;

public class UserWithDevicePsenter implements UserWithDeviceContract.IPresenter
{
    /**
     * Both fields are set once in the constructor and never reassigned.
     */
    private UserWithDeviceContract.IModel mModel=null;
    private UserWithDeviceContract.IView mView=null;

    public UserWithDevicePsenter(UserWithDeviceContract.IView mUserView) {
        this.mView=mUserView;
        mModel=new UserWithDeviceModel(this);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onRestart() {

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

    /**
     * Errors reported to this presenter are not forwarded to the view.
     */
    @Override
    public void onError(int nErrorCode) {

    }

    /**
     * 查询用户对应的设备列表
     * @param strUserId
     * @param strPageIndex
     * @param strPageSize
     * @param strKeyWord
     */
    @Override
    public void getDeviceListByUserId(String strUserId, String strPageIndex, String strPageSize, String strKeyWord) {
        // The paging values and the keyword travel as strings, exactly as the caller gives them.
        mModel.getDeviceListByUserId(strUserId,strPageIndex,strPageSize,strKeyWord);
    }

    /**
     * 显示用户对应的设备列表
     * @param isSuccess
     */
    @Override
    public void showDeviceListByUserId(boolean isSuccess, ResponeXLEntity<PageResponseEntity<BindDeviceEntity>> entity) {
        // The flag and the paged entity reach the view together, and the entity is passed even
        // when the flag is false.
        mView.showDeviceListByUserId(isSuccess,entity);
    }

    /**
     * 用户绑定设备
     * @param strUserId
     * @param strDeviceId
     */
    @Override
    public void execUserBindDevice(String strUserId, String strDeviceId) {
        mModel.execUserBindDevice(strUserId,strDeviceId);
    }

    /**
     * 显示绑定结果
     * @param result
     */
    @Override
    public void userBindDeviceResult(boolean result,Object data) {
        // data is an untyped payload passed through as received, the same as for the unbind and
        // rename results.
        mView.userBindDeviceResult(result,data);
    }

    /**
     * 用户解除绑定设备
     * @param strUserId
     * @param strDeviceId
     */
    @Override
    public void execUserUnbindDevice(String strUserId, String strDeviceId) {
        mModel.execUserUnbindDevice(strUserId,strDeviceId);
    }

    /**
     * 显示解绑定结果
     * @param result
     */
    @Override
    public void userUnbindDeviceResult(boolean result,Object data) {
        mView.userUnbindDeviceResult(result,data);
    }

    /**
     * 用户修改设备名称
     */
    @Override
    public void execUserRenameDevice(String strUserId, String strDeviceId, String strNickName) {
        mModel.execUserRenameDevice(strUserId,strDeviceId,strNickName);
    }

    @Override
    public void userRenameDeviceResult(boolean result,Object data) {
        mView.userRenameDeviceResult(result,data);
    }

    /**
     * 根据设备查询用户列表
     * @param deviceId
     */
    @Override
    public void getBindUserListByDeviceId(String deviceId,String strIndex,int nSize) {
        // Unlike getDeviceListByUserId, the page index here is a string and the page size an int.
        mModel.getBindUserListByDeviceId(deviceId,strIndex,nSize);
    }

    @Override
    public void showBindUserListByDeviceId(boolean result,ResponeXLEntity<PageResponseEntity<BindDeviceEntity>> reultEntity) {
        mView.showBindUserListByDeviceId(result,reultEntity);
    }

    @Override
    public void checkUserBindDevice(String deviceId, String devCode,String deviceType) {
        // deviceId, devCode and deviceType go to the model in the same order they arrive.
        mModel.checkUserBindDevice(deviceId,devCode,deviceType);
    }

    @Override
    public void checkBindResult(boolean result, Object data) {

    }
}
