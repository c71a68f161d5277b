package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * Paged reply of the api/getdata gateway: {"Result":true,"Data":"<JSON string>",
 * "Count":n,"PageIndex":n}. Data holds the page items as a JSON string that is parsed again.
 */
public class ResponePageEntity {

    /**
     * The capitalized names follow the gateway's keys.
     */
    private boolean Result;
    /**
     * JSON text, not an object. Parse it a second time into the item type before use.
     */
    private String Data;
    private int Count;
    private int PageIndex;

    public boolean isResult() {
        return Result;
    }

    public String getData() {
        return Data;
    }

    public int getCount() {
        return Count;
    }

    public int getPageIndex() {
        return PageIndex;
    }
}
