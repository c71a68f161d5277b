/*
 * Shows SimpleCarInfoEntity rows, each with a box IMEI, an order name and a check box, as a
 * single-choice list. setDataSource copies entries into the adapter's own list, and
 * onBindViewHolder tags each row view with its position and sends its clicks to onClick. A click
 * marks the tapped entity selected and all others unselected, redraws every row, then hands the
 * chosen entity to the AdapterCallback if one is set. getSelectDevice reads the choice back later
 * from the entities' select flags.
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
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.SimpleCarInfoEntity;

import java.util.ArrayList;

public class InsuranceDeviceAdapter extends RecyclerView.Adapter<InsuranceDeviceAdapter.MyHolder>
        implements View.OnClickListener {

    /**
     * setDataSource copies into this list rather than keeping the caller's, so it is never null
     * once the constructor has run.
     */
    private ArrayList<SimpleCarInfoEntity> list = null;
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    private AdapterCallback<SimpleCarInfoEntity> callback = null;

    public InsuranceDeviceAdapter(Context context){
        this.mContext = context;
        list = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.choose_order_item_layout, parent, false);
        MyHolder holder = new MyHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        SimpleCarInfoEntity entity = list.get(position);
        // onClick reads this tag back as the list index, so it must be set on every bind because
        // recycled holders move between positions.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        // An entity with no IMEI shows a placeholder string in place of a blank name.
        if (!TextUtils.isEmpty(entity.getBoxImei())) {
            holder.tv_device_name.setText(entity.getBoxImei());
        } else {
            holder.tv_device_name.setText(mContext.getString(R.string.order_has_no_bind_device));
        }
        if (!TextUtils.isEmpty(entity.getOrderName())) {
            holder.tv_device_order.setText(entity.getOrderName());
        } else {
            holder.tv_device_order.setText(mContext.getString(R.string.none));
        }
        // The check box only mirrors the entity's select flag; the flag itself changes in onClick.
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
        // Clicks from any other view id are ignored.
        if (view.getId() == R.id.ll_choose_device_item) {
            int position = (int) view.getTag();
            // With three rows and row 1 tapped, the flags end as false, true, false, whatever they
            // held before.
            for (int i = 0; i < list.size(); i++) {
                SimpleCarInfoEntity itemEntity = list.get(i);
                if (position == i) {
                    itemEntity.setSelect(true);
                } else {
                    itemEntity.setSelect(false);
                }
            }
            // All rows are redrawn because any of them may have lost its check.
            notifyDataSetChanged();
            SimpleCarInfoEntity entity = list.get(position);
            if (callback != null) {
                callback.onViewClick(R.id.ll_choose_device_item, entity);
            }
        }
    }

    class MyHolder extends RecyclerView.ViewHolder{
        TextView tv_device_name;
        TextView tv_device_order;
        CheckBox cb_select;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tv_device_name = itemView.findViewById(R.id.tv_choose_device_name);
            tv_device_order = itemView.findViewById(R.id.tv_choose_device_order);
            cb_select = itemView.findViewById(R.id.cb_choose_device);
        }
    }

    public void setDataSource(ArrayList<SimpleCarInfoEntity> ls){
        // Null input leaves the list empty, which still triggers a full redraw.
        list.clear();
        if(ls != null)
            list.addAll(ls);
        notifyDataSetChanged();
    }

    public void setCallback(AdapterCallback<SimpleCarInfoEntity> callback) {
        this.callback = callback;
    }

    /**
     * Returns the first entity whose select flag is set, or null when none is set or the list is
     * empty.
     */
    public SimpleCarInfoEntity getSelectDevice(){
        SimpleCarInfoEntity entity = null;
        if (list != null) {
            for (SimpleCarInfoEntity itemEntity : list) {
                if (itemEntity.isSelect()) {
                    entity = itemEntity;
                    break;
                }
            }
        }
        return entity;
    }
}
