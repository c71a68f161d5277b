/*
 * Holds three int counters, named living, pictrue and video, together with a date string, each
 * behind a plain getter and setter.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

public class RemoteLimitEntity {

    private int living;
    private int pictrue;
    private int video;
    /**
     * The date is kept as text and never parsed here, so its format is whatever the setter
     * receives.
     */
    private String date;

    public int getLiving() {
        return living;
    }

    public void setLiving(int living) {
        this.living = living;
    }

    public int getPictrue() {
        return pictrue;
    }

    public void setPictrue(int pictrue) {
        this.pictrue = pictrue;
    }

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
