/*
 * Holds an id, a deletion value, two box identifiers and an order name, plus an isSelect flag,
 * each behind a plain getter and setter.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

public class SimpleCarInfoEntity {
    private String id;
    private int isDeleted;
    private String boxKeyid;
    private String boxImei;
    private String orderName;
    /**
     * The selection flag sits beside the data fields and starts false. Its accessors are named
     * isSelect and setSelect.
     */
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getBoxKeyid() {
        return boxKeyid;
    }

    public void setBoxKeyid(String boxKeyid) {
        this.boxKeyid = boxKeyid;
    }

    public String getBoxImei() {
        return boxImei;
    }

    public void setBoxImei(String boxImei) {
        this.boxImei = boxImei;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The parameter select does not shadow the field isSelect, so the assignment needs no this.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }
}
