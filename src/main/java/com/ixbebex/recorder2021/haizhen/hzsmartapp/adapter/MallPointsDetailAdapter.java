/*
 * Shows a points history list built from PointsOrderEntity records, with a description, a signed
 * score, an exchange label and a time for each. The list passed to the constructor is used as is,
 * so setDataSource and addDataSource change that same list object. When a row is bound, its
 * business type is matched against a string array resource, and the index of the match decides the
 * sign of the score and whether the exchange label shows. addDataSource appends rows, while
 * setDataSource replaces them.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PointsOrderEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TimeUtil;

import java.util.ArrayList;

public class MallPointsDetailAdapter extends RecyclerView.Adapter<MallPointsDetailAdapter.MyHolder> {

    private ArrayList<PointsOrderEntity> list = null;
    private LayoutInflater mInflater = null;
    private Context mContext = null;

    public MallPointsDetailAdapter(Context context, ArrayList<PointsOrderEntity> pointsList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        if (pointsList != null) {
            // The caller's list is kept by reference, not copied.
            list = pointsList;
        } else {
            list = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.mall_points_detail_item_layout, parent, false);
        MyHolder holder = new MyHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        PointsOrderEntity entity = list.get(position);
        // Business types are compared case-insensitively with each entry of this resource array.
        String[] arrays = mContext.getResources().getStringArray(R.array.poins_details_types);
        if (arrays != null) {
            for (int i = 0; i < arrays.length; i++) {
                if (arrays[i].equalsIgnoreCase(entity.getBusinessType())) {
                    String description = "";
                    if (entity.getDescription() != null) {
                        description = entity.getDescription();
                    }
                    holder.tv_name.setText(description);
                    // For a score of 20, a match at index 0 shows "-20" and hides the exchange
                    // label; a match at index 1 shows "+20" with the label visible and the number
                    // selected; any later index shows "20".
                    if (i == 0) {
                        holder.tv_exchange.setVisibility(View.INVISIBLE);
                        holder.tv_num.setText("-" + entity.getScore());
                        holder.tv_num.setSelected(false);
                    } else if (i == 1) {
                        holder.tv_exchange.setVisibility(View.VISIBLE);
                        holder.tv_num.setText("+" + entity.getScore());
                        holder.tv_num.setSelected(true);
                    } else {
                        holder.tv_exchange.setVisibility(View.INVISIBLE);
                        holder.tv_num.setSelected(false);
                        holder.tv_num.setText(String.valueOf(entity.getScore()));
                    }
                }
            }
        }
        // The time is formatted from the entity's update timestamp whether or not the type
        // matched.
        holder.tv_time.setText(TimeUtil.getInstance().long2SysTime(entity.getUpdateTs()));
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        TextView tv_name = null;
        TextView tv_exchange = null;
        TextView tv_time = null;
        TextView tv_num = null;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_mall_points_item_name);
            tv_exchange = itemView.findViewById(R.id.tv_mall_points_item_exchange);
            tv_time = itemView.findViewById(R.id.tv_mall_points_item_time);
            tv_num = itemView.findViewById(R.id.tv_mall_points_item_num);
        }
    }

    public void setDataSource(ArrayList<PointsOrderEntity> ls) {
        list.clear();
        // Null or empty input clears the list and redraws it.
        if (ls != null && ls.size() > 0) {
            list.addAll(ls);
        }
        notifyDataSetChanged();
    }

    public void addDataSource(ArrayList<PointsOrderEntity> ls) {
        // Null or empty input changes nothing and triggers no redraw.
        if (ls != null && ls.size() > 0) {
            list.addAll(ls);
            notifyDataSetChanged();
        }
    }
}
