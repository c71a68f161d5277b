package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * One driving section of a device on a day (anon/gps/get_devicename_gpstime_list.gps).
 */
public class TimeTrackSectionEntity {

    /**
     * Start of the section as an ISO-8601 UTC time, e.g. "2018-04-22T05:37:08.648Z".
     */
    private String startTime;

    public String getStartTime() {
        return startTime;
    }
}
