/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: receives
 * the picked time when the picker returns its data.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
