/*
 * Shows each gun number with a "号" suffix in an item_station_num row and highlights at most one
 * row. setPosition stores the chosen index and redraws every row, so the old highlight is cleared.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.detail.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.GunNosEntity;

import java.util.List;

public class TuanYouNumAdapter extends BaseQuickAdapter<GunNosEntity, BaseViewHolder> {
    //默认-1，非选择状态
    private int mPosition = -1;

    public TuanYouNumAdapter(List<GunNosEntity> data) {
        super(R.layout.item_station_num, data);
    }

    public void setPosition(int position) {
        this.mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, GunNosEntity itemData) {
        // The suffix is appended to the gun number as it is, so a gun number of 3 shows as "3号".
        holder.setText(R.id.tvNum, itemData.getGunNo() + "号");
        // A match against -1 is impossible, so the grey style is used until a position is set.
        if (mPosition == holder.getAdapterPosition()) {
            holder.setBackgroundRes(R.id.img, R.drawable.shape_3d51c3_rb5);
            holder.setTextColor(R.id.tvNum, Color.parseColor("#3D51C3"));
        } else {
            holder.setBackgroundRes(R.id.img, R.drawable.shape_dbdbdb_rb5);
            holder.setTextColor(R.id.tvNum, Color.parseColor("#333333"));

        }

    }
}
