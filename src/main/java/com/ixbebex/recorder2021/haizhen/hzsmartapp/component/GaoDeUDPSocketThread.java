/*
 * Joins the UDP multicast group set by setIP on port 60009 and forwards each non-empty payload to
 * the Handler as a GAODE_UDP_RECEVICE string decoded with the platform default charset. The outer
 * loop tries to join, reads packets until stopped or a receive fails, then waits up to two seconds
 * and tries again. setIP and finish take the same lock as that wait and notify it, so a new
 * address or a stop request is acted on without waiting out the interval.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.component;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.WhatCode;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class GaoDeUDPSocketThread extends Thread {

    private final String Tag = getClass().getSimpleName();
    private InetAddress mInetAddress = null;
    public boolean isStop = false;
    private Handler mHandler = null;

    private String ip = null;
    private int port = 60009;

    private DatagramPacket mDatagramPacket = null;
    private MulticastSocket mMulticastSocket = null;
    /**
     * One 1024-byte buffer is reused for every packet; longer datagrams are cut to this size.
     */
    private byte[] data = null;

    private Object lock = new Object();

    public GaoDeUDPSocketThread(Handler handler) {
        this.mHandler = handler;
        data = new byte[1024];
    }

    @Override
    public void run() {
        super.run();

        while (true) {

            synchronized (lock) {
                if(isStop) return;
            }

            Log.e(Tag, "----------1");
            // If resolving or joining fails, the socket is closed and the address cleared. The
            // receive loop is then skipped and the thread goes straight to the timed wait.
            try {
                mInetAddress = InetAddress.getByName(ip);
                mMulticastSocket = new MulticastSocket(port);
                mMulticastSocket.joinGroup(mInetAddress);
            } catch (Exception e) {
                if (mMulticastSocket != null) {
                    mMulticastSocket.close();
                }
                mMulticastSocket = null;
                mInetAddress = null;
            }

            Log.e(Tag, "----------2   isstop=" + isStop + "  mInetAddress=" + mInetAddress);

            // isStop is checked only between packets, because receive blocks until a datagram
            // arrives.
            while (!isStop && mInetAddress != null) {
                try {
                    mDatagramPacket = new DatagramPacket(data, data.length);

                    if (mMulticastSocket != null) {
                        mMulticastSocket.receive(mDatagramPacket);
                    }

                } catch (Exception e2) {
                    Log.e(Tag, "----------2-3");
                    e2.printStackTrace();
                    break;
                }

                Log.e(Tag, "----------3");

                if (mDatagramPacket.getAddress() == null || mHandler == null) {
                    continue;
                }

                // The string is built before the next receive overwrites the shared buffer.
                String str = new String(data, 0, mDatagramPacket.getLength());
                if (!TextUtils.isEmpty(str)) {
                    Log.e(Tag, str);
                    Message m = new Message();
                    m.what = WhatCode.GAODE_UDP_RECEVICE;
                    m.obj = str;
                    mHandler.sendMessage(m);
                }
            }

            try {
                synchronized (lock) {
                    Log.e(Tag, "----------4");
                    lock.wait(2000);// 等待2秒或被setIP/finish唤醒后重试
                }
            } catch (Exception ex) {
            }
        }
    }

    public void setIP(String ip) {

        // A null or empty address is ignored and the previous one is kept.
        if (TextUtils.isEmpty(ip)) {
            return;
        }

        synchronized (lock) {
            this.ip = ip;
            lock.notifyAll();
        }
    }

    public void finish() {

        try{
            synchronized (lock) {
                isStop = true;
                lock.notifyAll();
            }
        }catch(Exception ex){
        }
    }
}
