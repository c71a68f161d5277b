/*
 * Line chart built on the base grid: it plots one value per x slot as joined points and marks one
 * selected point with a drop line and a red center, and touching or dragging moves the selection.
 * setMaxItem rescales the y axis and setDataSource replaces the values and selects the last one;
 * both redraw, and selection changes go to the listener. Touch hit ranges are computed once, on
 * the first drawChart call, and reused for every later touch.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.ixbebex.recorder2021.R;

import java.util.ArrayList;

public class HwLinearChartView extends HwChartView {

    String Tag = getClass().getSimpleName();

    private ArrayList<Float> list = null;
    private ArrayList<Float> pathList = null;
    private Paint mPaint = null;
    private Paint mPaint1 = null;
    private Paint mPaint2 = null;

    private Paint mPaint3 = null;

    private Paint mPaint4 = null;

    /**
     * Value drawn at the top grid line; the initial 35 matches the eight labels, 35 down to 0,
     * built in initData.
     */
    private float maxYVal = 35;
    private float outR = 15;
    private float inR = 8;

    private int selectIndex = 1;

    private boolean isfrist = true;

    /**
     * One hit range per x label, stored in a Point with x as the left pixel edge and y as the
     * right edge.
     */
    private ArrayList<Point> ranglist = null;

    private OnChartViewListener listener = null;

    private float[] path;

    private int levelY = 6;

    public HwLinearChartView(Context context) {
        super(context);
        initView(context);
    }

    public HwLinearChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HwLinearChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HwLinearChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    protected void initView(Context context) {
        ranglist = new ArrayList<>();
        unintStr = "(L)";

        list = new ArrayList<>();
        pathList = new ArrayList<>();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(context, R.color.yellow_1));
        mPaint.setAntiAlias(true);

        mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint1.setStyle(Paint.Style.FILL);
        mPaint1.setColor(ContextCompat.getColor(context, R.color.yellow_1));
        mPaint1.setAntiAlias(true);

        mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint2.setStyle(Paint.Style.FILL);
        mPaint2.setColor(Color.WHITE);
        mPaint2.setAntiAlias(true);

        mPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint3.setStrokeWidth(8);
        mPaint3.setStyle(Paint.Style.FILL);
        mPaint3.setColor(ContextCompat.getColor(context, R.color.yellow_1));
        mPaint3.setAntiAlias(true);

        mPaint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint4.setStyle(Paint.Style.FILL);
        mPaint4.setColor(ContextCompat.getColor(context, R.color.red_4));
        mPaint4.setAntiAlias(true);

    }

    @Override
    protected void initData() {
        super.initData();
        xList.add("01");
        xList.add("02");
        xList.add("03");
        xList.add("04");
        xList.add("05");
        xList.add("06");
        xList.add("07");
        xList.add("08");
        xList.add("09");
        xList.add("10");
        xList.add("11");
        xList.add("12");

        // This runs from the base constructor, before this class's field initializers, so levelY's
        // own initial value replaces this 8 once construction continues, while the y labels built
        // here keep eight rows.
        levelY = 8;
        for(int i = levelY-1; i >= 0; i--) {
            yList.add(String.valueOf(5 * i));
        }

    }

    @Override
    protected void drawChart(Canvas canvas, float left, float right, float top, float bottom) {
        super.drawChart(canvas, left, right, top, bottom);

        // Ranges reflect the plot bounds of the first draw only; a touch before any draw finds an
        // empty list and selects nothing.
        if(isfrist) {
            isfrist = false;
            for(int i = 0; i < xList.size(); i++) {
                // Centers are spread evenly with outR of margin at each end; for example, with
                // left 40, right 640 and 12 labels, spacing is 570 / 11 ≈ 51.8, and the first
                // center is 55 with a range of 40 to 70.
                float xgap = (right - left - 2 * outR) / (xList.size() - 1);
                float x = left +  i * xgap + outR;
                Point point = new Point();
                point.x = (int)(x - outR);
                point.y = (int)(x + outR);
                ranglist.add(point);
            }
        }

        if(xList.size() <= 1) {
            return ;
        }
        if(yList.size() <= 1) {
            return ;
        }
        if(maxYVal <= 0) {
            return ;
        }
        if(list == null) {
            return ;
        }

        float xgap = (right - left - 2 * outR) / (xList.size() - 1);
        pathList.clear();
        for(int i = 0; i < list.size(); i++) {
            float height = bottom - top;
            // Values map linearly, with zero at the bottom and maxYVal at the top; for example,
            // with height 330 and top 10, a value of 7 of 35 is 66 pixels, so y = 10 + 264 = 274.
            // Values above maxYVal land above the top line.
            float valHei = list.get(i) / maxYVal * height;

            float x = left +  i * xgap + outR;
            float y = top + (height - valHei);

            //折线坐标
            pathList.add(x);
            pathList.add(y);

            // drawLines takes separate x0,y0,x1,y1 segments, so each interior point is pushed
            // twice to join its neighbours, and three points give P0 P1 P1 P2. A single value
            // yields only two floats, so no line is drawn.
            if(i > 0 && i < list.size() - 1) {
                pathList.add(x);
                pathList.add(y);
            }
        }

        path = new float[pathList.size()];
        for(int i = 0 ; i < pathList.size(); i++) {
            path[i] = pathList.get(i);
        }
        pathList.clear();

        canvas.drawLines(path, mPaint);



        //圆点
        for(int i = 0; i < list.size(); i++) {
            float height = bottom - top;
            float valHei = list.get(i) / maxYVal * height;

            float x = left +  i * xgap + outR;
            float y = top + (height - valHei);

            canvas.drawCircle(x,y,outR,mPaint1);

            //选中，垂线
            if(i == selectIndex) {
                canvas.drawLine(x,bottom,x,y,mPaint3);
                canvas.drawCircle(x,y,inR,mPaint4);
            } else {
                canvas.drawCircle(x,y,inR,mPaint2);
            }
        }

    }

    /**
     * Only down and move events change the selection, and every event returns true, so this view
     * keeps the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        if(action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return true;
        }

        float x = event.getX();
        for(int i = 0; i < ranglist.size(); i++) {
            if(x < ranglist.get(i).x) {
                continue;
            }
            if(x > ranglist.get(i).y) {
                continue;
            }

            int index = i;
            // Ranges exist for every x label even past the data, so a touch there is clamped to
            // the last value; for example, with 5 values the ninth range selects index 4. With no
            // data the index becomes -1.
            if(i >= list.size()) {
                index = list.size() - 1;
            }
            // Touching the point that is already selected returns early, so redraws and listener
            // calls happen only on a real change.
            if(index == selectIndex) {
                return true;
            } else {
                selectIndex = index;
                invalidate();
                if(listener != null) {
                    listener.changeItem(selectIndex);
                }
            }
            break;
        }

        return true;
    }

    public void setOnChartViewListener(OnChartViewListener listener) {
        this.listener = listener;
    }

    /**
     * Chooses a step so that levelY-1 steps cover max; for example, with levelY 6 and max 40, 5*5
     * = 25 is not above 40 but 10*5 = 50 is, so the labels read 50, 40 down to 0 and maxYVal
     * becomes 50. A max of 25 or less keeps step 5.
     */
    public void setMaxItem(float max) {
        if(max <= 5 * (levelY - 1)) {
            yList.clear();
            maxYVal = 5 * (levelY - 1);

            for(int i = levelY-1; i >= 0; i--) {
                yList.add(String.valueOf(5 * i));
            }
        } else {
            // smallest step of 5 below 500 whose top line exceeds max, otherwise 5
            int mint = 5;
            for(int i = 5; i < 500; i += 5) {
                if((levelY-1)*i > max) {
                    mint = i;
                    break;
                }
            }

            maxYVal = mint * (levelY-1);
            yList.clear();
            for(int i = levelY-1; i >= 0; i--) {
                yList.add(String.valueOf(mint * i));
            }
        }
        // Labels can get longer, for example from "25" to "100", so the y label column is
        // remeasured before the redraw.
        getYMax();

        invalidate();
    }

    /**
     * Null or empty input leaves the chart with no values and returns before the invalidate and
     * the listener call.
     */
    public void setDataSource(ArrayList<Float> list) {
        this.list.clear();
        if(null == list || list.size() <= 0) {
            return ;
        }
        this.list.addAll(list);

        selectIndex = this.list.size() - 1;
        invalidate();
        if(listener != null) {
            listener.changeItem(selectIndex);
        }
    }

    /**
     * A selection of -1 matches no index, so no point is highlighted; setMaxItem(0) restores the
     * step-5 axis and redraws.
     */
    public void reset() {
        list.clear();

        selectIndex = -1;
        setMaxItem(0);
    }


}
