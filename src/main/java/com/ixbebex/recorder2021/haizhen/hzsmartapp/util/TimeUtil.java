/*
 * Formats and parses times for display. A lazily created singleton holds reusable SimpleDateFormat
 * instances. showTimeForNow picks a relative or absolute label from how far a past timestamp lies
 * from now. Other helpers turn millisecond or microsecond durations into mm:ss, turn dates into
 * fixed patterns, and parse ISO-like UTC strings. SimpleDateFormat is not thread-safe, so the
 * shared formatters must not be used from concurrent threads.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixbebex.recorder2021.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具类
 *
 */
public class TimeUtil {
    private static TimeUtil instance;
    private SimpleDateFormat mFormat1 = null;
    private SimpleDateFormat mFormat2 = null;
    private SimpleDateFormat mFormat3 = null;
    private SimpleDateFormat mFormat4 = null;
    private DateFormat mFormat5 = null;
    private SimpleDateFormat mFormat6 = null;
    private SimpleDateFormat mFormat7 = null;
    private SimpleDateFormat mFormat8 = null;
    private SimpleDateFormat mFormat9 = null;
    private SimpleDateFormat mFormat10 = null;

    private TimeUtil() {
        // All formatters use the default locale and time zone, except mFormat6 (US locale) and
        // mFormat7 (GMT+8).
        mFormat1 = new SimpleDateFormat("HH:mm");
        mFormat2 = new SimpleDateFormat("MM-dd");
        mFormat3 = new SimpleDateFormat("yyyy-MM-dd");
        mFormat4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mFormat5 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        mFormat6 = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        mFormat7 = new SimpleDateFormat("yyyy-MM-dd");
        mFormat7.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        mFormat8 = new SimpleDateFormat("yyyy.MM.dd");
        mFormat10 = new SimpleDateFormat("HH:mm:ss");
    }

    public static TimeUtil getInstance() {
        if (instance == null) {
            instance = new TimeUtil();
        }
        return instance;
    }

    /**
     * @param start 开始的时间
     */
    public String showTimeForNow(Context context, long start) {
        String result = "";
        Calendar calendarNow = Calendar.getInstance();
        Calendar calendarBefor = Calendar.getInstance();
        calendarBefor.setTimeInMillis(start);
        long now = calendarNow.getTimeInMillis();
        if (now > start) {
            long value = now - start;
            int nYear = calendarNow.get(Calendar.YEAR);
            int bYear = calendarBefor.get(Calendar.YEAR);

            int nMonth = calendarNow.get(Calendar.MONTH);
            int bMonth = calendarBefor.get(Calendar.MONTH);

            int nDay = calendarNow.get(Calendar.DATE);
            int bDay = calendarBefor.get(Calendar.DATE);

            //当年
            if (nYear == bYear) {
                //当月当日
                if (nMonth == bMonth && nDay == bDay) {
                    //一分钟以内
                    if (value < 60 * 1000) {
                        String times = context.getString(R.string.time_1);
                        // Integer division truncates, so 59.9 s shows as 59.
                        times = times.replace("{0}", ((int) (value / 1000)) + "");
                        result = times;
                        //一分钟以上 一小时以内
                    } else if (value >= 60 * 1000 && value < 60 * 60 * 1000) {
                        String times = context.getString(R.string.time_2);
                        times = times.replace("{0}", ((int) (value / (60 * 1000))) + "");
                        result = times;
                        //一小时以上  一天以内
                    } else if (value >= 60 * 60 * 1000 && value < 24 * 60 * 60 * 1000) {
                        result = mFormat1.format(calendarBefor.getTime());
                    }
                }
                //当年非当日
                else {
                    result = mFormat2.format(calendarBefor.getTime());
                }
            }
            //当年以前
            else {
                result = mFormat3.format(calendarBefor.getTime());
            }
        }
        return result;
    }

    /**
     * Millisecond input; minutes are not wrapped into hours, so 3,725,000 ms gives "62:05".
     */
    public String time2String(long time) {
        DecimalFormat localDecimalFormat = new DecimalFormat("00");
        long time2 = time / 1000;
        int second = (int) (time2 % 60);
        int minute = (int) (time2 / 60);
        return localDecimalFormat.format(minute) + ":" + localDecimalFormat.format(second);
    }

    public String makeString(Calendar paramCalendar) {
        String str = "";
        if (paramCalendar != null) {
            int i = paramCalendar.get(Calendar.YEAR);
            int j = paramCalendar.get(Calendar.MONTH);
            int k = paramCalendar.get(Calendar.DATE);
            // Month and day are zero-padded, so 5 March 2021 yields "20210305".
            str = str + i + ((j + 1 < 10) ? ("0" + (j + 1)) : (j + 1)) + ((k < 10) ? ("0" + k) : k);
        }
        return str;
    }

    public String videoTime2String(long time) {
        DecimalFormat localDecimalFormat = new DecimalFormat("00");
        // Dividing twice by 1000 means the input is microseconds; 90,000,000 µs gives "01:30".
        long time2 = time / 1000 / 1000;
        int second = (int) (time2 % 60);
        int minute = (int) (time2 / 60);
        return localDecimalFormat.format(minute) + ":" + localDecimalFormat.format(second);
    }

    public String getNowTime() {
        Date date = new Date();
        return mFormat4.format(date);
    }

    /**
     * Cuts everything from the first dot, replaces it with " UTC" and parses that.
     * "2018-04-22T05:37:08.648Z" becomes "2018.04.22" in the device's time zone. Input without a
     * dot, or input that fails to parse, is returned unchanged.
     */
    public String string2TimeString(String time) {
        String timeStr = time;
        if (!TextUtils.isEmpty(time) && time.indexOf(".") > -1) {
            String[] times = time.split("\\.");
            String timeFor = times[0] + " " + "UTC";//如 2018-04-22T05:37:08.648Z
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z");
            try {
                Date nowDate = sdf1.parse(timeFor);
                timeStr = mFormat8.format(nowDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return timeStr;
    }

    /**
     * Same parse as string2TimeString, but any failure or missing dot falls back to the current
     * time, so the result is never null.
     */
    public Date string2Time(String time) {
        Date nowDate = null;
        if (!TextUtils.isEmpty(time) && time.indexOf(".") > -1) {
            String[] times = time.split("\\.");
            String timeFor = times[0] + " " + "UTC";//如 2018-04-22T05:37:08.648Z
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z");
            try {
                nowDate = sdf1.parse(timeFor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (nowDate == null) {
            nowDate = new Date();
        }
        return nowDate;
    }

    public String long2SysTime(long time) {
        Date date = new Date(time);
        return mFormat4.format(date);
    }

    /**
     * A null date gives "".
     */
    public String getDate(Date time) {
        String date = "";
        try {
            if (time != null) {
                date = mFormat3.format(time);
            }
        } catch (Exception e) {
        }
        return date;
    }

    public String getTime(Date time) {
        String times = "";
        try {
            if (time != null) {
                times = mFormat10.format(time);
            }
        } catch (Exception e) {
        }
        return times;
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the device time zone.
     */
    public String longToDate(long time){
        String date = "";
        Date dates = new Date(time);
        date = mFormat3.format(dates);
        return date;
    }
}
