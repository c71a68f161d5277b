/*
 * Holds one alarm message as mutable fields: device name and MAC, time, alarm type, a GPSEntity
 * position, file name, extension and type, front and rear OSS file URLs, and a default thumbnail
 * key. The class has no logic; each field has only a getter and a setter.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

public class AlarmMsgEntity {

    /**
     * Property-name strings "AlarmMsg" and "PowerOffEvent" are exposed for callers. No field or
     * method in this class reads them.
     */
    public static final String PROPERTY_ALARM_MSG = "AlarmMsg";
    public static final String PROPERTY_POWER_OFF = "PowerOffEvent";
    private String defaultThumbKey;

    public String getDefaultThumbKey() {
        return defaultThumbKey;
    }

    public void setDefaultThumbKey(String defaultThumbKey) {
        this.defaultThumbKey = defaultThumbKey;
    }

    private String deviceName;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * The time is a primitive long, so an unset message reports 0 rather than null.
     */
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    private int alarmType;

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    /**
     * The position is a nested GPSEntity reference and stays null until setGps is called.
     */
    private GPSEntity gps;

    public GPSEntity getGps() {
        return gps;
    }

    public void setGps(GPSEntity gps) {
        this.gps = gps;
    }

    private String ossFileUrl;

    public String getOssFileUrl() {
        return ossFileUrl;
    }

    public void setOssFileUrl(String ossFileUrl) {
        this.ossFileUrl = ossFileUrl;
    }

    private int fileType;

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    private String dvrMac;

    public String getDvrMac() {
        return dvrMac;
    }

    public void setDvrMac(String dvrMac) {
        this.dvrMac = dvrMac;
    }

    private String fileExt;

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    /**
     * The rear URL is kept apart from ossFileUrl, so a message can carry both a front and a rear
     * file location.
     */
    private String rearOSSFileUrl;

    public void setRearOSSFileUrl(String rearOSSFileUrl) {
        this.rearOSSFileUrl = rearOSSFileUrl;
    }

    public String getRearOSSFileUrl() {
        return rearOSSFileUrl;
    }
}
