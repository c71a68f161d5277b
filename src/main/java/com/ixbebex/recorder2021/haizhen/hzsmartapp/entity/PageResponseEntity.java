package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.util.ArrayList;

/**
 * One page of a paged REST reply (the "data" of ResponeXLEntity).
 */
public class PageResponseEntity<T> {

    /**
     * Items of this page; null when the backend sent none.
     */
    private ArrayList<T> records;

    /**
     * Returns the field itself, not a copy, so changes to the list change this page.
     */
    public ArrayList<T> getRecords() {
        return records;
    }
}
