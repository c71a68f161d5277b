/*
 * Backs a RecyclerView of bound devices: each row shows a state icon, the device's box IMEI or a
 * placeholder string, and a tick that appears only for entries flagged as selected. setDataSource
 * replaces the adapter's own list. setSelect flags just the chosen entry and remembers its index
 * in oldSelectIdx. The two setDeviceStatus overloads update one row's state by IMEI. A row click
 * goes through onClick, which reads the position stored in the row's tag, selects that entry and
 * then reports it to the AdapterCallback.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceEntity;

import java.util.ArrayList;

public class UserBindDevicesAdapter extends RecyclerView.Adapter<UserBindDevicesAdapter.MyHolder> implements View.OnClickListener {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<BindDeviceEntity> list = null;
    private AdapterCallback<BindDeviceEntity> mCallback = null;

    /**
     * Index last chosen through setSelect, and -1 until the first selection; setSelect does no
     * work when asked for this same index again.
     */
    private int oldSelectIdx = -1;

    public UserBindDevicesAdapter(Context context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        list = new ArrayList<>();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.new_bind_device_item_layout, parent, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        BindDeviceEntity deviceEntity = list.get(position);
        // States are compared ignoring case, so "ONLINE" and "online" give the same icon; a null
        // or any other state sets no image in this call.
        if ("online".equalsIgnoreCase(deviceEntity.getStates())){
            holder.iv_device_icon.setImageResource(R.drawable.device_list_img_zaixian);
        }else if ("offline".equalsIgnoreCase(deviceEntity.getStates())){
            holder.iv_device_icon.setImageResource(R.drawable.device_list_img_lixian);
        }else if ("sleep".equalsIgnoreCase(deviceEntity.getStates())){
            holder.iv_device_icon.setImageResource(R.drawable.device_list_img_xiumian);
        }
        if (deviceEntity.getBoxImei() != null){
            holder.tv_device_name.setText(deviceEntity.getBoxImei());
        }else {
            holder.tv_device_name.setText(R.string.none);
        }
        // INVISIBLE rather than GONE keeps the tick's space, so the row layout does not shift as
        // the selection changes.
        int visible = deviceEntity.isSelect() ? View.VISIBLE : View.INVISIBLE;
        holder.iv_device_select.setVisibility(visible);
        holder.itemView.setOnClickListener(this);
        // The adapter position is stored as the row tag, and onClick casts it back to int to find
        // the entity; it is set on each bind because holders are reused for other positions.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // Without a callback a click does nothing, not even the selection change; setSelect runs
        // first so the callback sees the list already updated.
        if (mCallback != null){
            int position = (int) v.getTag();
            BindDeviceEntity entity = list.get(position);
            setSelect(position);
            mCallback.onItemClick(position, entity);
        }
    }

    class MyHolder extends RecyclerView.ViewHolder
    {
        private TextView tv_device_name = null;
        private ImageView iv_device_select = null;
        private ImageView iv_device_icon = null;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tv_device_name = itemView.findViewById(R.id.tv_bind_device_name);
            iv_device_select = itemView.findViewById(R.id.iv_bind_device_select);
            iv_device_icon = itemView.findViewById(R.id.iv_bind_device_icon);
        }
    }

    public void setDataSource(ArrayList<BindDeviceEntity> datas)
    {
        list.clear();

        if (datas != null && datas.size() > 0){
            list.addAll(datas);
        }

        notifyDataSetChanged();
    }

    public void setSelect(int pos)
    {
        // Out-of-range positions are ignored. For a list of three with pos 1, entries 0 and 2 are
        // cleared, entry 1 is set, oldSelectIdx becomes 1 and the whole list is redrawn.
        if (list != null && pos >= 0 && pos < list.size()){
            if (pos != oldSelectIdx) {
                for (int i = 0; i < list.size(); ++i) {
                    if (pos == i){
                        list.get(i).setSelect(true);
                        oldSelectIdx = pos;
                    }else{
                        list.get(i).setSelect(false);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    public void setDeviceStatus(BindDeviceEntity deviceEntity, String status)
    {
        // Needs a non-empty status and an entity with a non-empty IMEI. The first row whose IMEI
        // matches, ignoring case, ends the search, and only a real change of state (also compared
        // ignoring case) marks that single row changed. For example, a row "abc" in state online
        // is left alone by status "ONLINE" but redrawn for "offline".
        if (list != null && list.size() > 0  && deviceEntity != null && !TextUtils.isEmpty(status) && !TextUtils.isEmpty(deviceEntity.getBoxImei())){
            for (int i = 0; i < list.size(); ++i){
                BindDeviceEntity entity = list.get(i);
                if(deviceEntity.getBoxImei().equalsIgnoreCase(entity.getBoxImei())){
                    if (!status.equalsIgnoreCase(entity.getStates())){
                        entity.setStates(status);
                        notifyItemChanged(i);
                        break;
                    }else {
                        //do nothing
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same matching and single-row update as the entity overload, keyed directly on an IMEI
     * string.
     */
    public void setDeviceStatus(String boxImei, String states)
    {
        if (list != null && list.size() > 0  && !TextUtils.isEmpty(states)&& !TextUtils.isEmpty(boxImei)){
            for (int i = 0; i < list.size(); ++i){
                BindDeviceEntity entity = list.get(i);
                if(boxImei.equalsIgnoreCase(entity.getBoxImei())){
                    if (!states.equalsIgnoreCase(entity.getStates())){
                        entity.setStates(states);
                        notifyItemChanged(i);
                        break;
                    }else {
                        //do nothing
                        break;
                    }
                }
            }
        }
    }

    public void setCallback(AdapterCallback<BindDeviceEntity> callback)
    {
        this.mCallback = callback;
    }
}
