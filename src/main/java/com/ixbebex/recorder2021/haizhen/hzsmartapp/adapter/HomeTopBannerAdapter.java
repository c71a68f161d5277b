/*
 * Supplies the image-only pages of the top banner carousel from a list of ADEntity ads. Each
 * holder wraps an AppCompatImageView built in code, which fills its parent and is center-cropped.
 * onBindView loads the ad's uploaded image through ImageLoader with rounded corners. A tap opens
 * BrowseWebActivity, with the link passed under the weburl extra.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmenix.baselib.utils.ImageLoader;
import com.youth.banner.adapter.BannerAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ADEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.BrowseWebActivity;

import java.util.List;

public class HomeTopBannerAdapter extends BannerAdapter< ADEntity, HomeTopBannerAdapter.BannerViewHolder > {

    private Context context = null;

    public HomeTopBannerAdapter(Context context, List < ADEntity > list) {
        super(list);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        AppCompatImageView imageView = new AppCompatImageView(parent.getContext());
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, ADEntity data, int position, int size) {
        // The cast holds because onCreateHolder always makes the item view an AppCompatImageView.
        // getUploadFile is dereferenced directly, so every ad must carry an upload file.
        ImageLoader.loadRoundedCircleDefault(context, data.getUploadFile().getFileUrl(), (AppCompatImageView) holder.itemView, 10);
        holder.itemView.setOnClickListener(v -> {
            // A tap does nothing when the link is empty or its lowercase form lacks http. For
            // example, a link beginning with HTTPS passes, because the test lowercases the link
            // first.
            if (!TextUtils.isEmpty(data.getLinkUrl())) {
                if (data.getLinkUrl().toLowerCase().contains("http")) {
                    Intent intent = new Intent(context, BrowseWebActivity.class);
                    intent.putExtra("weburl", data.getLinkUrl());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Holds no extra fields, since the item view itself is the image.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        public BannerViewHolder(@NonNull View view) {
            super(view);
        }
    }
}
