package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a RefreshSView list: holds the rows in datas, which RefreshSView replaces on a
 * refresh and extends on a load more. Subclasses create and bind the row views.
 */
public abstract class RefreshSAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Never null. setData copies into this list rather than keeping the caller's.
     */
    protected List<T> datas = new ArrayList<>();

    /**
     * Replaces the rows with a copy of list.
     */
    public void setData(List<T> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends list after the current rows.
     */
    public void addData(List<T> list) {
        // Returning here avoids notifying an empty range.
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = datas.size();
        datas.addAll(list);
        // With 10 rows and 5 new ones, only positions 10 to 14 are inserted, so the existing rows
        // are not rebound.
        notifyItemRangeInserted(start, list.size());
    }

    public void clearData() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
