package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;

import java.io.Serializable;

/**
 * A local media file picked or listed by the app, with its kind and upload path.
 */
public class FileEntity implements Serializable {

    /**
     * Fixed so that serialized entries still read back after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Absolute path of the file.
     */
    private String path;
    /**
     * Absolute path of the video thumbnail (videos only).
     */
    private String thumbnail;
    /**
     * Null until set, and a switch on a null enum throws NullPointerException, so check for null
     * first.
     */
    private Type.FileType type;
    /**
     * Path of the file that is uploaded for this entry.
     */
    private String uploadPath;
    /**
     * Not transient, so a serialized copy keeps whether the file was selected.
     */
    private boolean selected;
    /**
     * Size in bytes.
     */
    private long size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Type.FileType getType() {
        return type;
    }

    public void setType(Type.FileType type) {
        this.type = type;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
