/*
 * Shows article entries as recommendation rows. setDataSource replaces the backing list and
 * redraws it. onBindViewHolder fills each row with a title, a formatted creation time, a remote
 * cover image and a read count. A row tap goes back through the callback with its position and
 * entity. Each bound row stores its position as the view tag and uses this adapter as the shared
 * click listener, so onClick can look the entity up in the same list.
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
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TimeUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.XGlideUtil;

import java.util.ArrayList;

@SuppressWarnings("all")
public class RNRecommendAdapter extends RecyclerView.Adapter<RNRecommendAdapter.RecommendHolder> implements View.OnClickListener {

    private String Tag = this.getClass().getSimpleName();
    private Context mContext = null;
    private ArrayList<AdvisoryEntity>  list = null;
    private LayoutInflater  mInflater = null;
    private View mView = null;
    /**
     * Holds the entity of the row bound last; it is only a scratch value for onBindViewHolder.
     */
    private AdvisoryEntity entity = null;
    private RecommendHolder mholder = null;
    private AdapterCallback<AdvisoryEntity>  mCallback = null;

    public RNRecommendAdapter(Context context){
        this.mContext = context;
        list = new ArrayList<>();
        this.mInflater = LayoutInflater.from(context);
        // Runs before any row is bound, since every image load in onBindViewHolder asks the same
        // loader for getTransform3.
        XGlideUtil.getInstance().initTransform(context.getApplicationContext()); //初始化，如果需要其他参数，在使用扩展

    }

    @NonNull
    @Override
    public RecommendHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        mView = mInflater.inflate(R.layout.rn_recommend_item_layout, parent,false);
        mholder = new RecommendHolder(mView);
        return mholder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendHolder holder, int position) {

        entity = list.get(position);
        // The position tag is what onClick reads back to index list, so it must be set on every
        // bind as holders are reused.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        if (entity.getArticleTitle() != null){
            holder.tv_title.setText(entity.getArticleTitle()); //标题
        }else{
            // A null title shows the string resource instead of leaving the recycled holder's old
            // text.
            holder.tv_title.setText(R.string.none);
        }

        holder.tv_date.setText(TimeUtil.getInstance().longToDate(entity.getCreateTs())); //时间

        // A missing upload file and a missing URL both fall back to the same default drawable, so
        // a reused ImageView does not keep another row's picture.
        if (entity.getUploadFile() != null){
            if (entity.getUploadFile().getFileUrl() != null){
                XGlideUtil.getInstance().loadImage(mContext.getApplicationContext(),
                        holder.iv_bg,
                        entity.getUploadFile().getFileUrl(),
                        R.drawable.recommend_item_default,
                        XGlideUtil.getInstance().getTransform3());
            }else{
                holder.iv_bg.setImageResource(R.drawable.recommend_item_default);
            }
        }else{
            holder.iv_bg.setImageResource(R.drawable.recommend_item_default);
        }

        // The template's {0} placeholder is replaced with the read count, e.g. a count of 42 puts
        // 42 where {0} was.
        String countText = mContext.getString(R.string.recommen_reader_count);
        holder.tv_reader.setText(countText.replace("{0}",String.valueOf(entity.getReadCount()))); //阅读数

    }

    @Override
    public int getItemCount() {
        // Returns 0 while list is null; the constructor always creates the list, so in practice
        // this is its size.
        return (list != null) ? list.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if (mCallback != null){
            // The tag was stored as an autoboxed int by onBindViewHolder, so the cast unboxes it
            // back to the row position.
            int position = (int) v.getTag();
            mCallback.onItemClick(position,list.get(position));
        }
    }

    /**
     * Clears first, so a null or empty array leaves an empty list, then notifies for a full
     * redraw.
     */
    public void setDataSource(ArrayList<AdvisoryEntity> array){
        list.clear();
        if (array != null && array.size() > 0 ){
            list.addAll(array);
        }
        notifyDataSetChanged();
    }

    public void  setOnAdapterListenner(AdapterCallback<AdvisoryEntity>  callback){
        this.mCallback = callback;
    }

    class RecommendHolder extends RecyclerView.ViewHolder{

        TextView tv_title = null;
        TextView tv_date = null;
        TextView tv_reader = null;
        ImageView iv_bg = null;

        public RecommendHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_rn_recommend_item_title);
            tv_date = (TextView) itemView.findViewById(R.id.tv_rn_recommend_item_date);
            tv_reader = (TextView) itemView.findViewById(R.id.tv_rn_recommend_item_reader);
            iv_bg = (ImageView) itemView.findViewById(R.id.iv_rn_recommend_item_img);

        }
    }
}
