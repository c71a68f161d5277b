/*
 * Lists the phone's paired Bluetooth devices for the presenter and then starts a scan for unpaired
 * ones. If the adapter is missing or switched off, it reports that instead and produces no list.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.BlueToothListContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BluetoothItemEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 蓝牙列表
 */
public class BlueToothListModel implements BlueToothListContract.IModel {
    private BlueToothListContract.IPresenter mPresenter = null;
    /**
     * Fetched again on every getBluetoothList call rather than cached from construction.
     */
    private BluetoothAdapter mBluetoothAdapter = null;

    public BlueToothListModel(BlueToothListContract.IPresenter presenter) {
        this.mPresenter = presenter;
    }


    @Override
    public void getBluetoothList() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on hardware without Bluetooth, and that case is reported
        // through isSupportBluetooth.
        if (mBluetoothAdapter == null) {
            mPresenter.isSupportBluetooth(true, true);
        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                // A disabled adapter yields neither a list nor a discovery scan.
                mPresenter.isOpenBluetooth(true, true);
            } else {
                Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();//获配对设备信息
                List<BluetoothItemEntity> listDevices = new ArrayList<>();
                Iterator<BluetoothDevice> iterator = bondedDevices.iterator();
                while (iterator.hasNext()) {
                    BluetoothDevice device = iterator.next();//获取设备信息
                    BluetoothItemEntity itemEntity = new BluetoothItemEntity();
                    itemEntity.setDevice(device);
                    listDevices.add(itemEntity);
                }
                // The presenter gets its own copy of the list.
                mPresenter.showBluetoothList(new ArrayList<>(listDevices));
                // Discovery runs asynchronously. Devices it finds arrive as system broadcasts, not
                // through this method.
                mBluetoothAdapter.startDiscovery();//开始查找未配对设备
            }
        }
    }
}
