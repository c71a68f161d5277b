/*
 * Supplies banner pages for the youth banner library, each page an image view built in code and
 * filled from a BannerBean's picture URL. Holders are plain wrappers, so all per-page work happens
 * in onBindView.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmenix.baselib.utils.ImageLoader;
import com.youth.banner.adapter.BannerAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BannerBean;

import java.util.List;

public class TyBannerAdapter extends BannerAdapter<BannerBean, TyBannerAdapter.ViewHolder> {

    private Context context;

    public TyBannerAdapter(List<BannerBean> mDatas, Context mContext) {
        super(mDatas);
        context = mContext;
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The view is created without an XML layout, fills the page and crops the picture to cover
        // it.
        AppCompatImageView imageView = new AppCompatImageView(parent.getContext());
        imageView.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindView(ViewHolder holder, BannerBean data, int position, int size) {
        // The picture is loaded from the bean's URL into the page view through the ImageLoader
        // helper, using the context passed to the constructor.
        ImageLoader.loadRoundedCircleDefault(context, data.getPicUrl(),
                (AppCompatImageView) holder.itemView, 4);

        //给图片设置点击事件（暂无处理）
        holder.itemView.setOnClickListener(v -> {

        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
