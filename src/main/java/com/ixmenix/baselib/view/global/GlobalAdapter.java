/*
 * Supplies Gloading with a GlobalLoadingStatusView for a holder. It reuses the given view when it
 * has that type, otherwise builds one, then applies the status and the message visibility.
 */
package com.ixmenix.baselib.view.global;

import android.view.View;

import com.billy.android.loading.Gloading;

public class GlobalAdapter implements Gloading.Adapter {
    /**
     * Marker compared with the holder's data; any other data, including null, leaves the message
     * text visible.
     */
    private final String HIDE_LOADING_STATUS_MSG = "hide_loading_status_msg";

    @Override
    public View getView(Gloading.Holder holder, View convertView, int status) {
        GlobalLoadingStatusView statusView = null;
        if (convertView != null && convertView instanceof GlobalLoadingStatusView) {
            // A reused view keeps the retry task it was built with; only status and message
            // visibility are refreshed here.
            statusView = (GlobalLoadingStatusView) convertView;
        }
        if (statusView == null) {
            statusView = new GlobalLoadingStatusView(holder.getContext(), holder.getRetryTask());
        }
        statusView.setStatus(status);

        // data 传 hide_loading_status_msg，隐藏提示信息
        statusView.setMsgViewVisibility(!HIDE_LOADING_STATUS_MSG.equals(holder.getData()));

        return statusView;
    }
}
