package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.BindGaodeBoxConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HzCarInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.BindGaodeBoxModel;

import java.util.ArrayList;

/**
 * Binds a Gaode box to the user's account, lists the user's bound devices and unbinds a box. The
 * last device list is kept, so it can be shown again without a request.
 */
@Deprecated
public class BindGaodeBoxPresenter implements BindGaodeBoxConstract.IPresenter {
    private BindGaodeBoxConstract.IView mView = null;
    private BindGaodeBoxConstract.IModel mModel = null;
    private ArrayList<HzCarInfoEntity> deviceList = null;

    public BindGaodeBoxPresenter(BindGaodeBoxConstract.IView view) {
        mView = view;
        mModel = new BindGaodeBoxModel(this);
    }

    @Override
    public void getUserBindDevices(String userId, boolean isFromNetWork) {
        // Asks the network when the caller insists or nothing is cached, as on the first call or
        // after a bind or unbind cleared the cache.
        if (isFromNetWork || deviceList == null) {
            mModel.getUserBindDevices(userId);
        } else {
            // A copy, because the view filters the list it gets in place.
            mView.showUserBindDevices(true, new ArrayList<>(deviceList));
        }
    }

    @Override
    public void showUserBindDevices(boolean status, ArrayList<HzCarInfoEntity> list) {
        // Only a successful, non-null list replaces the cache. A failure keeps the previous list
        // for later cached calls.
        if (status && list != null) {
            deviceList = new ArrayList<>(list);
        }
        // The view gets the model's list itself, not the cached copy.
        mView.showUserBindDevices(status, list);
    }

    @Override
    public void bindGaoDeBox(String userId, String sn) {
        mModel.bindGaoDeBox(userId, sn);
    }

    @Override
    public void bindGaoDeBoxResult(boolean status, boolean bindResult) {
        if (status && bindResult) {
            // The device list changed on the backend.
            deviceList = null;
        }
        mView.bindGaoDeBoxResult(status, bindResult);
    }

    @Override
    public void unbindGaodeBox(String userId, String boxImei) {
        mModel.unbindGaodeBox(userId, boxImei);
    }

    @Override
    public void unbindGaodeBoxResult(boolean status, boolean bindResult) {
        // As after a bind, the next getUserBindDevices goes to the network.
        if (status && bindResult) {
            deviceList = null;
        }
        mView.unbindGaodeBoxResult(status, bindResult);
    }

    @Override
    public void onError(int nErrorCode) {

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
}
