/*
 * Shows Bluetooth devices as single-choice rows labelled with name and address. The list stays
 * null until setDataSource first runs, and getItemCount and getSelectItem treat null as empty. A
 * row tap makes that row the only selected one, and getSelectItem returns it to the caller; no
 * callback is fired.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BluetoothItemEntity;

import java.util.ArrayList;

public class BluetoothListAdapter extends RecyclerView.Adapter<BluetoothListAdapter.MyHolder> implements View.OnClickListener {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Created on the first setDataSource call and null before it.
     */
    private ArrayList<BluetoothItemEntity> list = null;

    public BluetoothListAdapter(Context context){
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.bluetooth_list_item_layout,parent,false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // The position tag lets onClick find the entity; it is set again on every bind because
        // holders are reused.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        BluetoothItemEntity item = list.get(position);
        holder.iv_select.setSelected(item.isSelector());
        if(item.getDevice() != null){
            BluetoothDevice device = item.getDevice();

            // A null or whitespace-only name shows only the address in parentheses; otherwise the
            // name is followed directly by the parenthesized address.
            if(device.getName() == null || TextUtils.isEmpty(device.getName().trim())){
                holder.tv_name.setText("(" + device.getAddress() + ")");
            }else{
                holder.tv_name.setText(device.getName()+"("+device.getAddress()+")");
            }
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onClick(View v) {
        int position = (int)v.getTag();
        // Every other row is cleared first. The tapped row is then set, and notifyDataSetChanged
        // runs, only when the tag is within the list's bounds.
        for(int i = 0 ; i < list.size() ; i++){
            if(i != position){
                list.get(i).setSelector(false);
            }
        }
        if(position >= 0 && position < list.size()){
            BluetoothItemEntity item = list.get(position);
            item.setSelector(true);
            notifyDataSetChanged();
        }
    }

    class MyHolder extends RecyclerView.ViewHolder{

        private TextView tv_name = null;
        private ImageView iv_select = null;

        public MyHolder(View itemView) {
            super(itemView);

            tv_name = (TextView)itemView.findViewById(R.id.tv_bluetooth_item_name);
            iv_select = (ImageView)itemView.findViewById(R.id.tv_bluetooth_item_selector);
        }
    }

    /**
     * Creates the list on first use and empties it on later calls, then copies in data; a null
     * argument leaves it empty.
     */
    public void setDataSource(ArrayList<BluetoothItemEntity> data){
        if(list == null){
            list = new ArrayList<>();
        }else{
            list.clear();
        }

        if(data != null){
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first selected row, or null when the list is unset or nothing is selected.
     */
    public BluetoothItemEntity getSelectItem(){
        if(list != null){
            for(int i =0 ; i < list.size() ; i++){
                if(list.get(i).isSelector()){
                    return list.get(i);
                }
            }
        }
        return null;
    }
}
