/*
 * Draws a twelve-column bar chart with one bar per month, on top of the axes and labels that
 * HwChartView draws, and lets the user pick a bar by touch. Values come in through setDataSource
 * and are scaled against maxYVal, which setMaxItem sets along with the y-axis labels. On the first
 * draw the horizontal pixel range of each column is stored in ranglist. onTouchEvent later
 * hit-tests against that list, updates selectIndex, redraws and reports the new index to the
 * OnChartViewListener.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.ixbebex.recorder2021.R;

import java.util.ArrayList;

/**
 * @ Describe:柱状图
 */
public class HwStripChartView extends HwChartView {
    String Tag=getClass().getSimpleName();
    /**
     * Bar width in pixels, also subtracted from the drawing width so the last bar's right edge
     * meets viewRight.
     */
    private int width = 30;
    private ArrayList<Float> list = null;
    private Paint mPaint = null;
    private Paint lpaint = null;
    private Paint rpaint = null;

    private float maxYVal = 500;
    private int startColor;
    private int endColor;
    private int selectIndex = -1;
    private float radius = 10;
    private boolean isfrist = true;
    /**
     * Each Point holds a column's left edge in x and its right edge in y, not a 2D point.
     */
    private ArrayList<Point> ranglist = null;
    private OnChartViewListener listener = null;
    private int levelY = 6;
    public HwStripChartView(Context context) {
        super(context);
        initView(context);
    }

    public HwStripChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HwStripChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HwStripChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    protected void initView(Context context) {
        ranglist = new ArrayList<>();
        unintStr="(km)";
        list = new ArrayList<>();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(50);//画笔宽度
        mPaint.setStyle(Paint.Style.FILL);//实心
        startColor= ContextCompat.getColor(context,R.color.blue_14);
        endColor= ContextCompat.getColor(context,R.color.blue_15);

        
        
        lpaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        lpaint.setStrokeWidth(8);//画笔宽度
        lpaint.setStyle(Paint.Style.FILL);//实心
        lpaint.setColor(ContextCompat.getColor(context,R.color.yellow_1));

        rpaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        rpaint.setStrokeWidth(3);//画笔宽度
        rpaint.setStyle(Paint.Style.FILL);//实心
        rpaint.setColor(ContextCompat.getColor(context,R.color.red_4));

    }

