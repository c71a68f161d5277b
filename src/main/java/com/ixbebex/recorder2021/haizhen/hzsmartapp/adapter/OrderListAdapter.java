/*
 * Lists order records, one row each, showing the subject, the total amount, the creation time, a
 * paid or unpaid label, and the order id. Each row also has a bind control, visible only for paid
 * orders of goods category 0 that have no card ICCID. Tapping the control passes the row position
 * and its order to the callback. setDataSource replaces the contents and addDataSource appends to
 * them, which suits paged loading.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZOrderInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TimeUtil;

import java.util.ArrayList;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.MyHolder>
        implements View.OnClickListener {


    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * When the constructor is given a non-null list, the adapter keeps that same list object
     * rather than a copy. setDataSource's clear then also empties the caller's list.
     */
    private ArrayList<HZOrderInfoEntity> list = null;
    private AdapterCallback<HZOrderInfoEntity> callback = null;

    public OrderListAdapter(Context context, ArrayList<HZOrderInfoEntity> datasource) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        if (datasource == null) {
            list = new ArrayList<>();
        } else {
            list = datasource;

        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.order_list_item_layout, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        HZOrderInfoEntity info = list.get(position);
        // Uses the "none" string when the subject is empty.
        String name = mContext.getString(R.string.none);
        if (!TextUtils.isEmpty(info.getOrderSubject())) {
            name = info.getOrderSubject();
        }
        holder.tv_order_name.setText(name);

        // The amount is shown as String.valueOf of the value, with no currency sign or rounding
        // applied.
        String price = String.valueOf(info.getOrderTotalAmount());
        holder.tv_order_price.setText(price);

        // The creation timestamp is formatted by TimeUtil into a display string.
        String time = TimeUtil.getInstance().long2SysTime(info.getCreateTs());
        holder.tv_order_time.setText(time);

        // Only these two statuses show a label; any other status clears the text.
        if ("TRADE_SUCCESS".equalsIgnoreCase(info.getOrderTradeStatus())) {
            holder.tv_order_status.setText(R.string.paid);
        } else if ("WAIT_BUYER_PAY".equalsIgnoreCase(info.getOrderTradeStatus())) {
            holder.tv_order_status.setText(R.string.unpaid);
        } else {
            holder.tv_order_status.setText("");
        }

        String orderCode = mContext.getString(R.string.none);
        if (!TextUtils.isEmpty(info.getOrderId())) {
            orderCode = info.getOrderId();
        }
        holder.tv_order_code.setText(orderCode);

        //商品类别为0、尚未绑定卡且已支付时，显示绑定按钮
        if (info.getGoodsCategory() == 0 && TextUtils.isEmpty(info.getCardIccid()) &&
                "TRADE_SUCCESS".equalsIgnoreCase(info.getOrderTradeStatus())) {
            holder.ll_order_bind.setVisibility(View.VISIBLE);
        } else {
            holder.ll_order_bind.setVisibility(View.GONE);
        }

        // The tag and listener are set on every row, even when the control is hidden, so onClick
        // can always read a position.
        holder.ll_order_bind.setTag(Integer.valueOf(position));
        holder.ll_order_bind.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_order_item_bind) {
            if (callback != null) {
                // The cast relies on the Integer position tag that onBindViewHolder always sets on
                // this view.
                int pos = (int) view.getTag();
                callback.onViewClick(R.id.ll_order_item_bind, pos, list.get(pos));
            }
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_order_name = null;
        TextView tv_order_price = null;
        TextView tv_order_time = null;
        TextView tv_order_status = null;
        TextView tv_order_code = null;
        LinearLayout ll_order_bind = null;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            tv_order_name = itemView.findViewById(R.id.tv_order_list_item_name);
            tv_order_price = itemView.findViewById(R.id.tv_order_list_item_pay);
            tv_order_time = itemView.findViewById(R.id.tv_order_list_item_time);
            tv_order_status = itemView.findViewById(R.id.tv_order_list_item_status);
            tv_order_code = itemView.findViewById(R.id.tv_order_list_item_code);
            ll_order_bind = itemView.findViewById(R.id.ll_order_item_bind);
        }
    }


    public void setCallback(AdapterCallback<HZOrderInfoEntity> callback) {
        this.callback = callback;
    }

    /**
     * Clears the list and copies the new items into it. A null or empty list leaves the adapter
     * empty and still refreshes.
     */
    public void setDataSource(ArrayList<HZOrderInfoEntity> datasource) {
        list.clear();
        if (datasource != null && datasource.size() > 0) {
            list.addAll(datasource);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the items after the existing ones. A null or empty list changes nothing and skips
     * the refresh.
     */
    public void addDataSource(ArrayList<HZOrderInfoEntity> attach) {
        if (attach != null && attach.size() > 0) {
            list.addAll(attach);
            notifyDataSetChanged();
        }
    }
}
