package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * One region of anon/AppUser/areaList.hz (a province, city or district, by parent id).
 */
public class AreaBean {

    /**
     * The value that regions one level down refer to as their parent id.
     */
    private int id;
    private String areaName;
    /**
     * Set by the picker: the initial shown above the first region of each letter group, and the
     * level (province, city, district) the region was listed at.
     */
    private String latter;
    private int level;

    public int getId() {
        return id;
    }

    public String getAreaName() {
        return areaName;
    }

    /**
     * Stays null until the picker sets it, so callers must handle a null initial.
     */
    public String getLatter() {
        return latter;
    }

    public void setLatter(String latter) {
        this.latter = latter;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
