/*
 * Lists damaged cars, one row per LossCarEntity. Each row's title marks either the user's car
 * (type "0") or a third-party car numbered by its position. Each row also holds a nested
 * three-column grid of that car's photos, drawn by DamageCarImgAdapter with the same type.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.readdetail.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.LossCarEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.FullyGridLayoutManager;

import java.util.List;

public class DamageImgAdapter extends BaseQuickAdapter<LossCarEntity, BaseViewHolder> {

    public DamageImgAdapter(List<LossCarEntity> data) {
        super(R.layout.item_photo_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LossCarEntity item) {
        // The type must not be null, because equals is called on it here and again inside the
        // nested adapter.
        String type = item.getType();
        if(type.equals("0")){
            helper.setText(R.id.tvTitle, "用户车");
        }else{
            // The number is the adapter position. With the user's car at 0 and two third-party
            // cars after it, they read 1 and 2. If the user's car is not first, the numbering
            // starts at 0.
            helper.setText(R.id.tvTitle, "三者车" + helper.getAdapterPosition());
        }

        RecyclerView userPhotoRecycle = helper.getView(R.id.userPhotoRecycle);
        // A new layout manager and adapter are created on every bind, so a recycled row never
        // shows the previous car's photos.
        userPhotoRecycle.setLayoutManager(new FullyGridLayoutManager(mContext, 3,
                GridLayoutManager.VERTICAL, false));
        DamageCarImgAdapter damageCarImgAdapter = new DamageCarImgAdapter(null);
        // The type is set before the data because convert reads it. Setting it first only
        // refreshes an empty list.
        damageCarImgAdapter.setType(type);
        userPhotoRecycle.setAdapter(damageCarImgAdapter);
        damageCarImgAdapter.setNewData(item.getEndPics());
    }
}
