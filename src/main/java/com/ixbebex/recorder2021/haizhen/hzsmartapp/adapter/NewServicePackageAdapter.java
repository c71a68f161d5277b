/*
 * Shows PackageEntity packages with a monthly price, a name, a buy button and a share button that
 * only salers see. Tags on the row, buy and share views carry the entity itself. onClick
 * dispatches by view id, passing that id and the entity to the AdapterCallback. The list and the
 * saler flag are the adapter's state, and setDataSource and setSaler change them and refresh all
 * rows.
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
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PackageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.NumUtil;

import java.util.ArrayList;

public class NewServicePackageAdapter extends RecyclerView.Adapter<NewServicePackageAdapter.MyHolder> implements View.OnClickListener {
    private ArrayList<PackageEntity> list=null;
    private LayoutInflater mInflater=null;
    private Context mContext=null;
    //是否是业务员
    private boolean isSaler=false;
    private AdapterCallback<PackageEntity>callback=null;

    /**
     * A non-null list is stored as the same object, so setDataSource clearing it also clears the
     * caller's list. Null becomes an empty list.
     */
    public NewServicePackageAdapter(Context mContext, ArrayList<PackageEntity> list, boolean isSaler) {
        this.mContext = mContext;

        mInflater = LayoutInflater.from(this.mContext);
        this.isSaler=isSaler;

        if(list!=null) {
            this.list = list;
        }else {
            this.list=new ArrayList<>();
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=mInflater.inflate(R.layout.exchange_package_item_layout, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        PackageEntity entity=list.get(position);
        holder.itemView.setOnClickListener(this);

        //设置价格(显示月单价)
        if(entity.getGoodsValidPeriodUnit()==3) {
            // The price is computed only when the period unit code is 3 and the period is
            // positive, and the positive check also keeps the divisor non-zero. For example, price
            // 240 with period 2 gives 240 / 2 / 12.0 = 10, which NumUtil's float2String formats.
            // Every other case shows the none string.
            if(entity.getGoodsValidPeriod()>0) {
                float price=entity.getGoodsPrice()/entity.getGoodsValidPeriod()/12.0F;
                holder.tv_price.setText(NumUtil.getInstance().float2String(price));
            }else {
                //设置为无
                holder.tv_price.setText(R.string.none);
            }
        }else {
            //设置为无
            holder.tv_price.setText(R.string.none);
        }

        //描述
        if(!TextUtils.isEmpty(entity.getGoodsName())) {
            holder.tv_name.setText(entity.getGoodsName());
        }else {
            holder.tv_name.setText(R.string.none);
        }

        // Salers see share VISIBLE and others see it GONE.
        if(isSaler) {
            //业务员
            holder.tv_share.setVisibility(View.VISIBLE);
        }else {
            holder.tv_share.setVisibility(View.GONE);
        }
        holder.tv_buy.setOnClickListener(this);
        holder.tv_share.setOnClickListener(this);

        // The tags hold the entity rather than a position, so a click hands over the package this
        // holder was last bound to, even if rows shift before a rebind.
        holder.itemView.setTag(entity);
        holder.tv_buy.setTag(entity);
        holder.tv_share.setTag(entity);
    }

    @Override
    public int getItemCount() {
        return list!=null?list.size():0;
    }

    @Override
    public void onClick(View v) {
        // The row's own click reaches the callback only when the item root has the
        // cl_exchange_package_item id. Each branch also requires a set callback and a
        // PackageEntity tag, and drops the click otherwise.
        if(v.getId()==R.id.cl_exchange_package_item) {
            //点击事件
            Object object=v.getTag();
            if(callback!=null && object!=null && object instanceof PackageEntity) {
                callback.onViewClick(R.id.cl_exchange_package_item, (PackageEntity) object);
            }
        }else if(v.getId()==R.id.tv_exchange_package_item_share) {
            //立即分享
            Object object=v.getTag();
            if(callback!=null && object!=null && object instanceof PackageEntity) {
                callback.onViewClick(R.id.tv_exchange_package_item_share, (PackageEntity) object);
            }
        }else if(v.getId()==R.id.tv_exchange_package_item_buy) {
            //立即购买
            Object object=v.getTag();
            if(callback!=null && object!=null && object instanceof PackageEntity) {
                callback.onViewClick(R.id.tv_exchange_package_item_buy, (PackageEntity) object);
            }
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        TextView tv_price=null;
        TextView tv_name=null;
        TextView tv_buy=null;
        TextView tv_share=null;

        public MyHolder(View itemView) {
            super(itemView);

            tv_price=(TextView)itemView.findViewById(R.id.tv_package_price);
            tv_name=(TextView)itemView.findViewById(R.id.ll_exchange_package_describe);
            // tv_buy is bound to the buy id and tv_share to the share id.
            tv_buy=(TextView)itemView.findViewById(R.id.tv_exchange_package_item_buy);
            tv_share=(TextView)itemView.findViewById(R.id.tv_exchange_package_item_share);
        }
    }

    /**
     * Both branches clear, so null or empty input empties the list, and all rows are refreshed
     * afterwards.
     */
    public void setDataSource(ArrayList<PackageEntity> datas) {
        if(datas!=null && datas.size()>0) {
            list.clear();
            list.addAll(datas);
        }else {
            list.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * Notifies only when the flag actually changes, since every row's share visibility depends on
     * it.
     */
    public void setSaler(boolean isSaler) {
        if(isSaler!=this.isSaler) {
            this.isSaler=isSaler;
            notifyDataSetChanged();
        }
    }

    /**
     * Null is accepted and removes the callback, after which clicks are ignored.
     */
    public void setCallback(AdapterCallback<PackageEntity> callback) {
        this.callback = callback;
    }
}
