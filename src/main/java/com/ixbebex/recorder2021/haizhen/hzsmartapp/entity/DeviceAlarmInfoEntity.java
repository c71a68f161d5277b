package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * One alarm of a device (anon/alarmBusiness/get_alarm_list.dev). alarmType holds the codes of
 * Type.AlarmType; fileType and fileUrl describe the picture or clip taken with it. The presenters
 * fill transformDate and transformTime from createTs for display. Alarms order by createTs, oldest
 * first (an alarm without createTs first of all).
 */
public class DeviceAlarmInfoEntity implements Serializable, Comparable<DeviceAlarmInfoEntity> {

    private String deviceName;
    private String alarmType;
    private String fileType;
    private String fileUrl;
    private String lat;
    private String lng;
    private Date createTs;

    /**
     * Empty until a presenter fills them from createTs; nothing here derives them.
     */
    public String transformDate;
    public String transformTime;

    public String getDeviceName() {
        return deviceName;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    /**
     * Returns the stored Date itself, so changing it also changes this alarm's sort position.
     */
    public Date getCreateTs() {
        return createTs;
    }

    public String getTransformDate() {
        return transformDate;
    }

    public void setTransformDate(String transformDate) {
        this.transformDate = transformDate;
    }

    public String getTransformTime() {
        return transformTime;
    }

    public void setTransformTime(String transformTime) {
        this.transformTime = transformTime;
    }

    @Override
    public int compareTo(DeviceAlarmInfoEntity other) {
        // A missing createTs becomes Long.MIN_VALUE, so such alarms sort before every dated one,
        // and two missing ones compare equal.
        long mine = createTs != null ? createTs.getTime() : Long.MIN_VALUE;
        long theirs = other.createTs != null ? other.createTs.getTime() : Long.MIN_VALUE;
        // Subtracting instead would overflow. For example, 0 - Long.MIN_VALUE wraps back to
        // Long.MIN_VALUE, which is negative and gives the wrong sign.
        return Long.compare(mine, theirs);
    }
}
