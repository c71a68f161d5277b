/*
 * Lists car type entries as rows with a name and a selection icon, with one entry selected at a
 * time. A click marks the tapped row selected and every other row unselected, reports the entry to
 * the callback, then redraws all rows.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarTypeEntity;

import java.util.ArrayList;

public class CarTypeAdapter extends RecyclerView.Adapter<CarTypeAdapter.MyHolder> implements View.OnClickListener {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<CarTypeEntity> list = null;
    private AdapterCallback<CarTypeEntity> callback = null;

    /**
     * A non-empty list is kept by reference, so the adapter and the caller share it; a null or
     * empty one is replaced by a new list.
     */
    public CarTypeAdapter(Context mContext, ArrayList<CarTypeEntity> list) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        if (list != null && list.size() > 0) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = mInflater.inflate(R.layout.select_brand_type_item_layout, null, false);
        return new MyHolder(view);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        CarTypeEntity data = list.get(position);

        // The position is stored as the tag so onClick can find which entry was tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

        // A null or empty name shows the none string instead.
        if (!TextUtils.isEmpty(data.getName())) {
            holder.tv_name.setText(data.getName());
        } else {
            holder.tv_name.setText(R.string.none);
        }
        holder.iv_select.setSelected(data.isSelect());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_brand_type_item) {
            // The tag was set in onBindViewHolder; every entry's flag is rewritten, so at most one
            // stays selected after a click.
            int position = (int) v.getTag();
            for (int i = 0; i < list.size(); i++) {
                if (position == i) {
                    list.get(i).setSelect(true);
                } else {
                    list.get(i).setSelect(false);
                }
            }

            if (callback != null) {
                // The callback gets the clicked view id and the entry after the flags change, and
                // the full refresh follows.
                callback.onViewClick(v.getId(), list.get(position));
            }

            notifyDataSetChanged();
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {

        ImageView iv_select;
        TextView tv_name;

        public MyHolder(View itemView) {
            super(itemView);
            iv_select = itemView.findViewById(R.id.iv_brand_type_icon);
            tv_name = itemView.findViewById(R.id.tv_brand_type_name);
        }
    }

    public void setCallback(AdapterCallback<CarTypeEntity> callback) {
        this.callback = callback;
    }

    public void setData(ArrayList<CarTypeEntity> list){
        // When the adapter's own list is passed back, a copy is taken first; otherwise clear would
        // empty the source before addAll reads it. The held list object is reused, so a list given
        // to the constructor is emptied and refilled as well.
        if (list == this.list) list = new ArrayList<>(list);
        this.list.clear();
        if(list!=null&&list.size()>0){
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }
}
