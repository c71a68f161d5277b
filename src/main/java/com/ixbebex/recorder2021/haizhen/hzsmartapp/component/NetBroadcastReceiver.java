/*
 * Turns network broadcasts into EventBus posts. A system connectivity change posts false under the
 * two device-connection tags. Either that change or the app's USER_ACTION_NETWORK_STATE action
 * posts true under TAG_CHECK_A50_CONNECT_STATUS.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.simple.eventbus.EventBus;

/**
 * 监听网络状态
 */

public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if ("android.net.conn.CONNECTIVITY_CHANGE".equalsIgnoreCase(intent.getAction())) {
            EventBus.getDefault().post(false, "DEVICE_CONNECT_LOOP_A60");
            EventBus.getDefault().post(false, "DEVICE_CONNECT_GAODE_BOX");
        }

        if ("USER_ACTION_NETWORK_STATE".equalsIgnoreCase(intent.getAction()) ||
                "android.net.conn.CONNECTIVITY_CHANGE".equalsIgnoreCase(intent.getAction())) {
            EventBus.getDefault().post(true, "TAG_CHECK_A50_CONNECT_STATUS");
        }
    }


}
