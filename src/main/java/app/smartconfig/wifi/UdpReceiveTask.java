/*
 * Listens on UDP port 9999 in the background for one reply from a device being configured. It cuts
 * a 33-byte payload from that reply and decodes it with the smart-config helper. On the UI thread
 * it then hands the result to the soft-AP step, along with the Wi-Fi gateway address and the
 * network name and password. The listener must be an ApConnectTask, because its stopped flag both
 * ends the wait and cancels the hand-off.
 */
package app.smartconfig.wifi;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

public final class UdpReceiveTask extends AsyncTask<Void, Void, byte[]> {

    public final ConfigHelper.ConfigListener mConfigListener;
    public final JDSmartConfig smartConfig;

    public UdpReceiveTask(JDSmartConfig smartConfig, ConfigHelper.ConfigListener mConfigListener) {
        this.smartConfig = smartConfig;
        this.mConfigListener = mConfigListener;
    }

    protected byte[] doInBackground(Void... params) {
        byte[] inputBuffer = new byte[1024];
        // 接收来自待配置设备的信息
        DatagramSocket client = null;
        try{
            client = new DatagramSocket(9999);
            client.setReuseAddress(true);
            // Waits in one-second turns, so that a stopped connect task frees the port.
            client.setSoTimeout(1000);
            DatagramPacket inputPacket = new DatagramPacket(inputBuffer, inputBuffer.length, InetAddress.getByName("255.255.255.255"), 4320);
            while (true) {
                try {
                    client.receive(inputPacket);
                    break;
                } catch (SocketTimeoutException e) {
                    // A timeout ends the wait only when there is no listener or the connect task
                    // has stopped. Rethrowing it reaches the outer catch, so the task returns an
                    // empty array.
                    if (mConfigListener == null || ((ApConnectTask) mConfigListener).stopped) {
                        throw e;
                    }
                }
            }
            byte[] valid = new byte[inputPacket.getLength()];
            System.arraycopy(inputPacket.getData(), 0, valid, 0, inputPacket.getLength());
            byte[] destCon = new byte[33];
            // The payload is the 33 bytes after a 6-byte header, so a packet shorter than 39 bytes
            // fails here and yields an empty array.
            System.arraycopy(valid, 6, destCon, 0, destCon.length);
            byte[] unpackData = this.smartConfig.packCRCZoomOUT(destCon);
            if (unpackData != null && unpackData.length > 0) {
                return unpackData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(client != null) {
                client.close();
            }
        }
        // Reached on any failure or when decoding gives nothing; onPostExecute still passes this
        // empty array on to the soft-AP step.
        return new byte[0];
    }

    protected void onPostExecute(byte[] unpackData) {
        if (this.mConfigListener != null) {
            ApConnectTask connectTask = (ApConnectTask) mConfigListener;
            if (!connectTask.stopped) {
                WifiManager wifiManager = connectTask.wifiManager;
                if (wifiManager != null) {
                    DhcpInfo mDhcpInfo = wifiManager.getDhcpInfo();
                    // DhcpInfo stores the gateway with its first octet in the low byte, so
                    // shifting by 0, 8, 16 and 24 reads the octets in order; for example
                    // 0x0101A8C0 becomes 192.168.1.1.
                    ConfigHelper.startSoftApTask(connectTask, unpackData, String.valueOf(((long) mDhcpInfo.gateway & 255)) + '.' +
                            String.valueOf(((long) (mDhcpInfo.gateway >> 8) & 255)) + '.' +
                            String.valueOf(((long) (mDhcpInfo.gateway >> 16) & 255)) + '.' +
                            String.valueOf(((long) (mDhcpInfo.gateway >> 24) & 255)), new String[]{connectTask.configParam.getWifiSSID(), connectTask.configParam.getWifiPwd()}, connectTask.smartConfig);
                }
            }
        }
    }

}
