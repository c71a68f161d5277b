/*
 * Backs a single-choice RecyclerView of devices: each row shows the box IMEI or a no-bound-device
 * string, plus a checkbox mirroring the entity's select flag, while the order-name view is filled
 * but hidden. Clicking a row marks it alone as selected, redraws the list and passes that entity
 * to the AdapterCallback. getSelectDevice later returns the chosen entry.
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
import java.util.Iterator;

public class VVIPInsuranceDeviceAdapter extends RecyclerView.Adapter<VVIPInsuranceDeviceAdapter.MyHolder> implements View.OnClickListener {

    private ArrayList<SimpleCarInfoEntity> list = null;
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    private AdapterCallback<SimpleCarInfoEntity> callback = null;

    public VVIPInsuranceDeviceAdapter(Context context)
    {
        list = new ArrayList<>();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.choose_order_item_layout, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        SimpleCarInfoEntity data = list.get(position);
        // The tag holds the position that onClick uses to pick the entity; it is reset on each
        // bind because holders are reused.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        if (!TextUtils.isEmpty(data.getBoxImei())) {
            holder.tv_device_name.setText(data.getBoxImei());
        } else {
            holder.tv_device_name.setText(mContext.getString(R.string.order_has_no_bind_device));
        }
        if (!TextUtils.isEmpty(data.getOrderName())) {
            holder.tv_device_order.setText(data.getOrderName());
        } else {
            holder.tv_device_order.setText(mContext.getString(R.string.none));
        }
        holder.cb_select.setChecked(data.isSelect());
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_device_name;
        TextView tv_device_order;
        CheckBox cb_select;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tv_device_name = itemView.findViewById(R.id.tv_choose_device_name);
            tv_device_order = itemView.findViewById(R.id.tv_choose_device_order);
            // Hidden once per holder; onBindViewHolder still sets its text, so only this line
            // keeps the order name off screen.
            tv_device_order.setVisibility(View.GONE);
            cb_select = itemView.findViewById(R.id.cb_choose_device);
        }
    }

    @Override
    public void onClick(View view) {
        // Only a view whose id is ll_choose_device_item is handled, so the row's root view in the
        // item layout must carry that id or clicks are ignored.
        switch (view.getId()) {
            case R.id.ll_choose_device_item:
                int idx = (int) view.getTag();
                // Selection is rebuilt across every row, leaving only the clicked one flagged,
                // before the callback runs, so getSelectDevice called from inside the callback
                // already returns it.
                for (int i = 0; i < list.size(); ++i) {
                    SimpleCarInfoEntity data = list.get(i);
                    if (idx == i) {
                        data.setSelect(true);
                    } else {
                        data.setSelect(false);
                    }
                }
                notifyDataSetChanged();
                SimpleCarInfoEntity data = list.get(idx);
                if (callback != null) {
                    callback.onViewClick(R.id.ll_choose_device_item, data);
                }
                break;
        }
    }

    public void setDataSource(ArrayList<SimpleCarInfoEntity> data) {
        list.clear();
        // A null argument just empties the list; select flags stay as they are on the caller's
        // entities.
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setCallback(AdapterCallback<SimpleCarInfoEntity> callback) {
        this.callback = callback;
    }

    public SimpleCarInfoEntity getSelectDevice() {
        // Returns the first flagged entry in list order, or null when none is flagged or the list
        // is empty.
        if (list != null) {
            Iterator<SimpleCarInfoEntity> iterator = list.iterator();
            while (iterator.hasNext()) {
                SimpleCarInfoEntity carInfoEntity = iterator.next();
                if (carInfoEntity.isSelect()) {
                    return carInfoEntity;
                }
            }
        }
        return null;
    }
}
