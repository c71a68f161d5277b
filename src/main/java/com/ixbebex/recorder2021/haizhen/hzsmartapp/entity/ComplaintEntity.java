package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * One complaint reason of the single-choice list: its text and whether it is the chosen one.
 */
public class ComplaintEntity {
    private String content;
    private boolean select;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Single choice: when one reason is set selected, the caller must clear all the others.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
