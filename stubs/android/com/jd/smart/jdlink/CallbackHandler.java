/*
 * Stand-in for the JD device link library (com.jd.smart.jdlink): its work is done by a native
 * library that cannot load on this JVM host. Receives progress, notices and log lines of a
 * device network configuration.
 */
package com.jd.smart.jdlink;

public interface CallbackHandler {
    void onConfigProcessCallBack(int step, int progress);

    void onConfigNotifyCallBack(int code, String message);

    void onConfigLogCallBack(int level, String message);
}
