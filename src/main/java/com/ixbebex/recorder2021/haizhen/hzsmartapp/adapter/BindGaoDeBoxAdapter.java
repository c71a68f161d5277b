/*
 * Lists car records by box IMEI and offers an unbind label on rows whose identity id is gaode-box.
 * setDataSource copies rows into the adapter's own list. A tap on a row's unbind label hands that
 * row's entity to the callback, and unbindBox(imei) removes the matching row with an item-removed
 * notification.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HzCarInfoEntity;

import java.util.ArrayList;

/**
 * 解除绑定高德盒子
 */
public class BindGaoDeBoxAdapter extends RecyclerView.Adapter<BindGaoDeBoxAdapter.MyHolder> implements View.OnClickListener {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<HzCarInfoEntity> list = null;
    /**
     * Gets the entity whose unbind label was tapped; while it is null, onClick returns at once and
     * taps do nothing.
     */
    private AdapterCallback<HzCarInfoEntity> callback = null;

    public class MyHolder extends RecyclerView.ViewHolder{
        TextView tv_imei = null;
        TextView tv_unbind = null;
        public MyHolder(View itemView) {
            super(itemView);
            tv_imei = (TextView)itemView.findViewById(R.id.tv_bind_gaode_box_imei);
            tv_unbind = (TextView)itemView.findViewById(R.id.tv_unbind_gaode_box);
        }

    }

    public BindGaoDeBoxAdapter(Context context){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.list = new ArrayList<>();
    }

    @Override
    public BindGaoDeBoxAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.new_unbind_gaode_box_item_layout,parent,false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BindGaoDeBoxAdapter.MyHolder holder, int position) {
        HzCarInfoEntity item = list.get(position);
        // A null or empty box IMEI shows the none string instead.
        if(!TextUtils.isEmpty(item.getBoxImei())){
            holder.tv_imei.setText(item.getBoxImei());
        }else{
            holder.tv_imei.setText(R.string.none);
        }

        // Only rows whose identity id equals gaode-box, ignoring case, show the unbind label; GONE
        // lets the other rows collapse that space.
        if("gaode-box".equalsIgnoreCase(item.getIdentityId())){
            holder.tv_unbind.setVisibility(View.VISIBLE);
        }else{
            holder.tv_unbind.setVisibility(View.GONE);
        }

        // The entity itself, not the position, is the tag, so onClick still gets the right record
        // after unbindBox has shifted later rows without rebinding them.
        holder.tv_unbind.setTag(item);
        holder.tv_unbind.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_unbind_gaode_box){
            if(callback == null){
                return;
            }
            Object obj = v.getTag();
            // Clicks whose tag is missing or not a car record are ignored.
            if(obj != null && obj instanceof HzCarInfoEntity){
                HzCarInfoEntity entity = (HzCarInfoEntity)obj;
                callback.onViewClick(R.id.tv_unbind_gaode_box,entity);
            }
        }
    }

    public void setDataSource(ArrayList<HzCarInfoEntity> data){
        list.clear();
        if(data != null){
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the first row whose box IMEI matches, ignoring case, and notifies only that
     * position. For example, with rows A, B and C and B's IMEI, index 1 is removed and C moves to
     * index 1. A null or empty imei, or no match, changes nothing.
     */
    public void unbindBox(String imei){
        if(TextUtils.isEmpty(imei)){
            return;
        }
        for(int i = 0 ; i < list.size() ; i++){
            HzCarInfoEntity temp = list.get(i);
            if(imei.equalsIgnoreCase(temp.getBoxImei())){
                list.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    public void setCallback(AdapterCallback<HzCarInfoEntity> callback){
        this.callback = callback;
    }
}
