/*
 * Text view whose constructors start it in the not-connected look; setStatus swaps both its text
 * and its colour, taken from string and color resources.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ixbebex.recorder2021.R;

/**
 * Link-state label of a device row: status 1 shows "connected" in blue, 0 "not connected" in grey.
 */
public class StatusTextView extends AppCompatTextView {

    public StatusTextView(Context context) {
        this(context, null);
    }

    public StatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStatus(0);
    }

    public void setStatus(int status) {
        // Only 1 counts as connected; any other value, such as 2 or -1, shows the not-connected
        // text and colour.
        if (status == 1) {
            setText(R.string.device_status_connected);
            setTextColor(ContextCompat.getColor(getContext(), R.color.color_307EF8));
        } else {
            setText(R.string.device_status_unconnected);
            setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
        }
    }
}
