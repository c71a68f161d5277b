package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * A car brand of api/fault/carBrand.
 */
public class CarBrandEntiry {

    private String id;
    private String brandName;
    /**
     * Initial letter of the brand name, used to group and index the list.
     */
    private String initial;
    /**
     * Set on the first brand of each initial so the list shows the letter above it.
     */
    private boolean letter;

    public String getId() {
        return id;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getInitial() {
        return initial;
    }

    public boolean isLetter() {
        return letter;
    }

    /**
     * Marks only the first brand of each initial, so it must be recomputed whenever the list is
     * re-sorted or filtered.
     */
    public void setLetter(boolean letter) {
        this.letter = letter;
    }
}
