/*
 * Base RecyclerView adapter for items of type T. Callers register a click listener and a
 * long-click listener. Subclasses pass a holder and its item to bindClickListener. A tap then
 * reports the adapter, the tapped view, the holder's current position and that item to whichever
 * listener is set at that moment.
 */
package com.ixmenix.baselib.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    protected final String TAG = getClass().getSimpleName();
    public static final String PARAMS_BUNDLE = "PARAMS_BUNDLE";
    public static final String PARAMS_RC = "PARAMS_RC";
    public BaseListAdapter.ItemClickListener<T> itemClickListener;
    public BaseListAdapter.ItemLongClickListener<T> itemLongClickListener;

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public ItemLongClickListener getItemLongClickListener() {
        return itemLongClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener<T> listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * Each call replaces the row's earlier listeners, so rebinding a recycled holder swaps in the
     * new item. The position is read when the tap happens, so it follows later moves, and it can
     * be RecyclerView.NO_POSITION while the row is being removed.
     */
    protected void bindClickListener(final RecyclerView.ViewHolder helper, final T items) {
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(BaseListAdapter.this, v, helper.getAdapterPosition(), items);
                }
                // Returning true consumes the long press even when no listener is set, so the same
                // gesture does not also fire a click.
                return true;
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(BaseListAdapter.this, v, helper.getAdapterPosition(), items);
                }
            }
        });

    }

    public interface ItemClickListener<T> {
        void onItemClick(BaseListAdapter adapter, View itemView, int position, T item);
    }

    public interface ItemLongClickListener<T> {
        void onItemLongClick(BaseListAdapter adapter, View itemView, int position, T item);
    }
}
