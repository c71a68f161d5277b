package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import com.amap.api.services.core.PoiItem;

/**
 * A row of the nearby-places list: the map point of interest and whether it is the checked one.
 */
public class MappingLocationEntity {
    private PoiItem item;
    /**
     * Selection state of the row, kept beside the PoiItem rather than in it.
     */
    private boolean check;

    public PoiItem getItem() {
        return item;
    }

    public void setItem(PoiItem item) {
        this.item = item;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