    /**
     * 初始化X轴(月份)和Y轴刻度
     */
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
        // Six levels give y labels from 500 down to 0 in steps of 100, added top label first.
        levelY = 6;
        for (int j = levelY-1; j >=0; j--) {
            yList.add(String.valueOf(j * 100));
        }
    }


    /**
     * 绘图
     * @param canvas
     * @param viewLeft//视图左边
     * @param viewRight//视图右边
     * @param viewTop//视图顶边
     * @param viewBottom//视图底边
     */
    @Override
    protected void drawChart(Canvas canvas,float viewLeft,float viewRight,float viewTop,float viewBottom) {
        super.drawChart(canvas,viewLeft,viewRight,viewTop,viewBottom);
        // The column ranges are built only on the first draw that has more than one x label; later
        // draws leave ranglist as it is.
        if(width>0&&xList.size()>1&&isfrist) {
            isfrist=false;
            // Spacing between bar left edges, for example viewLeft 0, viewRight 360, width 30 and
            // 12 labels gives (360-30)/11 = 30, so bar 11 spans 330 to 360.
            float ww =  (viewRight - viewLeft - width) / (xList.size() - 1) ;
            for (int i = 0; i <xList.size() ; i++) {
                float l = viewLeft + i * ww  ;
                float r = l + width;//右边
                Point p=new Point();
                p.x=(int)l;
                p.y=(int)r;
                ranglist.add(p);
            }
        }
        if (width > 0 && xList.size() > 1 && yList.size() > 1 && maxYVal > 0) {
            if (list == null)
                return;

            float ww = (viewRight - viewLeft - width) / (xList.size() - 1) ;

            // Data beyond the twelve x labels is ignored.
            for (int i = 0; i < list.size(); i++) {
                if (i >= xList.size()) {
                    break;
                }
                float h = viewBottom - viewTop;
                float v=list.get(i)/maxYVal;
                float y = h * v;//当前所占高度
                float l = viewLeft + i * ww ;
                float r = l + width;//右边
                // Converts the bar's height into a top coordinate: with h 300, maxYVal 500 and
                // value 250, the top is viewTop + 150; values above maxYVal reach above viewTop.
                y = (h - y) + viewTop;//柱子的高度
                // Gradient runs from the bar's bottom-left to its top-right, from startColor to
                // endColor.
                Shader shader = new LinearGradient(l, viewBottom, r, y, startColor, endColor, Shader.TileMode.CLAMP);
                mPaint.setShader(shader);
                Rect rect = new Rect((int) l, (int) viewBottom, (int) r, (int) y);//上下左右
                canvas.drawRect(rect, mPaint);
                // The selected bar gets a yellow line down its centre and a red dot whose centre
                // is one radius above the bar top.
                if(i==selectIndex){
                    canvas.drawLine((int)(l+width/2),(int)y,(int)(l+width/2),(int)viewBottom,lpaint);
                    canvas.drawCircle((int)(l+width/2),(int)(y-radius),radius,rpaint);
                }
            }
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int ea = event.getAction();
        switch (ea) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // Finds the column whose stored range contains the touch x; touches between bars
                // select nothing.
                for (int i = 0; i < ranglist.size(); i++) {
                    if(x>=ranglist.get(i).x&&x<=ranglist.get(i).y){
                        // Clamps to the last data index, so with no data n is -1 and the selection
                        // is cleared.
                        int n=Math.min(i,list.size()-1);
                        // Redraws and notifies only when the selection actually changes, so a drag
                        // within one bar does not fire repeatedly.
                        if(n!=selectIndex){
                            selectIndex=n;
                            invalidate();
                            if(listener!=null){
                                listener.changeItem(selectIndex);
                            }
                        }
                        break;
                    }
                }
                break;
        }
        // Consumes every touch event, including ones outside any bar.
        return true;
    }
    public void setOnChartViewListener(OnChartViewListener listener) {
        this.listener = listener;
    }

    public void setMaxItem(float item) {
        // Picks the smallest step, a multiple of 100, for which five steps exceed item: for 1200
        // the step is 300, giving maxYVal 1500 and labels 1500 down to 0. If no step below 10000
        // qualifies, the step stays 100.
        if (item > (levelY-1) * 100) {
            int index = 100;
            for (int i = 100; i < 10000; i += 100) {
                if ((levelY-1) * i > item) {
                    index = i;
                    break;
                }
            }
            /**
             * 最大值
             */
            maxYVal = (levelY-1) * index;
            yList.clear();
            for (int j = levelY-1; j >=0; j--) {
                yList.add(String.valueOf(j * index));
            }
        } else {
            // Items up to 500 keep the default 0 to 500 scale.
            yList.clear();
            maxYVal = (levelY-1) * 100;
            for (int j  = levelY-1; j >=0; j--) {
                yList.add(String.valueOf(j * 100));
            }
        }
        getYMax();
        invalidate();
    }

    /**
     * Copies the values and selects the last one, notifying the listener. A null or empty list
     * only clears the data, leaving selectIndex unchanged and requesting no redraw.
     */
    public void setDataSource(ArrayList<Float> sleepInfoModles) {
        list.clear();
        if (sleepInfoModles != null && sleepInfoModles.size() > 0) {
            list.addAll(sleepInfoModles);
            selectIndex=sleepInfoModles.size()-1;
            invalidate();
            if(listener!=null){
                listener.changeItem(selectIndex);
            }
        }
    }
    /**
     * 清空
     */
    public void reset(){
        list.clear();
        selectIndex=-1;
        setMaxItem(0);
    }
}
