/*
 * Relays a DVR login. dvrLogin hands the request body to a UserTokenModel built with this
 * presenter, and the model calls dvrLoginSuccess, which passes the result to the view.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.UserTokenConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DvrLoginEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.UserTokenModel;

import java.util.Map;

public class UserTokenPresenter implements UserTokenConstract.IPresenter {

    /**
     * Both references are set once in the constructor and never replaced.
     */
    private UserTokenConstract.IModel iModel = null;
    private UserTokenConstract.IView iView = null;

    public UserTokenPresenter(UserTokenConstract.IView iView) {
        this.iView = iView;
        this.iModel = new UserTokenModel(this);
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
     * Errors reported here are not passed to the view.
     */
    @Override
    public void onError(int nErrorCode) {

    }

    @Override
    public void dvrLogin(Map<String, Object> body) {
        iModel.dvrLogin(body);
    }

    @Override
    public void dvrLoginSuccess(DvrLoginEntity response) {
        iView.dvrLoginSuccess(response);
    }
}
