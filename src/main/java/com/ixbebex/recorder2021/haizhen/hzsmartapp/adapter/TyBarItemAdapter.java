/*
 * Shows one fuel type's grade strings as checkboxes, with a single choice tracked by position. The
 * first choice is the index of the given grade string, and a change of any checkbox makes that
 * position the choice. It then rebinds every row and reports the grade string to onGasListener.
 * TyBarAdapter makes a new instance for each fuel type row on every bind.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;

import java.util.ArrayList;
import java.util.List;

public class TyBarItemAdapter extends RecyclerView.Adapter<TyBarItemAdapter.ViewHolder> {
    private List<String> barItems;
    /**
     * Index of the checked item in barItems. It is -1 when nothing is checked.
     */
    private int gasCheckedPosition;

    public void setBarItems(List<String> barItems, String check) {
        if (this.barItems == null) {
            this.barItems = new ArrayList<>();
        }
        if(barItems != null && barItems.size()>0){
            this.barItems.addAll(barItems);
            // indexOf returns -1 when check is null or is not in the list, so no item starts
            // checked. The index is taken in the passed list. It matches positions in barItems
            // only while barItems starts empty, as it does for each fresh instance.
            this.gasCheckedPosition = barItems.indexOf(check);//初始化选中
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ty_bar_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String barItem = barItems.get(position);
        if (!TextUtils.isEmpty(barItem)) {
            holder.cbBarItem.setText(barItem);
            // Removes the recycled holder's old listener before the programmatic setChecked, so
            // the stale listener cannot move the choice.
            holder.cbBarItem.setOnCheckedChangeListener(null);
            setChecked(holder.cbBarItem, gasCheckedPosition == position);
            holder.cbBarItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Runs on both check and uncheck. Tapping the checked item keeps the same
                    // position, and the rebind checks it again.
                    gasCheckedPosition = position;
                    notifyDataSetChanged();
                    if(onGasListener != null){
                        onGasListener.onClick(barItems.get(gasCheckedPosition));
                    }
                }
            });
        }
    }

    private void setChecked(AppCompatCheckBox appCompatCheckBox, boolean isChecked) {
        // Called unconditionally. It is quiet only because the caller removed the listener just
        // before.
        appCompatCheckBox.setChecked(isChecked);
        appCompatCheckBox.setTextColor(Color.parseColor(isChecked ? "#3D51C3" : "#666666"));
    }

    @Override
    public int getItemCount() {
        // setBarItems must have been called first, because barItems is only created there.
        return barItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatCheckBox cbBarItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cbBarItem = itemView.findViewById(R.id.cb_ty_bar_item);
        }
    }

    public interface OnGasListener {
        void onClick(String gas);
    }

    private OnGasListener onGasListener;

    public void setOnGasListener(OnGasListener onGasListener) {
        this.onGasListener = onGasListener;
    }
}
