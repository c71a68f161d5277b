/*
 * Container that builds its own two children in code: a bar view spanning the width at 10 pixels
 * tall, then a 30-pixel square image view added after it, so the image draws over the bar. Layout
 * and touch go to the empty onLayout and the default ViewGroup handling.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class HWSeekBar extends ViewGroup {

    private ImageView iv_bar = null;

    private View v_progress = null;

    private int progressHei = 6;

    private LayoutParams params1 = null;
    private LayoutParams params2 = null;

    public HWSeekBar(Context context) {
        super(context);
        initView();
    }

    public HWSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HWSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public HWSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {

        v_progress = new View(getContext());
        params1 = new LayoutParams(LayoutParams.MATCH_PARENT,10);
        v_progress.setLayoutParams(params1);
        this.addView(v_progress);

        iv_bar = new ImageView(getContext());
        // These are plain ViewGroup.LayoutParams, holding only a width and a height in pixels,
        // with no margins or gravity.
        params2 = new LayoutParams(30,30);
        iv_bar.setLayoutParams(params2);
        this.addView(iv_bar);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Delegates to the default View handling, which consumes the touch only when the view is
     * clickable or long-clickable.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


}
