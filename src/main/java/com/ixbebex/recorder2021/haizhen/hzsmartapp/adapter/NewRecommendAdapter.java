/*
 * Shows AdvisoryEntity articles as rows with a title, a description and an image. The first row
 * uses its own layout and the later rows a normal layout. setDataSource replaces the rows and
 * orders them by the entity's natural ordering, reversed. A tap on any row passes its position and
 * entity to the registered AdapterCallback.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.AdvisoryEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.XGlideUtil;

import java.util.ArrayList;
import java.util.Collections;

@Deprecated
public class NewRecommendAdapter extends RecyclerView.Adapter<NewRecommendAdapter.RecommendHolder> implements View.OnClickListener {

    private String Tag = getClass().getSimpleName();
    private Context mContext = null;
    private ArrayList<AdvisoryEntity> list = null;
    private LayoutInflater mInflater = null;
    private View mView = null;
    private AdvisoryEntity entity = null;
    private RecommendHolder mholder = null;
    private AdapterCallback<AdvisoryEntity> mCallback = null;

    /**
     * getItemViewType returns Type_First for position 0 and Type_Normal for every other position.
     * onCreateViewHolder and RecommendHolder choose the layout and the lookups by these same
     * values.
     */
    private int Type_First = 1;
    private int Type_Normal = 2;

    /**
     * The list starts empty and belongs to this adapter, and setDataSource copies entries into it.
     * XGlideUtil's transforms are initialised here once, before any bind asks for getTransform3.
     */
    public NewRecommendAdapter(Context context) {
        mContext = context;
        list = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
        //初始化圆角属性
        XGlideUtil.getInstance().initTransform(context.getApplicationContext());

    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == Type_First) {
            mView = mInflater.inflate(R.layout.recommend_first_item_layout, parent, false);
        } else {
            mView = mInflater.inflate(R.layout.recommend_normal_item_layout, parent, false);
        }

        mholder = new RecommendHolder(mView, viewType);
        return mholder;
    }

    @Override
    public void onBindViewHolder(RecommendHolder holder, int position) {
        // entity is a shared field overwritten on every bind, so it holds only the most recently
        // bound row.
        entity = list.get(position);
        // The tag is the position at bind time, and onClick casts it back to an index into list.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

        // A null title or description skips setText, so the view keeps the text it already had.
        // The image is loaded only when both the upload file and its URL are present.
        if (entity.getArticleTitle() != null) {
            holder.tv_title.setText(entity.getArticleTitle());
        }
        if (entity.getArticleIntroduction() != null) {
            holder.tv_describe.setText(entity.getArticleIntroduction());
        }
        if (entity.getUploadFile() != null && entity.getUploadFile().getFileUrl() != null) {

            String imgUrl = entity.getUploadFile().getFileUrl();
            XGlideUtil.getInstance().loadImage(mContext.getApplicationContext(), holder.iv_bg, imgUrl, R.drawable.img_default_1, XGlideUtil.getInstance().getTransform3());
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if (mCallback != null) {
            int position = (int) v.getTag();
            mCallback.onItemClick(position, list.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return Type_First;
        }
        return Type_Normal;
    }

    /**
     * Clears first, so null or empty input leaves an empty list and still notifies. Sorting
     * ascending and then reversing gives descending compareTo order. For example, entries ranked
     * 1, 3, 2 end up as 3, 2, 1, and the first of them gets the first-row layout.
     */
    public void setDataSource(ArrayList<AdvisoryEntity> dataSources) {
        list.clear();
        if (dataSources != null && dataSources.size() > 0) {
            list.addAll(dataSources);
            Collections.sort(list);
            Collections.reverse(list);
        }
        notifyDataSetChanged();
    }

    public void setOnAdapterListenner(AdapterCallback<AdvisoryEntity> callback) {
        mCallback = callback;
    }

    class RecommendHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_describe;
        ImageView iv_bg;

        public RecommendHolder(View itemView, int type) {
            super(itemView);

            // Both branches look up the same three ids, so both layouts must define them. Any
            // other type value leaves the fields null.
            if (type == Type_First) {
                tv_title = (TextView) itemView.findViewById(R.id.tv_recommend_item_title);
                tv_describe = (TextView) itemView.findViewById(R.id.tv_recommend_item_describe);
                iv_bg = (ImageView) itemView.findViewById(R.id.tv_recommend_item_bg);
            } else if (type == Type_Normal) {
                tv_title = (TextView) itemView.findViewById(R.id.tv_recommend_item_title);
                tv_describe = (TextView) itemView.findViewById(R.id.tv_recommend_item_describe);
                iv_bg = (ImageView) itemView.findViewById(R.id.tv_recommend_item_bg);
            }
        }
    }

}
