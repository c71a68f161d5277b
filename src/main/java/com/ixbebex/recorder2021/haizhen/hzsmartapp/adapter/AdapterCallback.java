/*
 * Base class for RecyclerView adapter callbacks. Every click, long-click and item-click overload
 * has an empty body, so a subclass overrides only the forms its adapter calls, and the others do
 * nothing.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

/**
 * recyclerView适配器回调
 */
public abstract class AdapterCallback<T> {
    public void onViewClick(T object){}
    public void onViewClick(int position, T object){}
    public void onViewClick(int id, int position, T object){}
    public void onViewLongClick(T object){}
    public void onViewLongClick(int position, T object){}
    public void onViewLongClick(int id, int position, T object){}
    public void onItemClick(int position, T object){}
    public void onItemClick(int position){}
    public void onViewClick(int id){}
    public void onViewClick(int id, int position){}
    public void onViewLongClick(int position){}
}
