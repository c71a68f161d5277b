/*
 * Feeds a RecyclerView with product entries, one exchange_product_item_layout row each, showing
 * the first uploaded image, the name and the price. Each row is tagged with its position. onClick
 * turns that position back into an entity from the held list and calls the AdapterCallback with
 * the row id, the position and the entity. setDataSource copies new entries into the held list and
 * redraws all rows.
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
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.MallProductEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.MallProductImgEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.NumUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.XGlideUtil;

import java.util.ArrayList;

public class FreeTrialProductAdapter extends RecyclerView.Adapter< FreeTrialProductAdapter.MyHolder > implements View.OnClickListener {

    /**
     * This is the same object as the constructor argument when that argument is non-null, so
     * changes made through setDataSource also show up in the caller's list.
     */
    private ArrayList < MallProductEntity > list = null;
    private LayoutInflater mInflater = null;
    private Context mContext = null;

    private AdapterCallback <MallProductEntity> callback = null;

    public FreeTrialProductAdapter(Context context, ArrayList < MallProductEntity > listData) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        if (listData != null) {
            list = listData;
        } else {
            list = new ArrayList <> ();
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.exchange_product_item_layout, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        MallProductEntity entity = list.get(position);

        // The tag is the adapter position at bind time, and onClick reads it back as an int index
        // into list.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

        //加载item的图片
        holder.iv_image.setImageResource(R.drawable.img_default_3);
        // The default image is set first so a recycled holder does not keep the previous product's
        // picture when this entry has no images or an empty first URL. Only the first uploaded
        // file is ever loaded.
        if (entity.getUploadFileList() != null && entity.getUploadFileList().size() > 0) {
            MallProductImgEntity imgEntity = entity.getUploadFileList().get(0);
            if(!TextUtils.isEmpty(imgEntity.getFileUrl())){
                XGlideUtil.getInstance().loadImage(mContext, holder.iv_image, entity.getUploadFileList().get(0).getFileUrl());
            }
        }

        if (!TextUtils.isEmpty(entity.getGoodsName())) {
            holder.tv_name.setText(entity.getGoodsName());
        } else {
            holder.tv_name.setText(R.string.none);
        }

        // A price of zero or below shows the none string, and a positive price is formatted by
        // NumUtil.
        if (entity.getGoodsPrice() > 0) {
            holder.tv_price.setText(NumUtil.getInstance().float2String(entity.getGoodsPrice()));
        } else {
            holder.tv_price.setText(R.string.none);
        }

    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // Only a view with the row id reaches the callback. Its tag must be the Integer stored
        // during binding for the unboxing cast to succeed.
        if (v.getId() == R.id.cl_exchange_product_item) {
            if (callback != null) {
                Object tag = v.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    callback.onViewClick(R.id.cl_exchange_product_item, position, list.get(position));
                }
            }
        }
    }

    /**
     * Null or empty input clears all rows. Otherwise the contents of the held list are replaced
     * while the same list object is kept.
     */
    public void setDataSource(ArrayList< MallProductEntity > listData) {

        if (listData != null && listData.size() > 0) {
            list.clear();
            list.addAll(listData);
        } else {
            list.clear();
        }

        notifyDataSetChanged();
    }

    public void setCallback(AdapterCallback <MallProductEntity> callback) {
        this.callback = callback;
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        ImageView iv_image = null;
        TextView tv_price = null;
        TextView tv_name = null;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_exchange_product_item_image);
            tv_price = itemView.findViewById(R.id.iv_exchange_product_item_price);
            tv_name = itemView.findViewById(R.id.iv_exchange_product_item_name);
        }
    }
}
