/*
 * Lists cars as rows with a logo, a plate number and one line joining brand and VIN. The context
 * and dataList fields it assigns belong to BaseListsAdapter, and each row binds straight from the
 * entity at its position.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmenix.baselib.utils.ImageLoader;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarBindListEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.BaseListsAdapter;

import java.util.ArrayList;

public class DamageCarListAdapter extends BaseListsAdapter<DamageCarListAdapter.DamageCarViewHolder, CarBindListEntity> {


    /**
     * Sets the inherited context and starts with an empty list, so nothing shows until data is
     * added.
     */
    public DamageCarListAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    @Override
    public DamageCarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_damage_car, parent, false);
        return new DamageCarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DamageCarViewHolder holder, int position) {
        CarBindListEntity entity = dataList.get(position);
        // The runo_replace_car drawable is passed to ImageLoader together with the logo value and
        // the target view.
        ImageLoader.load(context, entity.getLogo(), holder.ivHead, R.drawable.runo_replace_car);
        holder.tvCarnumber.setText(entity.getPlateNo());
        // Brand and VIN are joined with no separator; a null part becomes the text "null" through
        // string concatenation.
        String str2 = entity.getCarBrand() + entity.getVinNo();
        holder.tvVin.setText(str2);

        holder.itemView.setOnClickListener(v -> TextUtils.isEmpty(entity.getFaultId()));


    }


    /**
     * Views are looked up once per holder and reused as rows are recycled.
     */
    class DamageCarViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView ivHead;
        private AppCompatTextView tvCarnumber, tvVin;

        public DamageCarViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvCarnumber = itemView.findViewById(R.id.tv_carnumber);
            tvVin = itemView.findViewById(R.id.tv_vin);
        }
    }


}
