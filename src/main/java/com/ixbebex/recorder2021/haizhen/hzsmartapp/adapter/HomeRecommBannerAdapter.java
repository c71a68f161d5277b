/*
 * Supplies the pages of a banner carousel from a list of AdvisoryEntity articles, each page
 * inflated from runo_recommend_item_layout. onBindView fills the title, the creation date, the
 * cover image and a read count. It also makes a tap on the page open AdvisoryActivity, with the
 * whole entity passed as the advisoryItem extra. The list is handed to the BannerAdapter base
 * class in the constructor, and this class only creates and fills holders.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.AdvisoryEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TimeUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.XGlideUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.AdvisoryActivity;

import java.util.List;

public class HomeRecommBannerAdapter extends BannerAdapter<AdvisoryEntity, HomeRecommBannerAdapter.HomeRecommBanner> {

    private Context context;

    public HomeRecommBannerAdapter(Context context, List<AdvisoryEntity> listData) {
        super(listData);
        this.context = context;
    }

    @Override
    public HomeRecommBanner onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.runo_recommend_item_layout, parent, false);
        return new HomeRecommBanner(view);
    }

    @Override
    public void onBindView(HomeRecommBanner holder, AdvisoryEntity data, int position, int size) {

        // A null title shows the none string, while an empty but non-null title is shown as it is.
        if (data.getArticleTitle() != null) {
            holder.tv_title.setText(data.getArticleTitle());
        } else {
            holder.tv_title.setText(R.string.none);
        }

        holder.tv_date.setText(TimeUtil.getInstance().longToDate(data.getCreateTs()));

        // The default cover is used when the upload file or its URL is null. Otherwise the default
        // also serves as the placeholder handed to the loader, together with the transform from
        // getTransform3.
        if (data.getUploadFile() != null) {
            if (data.getUploadFile().getFileUrl() != null) {
                XGlideUtil.getInstance().loadImage(context.getApplicationContext(), holder.iv_bg,
                        data.getUploadFile().getFileUrl(), R.drawable.recommend_item_default, XGlideUtil.getInstance().getTransform3());
            } else {
                holder.iv_bg.setImageResource(R.drawable.recommend_item_default);
            }
        } else {
            holder.iv_bg.setImageResource(R.drawable.recommend_item_default);
        }

        // The localized template is expected to hold the literal {0}. For example, a read count of
        // 25 turns {0} into 25, and a template without {0} is shown unchanged.
        String readCount = context.getString(R.string.recommen_reader_count);
        readCount = readCount.replace("{0}", String.valueOf(data.getReadCount()));
        holder.tv_reader.setText(readCount);

        // The lambda captures this position's data, so each rebind replaces the listener with one
        // for the current article. Passing the entity to putExtra requires AdvisoryEntity to be
        // Serializable or Parcelable.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, AdvisoryActivity.class);
            intent.putExtra("advisoryItem", data);
            context.startActivity(intent);
        });

    }

    class HomeRecommBanner extends RecyclerView.ViewHolder {

        TextView tv_title = null;
        TextView tv_date = null;
        TextView tv_reader = null;
        ImageView iv_bg = null;


        public HomeRecommBanner(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_rn_recommend_item_title);
            tv_date = itemView.findViewById(R.id.tv_rn_recommend_item_date);
            tv_reader = itemView.findViewById(R.id.tv_rn_recommend_item_reader);
            iv_bg = itemView.findViewById(R.id.iv_rn_recommend_item_img);
        }
    }
}
