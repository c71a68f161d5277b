/*
 * Declares paging counters and a generic records list but no methods, so these private fields can
 * only be reached by reflection.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.util.ArrayList;

public class ResponsePageEntity<T> {

    private int recordStartPrev;
    private int recordEnd;
    private int pageSize;
    private int totalRecord;
    private int currentPage;
    private int totalPage;
    private int recordStart;
    private ArrayList<T> records;

}
