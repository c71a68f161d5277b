/*
 * Feeds a RecyclerView with package entries, one exchange_package_item_layout row each, showing a
 * price, a name, a buy button and a share button. onBindViewHolder fills each row and stores the
 * bound PackageEntity as the tag of the row, the buy view and the share view. The single onClick
 * can then recover the entity from whichever view was tapped and pass it, with that view's id, to
 * the AdapterCallback. The isSaler flag, given to the constructor or changed by setSaler, decides
 * whether the share button shows, and setDataSource replaces the rows.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PackageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.NumUtil;

import java.util.ArrayList;

public class FreeTrialPackageAdapter extends RecyclerView.Adapter<FreeTrialPackageAdapter.MyHolder> implements View.OnClickListener {
    /**
     * Held by reference: when the constructor receives a non-null list, the adapter keeps that
     * same object, so the clear and addAll in setDataSource also change the caller's list.
     */
    private ArrayList< PackageEntity > list = null;
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    private boolean isSaler = false;

    /**
     * Read only when a view is tapped, so it may be set after rows are bound; while it is null,
     * every tap is ignored.
     */
    private AdapterCallback <PackageEntity> callback = null;

    public FreeTrialPackageAdapter(Context context, ArrayList< PackageEntity > listData,boolean isSaler) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.isSaler = isSaler;
        if (listData != null) {
            list = listData;
        } else {
            list = new ArrayList <> ();
        }

    }

    @Override
    public FreeTrialPackageAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.exchange_package_item_layout, parent, false);
        return new MyHolder(view);
    }


    @Override
    public void onBindViewHolder(FreeTrialPackageAdapter.MyHolder holder, int position) {

        PackageEntity entity = list.get(position);

        holder.itemView.setOnClickListener(this);
        // A price appears only when the period unit code is 3 and the period is positive. For
        // example, unit 3 with period 0, or any other unit, shows the none string instead.
        if (entity.getGoodsValidPeriodUnit() == 3) {
            if(entity.getGoodsValidPeriod() > 0){
                holder.tv_price.setText(NumUtil.getInstance().float2String(entity.getGoodsPrice()));
            }else {
                holder.tv_price.setText(R.string.none);
            }
        } else {
            holder.tv_price.setText(R.string.none);
        }

        if (!TextUtils.isEmpty(entity.getGoodsName())) {
            holder.tv_name.setText(entity.getGoodsName());
        } else {
            holder.tv_name.setText(R.string.none);
        }

        // Sellers see tv_share VISIBLE, and everyone else sees it GONE.
        if (isSaler) {
            holder.tv_share.setVisibility(View.VISIBLE);
        } else {
            holder.tv_share.setVisibility(View.GONE);
        }

        holder.tv_buy.setOnClickListener(this);
        holder.tv_share.setOnClickListener(this);

        // Tags are set on every bind because a recycled holder keeps the entity of its previous
        // row until the tag is overwritten.
        holder.itemView.setTag(entity);
        holder.tv_buy.setTag(entity);
        holder.tv_share.setTag(entity);

    }


    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view, and a view matching none of the three ids
        // produces no callback. The instanceof test also rejects a null tag, so the cast that
        // follows cannot fail.
        if (v.getId() == R.id.cl_exchange_package_item) {
            Object tag = v.getTag();
            if (callback != null && tag != null && tag instanceof PackageEntity) {
                callback.onViewClick(R.id.cl_exchange_package_item, (PackageEntity) tag);
            }
        } else if (v.getId() == R.id.tv_exchange_package_item_share) {

            Object tag = v.getTag();
            if (callback != null && tag != null && tag instanceof PackageEntity) {
                callback.onViewClick(R.id.tv_exchange_package_item_share, (PackageEntity) tag);
            }

        } else if (v.getId() == R.id.tv_exchange_package_item_buy) {
            Object tag = v.getTag();
            if (callback != null && tag != null && tag instanceof PackageEntity) {
                callback.onViewClick(R.id.tv_exchange_package_item_buy, (PackageEntity) tag);
            }
        }
    }

    /**
     * Copies the given entries into the held list instead of swapping the reference. Null or empty
     * input just empties the list, and then every row is redrawn.
     */
    public void setDataSource(ArrayList< PackageEntity > listData) {

        if (listData != null && listData.size() > 0) {
            list.clear();
            list.addAll(listData);
        } else {
            list.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * Returns early when the flag is unchanged, which avoids a needless full redraw.
     */
    public void setSaler(boolean saler) {
        if (saler == isSaler)
            return;
        isSaler = saler;
        notifyDataSetChanged();
    }

    public void setCallback(AdapterCallback < PackageEntity > callback) {
        this.callback = callback;
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_price = null;
        TextView tv_name = null;
        TextView tv_buy = null;
        TextView tv_share = null;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tv_price = itemView.findViewById(R.id.tv_package_price);
            tv_name = itemView.findViewById(R.id.ll_exchange_package_describe);
            // tv_buy is bound to the buy id and tv_share to the share id.
            tv_buy = itemView.findViewById(R.id.tv_exchange_package_item_buy);
            tv_share = itemView.findViewById(R.id.tv_exchange_package_item_share);
        }
    }

}
