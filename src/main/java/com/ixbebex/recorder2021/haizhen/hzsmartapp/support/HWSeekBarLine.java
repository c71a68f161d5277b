/*
 * Plain View holding line settings, a 6-pixel stroke height and a minimum fraction of 0.2, plus a
 * line paint; its drawing does nothing beyond the default View pass.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class HWSeekBarLine extends View {

    private float hei = 6.0f;

    private float minPercent = 0.2f;

    private Paint paint1 = null;
    private Paint paint2 = null;
    private Paint paint3 = null;

    public HWSeekBarLine(Context context) {
        super(context);
    }

    public HWSeekBarLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HWSeekBarLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HWSeekBarLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Sets paint1 to an opaque dark stroke whose width is copied from hei at this moment, so a
     * later change to hei does not reach the paint.
     */
    private void initView() {
        paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint1.setARGB(0xff, 23, 23, 00);
        paint1.setStrokeWidth(hei);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
