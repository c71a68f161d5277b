/*
 * Stand-in for CalendarView (com.haibin.calendarview), which no registry here serves: one day of
 * the calendar (month 1-12). toString() gives "yyyyMMdd", the key used for scheme dates.
 */
package com.haibin.calendarview;

public class Calendar {

    private int year;
    private int month;
    private int day;
    private boolean currentMonth;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** True when the day belongs to the month the calendar shows. */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    /**
     * Unlike the library's class, equals here is identity, not the date.
     */
    boolean isSameDay(Calendar other) {
        return other != null && year == other.year && month == other.month && day == other.day;
    }

    @Override
    public String toString() {
        return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
    }
}
