/*
 * Draws twelve monthly bars over the axes, labels and unit text that HwChartView provides, scaling
 * the y axis to the largest value. setDataSource copies the values, rescales through setScale and
 * selects the last value. drawChart recomputes the bar positions into barLefts on every draw, and
 * onTouchEvent uses those positions to change the selection and tell the listener. Each rescale
 * rewrites the y labels in the inherited yList and then calls the base class's getYMax.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.UnitConverter;

import java.util.ArrayList;

/**
 * Bar chart of refuel counts per month (x: months 01 to 12, y: times). The scale grows with the
 * largest count; touching a bar selects it and reports its index to the OnChartViewListener.
 */
public class ReFuelChartView extends HwChartView {

    /**
     * Number of y labels (grid lines), from the top value down to 0.
     */
    private static final int LEVEL_Y = 6;

    /**
     * One value per month from January on; a null entry draws no bar, and values past the twelfth
     * are not drawn.
     */
    private ArrayList<Float> list;
    private Paint barPaint;
    private Paint selectPaint;
    private float barWidth;
    private float maxYVal;
    /**
     * -1 when no bar is selected.
     */
    private int selectIndex = -1;
    /**
     * Left edge of each month's bar from the last draw, for touch hit tests.
     */
    private float[] barLefts;
    private OnChartViewListener listener;

    public ReFuelChartView(Context context) {
        super(context);
        initView(context);
    }

    public ReFuelChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReFuelChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ReFuelChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // unintStr is inherited from HwChartView and holds the unit text shown with the chart.
        unintStr = context.getString(R.string.refuel_chart_unit);
        list = new ArrayList<>();
        barWidth = UnitConverter.dpToPx(context, 12);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(ContextCompat.getColor(context, R.color.blue_14));
        selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPaint.setStyle(Paint.Style.FILL);
        selectPaint.setColor(ContextCompat.getColor(context, R.color.yellow_1));
        // Starts at the smallest scale, 0 to 5 in steps of 1, so an empty chart still has labels.
        setScale(0);
    }

    /**
     * Month labels; runs from the base constructor, before this class's fields are set.
     */
    @Override
    protected void initData() {
        super.initData();
        for (int i = 1; i <= 12; i++) {
            // Gives "01" to "12".
            xList.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        // Temporary labels 5 down to 0; setScale replaces them as soon as initView runs.
        for (int j = LEVEL_Y - 1; j >= 0; j--) {
            yList.add(String.valueOf(j));
        }
    }

    /**
     * Picks a whole-number step so that the top label is at least max (at least 1 per step).
     */
    private void setScale(float max) {
        // For max 23: 23 / 5 = 4.6, rounded up to 5, so the top is 25 and the labels are 25, 20,
        // 15, 10, 5, 0. A max of 0 still gives a step of 1.
        int step = Math.max(1, (int) Math.ceil(max / (LEVEL_Y - 1)));
        maxYVal = step * (LEVEL_Y - 1);
        yList.clear();
        for (int j = LEVEL_Y - 1; j >= 0; j--) {
            yList.add(String.valueOf(j * step));
        }
        getYMax();
    }

    @Override
    protected void drawChart(Canvas canvas, float viewLeft, float viewRight, float viewTop, float viewBottom) {
        super.drawChart(canvas, viewLeft, viewRight, viewTop, viewBottom);
        if (xList.size() <= 1 || maxYVal <= 0) {
            return;
        }
        // Spreads the bars so the first starts at viewLeft and the last ends at viewRight; the
        // size check above keeps this from dividing by zero.
        float step = (viewRight - viewLeft - barWidth) / (xList.size() - 1);
        barLefts = new float[xList.size()];
        for (int i = 0; i < xList.size(); i++) {
            barLefts[i] = viewLeft + i * step;
        }
        float height = viewBottom - viewTop;
        for (int i = 0; i < list.size() && i < xList.size(); i++) {
            if (list.get(i) == null) {
                continue;
            }
            // Values above the scale are capped at the top; with maxYVal 25, a value of 10 fills
            // 40 percent of the height.
            float top = viewBottom - height * Math.min(list.get(i), maxYVal) / maxYVal;
            RectF rect = new RectF(barLefts[i], top, barLefts[i] + barWidth, viewBottom);
            canvas.drawRect(rect, i == selectIndex ? selectPaint : barPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Nothing happens before the first draw, while barLefts is still null, or while there is
        // no data.
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && barLefts != null && !list.isEmpty()) {
            float x = event.getX();
            for (int i = 0; i < barLefts.length; i++) {
                if (x >= barLefts[i] && x <= barLefts[i] + barWidth) {
                    // A month after the last one with data selects the last one.
                    int index = Math.min(i, list.size() - 1);
                    if (index != selectIndex) {
                        selectIndex = index;
                        invalidate();
                        if (listener != null) {
                            listener.changeItem(selectIndex);
                        }
                    }
                    break;
                }
            }
        }
        // Always consumes the event, so the moves that follow a down keep arriving here.
        return true;
    }

    public void setOnChartViewListener(OnChartViewListener listener) {
        this.listener = listener;
    }

    /**
     * Shows one value per month from January on, selects the latest month and reports it.
     */
    public void setDataSource(ArrayList<Float> data) {
        list.clear();
        float max = 0;
        if (data != null) {
            list.addAll(data);
            for (Float value : data) {
                if (value != null && value > max) {
                    max = value;
                }
            }
        }
        setScale(max);
        // An empty list gives -1, meaning no selection and no callback; otherwise the last value
        // is selected.
        selectIndex = list.size() - 1;
        invalidate();
        if (listener != null && selectIndex >= 0) {
            listener.changeItem(selectIndex);
        }
    }

    /**
     * Clears the bars and the selection and goes back to the smallest scale.
     */
    public void reset() {
        list.clear();
        selectIndex = -1;
        // The listener is not told that the selection was cleared.
        setScale(0);
        invalidate();
    }
}
