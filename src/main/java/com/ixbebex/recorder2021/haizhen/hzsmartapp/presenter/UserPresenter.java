package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.UserContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.UserModel;

/**
 * Login, registration and user info presenter; it passes calls to UserModel and hands results back
 * to the view unchanged.
 */
public class UserPresenter implements UserContract.IPresenter
{
    private UserContract.IView mView=null;
    private UserContract.IModel mModel=null;

    public UserPresenter(UserContract.IView mHomeView) {
        this.mView=mHomeView;
        // UserModel calls back through loginResult, showCheckInfo, showUserInfo and
        // showRegisterResult.
        mModel=new UserModel(this);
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
     * Errors are dropped here; results reach the view only through the isSuccess flags.
     */
    @Override
    public void onError(int nErrorCode) {

    }



    /**
     * 登录
     * @param strUserName
     * @param strPwd
     */
    @Override
    public void login(String strUserName, String strPwd) {
        // The password is sent as given, the same as at registration.
        mModel.login(strUserName,strPwd);
    }

    /**
     * 显示登录结果
     * @param isSuccess
     * @param userInfo
     */
    @Override
    public void loginResult(boolean isSuccess, ResponeXLEntity<UserEntity> userInfo) {
        mView.loginResult(isSuccess,userInfo);
    }

    /**
     * 查询用户信息
     * @param strUserId
     */
    @Override
    public void checkUserInfo(String strUserId) {
        mModel.checkUserInfo(strUserId);
    }

    /**
     * 显示用户信息结果
     * @param isSuccess
     */
    @Override
    public void showCheckInfo(boolean isSuccess) {
        mView.showCheckInfo(isSuccess);
    }

    /**
     * 获取用户信息
     * @param strUserId
     */
    @Override
    public void getUserInfo(String strUserId) {
        mModel.getUserInfo(strUserId);
    }

    /**
     * 显示用户信息
     * @param isSuccess
     */
    @Override
    public void showUserInfo(boolean isSuccess, ResponeXLEntity<UserEntity> userinfo) {
        mView.showUserInfo(isSuccess,userinfo);
    }
    /**
     * 用户注册
     * @param strUserName
     * @param strPwd
     */
    @Override
    public void userRegister(String strUserName, String strPwd) {
         // Registration sends the password as given, so it matches the one sent at login.
         mModel.userRegister(strUserName,strPwd);
    }

    @Override
    public void showRegisterResult(boolean isSuccess,ResponeXLEntity<Object> response) {
        mView.showRegisterResult(isSuccess,response);
    }


}
