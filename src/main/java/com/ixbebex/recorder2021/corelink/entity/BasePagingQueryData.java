package com.ixbebex.recorder2021.corelink.entity;

import java.util.ArrayList;

/**
 * One page of a paged backend query: the "data" of list replies such as
 * anon/carboxuser/get_list.dev.
 */
public class BasePagingQueryData<T> {

    /**
     * Items of this page; null when the backend sent none.
     */
    private ArrayList<T> records;

    /**
     * May return null, so check it before iterating.
     */
    public ArrayList<T> getRecords() {
        return records;
    }
}
