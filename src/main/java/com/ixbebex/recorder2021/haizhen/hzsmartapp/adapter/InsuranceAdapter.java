/*
 * Lists insurance records in a RecyclerView, using item_insurance_manager rows that show the goods
 * name, the car number and the validity range. setInsuranceData replaces the held entries and
 * addInsuranceData appends to them, and each is followed by a full redraw. Every bound row wires
 * its apply area and its see button to the OnClickListener, which receives that row's entity.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.InsuranceManagerEntity;

import java.util.ArrayList;
import java.util.List;

public class InsuranceAdapter extends RecyclerView.Adapter<InsuranceAdapter.ViewHolder> {

    /**
     * Owned by the adapter and never reassigned, so callers' lists are copied in rather than kept.
     */
    private List<InsuranceManagerEntity> datas = new ArrayList<>();

    /**
     * Passing null throws from addAll, so callers must supply a list; an empty list clears all
     * rows.
     */
    public void setInsuranceData(List<InsuranceManagerEntity> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }


    /**
     * Appends after the existing rows without filtering duplicates.
     */
    public void addInsuranceData(List<InsuranceManagerEntity> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_insurance_manager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        InsuranceManagerEntity data = datas.get(position);
        if (data != null) {
            holder.tvInsuranceTitle.setText(data.getGoodName());
            holder.tvInsuranceCarNumber.setText(data.getCarNumber());
            // The start and end values are joined by 至, so a start A and an end B display as A至B.
            holder.tvInsuranceTime.setText(data.getStartData() + "至" + data.getEndData());
            // Both handlers read onClickListener when tapped, not when bound, so a listener set
            // after binding still receives taps. The apply area calls onClick and the see button
            // calls onSee.
            holder.llInsuranceApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onClick(data);
                    }
                }
            });

            holder.tvInsuranceSee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onSee(data);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 车牌号
         */
        AppCompatTextView tvInsuranceCarNumber;
        /**
         * 有效期
         */
        AppCompatTextView tvInsuranceTime;

        /**
         * 标题
         */
        AppCompatTextView tvInsuranceTitle;

        /**
         * 查看
         */
        AppCompatTextView tvInsuranceSee;

        /**
         * 投保
         */
        LinearLayoutCompat llInsuranceApply;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvInsuranceTitle = itemView.findViewById(R.id.tv_insurance_title);
            tvInsuranceSee = itemView.findViewById(R.id.tv_insurance_see);
            tvInsuranceCarNumber = itemView.findViewById(R.id.tv_insurance_car_number);
            tvInsuranceTime = itemView.findViewById(R.id.tv_insurance_time);
            llInsuranceApply = itemView.findViewById(R.id.ll_insurance_apply);

        }
    }

    /**
     * May stay null, and the row handlers then do nothing.
     */
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {

        /**
         * 投保
         *
         * @param data
         */
        void onClick(InsuranceManagerEntity data);

        /**
         * 查看
         *
         * @param data
         */
        void onSee(InsuranceManagerEntity data);

    }

}
