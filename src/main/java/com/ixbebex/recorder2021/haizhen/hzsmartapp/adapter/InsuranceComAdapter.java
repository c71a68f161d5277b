/*
 * Shows insurance company names in a RecyclerView, one adapter_insurance_com row each. tvName is
 * filled by ButterKnife when each holder is created. setDatas copies entries into a list that is
 * created on first use. Tapping a name passes that row's entity to the OnClickListener.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.InsuranceComEntity;

import java.util.ArrayList;
import java.util.List;

public class InsuranceComAdapter extends RecyclerView.Adapter<InsuranceComAdapter.ViewHolder> {

    /**
     * Stays null until the first setDatas call, and getItemCount treats that state as zero rows.
     */
    private List<InsuranceComEntity> datas;

    /**
     * data must not be null, because addAll rejects it; an empty list clears all rows.
     */
    public void setDatas(List<InsuranceComEntity> data) {
        if (datas == null)
            datas = new ArrayList<>();

        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_insurance_com, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InsuranceComEntity data = datas.get(position);
        holder.tvName.setText(data.getCompany());
        // The listener is read at tap time, so it can be registered after binding, and taps are
        // ignored while it is null.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_insurance_name)
        AppCompatTextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills tvName through the matching ViewHolder_ViewBinding class; without this call
            // tvName would stay null when onBindViewHolder sets its text.
            ButterKnife.bind(this, itemView);
        }
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {

        /**
         * Receives the entity of the tapped row.
         */
        void onClick(InsuranceComEntity data);
    }
}
