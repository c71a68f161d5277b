/*
 * A generic RecyclerView adapter base that keeps a list of items of type T and a Context for
 * subclasses. It replaces, appends to or clears the list and sends the matching change
 * notifications. It also wraps activity launches that put an optional Bundle under PARAMS_BUNDLE.
 * It offers two click listener slots, one that receives just the item and one that also gets its
 * position. Subclasses must assign dataList and context before these methods are used.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseListsAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {


    /**
     * 数据集合
     */
    protected List<T> dataList;


    /**
     * 上下文对象
     */
    protected Context context;

    /**
     * The extra key under which the startActivity helpers put the caller's Bundle.
     */
    public static final String PARAMS_BUNDLE = "PARAMS_BUNDLE";

    public static final String PARAMS_RC = "PARAMS_RC";

    /**
     * dataList must already be non-null, because the check below only guards clear() and addAll
     * runs regardless. The same list object is kept, and the elements of values are added to it.
     */
    public void setDataList(List<T> values) {

        if (dataList != null && !dataList.isEmpty()) {
            dataList.clear();
        }

        dataList.addAll(values);

        notifyDataSetChanged();
    }

    public void addDataList(List<T> values) {

        // The insertion starts at the old size; for example, 10 existing items plus 5 new ones
        // notifies positions 10 to 14.
        int old = dataList.size();

        int now = values.size();

        /**
         * 更新数据集
         */
        dataList.addAll(values);


        /**
         * notifyItemRangeInserted()只会刷新新增item的RecyclerView不会重新刷新全部的RecyclerView界面
         */
        notifyItemRangeInserted(old, now);

    }


    public void clearDataList() {

        if (dataList != null && !dataList.isEmpty()) {
            dataList.clear();
        }

        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    protected void startActivity(Class<?> activityClass) {
        this.startActivity(activityClass, null);
    }

    protected void startActivity(Class<?> activityClass, Bundle params) {

        Intent mIntent = new Intent(context, activityClass);

        if (params != null) {
            mIntent.putExtra(PARAMS_BUNDLE, params);
        }

        context.startActivity(mIntent);
    }

    /**
     * This only works when context is an Activity, since the result for requestCode is delivered
     * to that Activity.
     */
    protected void startActivity(Class<?> activityClass, Bundle params, int requestCode) {

        Intent mIntent = new Intent(context, activityClass);

        if (params != null) {
            mIntent.putExtra(PARAMS_BUNDLE, params);
        }

        ((Activity) context).startActivityForResult(mIntent, requestCode);
    }

    /**
     * 按钮点击回调对象
     */
    protected OnItemClickListener<T> onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItem(T mModel);
    }


    protected OnItemClickListeners<T> onItemClickListeners;

    public void setOnItemClickListeners(OnItemClickListeners<T> onItemClickListeners) {
        this.onItemClickListeners = onItemClickListeners;
    }

    public interface OnItemClickListeners<T> {
        void onItem(T mModel, int position);
    }

}
