/*
 * Serializable record of one alarm event: device name, alarm type, time, GPS position, and the
 * uploaded file with its extension and a second rear file URL. It is a plain bean of getters and
 * setters with no logic.
 */
package com.ixbebex.recorder2021.corelink.entity;

import java.io.Serializable;

public class AlarmData implements Serializable {
    /**
     * Values for fileType; the field itself is a plain int, so these constants are not enforced.
     */
    public static final int FILE_TYPE_IMAGE = 0x01;
    public static final int FILE_TYPE_VIDEO = 0x02;
    private String deviceName;
    private int alarmType;
    private long time;
    /**
     * Java serialization of an AlarmData also serializes this object when it is non-null, so
     * TrailEntity then has to be Serializable for that to succeed.
     */
    private TrailEntity gps;
    private int fileType;
    private String ossFileUrl;
    private String fileExt;
    private String rearOSSFileUrl;

    public String getRearOSSFileUrl() {
        return rearOSSFileUrl;
    }

    public void setRearOSSFileUrl(String rearOSSFileUrl) {
        this.rearOSSFileUrl = rearOSSFileUrl;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public TrailEntity getGps() {
        return gps;
    }

    public void setGps(TrailEntity gps) {
        this.gps = gps;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getOssFileUrl() {
        return ossFileUrl;
    }

    public void setOssFileUrl(String ossFileUrl) {
        this.ossFileUrl = ossFileUrl;
    }



}
