/*
 * Shows one row per repair detail of a damage result, with a type label, a name and a price. The
 * caller supplies the list; in this package DamageRepairAdapter builds one of these for each
 * repair entry. onCreateViewHolder inflates adapter_damage_loss for each row, and onBindViewHolder
 * fills that row from dataList by position, using the context and dataList fields that
 * BaseListsAdapter holds.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DamageResultEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.BaseListsAdapter;

import java.util.List;

public class DamageLossAdapter extends BaseListsAdapter<DamageLossAdapter.LossViewHolder, DamageResultEntity.ListBean.RepairDetailBean> {


    /**
     * Stores the given list by reference, so changes the caller makes to it appear at the next
     * bind.
     */
    public DamageLossAdapter(Context context, List<DamageResultEntity.ListBean.RepairDetailBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }


    @Override
    public LossViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_damage_loss, parent, false);
        return new LossViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LossViewHolder holder, int position) {
        DamageResultEntity.ListBean.RepairDetailBean info = dataList.get(position);
        // Repair type codes 1 to 4 each map to a fixed label. Any other code sets empty text,
        // which also clears a label left behind on a recycled row.
        switch (info.getRepaireType()) {
            case 1:
                holder.tvType.setText("钣金");
                break;
            case 2:
                holder.tvType.setText("拆装");
                break;
            case 3:
                holder.tvType.setText("油漆");
                break;
            case 4:
                holder.tvType.setText("辅料");
                break;
            default:
                holder.tvType.setText("");
        }

        // Detail type 1 takes the name and price from the part fields; every other type, 0
        // included, takes them from the repair fields. A null or empty price shows "--". Otherwise
        // the price string is shown as given with a ¥ prefix, so "120.5" shows as ¥120.5 with no
        // reformatting.
        switch (info.getDetailType()) {
            case 1:
                holder.tvName.setText(info.getPartName());
                if (TextUtils.isEmpty(info.getPartPrice())) {
                    holder.tvPrice.setText("--");
                } else {
                    holder.tvPrice.setText("¥" + info.getPartPrice());
                }
                break;
            default:
                holder.tvName.setText(info.getRepaireName());
                if (TextUtils.isEmpty(info.getRepairePrice())) {
                    holder.tvPrice.setText("--");
                } else {
                    holder.tvPrice.setText("¥" + info.getRepairePrice());
                }

                break;
        }

    }

    /**
     * Finds the three text views once, when the row is created, so binding only sets text and does
     * not search the view tree again.
     */
    class LossViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView tvName;
        private AppCompatTextView tvPrice;
        private AppCompatTextView tvType;

        public LossViewHolder(View view) {
            super(view);
            tvName = (AppCompatTextView) view.findViewById(R.id.tv_name);
            tvPrice = (AppCompatTextView) view.findViewById(R.id.tv_price);
            tvType = (AppCompatTextView) view.findViewById(R.id.tv_type);

        }
    }
}
