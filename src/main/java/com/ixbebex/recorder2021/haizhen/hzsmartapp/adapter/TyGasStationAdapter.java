/*
 * Binds gas station entities from the base class's datas list into rows. Each row shows the icon,
 * the name, two prices with two decimals styled through TextSpanUtils, the address and the
 * distance. Row taps are passed to onClickListener. The static divide helper turns metre distances
 * of 1000 or more into kilometres.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmenix.baselib.utils.ImageLoader;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.GasStationEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.BigDecimalUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TextSpanUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.RefreshSAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * -------------------------------------------------------
 * 本类描述：惠油站列表
 * =======================================================
 */
public class TyGasStationAdapter extends RefreshSAdapter<GasStationEntity> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ty_station, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // datas is the list held by RefreshSAdapter.
        GasStationEntity data = datas.get(position);
        if (viewHolder instanceof ViewHolder) {
            if (data != null) {
                ViewHolder holder = (ViewHolder) viewHolder;
                ImageLoader.loadRoundedCircleDefault(holder.ivGasStationIcon.getContext(), data.getPic(), holder.ivGasStationIcon, 5);
                holder.tvGasStationName.setText(data.getName());
                // priceYfq is shown in the price view and priceGun in the old price view. Both get
                // the yuan sign and two decimals from BigDecimalUtils.
                String price = "¥" + BigDecimalUtils.twoDecimalStr(data.getPriceYfq());
                String oldPrice = "¥" + BigDecimalUtils.twoDecimalStr(data.getPriceGun());
                TextSpanUtils.getBuilder().append(price).newBigdicemal(holder.tvGasStationPrice);
                TextSpanUtils.getBuilder().append(oldPrice).newBigdicemal(holder.tvGasStationOldPrice);
                holder.tvGasStationAddress.setText(data.getAddress());
                // The distance string must hold whole metres: Long.parseLong throws
                // NumberFormatException for input such as "12.5". An empty distance leaves the
                // view unset.
                if (!TextUtils.isEmpty(data.getDistance())) {
                    String distance = data.getDistance();
                    //1000m
                    if (Long.parseLong(distance) < 1000) {
                        holder.tvGasStationDistance.setText(distance + "m");
                    }else{
                        String distance1 = divide(data.getDistance(), "1000");
                        holder.tvGasStationDistance.setText(distance1 + "km");
                    }
                }
                // The click passes this row's entity, captured at bind time, to the listener.
                holder.clGasStationItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onClickListener != null){
                            onClickListener.onClick(data);
                        }
                    }
                });
            }
        }
    }

    /**
     * Divides two decimal strings to exactly two places with HALF_UP rounding. Example: "7" and
     * "3" give "2.33". A blank argument counts as 0.00. A zero divisor returns "0.00" rather than
     * throwing. A non-numeric string makes BigDecimal throw NumberFormatException.
     */
    public static String divide(String v1, String v2) {
        java.math.BigDecimal b1 = new java.math.BigDecimal(StringUtils.isNotBlank(v1)?v1:"0.00");
        java.math.BigDecimal b2 = new java.math.BigDecimal(StringUtils.isNotBlank(v2)?v2:"0.00");
        if(b2.compareTo(java.math.BigDecimal.ZERO)==0){
            return "0.00";
        }
        return b1.divide(b2, 2, RoundingMode.HALF_UP).toString();//四舍五入
    }

    /**
     * Looks up each view of the station row once, so binding does not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView ivGasStationIcon;
        AppCompatTextView tvGasStationName;
        AppCompatTextView tvGasStationPrice;
        AppCompatTextView tvGasStationOldPrice;
        AppCompatTextView tvGasStationAddress;
        AppCompatTextView tvGasStationDistance;
        ConstraintLayout clGasStationItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            clGasStationItem = itemView.findViewById(R.id.cl_ty_station_item);
            ivGasStationIcon = itemView.findViewById(R.id.iv_ty_station);
            tvGasStationName = itemView.findViewById(R.id.tv_ty_station_name);
            tvGasStationPrice = itemView.findViewById(R.id.tv_ty_station_price);
            tvGasStationOldPrice = itemView.findViewById(R.id.tv_ty_station_price_old);
            tvGasStationAddress = itemView.findViewById(R.id.tv_ty_station_address);
            tvGasStationDistance = itemView.findViewById(R.id.tv_ty_station_distance);
        }
    }


    /**
     * Receives the whole GasStationEntity of the tapped row.
     */
    public interface OnClickListener{
        void onClick(GasStationEntity data);
    }
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
