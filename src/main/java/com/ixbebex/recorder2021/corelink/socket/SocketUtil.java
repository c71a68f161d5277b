/*
 * Keeps one shared client: connecting releases any earlier one, then creates and starts a new one
 * whose listener reposts sent and received lines on EventBus under ON_SOCKET_SEND_MSG and
 * ON_SOCKET_RECEIVE_MSG.
 */
package com.ixbebex.recorder2021.corelink.socket;

import org.simple.eventbus.EventBus;

public class SocketUtil {
    private static SocketClientDemo socketClientDemo;
    public static SocketClientDemo connectSocketClient() {
        releaseSocketClient();
        socketClientDemo = new SocketClientDemo();
        socketClientDemo.addSocketListener(new SocketListener() {
            @Override
            public void onSendMsg(String msg) {
                EventBus.getDefault().post(msg, "ON_SOCKET_SEND_MSG");
            }

            @Override
            public void onReceiveMsg(String msg) {
                EventBus.getDefault().post(msg, "ON_SOCKET_RECEIVE_MSG");
            }
        });
        socketClientDemo.start();
        return socketClientDemo;
    }

    public static void releaseSocketClient() {
        if (socketClientDemo != null) {
            socketClientDemo.releaseRES();
            // Cleared after release, so getSocketClientDemo returns null until the next connect.
            socketClientDemo = null;
        }
    }

    public static SocketClientDemo getSocketClientDemo() {
        return socketClientDemo;
    }
}
