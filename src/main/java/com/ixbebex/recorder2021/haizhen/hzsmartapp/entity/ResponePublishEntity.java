/*
 * Holds a data string, a result flag and a ListData string array, with plain accessors and no
 * message field.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

public class ResponePublishEntity {
    private String Data;
    private boolean Result;
    private String[] ListData;

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    public String[] getListData() {
        return ListData;
    }

    /**
     * Stores the array reference itself, so later writes into the caller's array show through
     * getListData.
     */
    public void setListData(String[] listData) {
        ListData = listData;
    }
}
