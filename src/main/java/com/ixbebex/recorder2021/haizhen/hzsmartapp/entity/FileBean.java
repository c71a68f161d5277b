/*
 * Holds a status flag, a dbID, a file length, a local path and a URL; each setter stores its value
 * unchanged.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

public class FileBean{

    /**
     * Starts false until setStatus is called.
     */
    private boolean status;
    private long dbID;
    /**
     * A long, so lengths beyond the int limit fit; negative values are not rejected.
     */
    private long filelen;
    private String localpath;
    private String fileurl;

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public long getDbID() {
        return dbID;
    }

    public void setDbID(long dbID) {
        this.dbID = dbID;
    }

    public long getFilelen() {
        return filelen;
    }

    public void setFilelen(long filelen) {
        this.filelen = filelen;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getLocalpath() {
        return localpath;
    }

    public void setLocalpath(String localpath) {
        this.localpath = localpath;
    }
}
