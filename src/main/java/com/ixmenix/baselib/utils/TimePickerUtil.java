/*
 * Supplies start and end Calendar limits for a date picker; each call builds a fresh Calendar from
 * the current moment.
 */
package com.ixmenix.baselib.utils;

import java.util.Calendar;

public class TimePickerUtil {
    /**
     * 开始时间，isYM 为 false 时为 2019 年
     */
    public static Calendar startDate(boolean isYM){
        Calendar calendar = Calendar.getInstance();
        if(!isYM){
            // set() changes only year, month and day, so the current time of day remains.
            calendar.set(2019, 1, 1);
        }
        return calendar;
    }

    /**
     * 最多 2030 年
     */
    public static Calendar endDate(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(2030, 1, 1);
        return calendar;
    }
}
