/*
 * Binds the payment and fault records of PayForEntity into rows showing the fault type, the city
 * followed by a local or non-local marker, and the creation time. The list itself and the context
 * are fields inherited from BaseListsAdapter; this class only creates them and fills each row.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PayForEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.BaseListsAdapter;

import java.util.ArrayList;

public class PayForListAdapter extends BaseListsAdapter<PayForListAdapter.PayForViewHolder, PayForEntity.RecordsBean> {


    public PayForListAdapter(Context context) {
        this.context = context;
        // Starts with an empty list, so the row count is zero until the base adapter's data is
        // filled.
        dataList = new ArrayList<>();
    }

    @Override
    public PayForViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pay_for_list, parent, false);
        return new PayForViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PayForViewHolder holder, int position) {
        PayForEntity.RecordsBean recordsBean = dataList.get(position);
        holder.tvFunction.setText(recordsBean.getFaultType());
        // A fault address type of 1 appends the "local" marker and any other value appends the
        // "non-local" one. For example, a city "X" with type 2 shows "X" followed by the non-local
        // marker.
        holder.tvLocation.setText(recordsBean.getCity()+(recordsBean.getFaultAddressType() == 1?"本地":"异地"));
        holder.tvTime.setText(recordsBean.getCreateTime());
    }

    class PayForViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView tvFunction;
        private AppCompatTextView tvLocation;
        private TextView tvState;
        private TextView tvTime;

        public PayForViewHolder(View itemView) {
            super(itemView);
            tvFunction = itemView.findViewById(R.id.tv_function);
            tvLocation = itemView.findViewById(R.id.tv_location);
            tvState = itemView.findViewById(R.id.tv_state);
            tvTime =  itemView.findViewById(R.id.tv_time);
        }
    }

}
