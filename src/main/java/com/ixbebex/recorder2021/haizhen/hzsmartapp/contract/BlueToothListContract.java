/*
 * Shows a Bluetooth device list. The model's getBluetoothList takes no arguments. Results come
 * back as a list of entities, plus two checks, whether Bluetooth is on and whether it is
 * supported, each with a status flag. The presenter repeats these view methods.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BluetoothItemEntity;

import java.util.ArrayList;

public interface BlueToothListContract {
    interface IModel extends BaseModel {
        void getBluetoothList();
    }

    interface IView extends BaseView{
        void showBluetoothList(ArrayList<BluetoothItemEntity> entitie);
        void isOpenBluetooth(boolean status, boolean isOpen);

        void isSupportBluetooth(boolean status, boolean isOpen);
    }

    interface IPresenter extends BasePresenter{
        void showBluetoothList(ArrayList<BluetoothItemEntity> entitie);
        void isOpenBluetooth(boolean status,boolean isOpen);

        void isSupportBluetooth(boolean status, boolean isSupportBlueToothBLE);

        void getBluetoothList();
    }
}
