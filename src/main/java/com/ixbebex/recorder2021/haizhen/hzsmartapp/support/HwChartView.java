/*
 * Base view for a labelled grid chart: it draws the unit text, horizontal grid lines with y
 * labels, and x labels along the bottom, then hands the inner plot rectangle to drawChart for a
 * subclass to fill. Subclasses supply labels by overriding initData, and the longest x and y
 * labels are measured into two rectangles that set every margin, so after changing a label list,
 * call getXMax or getYMax before the next draw.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.UnitConverter;

import java.util.ArrayList;

public class HwChartView extends View {

    String Tag = getClass().getSimpleName();

    /**
     * The first yList entry is drawn on the top row and the last on the bottom, so labels meant to
     * rise upward go from largest to smallest.
     */
    protected ArrayList<String> xList = null;
    protected ArrayList<String> yList = null;

    /**
     * Bounds of the longest x and y label; their widths and heights are the margins used
     * throughout onDraw, and they stay empty until a measure call sees a non-empty list.
     */
    private Rect xSimpleRect;
    private Rect ySimpleRect;

    private Paint xTxtPaint = null;
    private Paint yTxtPaint = null;
    private Paint linePaint = null;

    private int xTxtSize_dp = 14;
    private int yTxtSize_dp = 12;

    private int xTxtSize_px = 0;
    private int yTxtSize_px = 0;

    private float xgap = 10;
    private float ygap = 20;

    private float xRightGap = 10;
    private float xUpGap = 10;

    protected String unintStr = "";

    public HwChartView(Context context) {
        super(context);
        init(context);
    }

    public HwChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HwChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HwChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    protected void init(Context context) {
        xList = new ArrayList<>();
        yList = new ArrayList<>();

        xSimpleRect = new Rect();
        ySimpleRect = new Rect();

        xTxtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xTxtPaint.setStyle(Paint.Style.FILL);
        xTxtPaint.setTextSize(UnitConverter.spToPx(context,12));
        xTxtPaint.setColor(ContextCompat.getColor(context, R.color.blue_13));

        yTxtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yTxtPaint.setStyle(Paint.Style.FILL);
        yTxtPaint.setTextSize(UnitConverter.spToPx(context,14));
        yTxtPaint.setColor(ContextCompat.getColor(context, R.color.gray_2));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(2);
        linePaint.setColor(ContextCompat.getColor(context, R.color.gray_4));

        xTxtSize_px = UnitConverter.dpToPx(context,xTxtSize_dp);
        yTxtSize_px = UnitConverter.dpToPx(context,yTxtSize_dp);

        // This runs inside the superclass constructor, so an override executes before the
        // subclass's field initializers and constructor body, and any subclass field with an
        // initial value is reset after initData returns.
        initData();

        getXMax();
        getYMax();
    }

    protected void initData() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制前的最低高度
        if(getHeight() < 80) {
            return;
        }

        // With fewer than two labels on either axis, the spacing below would be divided by zero,
        // so drawing stops here.
        if(yList.size() <= 1) {
            return ;
        }
        if(xList.size() <= 1) {
            return ;
        }

        canvas.drawText(unintStr,0,getHeight(),yTxtPaint);

        // Height left for grid rows is the total minus two y label heights, one x label height and
        // xUpGap; for example, 400 - 40 - 18 - 10 = 332, split over 7 gaps for 8 labels, about
        // 47.4 each.
        float yheight = getHeight() - 2 * (ySimpleRect.bottom - ySimpleRect.top) - (xSimpleRect.bottom - xSimpleRect.top) - xUpGap;

        float line_ygap = yheight;
        if(yList.size() != 1) {
            line_ygap = yheight / (yList.size() - 1);
        }
        for(int i = 0; i < yList.size(); i++) {
            String text = String.valueOf(yList.get(i));

            canvas.drawText(text,0,(ySimpleRect.bottom - ySimpleRect.top) + i * line_ygap + xUpGap,yTxtPaint);

            // Each line runs from just right of the y label column to the right edge, half a label
            // height below the row top so it sits level with its text; that half uses integer
            // division.
            canvas.drawLine(ySimpleRect.right - ySimpleRect.left + ygap, (i* line_ygap + (ySimpleRect.bottom - ySimpleRect.top) / 2) + xUpGap,getWidth(),
                    (i* line_ygap + (ySimpleRect.bottom - ySimpleRect.top) / 2) + xUpGap,linePaint);
        }

        // Width shared among the x labels after leaving room for the y label column, ygap, the
        // widest x label and xRightGap, so the last label fits.
        float line_xgap = getWidth() - (ySimpleRect.right - ySimpleRect.left) - ygap - (xSimpleRect.right - xSimpleRect.left) - xRightGap;
        if(xList.size() != 1) {
            line_xgap = line_xgap / (xList.size() - 1);
        }
        for(int i = 0; i < xList.size(); i++) {
            String text = xList.get(i);

            canvas.drawText(text,i * line_xgap + (ySimpleRect.right - ySimpleRect.left + ygap),getHeight() - (ySimpleRect.bottom - ySimpleRect.top),xTxtPaint);
        }

        // The plot rectangle passed on has its left edge at the grid start, its right edge
        // xRightGap inside the view, its top at the first grid line and its bottom at the last.
        drawChart(canvas,ySimpleRect.right - ySimpleRect.left + ygap,getWidth() - xRightGap,(ySimpleRect.bottom - ySimpleRect.top) / 2 + xUpGap,(yList.size() - 1) * line_ygap + (ySimpleRect.bottom - ySimpleRect.top) / 2 + xUpGap);
    }

    protected void drawChart(Canvas canvas,float left,float right,float top,float bottom) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Picks the label with the most characters, keeping the first one on ties, and measures its
     * pixel bounds; with a proportional font this may not be the widest label.
     */
    public void getXMax() {
        if(xList == null || xList.size() <= 0) {
            return;
        }

        String text = "";
        for(String str : xList) {
            String text_temp = String.valueOf(str);
            if(text_temp.length() > text.length()) {
                text = text_temp;
            }
        }

        xTxtPaint.getTextBounds(text, 0, text.length(), xSimpleRect);
    }

    public void getYMax() {
        if(yList == null || yList.size() <= 0) {
            return;
        }

        String text = "";
        for(String str : yList) {
            String text_temp = String.valueOf(str);
            if(text_temp.length() > text.length()) {
                text = text_temp;
            }
        }

        yTxtPaint.getTextBounds(text, 0, text.length(), ySimpleRect);
    }

}
