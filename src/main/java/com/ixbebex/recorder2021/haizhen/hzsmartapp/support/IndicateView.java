/*
 * A row of dot indicators, with one CheckBox per position and a checked box marking the current
 * page. init builds viewCount boxes with the native button hidden, so only the selector background
 * is drawn. setCheckByIndex then checks one box and unchecks the rest.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ixbebex.recorder2021.R;

import java.util.ArrayList;

public class IndicateView extends LinearLayout {

    /**
     * Shared by every dot except the last; its right margin spaces the dots apart.
     */
    private LayoutParams mLayoutParams = null;
    /**
     * Zero-margin params for the last dot, so the row ends without trailing space.
     */
    private LayoutParams mLayoutParams1 = null;

    private int viewCount = 3;

    private ArrayList<CheckBox> cb_list = null;

    public IndicateView(Context context) {
        super(context);
        this.init(context);
    }

    public IndicateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public IndicateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    public IndicateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context);
    }

    /**
     * 初始化view
     */
    private void init(Context context) {
        cb_list = new ArrayList<>();

        //初始化布局参数
        mLayoutParams = new LayoutParams(16, 16);
        // Each dot is 16 by 16 raw pixels, while the spacing is a dimension resource truncated to
        // whole pixels.
        mLayoutParams.setMargins(0, 0, (int)(getResources().getDimension(R.dimen.indicate_lr)), 0);
        mLayoutParams1 = new LayoutParams(16, 16);
        mLayoutParams1.setMargins(0, 0, 0, 0);
        for(int i = 0; i < viewCount; i++) {
            CheckBox cb = new CheckBox(context);
            cb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            cb.setBackgroundResource(R.drawable.indicate_selector);
            // With viewCount 3, indices 0 and 1 get the spaced params and index 2 gets the
            // zero-margin ones.
            if(i < viewCount-1) {
                addView(cb, mLayoutParams);
            }else {
                addView(cb, mLayoutParams1);
            }
            cb_list.add(cb);
        }

    }

    public void setCheckByIndex(int index) {
        // An index outside 0..viewCount-1 matches no box, so every dot ends up unchecked; for
        // example setCheckByIndex(3) with three dots.
        for(int i = 0; i < viewCount; i++) {
            if(i == index) {
                cb_list.get(i).setChecked(true);
            }else {
                cb_list.get(i).setChecked(false);
            }
        }
    }
}
