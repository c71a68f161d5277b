/*
 * Wraps an alarm event with its modify time, batch id and alarm data, plus three unread-state
 * flags that all start false. Sorting these with their natural order puts the latest alarm time
 * first.
 */
package com.ixbebex.recorder2021.corelink.entity;

import java.io.Serializable;

public class EventEntity implements Comparable<EventEntity>, Serializable {
    private long modifytime;
    private String batchId;
    private AlarmData data;

    private boolean isUnRead; // 是否处于未读状态
    private boolean isSetUnReadStatus; // 是否设置了未读状态
    private boolean isStartToSetUnReadStatus; // 是否开启过设置未读状态的逻辑

    public long getModifytime() {
        return modifytime;
    }

    public void setModifytime(long modifytime) {
        this.modifytime = modifytime;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public AlarmData getData() {
        return data;
    }

    public void setData(AlarmData data) {
        this.data = data;
    }

    public boolean isUnRead() {
        return this.isUnRead;
    }

    public void setUnRead(boolean isUnRead) {
        this.isUnRead = isUnRead;
    }

    public boolean isSetUnReadStatus() {
        return this.isSetUnReadStatus;
    }

    public void setSetUnReadStatus(boolean setUnReadStatus) {
        isSetUnReadStatus = setUnReadStatus;
    }

    public boolean isStartToSetUnReadStatus() {
        return isStartToSetUnReadStatus;
    }

    public void setStartToSetUnReadStatus(boolean startToSetUnReadStatus) {
        isStartToSetUnReadStatus = startToSetUnReadStatus;
    }

    /**
     * Subtracts this alarm's time from the other's: for times 100 (this) and 200 (o) it returns
     * 100, so the 200 entry sorts first. If either entry has no data, the two compare as equal.
     */
    @Override
    public int compareTo(EventEntity o) {
        return (data != null && o.data != null) ? (int) (o.data.getTime() - data.getTime()) : 0;
    }
}
