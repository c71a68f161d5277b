/*
 * Draws a fixed 300-pixel pie gauge: a green full disc with a blue wedge on top whose sweep is the
 * used fraction. setUsed clamps the fraction and invalidates, and onDraw reads it to size the
 * wedge, so that field is the only state the two share.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class HWCircleChartView extends View {

    /**
     * Side of the square in pixels, used both for the measured size and the drawing bounds, so the
     * disc always fills the view exactly.
     */
    private final int size = 300;

    private Paint mPaint1 = null;
    private Paint mPaint2 = null;

    private float percent1 = 0.0f;
    public HWCircleChartView(Context context) {
        super(context);
        initView(context);
    }

    public HWCircleChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HWCircleChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HWCircleChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint1.setColor(Color.argb(0xff, 50, 177, 108));
        mPaint1.setStyle(Paint.Style.FILL);

        mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint2.setColor(Color.argb(0xff, 71, 78, 231));
        mPaint2.setStyle(Paint.Style.FILL);
    }

    /**
     * The wedge starts at 0 degrees, the three o'clock position, and sweeps clockwise; 0.25 gives
     * 90 degrees and ends at six o'clock, and the int cast truncates, so 0.999 gives 359.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        RectF rectF = new RectF(0, 0, size, size);
        canvas.drawArc(rectF,0,360,true,mPaint1);

        int angle2 = (int)(360 * percent1);
        canvas.drawArc(rectF,0,angle2,true,mPaint2);
    }

    /**
     * Mode 0 is MeasureSpec.UNSPECIFIED, so both packed values equal 300 and the parent's
     * constraints are overridden.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(size,0),MeasureSpec.makeMeasureSpec(size,0));
    }

    /**
     * For example, -0.5 stores 0 and 1.5 stores 1; NaN passes both checks and is stored, but the
     * int cast in onDraw turns it into a zero sweep.
     */
    public void setUsed(float percent1) {
        if(percent1 < 0.0f) this.percent1 = 0;
        else if(percent1 > 1.0f) this.percent1 = 1;
        else this.percent1 = percent1;

        invalidate();
    }
}
