/*
 * Shows picture URLs as rounded thumbnails whose image views are built in code. Taps are reported
 * through an optional OnImgListener, which receives the tapped image view and its index.
 * DamageResultAdapter sets this listener to open its image viewer.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmenix.baselib.utils.DensityUtil;
import com.ixmenix.baselib.utils.ImageLoader;
import com.ixmenix.baselib.utils.ScreenUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.BaseListsAdapter;

import java.util.List;

public class DamageResultPicAdapter extends BaseListsAdapter<DamageResultPicAdapter.DamagePicViewHolder, String> {

    private OnImgListener onImgListener;

    public DamageResultPicAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public DamagePicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout is inflated; each cell is an image view built here. Its height is (screen
        // width minus 45dp) × 0.28787878. For example, on a 1080 px screen where 45dp is 135 px,
        // that gives (1080 − 135) × 0.28787878 ≈ 272 px. The cell has a 4dp margin on the top and
        // both sides and none below.
        AppCompatImageView imageView = new AppCompatImageView(context);
        int wid = DensityUtil.dip2px(context, 45);
        int height = (int) ((ScreenUtils.getScreenWidth() - wid) * 0.28787878F);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        int margin = DensityUtil.dip2px(context, 4);
        layoutParams.setMargins(margin, margin, margin, 0);
        imageView.setLayoutParams(layoutParams);
        return new DamagePicViewHolder(imageView);

    }


    @Override
    public void onBindViewHolder(DamagePicViewHolder holder, int position) {
        // Loads the URL with 5 as the rounding argument. The click handler checks for a listener
        // when the tap happens, so a listener set after binding still receives taps. It passes the
        // position given to this bind.
        ImageLoader.loadRoundedCircleDefault(context, dataList.get(position), (AppCompatImageView) holder.itemView, 5);

        holder.itemView.setOnClickListener((View v) -> {
            if (onImgListener != null) {
                onImgListener.imgShow((AppCompatImageView) holder.itemView, position);
            }
        });

    }

    /**
     * Replaces any earlier listener. Passing null makes taps do nothing, because the click handler
     * checks for null.
     */
    public void setOnImgListener(OnImgListener onImgListener) {
        this.onImgListener = onImgListener;
    }

    class DamagePicViewHolder extends RecyclerView.ViewHolder {

        public DamagePicViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callback for a tapped thumbnail, given the image view so a viewer can link back to it, and
     * the index in the URL list.
     */
    public interface OnImgListener {
        void imgShow(AppCompatImageView iv, int index);
    }
}
