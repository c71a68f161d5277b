/*
 * Shows a list of RelationEntity rows, each with a circular avatar, a nickname and a relation
 * label that is visible only for cross friends. The adapter owns one mutable list that clear,
 * remove, addData and cancelAttention edit in place, each followed by a notify call so the
 * RecyclerView rebinds. Only a tap on the relation label reaches the AdapterCallback, which gets
 * the view id, the position read from the label's tag, and the entity at that position.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.RelationEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.XGlideUtil;

import java.util.ArrayList;

/**
 * Acts as its own click listener, so every bound label shares one listener and the row is
 * recovered from the view tag rather than from a captured variable.
 */
public class MyFansAdapter extends RecyclerView.Adapter<MyFansAdapter.MyViewHolder> implements View.OnClickListener {
    private ArrayList<RelationEntity> list = null;
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private MyViewHolder mHolder = null;
    private AdapterCallback<RelationEntity>callback=null;

    /**
     * A non-null list is kept as the same object, so later clear or remove calls also change the
     * caller's list. Null becomes an empty list, so getItemCount and the mutators never see null.
     */
    public MyFansAdapter(Context mContext, ArrayList<RelationEntity> list) {
        this.mContext = mContext;
        this.list = list;
        mInflater = LayoutInflater.from(this.mContext);
        if(list!=null) {
            this.list = list;
        }else {
            this.list=new ArrayList<>();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.my_fans_item_layout, null, false);
        mHolder = new MyViewHolder(view);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        RelationEntity entity = list.get(position);
        // Both branches of each check set the view, so a recycled holder never keeps the previous
        // row's avatar or name.
        if(!TextUtils.isEmpty(entity.getAvatarUrl())) {
            XGlideUtil.getInstance().loadImageWithCircle(mContext.getApplicationContext(), holder.iv_icon, entity.getAvatarUrl(), R.drawable.img_default_5);
        }else {
            holder.iv_icon.setImageResource(R.drawable.img_default_5);
        }

        if(!TextUtils.isEmpty(entity.getNickName())) {
            holder.tv_name.setText(entity.getNickName());
        }else {
            holder.tv_name.setText("");
        }

        if(entity.isCrosssFriend()) {
            //交叉好友
            holder.tv_relation.setVisibility(View.VISIBLE);
        }else {
            holder.tv_relation.setVisibility(View.GONE);
        }
        // The tag is the position at bind time, and onClick reads it back as an int, so it matches
        // the list only while rows are rebound after each structural change.
        holder.tv_relation.setOnClickListener(this);
        holder.tv_relation.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    @Override
    public void onClick(View v) {
        // Other view ids are ignored, and without a callback the click is dropped.
        if(v.getId()==R.id.tv_my_fans_relation) {
            if(callback!=null) {
                int position=(int)v.getTag();
                callback.onViewClick(v.getId(), position, list.get(position));
            }
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_relation;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_icon=(ImageView) itemView.findViewById(R.id.tv_my_fans_icon);
            tv_name=(TextView) itemView.findViewById(R.id.tv_my_fans_name);
            tv_relation=(TextView)itemView.findViewById(R.id.tv_my_fans_relation);
        }
    }

    public  void clear() {
        if (list != null && list.size()>0) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the contents with entities. A null or empty argument leaves the current rows
     * untouched rather than clearing them: clear(emptyList) on 5 rows still shows 5.
     */
    public  void clear(ArrayList<RelationEntity> entities) {
        if (list != null && entities!=null && entities.size()>0) {
            list.clear();
            list.addAll(entities);
            notifyDataSetChanged();
        }
    }

    /**
     * Positions outside 0 to size-1, such as -1 or size, are ignored.
     */
    public void remove(int position) {
        if(list!=null && list.size()>0 && position>-1 && position<list.size()) {
            list.remove(position);
            // The rows below are rebound so their position tags follow them.
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, list.size() - position);
        }
    }

    /**
     * Appends after the existing rows. Null or empty input changes nothing and sends no notify.
     */
    public void addData(ArrayList<RelationEntity> data) {
        if(data!=null && data.size()>0) {
            if(list==null) {
                list=new ArrayList<>();
            }
            list.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Null is ignored, so a registered callback cannot be removed through this method.
     */
    public void setAdapterClickListener(AdapterCallback<RelationEntity> callback) {
        if(callback!=null) {
            this.callback=callback;
        }
    }

    /**
     * Only clears the cross-friend flag and rebinds that one row, which hides its relation label.
     * The entity stays in the list.
     */
    public void cancelAttention(int position) {
        if(list!=null && list.size()>0 && position>-1 && position<list.size()) {
            RelationEntity entity=list.get(position);
            entity.setCrosssFriend(false);
            notifyItemChanged(position);
        }
    }
}
