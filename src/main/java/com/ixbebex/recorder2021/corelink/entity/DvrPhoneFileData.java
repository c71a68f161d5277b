/*
 * Describes one file entry with its id, duration, size, image string and date, all fixed by the
 * constructor. The selection flag is the only value that can change afterwards.
 */
package com.ixbebex.recorder2021.corelink.entity;

import java.io.Serializable;

public class DvrPhoneFileData implements Serializable {
    private int id;
    private String duration;
    private String fileSize;
    private String fileImgStr;
    private boolean isSelected;
    private String date;

    public DvrPhoneFileData(int id, String duration, String fileSize, String fileImgStr, boolean isSelected, String date) {
        this.id = id;
        this.duration = duration;
        this.fileSize = fileSize;
        this.fileImgStr = fileImgStr;
        this.isSelected = isSelected;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public String getDuration() {
        return duration;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileImgStr() {
        return fileImgStr;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getDate() {
        return date;
    }

    /**
     * The only mutator, so toggling selection is the one change an entry allows; every other value
     * stays as passed to the constructor.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
