/*
 * Binds ShowDeviceEntity items to the show_device_item_layout row through BaseRecyclerAdapter. It
 * also serves as the ItemSlideHelper callback, so a swipe helper can ask how far a row may slide
 * and which row lies under a touch. The RecyclerView these lookups need is captured in
 * onAttachedToRecyclerView, so the adapter must be attached to its list before any touch is
 * handled.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.ItemSlideHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ShowDeviceEntity;

import java.util.List;

public class ShowDeviceAdapter extends BaseRecyclerAdapter<ShowDeviceEntity> implements ItemSlideHelper.Callback {
    private RecyclerView mRecyclerView;
    private Context context=null;
    private ItemSlideHelper itemSlideHelper;

    public ShowDeviceAdapter(Context context, List<ShowDeviceEntity> mDataList ) {
        super(context, mDataList, R.layout.show_device_item_layout);
        this.context=context;

    }

    @Override
    protected void convert(BaseViewHolder holder, ShowDeviceEntity item) {

    }

    //获取滑动区域（即Item中第2、3个子View的宽度之和）
    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // Only a LinearLayout row can slide; any other row returns 0. The declared layout widths
        // are used, not the measured ones, so children 1 and 2 declared as 80 and 120 give a range
        // of 200.
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup vg = (ViewGroup) holder.itemView;
            ViewGroup.LayoutParams rlp = vg.getChildAt(1).getLayoutParams();
            ViewGroup.LayoutParams rlp2 = vg.getChildAt(2).getLayoutParams();
            return  rlp.width+rlp2.width;
        } else {
            return 0;
        }
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        // mRecyclerView is assigned when the adapter is attached to its list, so both helper
        // callbacks can reach it once a touch arrives.
        return mRecyclerView.getChildViewHolder(childView);

    }

    @Override
    public View findTargetView(float x, float y) {
        // Returns the list's child view at these coordinates, or null when the point is over no
        // row.
        return mRecyclerView.findChildViewUnder(x, y);

    }

}
