/*
 * Lists each vehicle of a damage result with an owner label, its plate number and its repair
 * amount. The adapter starts with an empty list, and rows appear only once a caller fills the
 * dataList held by BaseListsAdapter. Each row is inflated from adapter_damage_price and filled by
 * position.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DamageResultEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.BaseListsAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.BigDecimalUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TextSpanUtils;

import java.util.ArrayList;

public class DamagePriceAdapter extends BaseListsAdapter<DamagePriceAdapter.PriceViewHolder, DamageResultEntity.ListBean> {

    private Context context;

    public DamagePriceAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }


    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_damage_price, parent, false);
        return new PriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PriceViewHolder holder, int position) {
        DamageResultEntity.ListBean info = dataList.get(position);
        // Only carFrom 1 gets the first fixed label. Every other value, including 0 or an unknown
        // code, gets the second.
        if (info.getCarFrom() == 1) {
            holder.tvMy.setText("第三者车");
        } else {
            holder.tvMy.setText("用户车");
        }
        holder.tvPlateNo.setText(info.getPlateNo());
        // A null amount shows "--". Otherwise BigDecimalUtils.twoDecimalStr formats the amount, a
        // ¥ is put in front, and TextSpanUtils builds the text and writes it into tvPrice.
        if (info.getRepairMoney()==null) {
            holder.tvPrice.setText("--");
        } else {
            String money = "¥" + BigDecimalUtils.twoDecimalStr(info.getRepairMoney());
            TextSpanUtils.getBuilder().append(money).newBigdicemal(holder.tvPrice);
        }

    }

    /**
     * Caches the owner, plate and price views when the row is created, so each bind only sets
     * their content.
     */
    class PriceViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView tvMy;
        private AppCompatTextView tvPlateNo;
        private AppCompatTextView tvPrice;

        public PriceViewHolder(View view) {
            super(view);
            tvMy = (AppCompatTextView) view.findViewById(R.id.tv_my);
            tvPlateNo = (AppCompatTextView) view.findViewById(R.id.tv_plateNo);
            tvPrice = (AppCompatTextView) view.findViewById(R.id.tv_price);

        }
    }
}
