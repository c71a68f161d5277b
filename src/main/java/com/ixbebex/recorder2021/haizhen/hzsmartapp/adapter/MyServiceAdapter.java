/*
 * Fills rows for service orders held in the inherited datas list. Each order is classed as not
 * started, ended or in force by comparing the current clock time with its start and end times.
 * Each state sets its own badge image and title prefix, and only the in-force state shows the view
 * link. Edit and view taps go to an optional OnClickListener with the order's vin id or order
 * detail id.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmenix.baselib.utils.ImageLoader;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OrderServiceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.RefreshSAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyServiceAdapter extends RefreshSAdapter<OrderServiceEntity> {

    /**
     * Formats epoch-millisecond times as year-month-day in the device's default time zone. The one
     * instance is reused for every bind.
     */
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

    private OnClickListener onClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_my_service, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            OrderServiceEntity itemData = datas.get(i);
            if (itemData != null) {
                // The clock is read once per bind, so a row's state changes only when that row is
                // rebound.
                long nowTime = System.currentTimeMillis();
                String startTime = sdf1.format(new Date(itemData.getStartTime()));
                String endTime = sdf1.format(new Date(itemData.getEndTime()));
                // Hidden first so a recycled holder that last showed an in-force order does not
                // keep the view link. Only the in-force branch makes it visible again.
                holder.tvItemSee.setVisibility(View.GONE);
                // Both boundaries fall into the in-force branch. With start 1000 and end 2000, now
                // values of 1000 and 2000 are in force, 999 is not started, and 2001 is ended.
                if (nowTime < itemData.getStartTime()) {
                    //未开始
                    holder.ivItemState.setBackgroundResource(R.mipmap.ic_service_unbegin);
                    holder.tvItemTitle.setText("保障开始日期" + startTime);
                } else if (nowTime > itemData.getEndTime()) {
                    //已结束
                    holder.ivItemState.setBackgroundResource(R.mipmap.ic_service_finished);
                    holder.tvItemTitle.setText("保障结束日期" + endTime);
                } else {
                    //保障中
                    holder.ivItemState.setBackgroundResource(R.mipmap.ic_service_safeguard);
                    holder.tvItemTitle.setText("权益有效期至" + endTime);
                    holder.tvItemSee.setVisibility(View.VISIBLE);
                }

                ImageLoader.load(holder.ivItemIcon.getContext(), itemData.getBrandUri(), holder.ivItemIcon, R.drawable.runo_replace_car);
                holder.tvItemNumber.setText(itemData.getPlateNo());

                holder.tvItemBrand.setText(itemData.getCarBrand() + "-" + itemData.getCarModel());

                holder.tvItemId.setText(itemData.getCode());

                holder.tvItemTime.setText(startTime + " 至 " + endTime);

                // Both lambdas capture this row's itemData and are replaced on each rebind, so a
                // recycled holder reports the order it currently shows. onClickListener is read at
                // click time, so a listener set after binding still takes effect.
                holder.tvItemEdit.setOnClickListener(v -> {
                    if (onClickListener != null) {
                        onClickListener.onEdit(itemData.getVinId());
                    }
                });
                holder.tvItemSee.setOnClickListener(v -> {
                    if (onClickListener != null) {
                        onClickListener.onClick(itemData.getOrderDetailId());
                    }
                });

            }
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * ButterKnife.bind fills these fields in the constructor through
     * MyServiceAdapter$ViewHolder_ViewBinding, which assigns them directly, so they cannot be
     * private.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_service_item_title)
        AppCompatTextView tvItemTitle;
        @BindView(R.id.tv_service_item_charge)
        AppCompatTextView tvItemCharge;
        @BindView(R.id.iv_service_item_icon)
        AppCompatImageView ivItemIcon;
        @BindView(R.id.tv_service_item_number)
        AppCompatTextView tvItemNumber;
        @BindView(R.id.tv_service_item_brand)
        AppCompatTextView tvItemBrand;
        @BindView(R.id.iv_service_item_state)
        AppCompatImageView ivItemState;
        @BindView(R.id.tv_service_item_id)
        AppCompatTextView tvItemId;
        @BindView(R.id.tv_service_item_see)
        AppCompatTextView tvItemSee;
        @BindView(R.id.tv_service_item_time)
        AppCompatTextView tvItemTime;
        @BindView(R.id.tv_service_item_edit)
        AppCompatTextView tvItemEdit;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * onClick receives the order detail id from the view link, and onEdit receives the vin id from
     * the edit link.
     */
    public interface OnClickListener {

        void onClick(String orderDetailId);

        void onEdit(String vinId);

    }

}
