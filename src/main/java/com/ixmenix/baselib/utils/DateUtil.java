package com.ixmenix.baselib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting; patterns are SimpleDateFormat patterns such as "yyyy-MM-dd HH:mm".
 */
public class DateUtil {

    /**
     * Formats a time in milliseconds since the epoch.
     */
    public static String longToString(long time, String pattern) {
        return dateToString(new Date(time), pattern);
    }

    public static String dateToString(Date date, String pattern) {
        // null gives "" rather than throwing.
        if (date == null) {
            return "";
        }
        // A new SimpleDateFormat on each call, because the class is not thread-safe. An invalid
        // pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * A Calendar set to the given time in milliseconds.
     */
    public static Calendar getCalenar(long time) {
        // Uses the default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }
}
