/*
 * Holds one page of SubsidyDetailEntity records plus current and total page numbers. With getters
 * only, the fields stay 0 or null unless filled by reflection.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.util.List;

public class RecordEntity {

    private int totalPage;
    private int currentPage;
    private List<SubsidyDetailEntity> records;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<SubsidyDetailEntity> getRecords() {
        return records;
    }


}
