package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * A car model of the model picker, under the chosen brand: its name and whether it is the chosen row.
 */
public class CarTypeEntity {
    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Marks the chosen row; keeping only one model chosen is left to the caller and is not
     * enforced here.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
