/*
 * Builds a popup that shows a month calendar, with a year/month header and two arrow icons that
 * page to the previous or next month. The constructor inflates the layout, wires the arrows to
 * onClick, then marks each day from the 1st through today of the current month as a scheme date
 * and selects today. When the arrows change the month, the header is updated through the
 * month-change listener. Day taps go to the listener set through setOnCalendarSelectedListener,
 * which returns the builder for chaining. That setter can be called after construction because the
 * field is read at each tap.
 */
package com.ixbebex.recorder2021.corelink.page.widget.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.ixbebex.recorder2021.R;

import java.util.HashMap;

public class TrailPlaybackCalendarPopupWindowBuilder extends BasePopupWindow.Builder implements View.OnClickListener {

    private TextView monthTv;
    private ImageView lastMonthIv;
    private ImageView nextMonthIv;

    private CalendarView mCalendarView;

    public TrailPlaybackCalendarPopupWindowBuilder(Context context) {
        super(context);

        view(R.layout.hz_trail_playback_calendar_popop_window);
        // These lookups depend on view having been set by the view(layoutId) call just above, so
        // that call must come first.
        monthTv = view.findViewById(R.id.tv_month);
        lastMonthIv = view.findViewById(R.id.iv_last_month);
        nextMonthIv = view.findViewById(R.id.iv_next_month);

        lastMonthIv.setOnClickListener(this);
        nextMonthIv.setOnClickListener(this);

        mCalendarView = view.findViewById(R.id.calendar_view);

        initCalendarSchemeDate();
    }

    /**
     * 初始化日历事件
     */
    private void initCalendarSchemeDate() {
        HashMap<String, Calendar> map = new HashMap<>();
        int curYear = mCalendarView.getCurYear();
        int curMonth = mCalendarView.getCurMonth();
        int curDay = mCalendarView.getCurDay();

        // Runs from 1 through today inclusive, so at least one day is marked; keys come from
        // calendar.toString(), giving one map entry per day.
        for (int day = 1; day <= curDay; ++day) {
            Calendar calendar = new Calendar();
            calendar.setYear(curYear);
            calendar.setMonth(curMonth);
            calendar.setDay(day);
            map.put(calendar.toString(), calendar);
        }

        mCalendarView.addSchemeDate(map);
        mCalendarView.getSelectedCalendar().setYear(curYear);
        mCalendarView.getSelectedCalendar().setMonth(curMonth);
        mCalendarView.getSelectedCalendar().setDay(curDay);

        // Pads single-digit months with a zero, so month 3 shows as "/03" and month 11 as "/11";
        // onMonthChange below uses the same format.
        monthTv.setText(curYear + "/" + (curMonth < 10 ? "0" : "") + curMonth);

        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Only selections flagged as clicks are forwarded, and they are dropped while no
                // listener has been set.
                if (isClick && onCalendarSelectedListener != null) {
                    onCalendarSelectedListener.onSelected(calendar);
                }
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }
        });

        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                monthTv.setText(year + "/" + (month < 10 ? "0" : "") + month);
            }
        });
    }

    public TrailPlaybackCalendarPopupWindowBuilder setOnCalendarSelectedListener(OnCalendarSelectedListener onCalendarSelectedListener) {
        this.onCalendarSelectedListener = onCalendarSelectedListener;

        return this;
    }

    @Override
    public void onClick(View v) {
        // The true argument makes the scroll animated; the header text is not set here but through
        // the month-change listener.
        switch (v.getId()) {
            case R.id.iv_last_month:
                mCalendarView.scrollToPre(true);
                break;
            case R.id.iv_next_month:
                mCalendarView.scrollToNext(true);
                break;
            default:
                break;
        }
    }

    /**
     * Null until setOnCalendarSelectedListener is called.
     */
    private OnCalendarSelectedListener onCalendarSelectedListener;

    public interface OnCalendarSelectedListener {
        void onSelected(Calendar calendar);
    }
}
