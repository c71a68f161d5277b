/*
 * Lists nearby Bluetooth devices reported by system discovery broadcasts and sends the address of
 * the one the user picks to the box over a socket client. onCreate reuses or opens the socket
 * client, then registers with EventBus and for found-device broadcasts. The refresh button clears
 * the shared list and asks the presenter again, and the receiver appends each device not already
 * in the list. The right navigation button sends set_selected_bluetooth_mac, waits one second,
 * then sends get_selected_bluetooth_mac and arms a one-second deadline. The reply arrives through
 * EventBus, and onDestroy cancels both timers and undoes both registrations.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.ResultEntity;
import com.ixbebex.recorder2021.corelink.socket.SocketClientDemo;
import com.ixbebex.recorder2021.corelink.socket.SocketUtil;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.BluetoothListAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.BlueToothListContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BluetoothItemEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.BlueToothListPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements the presenter's view callbacks and handles the refresh click itself, while the
 * navigation bar's callbacks are built in initData.
 */
public class BluetoothListActivity extends BaseActivity implements BlueToothListContract.IView, View.OnClickListener {
    private XNaviView nv_top = null;
    private RecyclerView rv_list = null;
    private TextView tv_refresh = null;
    private BluetoothListAdapter adapter = null;
    private BlueToothListContract.IPresenter mPresenter = null;
    private IntentFilter mFilter = null;
    private ArrayList<BluetoothItemEntity> list = null;
    private BluetoothReceiver mReceiver = null;
    /**
     * Taken from or created by SocketUtil and may stay null when no connection is obtained, which
     * the confirm handler checks before sending.
     */
    private SocketClientDemo socketClientDemo = null;
    /**
     * Delays the follow-up query by one second after the set command and is replaced on every
     * confirm tap.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Deadline for the query's reply: a get_selected_bluetooth_mac reply cancels it, otherwise it
     * hides the dialog and shows the failure toast.
     */
    private Timer mTimer2 = null;
    private TimerTask mTimerTask2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_list_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        // Views must be looked up before initData, which attaches listeners and the adapter to
        // them.
        initView();
        // Runs before initData so the confirm handler can see the client.
        initBoxSocket();
        initData();
    }

    private void initView() {
        nv_top = findViewById(R.id.nv_bluetooth_list_top);
        rv_list = findViewById(R.id.nv_bluetooth_list_content);
        tv_refresh = findViewById(R.id.tv_bluetooth_list_refresh);
    }

    /**
     * 初始化盒子端SocketClient
     */
    private void initBoxSocket() {
        socketClientDemo = SocketUtil.getSocketClientDemo();
        // A client is reused only while still connected; otherwise SocketUtil is asked for a new
        // connection.
        if (socketClientDemo == null || !socketClientDemo.isConnected()) {
            socketClientDemo = SocketUtil.connectSocketClient();
        }
    }

    private void initData() {
        // This registration routes ON_SOCKET_RECEIVE_MSG events to onSocketReceiveMsg, and
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        list = new ArrayList<>();
        mReceiver = new BluetoothListActivity.BluetoothReceiver();
        mFilter = new IntentFilter();
        // Only ACTION_FOUND changes the list, and the discovery-finished branch of the receiver is
        // empty.
        mFilter.addAction(BluetoothDevice.ACTION_FOUND);
        mFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Paired with unregisterReceiver in onDestroy, so both calls must stay in step.
        registerReceiver(mReceiver, mFilter);
        mPresenter = new BlueToothListPresenter(this);
        tv_refresh.setOnClickListener(this);
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onMiddleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                BluetoothItemEntity entity = adapter.getSelectItem();
                if (entity != null) {
                    // The command argument is a one-element list holding the selected device's
                    // address, and this local hides the list field inside the callback.
                    ArrayList<String> list = new ArrayList<>();
                    list.add(entity.getDevice().getAddress());
                    if (socketClientDemo != null) {
                        // Cancelling the earlier timer keeps repeated taps from queuing several
                        // follow-up queries.
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        mTimer = new Timer();
                        mTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on the timer's own thread, so the dialog and the
                                // follow-up are posted to the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadingUtil.hideLoadingDialog();
                                        // The deadline is armed before the query goes out, so a
                                        // reply to it finds a timer to cancel.
                                        limitGetBluetooth();
                                        socketClientDemo.sendCommand("get_selected_bluetooth_mac");
                                    }
                                });
                            }
                        };
                        // Timing for one tap: set command now, query after 1000 ms, failure toast
                        // at about 2000 ms if no reply has cancelled mTimer2.
                        mTimer.schedule(mTimerTask, 1000);
                        LoadingUtil.showLoadingDialog();
                        socketClientDemo.sendCommand("set_selected_bluetooth_mac", list);
                    } else {
                        Toast.makeText(BluetoothListActivity.this, R.string.setting_bluetooth_tip4, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BluetoothListActivity.this, R.string.setting_bluetooth_tip3, Toast.LENGTH_SHORT).show();
                }
            }
        });
        adapter = new BluetoothListAdapter(this);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
    }

    /**
     * 限时获取
     */
    private void limitGetBluetooth() {
        // Only one deadline is kept: a new call cancels the pending one.
        if (mTimer2 != null) {
            mTimer2.cancel();
        }
        mTimer2 = new Timer();
        mTimerTask2 = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingUtil.hideLoadingDialog();
                        Toast.makeText(BluetoothListActivity.this, R.string.setting_bluetooth_tip4, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
        // Fires 1000 ms after arming and shows tip4, the same message used when no socket client
        // exists or the reply carries an empty address.
        mTimer2.schedule(mTimerTask2, 1000);
    }

    /**
     * @param msg
     * @description socket发送数据, 收到服务端传来的数据后回调这个函数
     */
    @Subscriber(tag = "ON_SOCKET_RECEIVE_MSG")
    private void onSocketReceiveMsg(String msg) {
        // The dialog is hidden for any incoming message, whatever its command.
        LoadingUtil.hideLoadingDialog();
        // Malformed JSON makes Gson throw here instead of returning null.
        ResultEntity entity = new Gson().fromJson(msg, ResultEntity.class);
        if (entity == null || entity.getCmd() == null) {
            return;
        }
        switch (entity.getCmd()) {
            case "get_selected_bluetooth_mac":
                // A reply whose result is null leaves the deadline running, so the failure toast
                // still appears after it.
                if (entity.getResult() != null) {
                    String macAddress = (String) entity.getResult();
                    // A real reply arrived, so the deadline must not add a failure toast
                    // afterwards.
                    if (mTimer2 != null) {
                        mTimer2.cancel();
                    }
                    // A non-empty address shows tip5, while an empty or null one shows tip4.
                    if (!TextUtils.isEmpty(macAddress)) {
                        Toast.makeText(BluetoothListActivity.this, R.string.setting_bluetooth_tip5, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BluetoothListActivity.this, R.string.setting_bluetooth_tip4, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void isOpenBluetooth(boolean isOpen, boolean showTip) {
        if (showTip) {
            Toast.makeText(BluetoothListActivity.this, R.string.setting_bluetooth_tip2, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void isSupportBluetooth(boolean isSupport, boolean showTip) {
        if (showTip) {
            Toast.makeText(BluetoothListActivity.this, R.string.setting_bluetooth_tip1, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showBluetoothList(ArrayList<BluetoothItemEntity> list) {
        adapter.setDataSource(list);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_bluetooth_list_refresh) {
            // Emptying the shared list first lets the receiver's duplicate check start fresh for
            // the new scan.
            list.clear();
            adapter.setDataSource(list);
            mPresenter.getBluetoothList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timers stops their tasks from posting work to a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (mTimer != null) {
            mTimer.cancel();
        }
        if(mTimer2 != null){
            mTimer2.cancel();
        }
        LoadingUtil.hideLoadingDialog();
        // Matches registerReceiver in initData.
        unregisterReceiver(mReceiver);
    }

    /**
     * Inner class so onReceive can reach the activity's list and adapter directly.
     */
    class BluetoothReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(BluetoothDevice.ACTION_FOUND)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                boolean isCheck = true;
                // Linear search by address, ignoring case, for example, a broadcast for
                // aa:bb:cc:dd:ee:ff is dropped when AA:BB:CC:DD:EE:FF is already listed.
                for (BluetoothItemEntity entity : list) {
                    if (device != null && entity.getDevice() != null && entity.getDevice().getAddress() != null) {
                        if (entity.getDevice().getAddress().equalsIgnoreCase(device.getAddress())) {
                            isCheck = false;
                            break;
                        }
                    }
                }
                if (isCheck) {
                    BluetoothItemEntity itemEntity = new BluetoothItemEntity();
                    itemEntity.setDevice(device);
                    list.add(itemEntity);
                    // The whole list is handed to the adapter again after each new device.
                    adapter.setDataSource(list);
                }
            } else if (intent.getAction().equalsIgnoreCase(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {

            }
        }
    }
}
