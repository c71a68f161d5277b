/*
 * Shows the users the account follows, as RelationEntity rows with avatar, nickname and a relation
 * label reading either mutual follow or followed. Only the relation label is clickable: its tag
 * holds the row position, and onClick passes the view id, position and entity to the
 * AdapterCallback. The list from the constructor is used directly, and it is then changed in place
 * by clear, clear with data, remove and addData. remove uses item-level notifications so the other
 * rows stay in place.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.RelationEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.XGlideUtil;

import java.util.ArrayList;

public class MyAttentionAdapter extends RecyclerView.Adapter<MyAttentionAdapter.MyViewHolder>
        implements View.OnClickListener {

    /**
     * Never null after the constructor, which swaps a null argument for an empty list.
     */
    private ArrayList<RelationEntity> list = null;
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private MyViewHolder mHolder = null;
    private AdapterCallback<RelationEntity> callback = null;

    public MyAttentionAdapter(Context context, ArrayList<RelationEntity> dataSources) {
        this.mContext = context;
        this.list = dataSources;
        mInflater = LayoutInflater.from(mContext);
        if (dataSources != null) {
           list = dataSources;
        } else {
            list = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = mInflater.inflate(R.layout.my_attention_item_layout, null, false);
        mHolder = new MyViewHolder(mView);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        RelationEntity entity = list.get(position);
        // A missing avatar URL shows the default drawable, so a recycled holder does not keep an
        // older avatar.
        if (!TextUtils.isEmpty(entity.getAvatarUrl())) {
            // The application context is passed to the image loader rather than the adapter's
            // context.
            XGlideUtil.getInstance().loadImageWithCircle(mContext.getApplicationContext(),
                    holder.iv_icon, entity.getAvatarUrl(), R.drawable.img_default_5);
        } else {
            holder.iv_icon.setImageResource(R.drawable.img_default_5);
        }
        if (!TextUtils.isEmpty(entity.getNickName())) {
            holder.tv_name.setText(entity.getNickName());
        } else {
            // An empty nickname is set explicitly so a recycled row does not show the previous
            // name.
            holder.tv_name.setText("");
        }
        if (entity.isCrosssFriend()) {
            holder.tv_relation.setText(R.string.attention_each_other);
        } else {
            holder.tv_relation.setText(R.string.followed);
        }
        holder.tv_relation.setOnClickListener(this);
        // The tag is placed on the relation label, not the row, because that label is the view
        // onClick handles.
        holder.tv_relation.setTag(position);
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_my_attention_relation) {
            if (callback != null) {
                // The position comes from the tag set in the most recent bind, and after a remove
                // the following rows are rebound so their tags match.
                int position = (int) view.getTag();
                callback.onViewClick(view.getId(), position, list.get(position));
            }
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_relation;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_my_attention_icon);
            tv_name = itemView.findViewById(R.id.tv_my_attention_name);
            tv_relation = itemView.findViewById(R.id.tv_my_attention_relation);
        }
    }

    /**
     * Redraws only when there were rows to remove.
     */
    public void clear() {
        if (list != null) {
            if (list != null && list.size() > 0) {
                list.clear();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the rows only when the new data is non-empty; null or empty input leaves the
     * current rows in place.
     */
    public void clear(ArrayList<RelationEntity> dataSource) {
        if (list != null) {
            if (dataSource != null && dataSource.size() > 0) {
                list.clear();
                list.addAll(dataSource);
                notifyDataSetChanged();
            }
        }
    }

    public void remove(int index) {
        if (list != null && list.size() > 0) {
            // Out-of-range indices are ignored; notifyItemRemoved lets the other rows keep their
            // views, and the rows below are rebound so their position tags follow them.
            if (index > -1 && index < list.size()) {
                list.remove(index);
                // For five rows and remove(1), row 1 is removed, then rows 1 to 3 of the four left
                // are rebound.
                notifyItemRemoved(index);
                notifyItemRangeChanged(index, list.size() - index);
            }
        }
    }

    /**
     * Appends the given data after the rows already listed; null or empty input is ignored.
     */
    public void addData(ArrayList<RelationEntity> dataSource) {
        if (dataSource != null && dataSource.size() > 0) {
            if (list == null) {
                list = new ArrayList<RelationEntity>();
            }
            list.addAll(dataSource);
            notifyDataSetChanged();
        }
    }

    public void setAdapterClickListener(AdapterCallback<RelationEntity> callback) {
        // A null callback is ignored, so this method cannot clear a callback once one is set.
        if (callback != null) {
            this.callback = callback;
        }
    }

}
