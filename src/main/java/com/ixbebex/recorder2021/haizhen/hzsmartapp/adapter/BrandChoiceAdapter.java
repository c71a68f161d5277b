/*
 * Drives a three-level car picker in one RecyclerView: brands, then segments, then models. At most
 * one of the three lists holds data at a time, and level tells getItemCount and onBindViewHolder
 * which list to read. Each setter empties all three lists before filling its own and switching
 * level. A tap on a row's name reports its id, name and level to the listener, and scrollToSection
 * jumps to a brand letter header through the layout manager.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarBrandEntiry;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarModelEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarSegmentEntity;

import java.util.ArrayList;
import java.util.List;

public class BrandChoiceAdapter extends RecyclerView.Adapter<BrandChoiceAdapter.ViewHolder> {
    private OnClickListener onClickListener;
    private LinearLayoutManager mLayoutManager;
    /**
     * 0 means brands, 1 segments and 2 models; getItemCount returns 0 for any other value.
     */
    private int level =0;
    private List<CarBrandEntiry> brands = new ArrayList<>();
    private List<CarSegmentEntity> segmentEntities = new ArrayList<>();
    private List<CarModelEntity> modelEntities = new ArrayList<>();

    /**
     * Clearing the other lists keeps only this level's data, matching the level set below.
     */
    public void setBrands(List<CarBrandEntiry> data){
        brands.clear();
        segmentEntities.clear();
        modelEntities.clear();
        brands.addAll(data);
        level = 0;
        notifyDataSetChanged();
    }

    public void setSegments(List<CarSegmentEntity> data){
        brands.clear();
        segmentEntities.clear();
        modelEntities.clear();
        segmentEntities.addAll(data);
        level = 1;
        notifyDataSetChanged();
    }

    public void setModels(List<CarModelEntity> data){
        brands.clear();
        segmentEntities.clear();
        modelEntities.clear();
        modelEntities.addAll(data);
        level = 2;
        notifyDataSetChanged();
    }

    /**
     * Used only by scrollToSection; without it, scrolling does nothing.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_choice, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // These empty defaults stay only if level is outside 0 to 2, a value the setters never
        // assign.
        String id = "";
        String name = "";
        if (level == 0){
            CarBrandEntiry item = brands.get(position);
            // Brand rows flagged as letter rows also show their initial as a group header above
            // the name.
            if (item.isLetter()){
                holder.tvBrandHead.setVisibility(View.VISIBLE);
                holder.tvBrandHead.setText(item.getInitial());
            } else {
                holder.tvBrandHead.setVisibility(View.GONE);
            }
            id = item.getId();
            name = item.getBrandName();
            holder.tvBrandName.setText(name);
        } else if (level == 1){
            CarSegmentEntity item = segmentEntities.get(position);
            holder.tvBrandHead.setVisibility(View.GONE);
            id = item.getId();
            name = item.getSegmentName();
            holder.tvBrandName.setText(name);
        } else if (level == 2){
            CarModelEntity item = modelEntities.get(position);
            holder.tvBrandHead.setVisibility(View.GONE);
            id = item.getId();
            name = item.getModelName();
            holder.tvBrandName.setText(name);
        }
        // id and name are fixed per row at bind time, but level is read from the field when the
        // tap happens.
        final String itemId = id;
        final String itemName = name;
        holder.tvBrandName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null){
                    onClickListener.onClick(itemId, itemName, level);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        if (level ==0) return brands.size();
        else if (level == 1) return segmentEntities.size();
        else if (level == 2) return modelEntities.size();
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tvBrandHead;
        AppCompatTextView tvBrandName;

        public ViewHolder(View v) {
            super(v);
            tvBrandHead = v.findViewById(R.id.tv_brand_head);
            tvBrandName = v.findViewById(R.id.tv_brand_name);
        }

    }

    /**
     * 滚动至title
     * @param tag 分组首字母
     */
    public void scrollToSection(String tag) {
        // Only brands carry letter headers, so at levels 1 and 2, where brands is empty, this
        // returns at once.
        if (brands == null || brands.isEmpty()) return;
        if (TextUtils.isEmpty(tag)) return;
        for (int i = 0; i < brands.size(); i++) {
            // Puts the first letter row whose initial equals tag at the top with offset 0; for
            // example, tag B scrolls to the header of the B group. No match leaves the scroll
            // position unchanged.
            if (brands.get(i).isLetter() && TextUtils.equals(tag, brands.get(i).getInitial())) {
                if (mLayoutManager != null) {
                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                }
                return;
            }
        }
    }

    public void setOnClickListener(OnClickListener listener){
        onClickListener = listener;
    }

    /**
     * level lets the listener tell whether a brand, a segment or a model was picked.
     */
    public interface OnClickListener{
        void onClick(String id, String name, int level);
    }
}
