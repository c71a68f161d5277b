/*
 * Lists Wi-Fi Direct peers, showing each one's name, address, and a status label mapped from the
 * WifiP2pDevice status constants. Tapping anywhere on a row passes that device to the callback.
 * The adapter holds its own copy of the collection given to the constructor or setDataSource, in
 * that collection's iteration order.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pDevice;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;

import java.util.ArrayList;
import java.util.Collection;

public class P2PDeviceListAdapter extends RecyclerView.Adapter<P2PDeviceListAdapter.MyHolder> implements View.OnClickListener {

    private LayoutInflater mInflater = null;
    private Context mContext = null;
    /**
     * Because this is a private copy, later changes to the caller's collection appear only after
     * another setDataSource call.
     */
    private ArrayList<WifiP2pDevice> mlist = null;
    private AdapterCallback<WifiP2pDevice> mCallback = null;

    public P2PDeviceListAdapter(Context context, Collection<WifiP2pDevice> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mlist = new ArrayList<>();
        if (list != null) {
            mlist.addAll(list);
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.p2p_device_item_layout, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int position) {
        WifiP2pDevice device = mlist.get(position);
        // The row position goes into the tag so onClick can find the device; it holds the position
        // as of the last bind.
        myHolder.itemView.setTag(Integer.valueOf(position));
        myHolder.itemView.setOnClickListener(this);
        // Both branches set the text, so a recycled row never keeps a previous device's name or
        // address.
        if (!TextUtils.isEmpty(device.deviceName)) {
            myHolder.tv_device_name.setText(device.deviceName);
        } else {
            myHolder.tv_device_name.setText("");
        }

        if (!TextUtils.isEmpty(device.deviceAddress)) {
            myHolder.tv_device_address.setText(device.deviceAddress);
        } else {
            myHolder.tv_device_address.setText("");
        }

        // The known status constants map to Chinese labels: connected, invited, failed, available
        // and unavailable. Any other value shows the "unknown" label.
        if (device.status == WifiP2pDevice.CONNECTED) {
            myHolder.tv_device_status.setText("已连接");
        } else if (device.status == WifiP2pDevice.INVITED) {
            myHolder.tv_device_status.setText("已邀请");
        } else if (device.status == WifiP2pDevice.FAILED) {
            myHolder.tv_device_status.setText("失败");
        } else if (device.status == WifiP2pDevice.AVAILABLE) {
            myHolder.tv_device_status.setText("可用");
        } else if (device.status == WifiP2pDevice.UNAVAILABLE) {
            myHolder.tv_device_status.setText("不可用");
        } else {
            myHolder.tv_device_status.setText("未知");
        }
    }

    @Override
    public int getItemCount() {
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored when no callback is set or the view has no tag.
        Object obj = v.getTag();
        if (mCallback != null && obj != null) {
            int pos = (int) obj;
            mCallback.onViewClick(mlist.get(pos));
        }
    }

    /**
     * Replaces the copy; a null collection leaves the list empty, and the list always refreshes.
     */
    public void setDataSource(Collection<WifiP2pDevice> collection) {
        mlist.clear();
        if (collection != null) {
            mlist.addAll(collection);
        }
        notifyDataSetChanged();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public TextView tv_device_name = null;
        public TextView tv_device_address = null;
        public TextView tv_device_status = null;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            tv_device_name = itemView.findViewById(R.id.tv_item_device_name);
            tv_device_address = itemView.findViewById(R.id.tv_item_device_address);
            tv_device_status = itemView.findViewById(R.id.tv_item_device_status);
        }
    }

    public void setCallback(AdapterCallback<WifiP2pDevice> callback) {
        mCallback = callback;
    }

}
