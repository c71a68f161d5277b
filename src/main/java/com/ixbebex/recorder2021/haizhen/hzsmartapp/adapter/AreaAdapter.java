/*
 * Lists area entries, each row showing its name and, when the entry has one, an index letter.
 * Tapping a row reports that area's id and name through AreaInterface, together with a level
 * counter held by the adapter. A caller can set and read that counter with setLevel and getLevel.
 * Rows come from the inherited dataList, which the constructor starts as an empty list.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.AreaBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.BaseListsAdapter;

import java.util.ArrayList;

public class AreaAdapter extends BaseListsAdapter<AreaAdapter.AreaViewHolder, AreaBean> {
    private Context context;
    /**
     * A depth counter that each row tap increments before passing it on, so the stored value
     * changes with every tap.
     */
    private int level;
    private AreaInterface areaInterface;
    public AreaAdapter(Context context) {
        this.context=context;
        this.dataList =new ArrayList<>();
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    @NonNull
    @Override
    public AreaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.adapter_area, parent, false);
        return new AreaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AreaViewHolder holder, int position) {
        AreaBean areaBean=dataList.get(position);
        if(!TextUtils.isEmpty(areaBean.getLatter())){
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(areaBean.getLatter());
        }else {
            // INVISIBLE rather than GONE keeps the letter's space, so area names stay aligned
            // whether or not a row has a letter.
            holder.tvLetter.setVisibility(View.INVISIBLE);
        }

        holder.tvArea.setText(areaBean.getAreaName());

        holder.itemView.setOnClickListener(v -> {
            if(areaInterface!=null){
                // Looks the row up again through getLayoutPosition at tap time instead of using
                // the bind-time position. Because ++level is prefix, with level 0 the first tap
                // reports 1 and leaves the field at 1, and a second tap reports 2.
                areaInterface.getArea(dataList.get(holder.getLayoutPosition()).getId(), dataList.get(holder.getLayoutPosition()).getAreaName(),++level);
            }
        });
    }

    public void setAreaInterface(AreaInterface areaInterface) {
        this.areaInterface = areaInterface;
    }

    public interface AreaInterface{
        void getArea(int id,String areaName,int level);
    }

    class AreaViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tvLetter;
        private AppCompatTextView tvArea;

        public AreaViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLetter=itemView.findViewById(R.id.tv_letter);
            tvArea=itemView.findViewById(R.id.tv_area);
        }
    }



}
