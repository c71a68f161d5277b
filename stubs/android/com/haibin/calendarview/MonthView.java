/*
 * Stand-in for CalendarView (com.haibin.calendarview), which no registry here serves: draws one
 * month as six rows of seven days (weeks start on Sunday), with the neighbouring months' days in
 * the free cells. A subclass draws the selected background, the scheme mark and the day text;
 * tapping a day of the month selects it through the CalendarView.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public abstract class MonthView extends View {

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSchemePaint = new Paint();

    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    private CalendarView delegate;
    private final List<Calendar> items = new ArrayList<>(ROWS * COLUMNS);
    private final int touchSlop;
    private float downX;
    private float downY;

    public MonthView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics());
        // Colours and the 15sp text size are fixed in this stub, while the library takes the
        // paints' colours and text sizes from the CalendarView's settings.
        setupTextPaint(mCurMonthTextPaint, 0xFF111111, textSize);
        setupTextPaint(mOtherMonthTextPaint, 0xFFE1E1E1, textSize);
        setupTextPaint(mSchemeTextPaint, 0xFF111111, textSize);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0x50CFCFCF);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(0xFF4D8CF4);
        // The cell height is fixed at 56dp in this stub, while the library takes it from the
        // CalendarView's item height setting.
        mItemHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private static void setupTextPaint(Paint paint, int color, float textSize) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(textSize);
    }

    /** Shows the given month (1-12) for the given calendar. */
    void setup(CalendarView delegate, int year, int month) {
        this.delegate = delegate;
        items.clear();
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Weeks always start on Sunday in this stub, while the library lets the CalendarView
        // choose the first day of the week.
        int leading = calendar.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        calendar.add(java.util.Calendar.DAY_OF_MONTH, -leading);
        for (int i = 0; i < ROWS * COLUMNS; i++) {
            Calendar day = new Calendar();
            day.setYear(calendar.get(java.util.Calendar.YEAR));
            day.setMonth(calendar.get(java.util.Calendar.MONTH) + 1);
            day.setDay(calendar.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getYear() == year && day.getMonth() == month);
            items.add(day);
            calendar.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        invalidate();
    }

    /** Called before the month is drawn, once the cell size is known. */
    protected void onPreviewHook() {
    }

    /** Draws the selected background; returning true lets the scheme mark be drawn too. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                       boolean isSelected);

    /** True for days that cannot be selected (outside the calendar's range). */
    protected final boolean onCalendarIntercept(Calendar calendar) {
        return delegate != null && delegate.isOutOfRange(calendar);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(mItemHeight * ROWS + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty() || delegate == null) {
            return;
        }
        mItemWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        onPreviewHook();
        Calendar selected = delegate.getSelectedCalendar();
        for (int i = 0; i < items.size(); i++) {
            Calendar day = items.get(i);
            int x = getPaddingLeft() + (i % COLUMNS) * mItemWidth;
            int y = getPaddingTop() + (i / COLUMNS) * mItemHeight;
            boolean hasScheme = delegate.hasScheme(day);
            boolean isSelected = day.isCurrentMonth() && day.isSameDay(selected);
            if (hasScheme) {
                boolean drawScheme = true;
                if (isSelected) {
                    drawScheme = onDrawSelected(canvas, day, x, y, true);
                }
                if (drawScheme) {
                    onDrawScheme(canvas, day, x, y);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, day, x, y, false);
            }
            onDrawText(canvas, day, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    Calendar day = dayAt(event.getX(), event.getY());
                    if (day != null && day.isCurrentMonth() && delegate != null) {
                        delegate.onDayClick(day);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private Calendar dayAt(float x, float y) {
        if (mItemWidth <= 0 || mItemHeight <= 0) {
            return null;
        }
        int column = (int) ((x - getPaddingLeft()) / mItemWidth);
        int row = (int) ((y - getPaddingTop()) / mItemHeight);
        if (column < 0 || column >= COLUMNS || row < 0 || row >= ROWS) {
            return null;
        }
        return items.get(row * COLUMNS + column);
    }
}
