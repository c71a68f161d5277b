/*
 * Shows HzCarInfoEntity devices by box IMEI with a check box and lets the user pick one. Entries
 * are copied into the adapter's own list by setDataSource, and every bound row view is tagged with
 * its position and handled by onClick. Clicking a row sets that entity's select flag, clears all
 * the others, redraws the list and reports the entity to the AdapterCallback if one is set.
 * getSelectDevice returns the entity currently flagged.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HzCarInfoEntity;

import java.util.ArrayList;

public class InsuranceSimpleDeviceAdapter extends RecyclerView.Adapter<InsuranceSimpleDeviceAdapter.MyHolder>
        implements View.OnClickListener {

    /**
     * Filled only by copying in setDataSource, so it is never null after construction.
     */
    private ArrayList<HzCarInfoEntity> list = null;
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    private AdapterCallback<HzCarInfoEntity> callback = null;

    public InsuranceSimpleDeviceAdapter(Context context){
        this.mContext = context;
        list = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.choose_device_item_layout, parent, false);
        MyHolder holder = new MyHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        HzCarInfoEntity entity = list.get(position);
        // The tag is the index onClick uses, so it is reset on every bind for recycled holders.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        // A device with no IMEI shows the no-data string instead of an empty name.
        if (!TextUtils.isEmpty(entity.getBoxImei())) {
            holder.tv_device_name.setText(entity.getBoxImei());
        } else {
            holder.tv_device_name.setText(mContext.getString(R.string.no_data));
        }
        holder.cb_select.setChecked(entity.isSelect());
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_choose_device_item) {
            int position = (int) view.getTag();
            // Example: with rows 0 to 3 and row 2 tapped, only row 2 stays selected.
            for (int i = 0; i < list.size(); i++) {
                HzCarInfoEntity itemEntity = list.get(i);
                if (position == i) {
                    itemEntity.setSelect(true);
                } else {
                    itemEntity.setSelect(false);
                }
            }
            // Every row is redrawn since the previously checked row is not tracked.
            notifyDataSetChanged();
            HzCarInfoEntity entity = list.get(position);
            if (callback != null) {
                callback.onViewClick(R.id.ll_choose_device_item, entity);
            }
        }
    }

    class MyHolder extends RecyclerView.ViewHolder{
        TextView tv_device_name;
        TextView tv_device_iccid;
        CheckBox cb_select;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tv_device_name = itemView.findViewById(R.id.tv_choose_device_name);
            tv_device_iccid = itemView.findViewById(R.id.tv_choose_device_iccid);
            // The shared item layout has an ICCID line that this list never shows, so it is hidden
            // once per holder.
            tv_device_iccid.setVisibility(View.GONE);
            cb_select = itemView.findViewById(R.id.cb_choose_device);
        }
    }

    /**
     * A null argument just empties the list.
     */
    public void setDataSource(ArrayList<HzCarInfoEntity> ls){
        list.clear();
        if(ls != null)
            list.addAll(ls);
        notifyDataSetChanged();
    }

    public void setCallback(AdapterCallback<HzCarInfoEntity> callback) {
        this.callback = callback;
    }

    /**
     * Gives the first flagged entity, or null if none is flagged.
     */
    public HzCarInfoEntity getSelectDevice(){
        HzCarInfoEntity entity = null;
        if (list != null) {
            for (HzCarInfoEntity itemEntity : list) {
                if (itemEntity.isSelect()) {
                    entity = itemEntity;
                    break;
                }
            }
        }
        return entity;
    }
}
