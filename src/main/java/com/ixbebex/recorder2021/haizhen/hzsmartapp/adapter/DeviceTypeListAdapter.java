/*
 * Lists two device types in a RecyclerView, both built in the constructor from string and drawable
 * resources. Each row stores its position as its view tag and sends clicks to the adapter itself.
 * onClick reads that index back and passes it to the AdapterCallback given through setCallback.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceTypeInfoEntity;

import java.util.ArrayList;

/**
 * 描述：设备类型列表适配器
 */
public class DeviceTypeListAdapter extends RecyclerView.Adapter <DeviceTypeListAdapter.MyHolder> implements View.OnClickListener{

    private LayoutInflater mInflater = null;

    private Context mContext = null;
    private ArrayList<DeviceTypeInfoEntity> list = null;

    private AdapterCallback<DeviceTypeInfoEntity> callback = null;

    /**
     * Both entries use the same image and differ only by name. They are built only here, so the
     * list stays the same after construction.
     */
    public DeviceTypeListAdapter(Context context){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);

        this.list = new ArrayList <>();

        DeviceTypeInfoEntity entity1 = new DeviceTypeInfoEntity();
        entity1.setDeviceName(context.getString(R.string.device_hz_dvr));
        entity1.setTypeImg(R.drawable.add_device_photo_cardvr);
        this.list.add(entity1);

        DeviceTypeInfoEntity entity2 = new DeviceTypeInfoEntity();
        entity2.setDeviceName(context.getString(R.string.device_4g_dvr));
        entity2.setTypeImg(R.drawable.add_device_photo_cardvr);
        this.list.add(entity2);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.device_type_item_layout, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        DeviceTypeInfoEntity entity = this.list.get(position);

        holder.tv_name.setText(entity.getDeviceName());

        holder.iv_img.setImageResource(entity.getTypeImg());

        // The position is stored as a tag because one shared listener, this adapter, serves every
        // row and needs the index back in onClick.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {

        // Returns 0 for a null or empty list, and the list size otherwise.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if(callback != null){
            Object obj = v.getTag();
            // Views without an Integer tag are ignored, and with no callback set, clicks do
            // nothing.
            if(obj != null && obj instanceof Integer){
                int idx = (int) obj;

                callback.onItemClick(idx);
            }
        }
    }

    public void setCallback(AdapterCallback<DeviceTypeInfoEntity> callback) {
        this.callback = callback;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView iv_img = null;
        private TextView tv_name = null;

        public MyHolder(View itemView) {
            super(itemView);

            this.iv_img = itemView.findViewById(R.id.iv_device_type_img);

            this.tv_name = itemView.findViewById(R.id.tv_device_type_name);
        }
    }
}
