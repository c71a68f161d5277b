/*
 * Shows the connected devices as rows, each with a type name, a status indicator, connect and
 * disconnect labels and a bind label. setDatasource fills the rows and keeps only entities whose
 * isConnect is true. setOriginalData supplies a DvrTabInfo list, which each row indexes by its
 * child type to decide whether the bind label appears. Clicks on the labels come back to onClick,
 * which uses the row position stored as the view tag to pick the entity and hands it to the
 * AdapterCallback set through setCallback.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.DvrTabInfo;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ShowDeviceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.StatusTextView;

import java.util.ArrayList;

public class SimpleShowDeviceAdapter extends RecyclerView.Adapter<SimpleShowDeviceAdapter.MyHolder> implements View.OnClickListener {
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    private ArrayList<ShowDeviceEntity> list = null;
    private AdapterCallback<ShowDeviceEntity> callback = null;
    /**
     * This is a lookup table indexed by each entity's child type. It stays null until
     * setOriginalData is called, and while it is null every bind label stays hidden.
     */
    private ArrayList<DvrTabInfo> mOriginalList=null;
    public SimpleShowDeviceAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.list = new ArrayList<ShowDeviceEntity>();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.simple_show_device_item_layout, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        ShowDeviceEntity device = list.get(position);
        // The name text is chosen by comparing the entity's type with each of four known device
        // type values.
        if (device.getType() == Type.DeviceType.UNKNONW.getVal()) {
            holder.tv_device_name.setText(R.string.none);
        } else if (device.getType() == Type.DeviceType.HZBOX.getVal()) {
            holder.tv_device_name.setText(R.string.device_hz_ciot);
        } else if (device.getType() == Type.DeviceType.HZDVR.getVal()) {
            holder.tv_device_name.setText(R.string.device_hz_dvr);
        } else if (device.getType() == Type.DeviceType.GDBOX.getVal()) {
            holder.tv_device_name.setText(R.string.device_gd_box);
        }
        // Status is passed to the indicator only for the values 0 and 1.
        if (device.getStatus() == 0) {
            holder.stv_device_status.setStatus(0);
        } else if (device.getStatus() == 1) {
            holder.stv_device_status.setStatus(1);
        }

        // Exactly one of the two connection labels is visible, and INVISIBLE rather than GONE
        // keeps its space in the row either way.
        if (device.isConnect()) {
            holder.tv_device_connected.setVisibility(View.VISIBLE);
            holder.tv_device_disconnected.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_device_connected.setVisibility(View.INVISIBLE);
            holder.tv_device_disconnected.setVisibility(View.VISIBLE);
        }

        // The position is stored as the tag so that onClick can map a click back to the entity,
        // with this adapter acting as the one listener for every row.
        holder.tv_device_connected.setTag(position);
        holder.tv_device_connected.setOnClickListener(this);
        holder.tv_device_disconnected.setTag(position);
        holder.tv_device_disconnected.setOnClickListener(this);
        holder.tv_device_bind.setOnClickListener(this);
        // The child type is used as an index only when it lies in 0..size-1. For example, with
        // three DvrTabInfo entries a child type of 2 reads the last entry, while 3 or -1 hides the
        // label.
        if(mOriginalList!=null&&(device.getChildType()>=0)&&(device.getChildType()<mOriginalList.size())) {
            DvrTabInfo dvrTabInfo = mOriginalList.get(device.getChildType());
            // The bind label appears only for a device named SG10, compared without regard to
            // case.
            if ("SG10".equalsIgnoreCase(dvrTabInfo.getDeviceName())) {
                holder.tv_device_bind.setVisibility(View.VISIBLE);
            } else {
                holder.tv_device_bind.setVisibility(View.GONE);
            }
        }else {
            holder.tv_device_bind.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_device_connected) {
            Object obj = v.getTag();
            // The instanceof check also rejects a null tag, and the Integer tag set during binding
            // selects the entity at that position.
            if (callback != null && obj != null && obj instanceof Integer) {
                callback.onViewClick(R.id.tv_device_connected, list.get(
                        ((Integer) obj).intValue()));
            }
        } else if (v.getId() == R.id.tv_device_disconnected) {
            Object obj = v.getTag();
            if (this.callback != null && obj != null && obj instanceof Integer) {
                callback.onViewClick(
                        R.id.tv_device_disconnected,
                        list.get(((Integer) obj).intValue()));
            }
        }else if(v.getId()==R.id.tv_show_device_item_bind){
            // The bind click is reported with a view id only and carries no entity.
            if(this.callback!=null) {
                callback.onViewClick(R.id.tv_device_disconnected);
            }

        }
    }

    /**
     * @deprecated 该方法不再使用
     */
    @Deprecated
    public void addDeviceList(ArrayList<ShowDeviceEntity> l) {
        // Merges by device type. An incoming device whose type is not yet listed is appended.
        // Otherwise the listed entry with that type, the last one found if there are several,
        // takes the incoming connect flag and child type. Status is derived as 1 when connected
        // and 0 otherwise, so a connected incoming device gets status 1.
        if (l != null && this.list != null) {
            for (ShowDeviceEntity device : l) {
                boolean bIsContains = false;
                ShowDeviceEntity e = null;
                for (ShowDeviceEntity _e : this.list) {
                    if (device.getType() == _e.getType()) {
                        bIsContains = true;
                        e = _e;
                    }
                }
                if (!bIsContains) {
                    device.setStatus(device.isConnect() ? 1 : 0);
                    device.setChildType(device.getChildType());
                    this.list.add(device);
                } else {
                    e.setConnect(device.isConnect());
                    e.setStatus(device.isConnect() ? 1 : 0);
                    e.setChildType(device.getChildType());
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 过滤出已连接设备。
     */
    public void setDatasource(ArrayList<ShowDeviceEntity> list) {
        // Rebuilds the rows from scratch, and a null argument leaves the list empty. Disconnected
        // entries are dropped, so three devices with one connected give one row.
        this.list.clear();
        if (list != null && this.list != null) {
            for (ShowDeviceEntity device : list) {
                if (device.isConnect()) {
                    this.list.add(device);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        if (this.list != null) {
            this.list.clear();
            notifyDataSetChanged();
        }
    }

    public void setOriginalData(ArrayList<DvrTabInfo> list){
        // The list is kept by reference and read only during binding, so a change to it shows from
        // the next bind on.
        this.mOriginalList=list;
    }

    public void setCallback(AdapterCallback<ShowDeviceEntity> callback) {
        this.callback = callback;
    }

    /**
     * Caches the row's subviews, which are looked up once per inflated view, so binding avoids
     * repeated findViewById calls.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_device_name = null;
        StatusTextView stv_device_status = null;
        TextView tv_device_info = null;
        TextView tv_device_connected = null;
        TextView tv_device_disconnected = null;
        TextView tv_device_bind=null;

        public MyHolder(View itemView) {
            super(itemView);
            this.tv_device_name = (TextView) itemView
                    .findViewById(R.id.tv_show_device_item_name);
            this.stv_device_status = (StatusTextView) itemView
                    .findViewById(R.id.tv_show_device_item_status);
            this.tv_device_info = (TextView) itemView
                    .findViewById(R.id.tv_show_device_item_info);
            this.tv_device_connected = (TextView) itemView
                    .findViewById(R.id.tv_device_connected);
            this.tv_device_disconnected = (TextView) itemView
                    .findViewById(R.id.tv_device_disconnected);
            this.tv_device_bind=(TextView) itemView.findViewById(R.id.tv_show_device_item_bind);
        }

    }

}
