package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * One driving section of a device on a day (anon/gps/get_devicename_gpstime_list.gps).
 */
public class TimeTrackSectionEntity {

    /**
     * Start of the section, local time "yyyy-MM-dd HH:mm:ss" (the playback matches its day).
     */
    private String startTime;

    /**
     * The day is the first ten characters, in "yyyy-MM-dd" form.
     */
    public String getStartTime() {
        return startTime;
    }
}
