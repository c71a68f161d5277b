/*
 * Callbacks for each line the client writes, or passes on as received.
 */
package com.ixbebex.recorder2021.corelink.socket;

public interface SocketListener {
    public void onSendMsg(String msg);
    public void onReceiveMsg(String msg);
}
