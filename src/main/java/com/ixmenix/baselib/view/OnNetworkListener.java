/*
 * Callback interface with a single no-argument method, onNetwork.
 */
package com.ixmenix.baselib.view;

public interface OnNetworkListener {
    void onNetwork();
}
