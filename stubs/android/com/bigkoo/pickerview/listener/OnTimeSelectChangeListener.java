/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: told of
 * the time shown by the wheels each time the user turns one.
 */
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
