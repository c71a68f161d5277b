/*
 * Shows one row per vehicle entity, each with a title and a nested three-column GridImgAdapter
 * over that entity's endPics. Clicks from the inner grid are combined with the row position and
 * the photo path and sent to one outer OnItemClickListener.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.LossCarEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.FullyGridLayoutManager;

import java.util.List;

public class PhotoAdapter extends BaseQuickAdapter<LossCarEntity, BaseViewHolder> {

    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public PhotoAdapter(List<LossCarEntity> data) {
        super(R.layout.item_photo_layout, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, LossCarEntity item) {
        String type = item.getType();
        List<String> endPics = item.getEndPics();
        // Type "0" gets the user-vehicle label. Any other type gets the third-party label with the
        // row's adapter position appended, so a third-party row at position 2 ends in "2".
        if (type.equals("0")){
            helper.setText(R.id.tvTitle, "用户车");
        }else {
            helper.setText(R.id.tvTitle, "三者车"+helper.getAdapterPosition());
        }

        RecyclerView rcvPhoto = helper.getView(R.id.userPhotoRecycle);
        // Every bind creates a new layout manager and inner adapter, so nothing from the previous
        // row carried by a recycled holder is reused.
        rcvPhoto.setLayoutManager(new FullyGridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        GridImgAdapter photoAdapter = new GridImgAdapter(mContext);
        photoAdapter.setDatas(endPics);
        // The cap of 100 is set before setAdapter, so the first item count already uses it.
        // isTravel("1") picks the layout without the loss-area slot.
        photoAdapter.setSelectMax(100);
        photoAdapter.isUser(type);
        photoAdapter.isTravel("1");
        rcvPhoto.setAdapter(photoAdapter);

        photoAdapter.setAddPicClickListener(new GridImgAdapter.AddPicClickListener() {
            @Override
            public void onAddPicClick() {
                if (mItemClickListener != null) {
                    // The row position is read at click time, while item is the entity this row
                    // was bound with.
                    mItemClickListener.onAddItemClick(helper.getLayoutPosition(), item);
                }
            }
        });

        photoAdapter.setOnItemClickListener(new GridImgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (mItemClickListener != null) {
                    // The inner position indexes endPics directly, because the inner adapter was
                    // given that same list object. Fixed-slot clicks, sent through onCarItemClick
                    // below, end up in this same callback.
                    mItemClickListener.onItemClick(helper.getLayoutPosition(), position, item.getEndPics().get(position), v);
                }
            }

            @Override
            public void onDeteleItem(int position) {
                if (mItemClickListener != null) {
                    mItemClickListener.onDeleteItem(helper.getLayoutPosition(), position, item.getEndPics().get(position));
                }
            }

            @Override
            public void onCarItemClick(int position, View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(helper.getLayoutPosition(), position, item.getEndPics().get(position), v);
                }
            }
        });

    }


    /**
     * parentPosition is the vehicle row, and position is the index into that row's endPics.
     */
    public interface OnItemClickListener {

        void onAddItemClick(int position, LossCarEntity carItem);

        void onDeleteItem(int parentPosition, int position, String path);

        void onItemClick(int parentPosition, int position, String path, View v);

    }

}
