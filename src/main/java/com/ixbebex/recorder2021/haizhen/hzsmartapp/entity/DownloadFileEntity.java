/*
 * Holds one progress report for a multi-file transfer: a code, the current file's name and total
 * length, bytes moved so far, a percent value, and the file's index out of the file count. Nothing
 * here computes percent from crtlen and filelen, so the caller must keep them consistent.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

public class DownloadFileEntity{
    private int code;
    private long filelen;
    private int percent;//当前多少
    /**
     * Nothing here says whether counting starts at 0 or 1, and nothing checks that idx stays
     * within filecount.
     */
    private int idx;// 文件当前编号
    private int filecount;// 文件总数
    private long crtlen;// 当前传输长度
    private String filename;// 当前文件名

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getFilelen() {
        return filelen;
    }

    public void setFilelen(long filelen) {
        this.filelen = filelen;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getFilecount() {
        return filecount;
    }

    public void setFilecount(int filecount) {
        this.filecount = filecount;
    }

    public long getCrtlen() {
        return crtlen;
    }

    public void setCrtlen(long crtlen) {
        this.crtlen = crtlen;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
