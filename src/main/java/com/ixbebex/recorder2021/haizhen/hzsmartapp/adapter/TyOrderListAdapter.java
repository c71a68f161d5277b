/*
 * Lists order entities from the base class's dataList. Each row shows the status name, the station
 * name, the pay date as yyyy-MM-dd, and the paid amount with two decimals and a yuan sign. Tapping
 * a row opens TuanyouOrderDetailActivity with the order's id in a Bundle under the key "orderId".
 * context and dataList are fields of BaseListsAdapter, set in the constructor.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmenix.baselib.utils.DateUtil;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.TuanyouOrderListEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.BaseListsAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.BigDecimalUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TextSpanUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.order.TuanyouOrderDetailActivity;

import java.util.ArrayList;

/**
 * <p>
 * -------------------------------------------------------
 * 本类描述：我的订单 订单列表 Adapter
 * =======================================================
 */
public class TyOrderListAdapter extends BaseListsAdapter<TyOrderListAdapter.TyOderViewHolder, TuanyouOrderListEntity> {


    /**
     * Starts with an empty list, so the adapter shows no rows until data is added.
     */
    public TyOrderListAdapter(Context context) {
        this.context = context;
        this.dataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public TyOderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_ty_order_list, parent, false);
        return new TyOderViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull TyOderViewHolder holder, int position) {
        TuanyouOrderListEntity lightGoldGetBean = dataList.get(position);
        holder.tvStatus.setText(lightGoldGetBean.getOrderStatusName());
        holder.tvName.setText(lightGoldGetBean.getGasName());
        // Only the date part of the pay time is shown, in yyyy-MM-dd form.
        holder.tvTime.setText(DateUtil.longToString(lightGoldGetBean.getPayTime(), "yyyy-MM-dd"));
        String price = "¥" +BigDecimalUtils.twoDecimalStr(lightGoldGetBean.getAmountPay());
        // The amount is shown through the same TextSpanUtils styling used for station prices.
        TextSpanUtils.getBuilder().append(price).newBigdicemal(holder.tvAll);

        holder.itemView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Reads the position when the click happens, not the bound position. If rows have
            // shifted since binding, this still opens the order the row now shows.
            TuanyouOrderListEntity bean = dataList.get(holder.getLayoutPosition());
            bundle.putString("orderId", bean.getOrderId());
            // startActivity comes from BaseListsAdapter. The detail screen reads the id from the
            // "orderId" extra.
            startActivity(TuanyouOrderDetailActivity.class, bundle);
        });
    }


    class TyOderViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView tvTop;
        private AppCompatTextView tvStatus;
        private AppCompatTextView tvName;
        private AppCompatTextView tvTime;
        private AppCompatTextView tvAll;
        private AppCompatTextView tvDetail;

        public TyOderViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTop = itemView.findViewById(R.id.tv_top);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvAll = itemView.findViewById(R.id.tv_all);
            tvDetail = itemView.findViewById(R.id.tv_detail);
        }
    }
}
