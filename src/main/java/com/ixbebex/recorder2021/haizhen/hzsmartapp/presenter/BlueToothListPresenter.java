/*
 * Thin relay between the Bluetooth list view and a BlueToothListModel: getBluetoothList asks the
 * model for the devices, and the model answers through the three callbacks here. Each callback
 * passes its arguments to the view unchanged. The presenter keeps no state beyond its two
 * references, and its lifecycle and error hooks do nothing.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.BlueToothListContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BluetoothItemEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.BlueToothListModel;

import java.util.ArrayList;

/**
 * Starts the Bluetooth scan through the model and passes its answers (no Bluetooth, radio off,
 * devices) to the view.
 */
public class BlueToothListPresenter implements BlueToothListContract.IPresenter {
    private BlueToothListContract.IView mView = null;
    private BlueToothListContract.IModel mModel = null;

    public BlueToothListPresenter(BlueToothListContract.IView view) {
        mView = view;
        // The model is handed this presenter so that its results can return through
        // showBluetoothList, isOpenBluetooth and isSupportBluetooth.
        mModel = new BlueToothListModel(this);
    }

    @Override
    public void getBluetoothList() {
        mModel.getBluetoothList();
    }

    @Override
    public void showBluetoothList(ArrayList<BluetoothItemEntity> list) {
        mView.showBluetoothList(list);
    }

    @Override
    public void isOpenBluetooth(boolean status, boolean isOpen) {
        mView.isOpenBluetooth(status, isOpen);
    }

    @Override
    public void isSupportBluetooth(boolean status, boolean isSupportBlueToothBLE) {
        mView.isSupportBluetooth(status, isSupportBlueToothBLE);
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
