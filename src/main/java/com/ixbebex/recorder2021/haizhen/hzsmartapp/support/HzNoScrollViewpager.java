/*
 * A ViewPager that ignores touch input while noScroll is true, which is its starting value.
 * Neither onInterceptTouchEvent nor onTouchEvent claims the gesture, so swipes never move the
 * pages, and the touches pass on to other views.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * viewpager禁止滑动
 */
public class HzNoScrollViewpager extends ViewPager {

    private boolean noScroll = true;

    public HzNoScrollViewpager(Context context) {
        super(context);
    }

    public HzNoScrollViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (noScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }

    }

}
