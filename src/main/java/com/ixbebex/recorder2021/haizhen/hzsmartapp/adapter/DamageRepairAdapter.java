/*
 * Shows one block for each repaired item: the item's name and, below it, a nested vertical list of
 * its repair details. Each bind creates a new LinearLayoutManager and a new DamageLossAdapter over
 * that item's getRepairDetail list. The inner list therefore always matches the item the recycled
 * row is showing at that moment.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DamageRepairEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.BaseListsAdapter;

import java.util.List;

public class DamageRepairAdapter extends BaseListsAdapter<DamageRepairAdapter.RepairViewHolder, DamageRepairEntity> {


    public DamageRepairAdapter(Context context, List<DamageRepairEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }


    @Override
    public RepairViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_damage_repair, parent, false);
        return new RepairViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RepairViewHolder holder, int position) {
        holder.tvName.setText(dataList.get(position).getName());
        // A new layout manager and a new inner adapter are set on every bind rather than reused.
        // This costs two allocations per bind, and in return no nested list shares state with
        // another row.
        holder.rvLoss.setLayoutManager(new LinearLayoutManager(context));
        DamageLossAdapter lossAdapter = new DamageLossAdapter(context, dataList.get(position).getRepairDetail());
        holder.rvLoss.setAdapter(lossAdapter);
    }

    class RepairViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView tvName;
        private RecyclerView rvLoss;

        public RepairViewHolder(View view) {
            super(view);
            tvName = (AppCompatTextView) view.findViewById(R.id.tv_name);
            rvLoss = (RecyclerView) view.findViewById(R.id.rv_loss);

        }
    }
}
