/*
 * Shows loss-assessment records in a RecyclerView. Each row gives subsidy state, event code,
 * plate, creation time and an amount, plus a button that is enabled only for one handler and
 * result type and passes the record to the OnclickListener. setDatas replaces the rows and
 * addDatas appends more, and both clear the isLast flag. setLast turns the flag on so the final
 * row shows an extra view.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.LossFaultEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.BigDecimalUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TextSpanUtils;

import java.util.ArrayList;
import java.util.List;

public class AssessmentAdapter extends RecyclerView.Adapter<AssessmentAdapter.ViewHolder> {
    /**
     * When true, the last row shows the tvFuck view; it is reset to false whenever data is set or
     * appended.
     */
    private boolean isLast = false;
    private List<LossFaultEntity.RecordsBean> datas;
    private OnclickListener onclickListener;

    public AssessmentAdapter() {
        datas = new ArrayList<>();
    }

  
    /**
     * Does a full redraw so the current last row is rebound and its extra view appears or hides.
     */
    public void setLast(boolean last) {
        isLast = last;
        notifyDataSetChanged();
    }

    public void setDatas(List<LossFaultEntity.RecordsBean> datas) {
        this.datas.clear();
        // Copies into the adapter's own list, so later changes to the caller's list do not affect
        // the rows. A null argument throws at addAll.
        this.datas.addAll(datas);
        isLast = false;
        notifyDataSetChanged();
    }

    public void addDatas(List<LossFaultEntity.RecordsBean> datas) {
        this.datas.addAll(datas);
        isLast = false;
        // The start index is the old size. With 10 rows and 5 appended, size becomes 15, so
        // positions 10 to 14 are notified.
        notifyItemRangeInserted(this.datas.size() - datas.size(), datas.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loss_assessment, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null record leaves the row's views unbound.
        LossFaultEntity.RecordsBean data = datas.get(position);
        if (data != null) {
            // Only hasSubidy equal to 2 reads as applied; every other value shows not applied.
            holder.tvAssessmentApplyed.setText(data.getHasSubidy() == 2 ? "已申请补贴" : "未申请补贴");
            holder.tvAssessmentNumber.setText(data.getEventCode());
            holder.tvAssessmentCarNumber.setText(data.getPlateNo());
            holder.tvAssessmentTime.setText(data.getCreateTime());
            // The yuan sign is prefixed to the two-decimal string from BigDecimalUtils, and the
            // result is set on tvAssessmentCharge through TextSpanUtils.
            String value = "¥" +BigDecimalUtils.twoDecimalStr(data.getFixedLossAmount());
            TextSpanUtils.getBuilder()
                    .append(value)
                    .newBigdicemal(holder.tvAssessmentCharge);
            // The button is usable only when handler type is 25 and loss result type is 1.
            // Otherwise it is dimmed to half alpha, disabled and labelled as in progress.
            if (data.getHandlerType() == 25 && data.getLossResultType() == 1) {
                holder.tvAssessmentApply.setAlpha(1.0f);
                holder.tvAssessmentApply.setEnabled(true);
                holder.tvAssessmentApply.setText("查看定损报告");
            } else {
                holder.tvAssessmentApply.setAlpha(0.5f);
                holder.tvAssessmentApply.setEnabled(false);
                holder.tvAssessmentApply.setText("定损中");
            }

            // The listener is attached in both cases; setEnabled(false) keeps the disabled button
            // from firing it.
            holder.tvAssessmentApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onclickListener != null) {
                        onclickListener.onClick(data);
                    }
                }
            });

            // Rows are recycled, so every row other than the final one must hide the extra view
            // explicitly. The final row shows it only while isLast is set.
            if (position == getItemCount() - 1 && isLast) {
                holder.tvFuck.setVisibility(View.VISIBLE);
            } else {
                holder.tvFuck.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tvAssessmentTitle;
        AppCompatTextView tvAssessmentApplyed;
        AppCompatTextView tvAssessmentNumber;
        AppCompatTextView tvAssessmentCarNumber;
        AppCompatTextView tvAssessmentTime;
        AppCompatTextView tvAssessmentCharge;
        AppCompatTextView tvAssessmentApply;
        AppCompatTextView tvFuck;

        public ViewHolder(View view) {
            super(view);
            tvAssessmentTitle = view.findViewById(R.id.tv_assessment_title);
            tvAssessmentApplyed = view.findViewById(R.id.tv_assessment_applyed);
            tvAssessmentNumber = view.findViewById(R.id.tv_assessment_number);
            tvAssessmentCarNumber = view.findViewById(R.id.tv_assessment_car_number);
            tvAssessmentTime = view.findViewById(R.id.tv_assessment_time);
            tvAssessmentCharge = view.findViewById(R.id.tv_assessment_charge);
            tvAssessmentApply = view.findViewById(R.id.tv_assessment_apply);
            tvFuck = view.findViewById(R.id.tv_fuck);
        }
    }

    public interface OnclickListener {
        void onClick(LossFaultEntity.RecordsBean record);
    }

    public void setOnclickListener(OnclickListener onclickListener) {
        this.onclickListener = onclickListener;
    }


}
