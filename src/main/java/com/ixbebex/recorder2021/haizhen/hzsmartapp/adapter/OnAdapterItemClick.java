/*
 * Click callback base whose two empty overloads let subclasses override only one.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

public abstract class OnAdapterItemClick<T> {

    public void onItemClick(int position) {

    }

    public void onItemClick(int position, T data) {

    }

}
