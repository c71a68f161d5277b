/*
 * Stand-in for CalendarView (com.haibin.calendarview), which no registry here serves: a month
 * calendar with a week header (Sunday first) above one MonthView. The MonthView class can be named
 * in the layout's "month_view" attribute; otherwise a plain one is used. Today is selected at
 * start. Tapping a day selects it (isClick true); moving to another month (arrows or a sideways
 * fling) selects today or that month's first day (isClick false) and reports the month. Scheme
 * dates are kept by their "yyyyMMdd" key. Days outside 1971-01-01 .. 2055-12-31 cannot be picked.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a single month page that is rebuilt in place when the month changes. In this stub,
 * smoothScroll only decides whether the new month fades in, and a sideways fling stands in for
 * swiping, whereas the library pages months in a ViewPager that slides. This stub also has no week
 * view or year view, which the library offers.
 */
public class CalendarView extends LinearLayout {

    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2055;
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final Map<String, Calendar> schemeDates = new HashMap<>();
    private final MonthView monthView;
    private final GestureDetector gestureDetector;
    private Calendar selectedCalendar;
    private int shownYear;
    private int shownMonth;
    private OnCalendarSelectListener calendarSelectListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout weekBar = new LinearLayout(context);
        weekBar.setOrientation(HORIZONTAL);
        int barPad = (int) (8 * getResources().getDisplayMetrics().density);
        weekBar.setPadding(0, barPad, 0, barPad);
        for (String name : WEEK_DAYS) {
            TextView label = new TextView(context);
            label.setText(name);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(0xFF999999);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            weekBar.addView(label, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        monthView = createMonthView(context, attrs);
        addView(monthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        selectedCalendar = today();
        shownYear = selectedCalendar.getYear();
        shownMonth = selectedCalendar.getMonth();
        monthView.setup(this, shownYear, shownMonth);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                if (e2.getX() < e1.getX()) {
                    scrollToNext(true);
                } else {
                    scrollToPre(true);
                }
                return true;
            }
        });
    }

    /** The MonthView subclass named by the layout's month_view attribute, or the plain one. */
    private static MonthView createMonthView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("month_view".equals(attrs.getAttributeName(i))) {
                    String className = attrs.getAttributeValue(i);
                    try {
                        Class<?> type = Class.forName(className, true, context.getClassLoader());
                        return (MonthView) type.getConstructor(Context.class).newInstance(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return new DefaultMonthView(context);
    }

    private static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        Calendar calendar = new Calendar();
        calendar.setYear(now.get(java.util.Calendar.YEAR));
        calendar.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        calendar.setCurrentMonth(true);
        return calendar;
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** The selected day; changing its fields moves the selection. */
    public Calendar getSelectedCalendar() {
        return selectedCalendar;
    }

    /** Marks days, keyed by Calendar.toString(). */
    public void addSchemeDate(Map<String, Calendar> schemeDates) {
        if (schemeDates != null) {
            this.schemeDates.putAll(schemeDates);
        }
        monthView.invalidate();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.calendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    public void scrollToPre(boolean smoothScroll) {
        if (shownMonth == 1) {
            showMonth(shownYear - 1, 12, smoothScroll);
        } else {
            showMonth(shownYear, shownMonth - 1, smoothScroll);
        }
    }

    public void scrollToNext(boolean smoothScroll) {
        if (shownMonth == 12) {
            showMonth(shownYear + 1, 1, smoothScroll);
        } else {
            showMonth(shownYear, shownMonth + 1, smoothScroll);
        }
    }

    private void showMonth(int year, int month, boolean smoothScroll) {
        if (year < MIN_YEAR || year > MAX_YEAR) {
            return;
        }
        shownYear = year;
        shownMonth = month;
        Calendar now = today();
        Calendar selected;
        if (now.getYear() == year && now.getMonth() == month) {
            selected = now;
        } else {
            selected = new Calendar();
            selected.setYear(year);
            selected.setMonth(month);
            selected.setDay(1);
            selected.setCurrentMonth(true);
        }
        selectedCalendar = selected;
        monthView.setup(this, year, month);
        if (smoothScroll) {
            monthView.setAlpha(0f);
            monthView.animate().alpha(1f).setDuration(200).start();
        }
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(selectedCalendar, false);
        }
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    boolean hasScheme(Calendar day) {
        return schemeDates.containsKey(day.toString());
    }

    boolean isOutOfRange(Calendar day) {
        return day.getYear() < MIN_YEAR || day.getYear() > MAX_YEAR;
    }

    void onDayClick(Calendar day) {
        if (isOutOfRange(day)) {
            if (calendarSelectListener != null) {
                calendarSelectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        Calendar selected = new Calendar();
        selected.setYear(day.getYear());
        selected.setMonth(day.getMonth());
        selected.setDay(day.getDay());
        selected.setCurrentMonth(true);
        selectedCalendar = selected;
        monthView.invalidate();
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(selectedCalendar, true);
        }
    }

    /** Plain month: a filled circle on the selected day, a dot under days with a scheme. */
    private static class DefaultMonthView extends MonthView {
        DefaultMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            float radius = Math.min(mItemWidth, mItemHeight) / 2f - 4;
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, radius, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            float dot = mItemHeight / 20f;
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - dot * 3, dot, mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                  boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                    !calendar.isCurrentMonth() ? mOtherMonthTextPaint
                            : hasScheme ? mSchemeTextPaint : mCurMonthTextPaint);
        }
    }
}
