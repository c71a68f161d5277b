package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * A car brand of the brand picker (older brand list): its name and whether it is the chosen row.
 */
public class CarBrandEntityOld {
    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Marks the chosen row; keeping only one brand chosen is left to the caller and is not
     * enforced here.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
