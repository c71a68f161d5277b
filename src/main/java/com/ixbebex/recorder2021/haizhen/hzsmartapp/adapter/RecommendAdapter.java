/*
 * Shows articles as recommendation cards with a title, an introduction and a remote picture, and
 * reports a card tap with its position and entity. setDataSource copies the given items, sorts
 * them by AdvisoryEntity's own ordering and reverses the result, so cards appear in the reverse of
 * that natural order. The row position travels in the item view's tag from onBindViewHolder to
 * onClick.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.AdvisoryEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.XGlideUtil;

import java.util.ArrayList;
import java.util.Collections;

@Deprecated
@SuppressWarnings("all")
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendHolder> implements View.OnClickListener {

    private String Tag = this.getClass().getSimpleName();
    private Context mContext = null;
    private ArrayList<AdvisoryEntity>  list = null;
    private LayoutInflater  mInflater = null;
    private View mView = null;
    private AdvisoryEntity entity = null;
    private RecommendHolder mholder = null;
    private AdapterCallback<AdvisoryEntity>  mCallback = null;

    public RecommendAdapter(Context context){
        this.mContext = context;
        list = new ArrayList<>();
        this.mInflater = LayoutInflater.from(context);
        // Sets up the loader's transform before any bind asks for getTransform3.
        XGlideUtil.getInstance().initTransform(context.getApplicationContext()); //初始化，如果需要其他参数，在使用扩展

    }

    @NonNull
    @Override
    public RecommendHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        mView = mInflater.inflate(R.layout.recommend_item_layout,parent,false);
        mholder = new RecommendHolder(mView);
        return mholder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendHolder holder, int position) {

        entity = list.get(position);
        // Reused holders get the current position on each bind, and onClick reads it to index
        // list.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        // Title and introduction are cleared when they are null, so a recycled holder does not
        // keep text from a previous row.
        if (entity.getArticleTitle() != null){
            holder.tv_title.setText(entity.getArticleTitle());
        } else {
            holder.tv_title.setText("");
        }

        if (entity.getArticleIntroduction() != null){
            holder.tv_describe.setText(entity.getArticleIntroduction());
        } else {
            holder.tv_describe.setText("");
        }

        // The default picture is set first, so a recycled holder without a URL shows the default
        // rather than its previous picture.
        holder.iv_bg.setImageResource(R.drawable.img_default_1);
        if (entity.getUploadFile() != null){
            if (entity.getUploadFile().getFileUrl() != null){
                // The loader is passed the same default drawable that was set just above.
                XGlideUtil.getInstance().loadImage(mContext.getApplicationContext(),holder.iv_bg,
                        entity.getUploadFile().getFileUrl(),R.drawable.img_default_1,XGlideUtil.getInstance().getTransform3());
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if (mCallback != null){
            // The cast unboxes the Integer tag stored in onBindViewHolder; while no callback is
            // set, the tap is ignored.
            int position = (int) v.getTag();
            mCallback.onItemClick(position,list.get(position));
        }
    }

    public void setDataSource(ArrayList<AdvisoryEntity> array){
        list.clear();

        // Null or empty input leaves the list empty.
        if (array != null && array.size() >0){
            list.addAll(array);
            // AdvisoryEntity must be Comparable. Sorting and then reversing gives descending
            // order, e.g. a natural order of A, B, C becomes C, B, A.
            Collections.sort(list);
            Collections.reverse(list);
        }
        notifyDataSetChanged();
    }

    public void  setOnAdapterListenner(AdapterCallback<AdvisoryEntity>  callback){
        this.mCallback = callback;
    }

    class RecommendHolder extends RecyclerView.ViewHolder{

        TextView tv_title;
        TextView tv_describe;
        TextView tv_more;
        ImageView iv_bg;

        public RecommendHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_recommend_item_title);
            tv_describe = (TextView) itemView.findViewById(R.id.tv_recommend_item_describe);
            tv_more = (TextView) itemView.findViewById(R.id.tv_recommend_item_more);
            iv_bg = (ImageView) itemView.findViewById(R.id.tv_recommend_item_bg);
        }
    }

}
