/*
 * Shows each oil price entry's oil name in an item_station_num row and highlights at most one row.
 * setPosition stores the chosen index and redraws every row, so the old highlight is cleared.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.detail.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OilPriceEntity;

import java.util.List;

/**
 * @Description :  油号适配器
 */
public class OilNumAdapter extends BaseQuickAdapter<OilPriceEntity, BaseViewHolder> {
    //默认-1，非选择状态
    private int mPosition = -1;

    public OilNumAdapter(List<OilPriceEntity> data) {
        super(R.layout.item_station_num, data);
    }

    public void setPosition(int position) {
        this.mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, OilPriceEntity itemData) {
        holder.setText(R.id.tvNum, itemData.getOilName());
        // The stored index is compared with the holder's current adapter position. The default of
        // -1 never matches, so no row is highlighted until setPosition is called.
        if (mPosition == holder.getAdapterPosition()) {
            holder.setBackgroundRes(R.id.img, R.drawable.shape_3d51c3_rb5);
            holder.setTextColor(R.id.tvNum, Color.parseColor("#3D51C3"));
        } else {
            holder.setBackgroundRes(R.id.img, R.drawable.shape_dbdbdb_rb5);
            holder.setTextColor(R.id.tvNum, Color.parseColor("#333333"));

        }

    }
}
