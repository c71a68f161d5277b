/*
 * Reacts to Wi-Fi Direct broadcasts by their action: a state change shows a toast saying whether
 * P2P is enabled, and a peer-list change asks the manager for the current peers. Connection and
 * this-device changes are only logged. The peer request uses the manager, channel and listener
 * passed to the constructor.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;
import android.widget.Toast;

public class WiFiDirectBroadcastReceiver extends BroadcastReceiver {

    private String Tag=this.getClass().getSimpleName();
    private WifiP2pManager myWifiP2pManager;
    private WifiP2pManager.Channel channel;
    WifiP2pManager.PeerListListener myPeerListListener;
    private Activity activity;


    public WiFiDirectBroadcastReceiver(WifiP2pManager myWifiP2pManager, WifiP2pManager.Channel channel, Activity activity, WifiP2pManager.PeerListListener myPeerListListener){
        this.myWifiP2pManager=myWifiP2pManager;
        this.channel=channel;
        this.activity=activity;
        this.myPeerListListener=myPeerListListener;
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        // Each check calls equals on the constant, so a null action matches no branch and is
        // ignored.
        String action = intent.getAction();
        if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
            //判断Wi-Fi Direct是否可用
            int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
            // A missing extra yields -1, which is not the enabled value, so it shows the
            // unavailable toast.
            if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                //Wi-Fi Direct可用
                Toast.makeText(context, "Wifi P2P模式可用", Toast.LENGTH_LONG).show();
            } else {
                //Wi-Fi Direct不可用
                Toast.makeText(context, "Wi-Fi P2P不可用", Toast.LENGTH_LONG).show();
            }
        }else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
            //搜索到的设备列表已更改。
            //这可能是当前对等设备，也可能是首次发现对等端。
            //在此处应用代码以检索对等设备的完整列表。
            Log.e(Tag,"WIFI_P2P_PEERS_CHANGED_ACTION");
            // A null manager skips the peer request; the channel and listener are passed on
            // unchecked.
            if (myWifiP2pManager!=null){
                // The peer list arrives later through the listener's onPeersAvailable callback,
                // not as a return value.
                myWifiP2pManager.requestPeers(channel,myPeerListListener);
            }
        }else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
            //特定连接的状态已更改。
            Log.e(Tag,"WIFI_P2P_CONNECTION_CHANGED_ACTION");
        }else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
            //设备的配置细节已更改。
            Log.e(Tag,"WIFI_P2P_THIS_DEVICE_CHANGED_ACTION");
        }
    }
}
