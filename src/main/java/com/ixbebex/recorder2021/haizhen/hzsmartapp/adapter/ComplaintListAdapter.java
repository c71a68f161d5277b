/*
 * Shows complaint reasons with radio buttons and keeps one selected. Tapping a row sets that
 * entry's flag, clears all others and redraws; getSelectItem returns the flagged entry.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ComplaintEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;

import java.util.ArrayList;

public class ComplaintListAdapter extends RecyclerView.Adapter<ComplaintListAdapter.ComplaintHolder> implements View.OnClickListener {

    class ComplaintHolder extends RecyclerView.ViewHolder {


        TextView tv_reason = null;
        RadioButton rb_select = null;

        public ComplaintHolder(View view) {
            super(view);
            tv_reason = view.findViewById(R.id.tv_complaint_item_reason);
            rb_select = view.findViewById(R.id.rb_complaint_item_select);
        }
    }

    String Tag = getClass().getSimpleName();

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Its entities are changed in place by onClick, so the selection flags are visible to whoever
     * supplied them.
     */
    private ArrayList<ComplaintEntity> list = null;

    public ComplaintListAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        list = new ArrayList<>();
    }

    @Override
    public ComplaintHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = mInflater.inflate(R.layout.complaint_item_layout, parent, false);
        ComplaintHolder holder = new ComplaintHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ComplaintHolder holder, int position) {
        ComplaintEntity entity = list.get(position);
        holder.tv_reason.setText(entity.getContent());
        holder.rb_select.setChecked(entity.isSelect());

        // The position tag is read in onClick to decide which row becomes selected.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        // Every flag is rewritten on each click, so exactly one entry is selected afterwards, even
        // if several were set in the data handed in.
        int position = (int) v.getTag();

        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                // Logs only for the tapped row.
                LogUtil.E(Tag, "---1");
                list.get(i).setSelect(true);
            } else {
                list.get(i).setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 设置数据源
     *
     * @param list
     */
    public void setDataSource(ArrayList<ComplaintEntity> list) {
        // A non-null source replaces the reference; a null source leaves the adapter empty.
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first selected entry in list order, or null when none is selected or the list is
     * empty.
     */
    public ComplaintEntity getSelectItem() {
        for (ComplaintEntity entity : list) {
            if (entity.isSelect()) {
                return entity;
            }
        }
        return null;
    }
}
