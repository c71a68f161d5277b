/*
 * Draws each day cell of a month calendar for trail playback. The selected day gets a centred
 * square, days with a scheme get only a different text paint, and days the calendar intercepts get
 * a grey diagonal stroke over the number. The constructor prepares the paints once, and
 * onPreviewHook fixes the square size before drawing. The library then calls onDrawSelected and
 * onDrawText for each cell, and both read the item size and baseline fields that MonthView shares.
 */
package com.ixbebex.recorder2021.corelink.page.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.ixbebex.recorder2021.corelink.utils.DpPxUtils;

public class TrailPlaybackMouthView extends MonthView {

    /**
     * Side of the selected-day square in pixels; zero until onPreviewHook sets it to 35dp.
     */
    private int selectSideLength;

    private Paint mRingPaint = new Paint();//圆环画笔
    private Paint mDisablePaint = new Paint();//禁用日期画笔
    /**
     * Inset in pixels (18dp) from each cell edge for the disabled-day stroke.
     */
    private int mH;


    public TrailPlaybackMouthView(Context context) {
        super(context);
    /* 模糊遮罩需要软件绘制，所以关闭硬件加速 */
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        mSelectedPaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.SOLID));

        setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemePaint);
        mSchemePaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.SOLID));

        /*初始化圆环画笔*/
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mSchemePaint.getColor());
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(dipToPx(context, 1));
        setLayerType(View.LAYER_TYPE_SOFTWARE, mRingPaint);
        mRingPaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.SOLID));

           /*初始化禁用日期画笔*/
        mDisablePaint.setColor(0xFF9F9F9F);
        mDisablePaint.setAntiAlias(true);
        mDisablePaint.setStrokeWidth(dipToPx(context, 2));
        mDisablePaint.setFakeBoldText(true);
        mH = dipToPx(context, 18);
    }



    /**
     * Converts dp to pixels, rounding half up by adding 0.5 before truncation; for example, 18dp
     * at density 3.0 gives (int) 54.5 = 54.
     */
    private static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    @Override
    protected void onPreviewHook() {
        // Runs before cells are drawn, so selectSideLength is set by the time onDrawSelected needs
        // it.
        selectSideLength = DpPxUtils.dip2px(35);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Integer halving trims an odd side: 35dp at density 3 is 105px, and 105 / 2 = 52, so the
        // square spans 104px around the cell centre.
        RectF rectF = new RectF(cx - selectSideLength / 2, cy - selectSideLength / 2, cx + selectSideLength / 2, cy + selectSideLength / 2);
        canvas.drawRect(rectF, mSelectedPaint);
        // Returning true lets the library go on to onDrawScheme for this cell, which draws nothing
        // here.
        return true;
    }

    /**
     * Scheme days get no background of their own; they differ only by the text paint chosen in
     * onDrawText.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The baseline sits 1dp above the library's text baseline for this row.
        float baselineY = mTextBaseLine + y - dipToPx(getContext(), 1);
        int cx = x + mItemWidth / 2;
        // Scheme days in the current month use the scheme text paint; days from adjacent months
        // use the other-month paint whether or not they have a scheme.
        if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }

        // Intercepted days get a diagonal from top-left to bottom-right, inset by mH on every
        // side, drawn after the number so that it crosses it.
        if (onCalendarIntercept(calendar)) {
            canvas.drawLine(x + mH, y + mH, x + mItemWidth - mH, y + mItemHeight - mH, mDisablePaint);
        }
    }
}
