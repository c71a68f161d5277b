/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: the
 * options a TimePickerBuilder collects for the TimePickerView it builds.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public ViewGroup decorView;
    public int layoutRes;
    public CustomListener customListener;
    /** Which wheels show: year, month, day, hours, minutes, seconds. */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public int itemsVisibleCount = 7;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    /** Text size of the cancel / confirm buttons, in sp. */
    public int textSizeSubmitCancel = 17;
    public String textContentTitle = "";
    public float lineSpacingMultiplier = 1.6f;
    public String[] labels = new String[]{"年", "月", "日", "时", "分", "秒"};
    /** Text size of the wheels, in sp. */
    public int textSizeContent = 18;
    public boolean isAlphaGradient;
}
