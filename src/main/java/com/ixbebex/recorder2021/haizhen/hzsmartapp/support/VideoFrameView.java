/*
 * Draws a draggable marker bitmap over a strip and reports, as a fraction of the view width, where
 * the user lets go. A touch moves the marker to the finger's x position and redraws it on each
 * move. On release or cancel, the listener registered with setVideoFrameViewListener gets a rate
 * between 0 and 1. The width used for that rate is captured on the first draw, so a release before
 * the view has drawn reports 0.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.UnitConverter;

/**
 * ClassName:VideoFrameView  视频截帧进度条
 */
public class VideoFrameView extends View {

    /**
     * Log tag, taken from the runtime simple class name.
     */
    String Tag = getClass().getSimpleName();

    private Paint mPaint = null;
    private Bitmap mBarBitmap = null;
    private Rect mBarRect;
    private float barX1 = 0;
    private float barWid = 0;
    private float detalX = 0;

    private float x1 = 0;


    private int indicatorWidth = 0;

    private VideoFrameViewListener listener = null;

    private boolean isFrist = true;
    private float width = 0;



    public VideoFrameView(Context context) {
        super(context);
        init(context);
    }

    public VideoFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public VideoFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public VideoFrameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);

    }

    /**
     * 初始化方法
     * @param context
     */
    private void init(Context context){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);

        mBarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_frame_bar);
        indicatorWidth = mBarBitmap.getWidth();
        // The marker is drawn 14 dp wide, scaled from the bitmap whatever its own size, and
        // stretched to the full view height in onDraw.
        barWid = UnitConverter.dpToPx(context,14);
        mBarRect = new Rect(0,0,0,0);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The marker's left edge sits at the last touch x, so the marker extends to the right of
        // the finger.
        mBarRect.left = (int)barX1;
        mBarRect.top = 0;
        mBarRect.right = (int)(barX1+barWid);
        mBarRect.bottom =getHeight();

        // The width is read only once, on the first draw, and kept for every later rate
        // calculation.
        if(isFrist){
            isFrist = false;
            width = getMeasuredWidth();
        }


        canvas.drawBitmap(mBarBitmap,null,mBarRect,mPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action){
            case MotionEvent.ACTION_DOWN:
                LogUtil.E(Tag,"down " +detalX);
                barX1 = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.E(Tag,"move " + detalX);
                barX1 = event.getX();
                invalidate();
                break;
            // Cancel falls through to the up branch, so an interrupted drag still moves the marker
            // and reports a rate.
            case MotionEvent.ACTION_CANCEL:

            case MotionEvent.ACTION_UP:
                LogUtil.E(Tag,"loss " + detalX + "  " + event.getAction());
                barX1 = event.getX();
                invalidate();

                if(listener != null){

                    float rate = 0;

                    // The rate is the release x divided by the stored width, clamped to 0..1: with
                    // width 300, x 150 gives 0.5, x -20 gives 0 and x 400 gives 1.0. A width not
                    // yet set gives 0.
                    if(width <=0 ){
                        rate =0;
                    }else{
                        if(event.getX() <0){
                            rate = 0;
                        }else if(event.getX() > width ){
                            rate = 1.0f;
                        }else{
                            rate =  event.getX()/width;
                        }

                    }
                    listener.onMoveFinish(rate);

                }


                break;



        }
        // Every event is consumed, so move and up events keep arriving after a down.
        return true;
    }


    public void setVideoFrameViewListener(VideoFrameViewListener listener){
        this.listener = listener;
    }
}
